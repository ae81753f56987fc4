package com.veldezo.shoumeng.sdk.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a JSON body to the platform server off the main thread and calls back on the main thread.
 * execute(url, body). The server answers {"code":0,"message":..,"data":{..}}: code 0 hands the
 * parsed data to onSuccess, any other code goes to onFailure with the server's message. The
 * loading dialog, when given, shows while the request runs.
 */
public class ApiRequest<T> extends AsyncTask<String, Void, T> {

	/**
	 * Java system property: a scheme and host (e.g. http://127.0.0.1:8080) that replace those of
	 * every request URL. Unset, the URLs stay as the code writes them.
	 */
	public static final String SERVER_PROPERTY = "shoumeng.server";

	private final Dialog loadingDialog;
	private final ResponseParser<T> parser;
	private final ApiCallback<T> callback;
	private boolean failed;
	private int errorCode;
	private String errorMessage;

	public ApiRequest(Context context, Dialog loadingDialog, ResponseParser<T> parser, ApiCallback<T> callback) {
		this.loadingDialog = loadingDialog;
		this.parser = parser;
		this.callback = callback;
	}

	public static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	public static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("UTF-8");
		}
	}

	@Override
	protected void onPreExecute() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	@Override
	protected T doInBackground(String... params) {
		try {
			JSONObject answer = new JSONObject(post(params[0], params[1]));
			int code = answer.optInt("code", -1);
			if (code == 0) {
				return parser.parse(answer.optJSONObject("data"));
			}
			fail(code, answer.optString("message", "请求失败"));
		} catch (IOException e) {
			fail(-1, "网络连接失败");
		} catch (JSONException e) {
			fail(-2, "数据解析失败");
		}
		return null;
	}

	private void fail(int code, String message) {
		failed = true;
		errorCode = code;
		errorMessage = message;
	}

	@Override
	protected void onPostExecute(T result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (failed) {
			callback.onFailure(errorCode, errorMessage);
		} else {
			callback.onSuccess(result);
		}
	}
}
