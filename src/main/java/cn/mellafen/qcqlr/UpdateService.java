/*
 * Runs the app's self-update in two separate starts: a version check, then an APK download.
 * onStartCommand reads the ACTION extra. Action 1 posts the installed versionCode to the check
 * endpoint and, if a newer version is reported, stores apkUrl and apkSize in fields. Action 2 runs
 * download on a new thread, which reads those fields, so it depends on an earlier successful check
 * on the same service instance. Each outcome goes out as a package-scoped broadcast carrying an
 * action code and a progress value.
 */
package cn.mellafen.qcqlr;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UpdateActivity's worker. ACTION 1 asks the game's update endpoint whether a newer version than
 * this one exists; ACTION 2 downloads the APK that check named and hands it to the installer.
 * Answers go out as broadcasts of RECEIVER_ACTION carrying UpdateActivity's ACTION codes. Started
 * with no ACTION, it does nothing new.
 */
public class UpdateService extends Service {

	public static final String RECEIVER_ACTION = "cn.mellafen.qcqlr.update_service.receiver";
	private static final String CHECK_URL = "https://update.game-update.example/api/update/check";
	private static final String TAG = "UpdateService";

	/**
	 * Set only by a check that found a newer version; apkSize is the exact byte count download
	 * must receive. These are instance fields, so a new service instance starts without them.
	 */
	private String apkUrl;
	private int apkSize;

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding returns no interface.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra gives 0, which matches neither branch, so nothing runs.
		int action = intent == null ? 0 : intent.getIntExtra(UpdateActivity.ACTION, 0);
		if (action == 1) {
			checkForUpdate();
		} else if (action == 2) {
			// download does blocking HttpURLConnection reads, which Android forbids on the main
			// thread where onStartCommand runs, so it gets its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
		// If the process is killed, the system does not restart this service; the caller has to
		// start it again.
		return START_NOT_STICKY;
	}

	/**
	 * setPackage limits delivery to receivers in this app; progress is 0 for every code except
	 * PUBLISH_PROGRESS and START_INSTALL.
	 */
	private void publish(int action, int progress) {
		Intent answer = new Intent(RECEIVER_ACTION).setPackage(getPackageName());
		answer.putExtra(UpdateActivity.ACTION, action);
		answer.putExtra(UpdateActivity.KEY_PROGRESS, progress);
		sendBroadcast(answer);
	}

	private void checkForUpdate() {
		final int versionCode;
		JSONObject request = new JSONObject();
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// The versionCode is kept final so the callback below can compare against it.
			request.put("package", getPackageName()).put("version_code", versionCode);
		} catch (PackageManager.NameNotFoundException | JSONException e) {
			publish(UpdateActivity.SHOW_CONNECT_FAILED_DIALOG, 0);
			return;
		}
		new ApiRequest<JSONObject>(this, null, ResponseParser.DATA, new ApiCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject latest) {
				// optInt gives 0 for a missing version_code, so such a reply counts as no update;
				// e.g. installed 12, server 13 asks for confirmation, server 12 reports nothing
				// found.
				if (latest.optInt("version_code") > versionCode) {
					apkUrl = latest.optString("apk_url");
					apkSize = latest.optInt("apk_size");
					publish(UpdateActivity.SHOW_UPDATE_CONFIRM, 0);
				} else {
					publish(UpdateActivity.UPDATE_NOT_FOUND, 0);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Log.w(TAG, "update check failed: " + errorMessage);
				publish(UpdateActivity.SHOW_CONNECT_FAILED_DIALOG, 0);
			}
		}).execute(CHECK_URL, request.toString());
	}

	/**
	 * Runs off the main thread. Progress goes out each time the percentage grows; only a file of
	 * the size the check named is installed.
	 */
	private void download() {
		File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
		// Declared outside the try so the size check after the catch sees how many bytes arrived,
		// even when the transfer failed partway.
		long received = 0;
		try {
			// A missing prior check becomes an IOException, logged by the catch below, without
			// opening any connection.
			if (apkUrl == null || apkSize <= 0) {
				throw new IOException("no update was found to download");
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(ApiRequest.resolve(apkUrl)).openConnection();
			// A server that stalls for 15 seconds on connect or on any read raises a
			// SocketTimeoutException, which is caught below as an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				int published = -1;
				// The loop ends when read returns -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					received += n;
					// received is a long, so received*100 cannot overflow; e.g. apkSize 2,000,000
					// after 20,000 bytes gives 1. min caps the value at 100 if the server sends
					// more than apkSize.
					int progress = (int) Math.min(100, received * 100 / apkSize);
					// published starts at -1, so the first chunk always reports, even at 0%. Each
					// percentage is sent at most once.
					if (progress > published) {
						publish(UpdateActivity.PUBLISH_PROGRESS, progress);
						published = progress;
					}
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "download failed", e);
		}
		// An interrupted, short or oversized transfer leaves received different from apkSize and
		// ends here without installing.
		if (received != apkSize) {
			publish(UpdateActivity.SHOW_DOWNLOAD_FAILED_DIALOG, 0);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// A Service has no task of its own, so starting an activity from it requires a new task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
		// This reports only that the installer was launched, not that the install finished.
		publish(UpdateActivity.START_INSTALL, 100);
	}
}
