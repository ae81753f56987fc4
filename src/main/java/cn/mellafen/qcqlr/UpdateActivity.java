/*
 * Runs an update-check screen that sends start intents to UpdateService and receives broadcasts
 * back from it. onCreate registers a receiver for UpdateService.RECEIVER_ACTION and starts the
 * service. Each broadcast carries an ACTION code, which _process_msg turns into a dialog, a
 * progress update, a switch to AppActivity or a process exit. The static action field keeps the
 * last code so that a re-created activity can show the matching dialog again. _dialog tracks the
 * one dialog on screen, and each new dialog dismisses the old one first.
 */
package cn.mellafen.qcqlr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

@SuppressLint("NewApi")
public class UpdateActivity extends FragmentActivity {
    /**
     * ACTION codes carried in broadcast extras. Codes below UPDATE_NOT_FOUND (10) are in-progress
     * states that the receiver handles at once.
     */
    public static final int PUBLISH_PROGRESS = 2;
    public static final int START_INSTALL = 4;
    public static final int SHOW_DOWNLOAD_FAILED_DIALOG = 3;
    public static final int UPDATE_NOT_FOUND = 10;
    public static final int SHOW_UPDATE_CONFIRM = 1;
    public static final int SHOW_CONNECT_FAILED_DIALOG = 5;
    public static final String ACTION = "ACTION";
    public static final String KEY_PROGRESS = "progress";
    private static String TAG = "UpdateActivity";
    /**
     * Static, so it outlives a destroyed and re-created activity in the same process. 0 means no
     * message has arrived yet, and onCreate treats 0 as a request to start the check.
     */
    private static int action = 0;
    /**
     * The dialog currently showing, of whatever kind. Each show path replaces and dismisses it,
     * and onDestroy dismisses it so that no window outlives the activity.
     */
    private Dialog _dialog = null;

    private void _process_msg(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // A bundle without ACTION gives 0, which matches no branch and leaves the screen
        // unchanged, but action is still overwritten with 0.
        action = bundle.getInt(UpdateActivity.ACTION);

        if (action == SHOW_UPDATE_CONFIRM) {
            showUpdateDialog();
        } else if (action == PUBLISH_PROGRESS) {
            // Progress uses the 0 to 100 scale set by showDownloadProgressDialog, so 45 fills the
            // bar to 45%. It expects that dialog to have been created already.
            int progress = bundle.getInt(UpdateActivity.KEY_PROGRESS);
            _download_progress_dialog.setProgress(progress);
        } else if (action == SHOW_DOWNLOAD_FAILED_DIALOG) {
            showDownloadFailedDialog();
        } else if (action == SHOW_CONNECT_FAILED_DIALOG) {
            showConnectFailedDialog();
        } else if (action == START_INSTALL) {
            // exit self and system
            finish();
            System.exit(0);
        } else if (action == UPDATE_NOT_FOUND) {
            // No update was found, so control passes to the game activity and this screen closes.
            Intent activity_intent = new Intent(this, AppActivity.class);
            startActivity(activity_intent);
            finish();
        }
    }

    private Intent _last_intent = null;
    private boolean registered = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Codes below 10 are handled immediately. Otherwise the intent is parked, and a
                // later broadcast overwrites an earlier one, so only the newest is kept.
                if (action < UPDATE_NOT_FOUND) {
                    _process_msg(intent);
                } else {
                    _last_intent = intent;
                }
            }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        // Passing null discards any saved fragment state, so the framework does not restore the
        // dialogs. They are rebuilt from the static action in the switch below.
        super.onCreate(null);
        // Once the check has found nothing, a re-created screen goes straight to the game without
        // registering the receiver or starting the service.
        if (action == UPDATE_NOT_FOUND) {
            Intent activity_intent = new Intent(this, AppActivity.class);
            startActivity(activity_intent);
            finish();
        } else {
            registerReceiver(receiver, new IntentFilter(UpdateService.RECEIVER_ACTION));
            registered = true;
            Intent service_intent = new Intent(this, UpdateService.class);
            // Each case shows the UI for the last known state again. Only case 0 adds ACTION 1, so
            // in every other state the service is started with no ACTION extra.
            switch(action) {
                case 0:
                    // ask the service to check for an update
                    service_intent.putExtra(UpdateActivity.ACTION, 1);
                    break;
                case SHOW_UPDATE_CONFIRM:
                    showUpdateDialog();
                    break;
                case PUBLISH_PROGRESS:
                    showDownloadProgressDialog();
                    break;
                case SHOW_DOWNLOAD_FAILED_DIALOG:
                    showDownloadFailedDialog();
                    break;
                case SHOW_CONNECT_FAILED_DIALOG:
                    showConnectFailedDialog();
                    break;
                case START_INSTALL:
                    // Ends the process here, so startService below is never reached for
                    // START_INSTALL.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            startService(service_intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState()");
        // Also written to the bundle, but onCreate takes the state from the static field instead.
        outState.putInt(UpdateActivity.ACTION, action);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        Intent service_intent = new Intent(this, UpdateService.class);
        // Ties the service and the receiver to this activity's life. The registered flag stops
        // unregisterReceiver from being called twice, which would throw IllegalArgumentException.
        stopService(service_intent);
        if (registered) {
            unregisterReceiver(receiver);
            registered = false;
        }
        if (_dialog != null) _dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        // Replays a parked broadcast at most once, and only when action is an in-progress code
        // from 1 to 9.
        if (action > 0 && action < UPDATE_NOT_FOUND) {
            if (_last_intent != null) {
                _process_msg(_last_intent);
                _last_intent = null;
            }
        }
    }

    /**
     * Declared as an inner class so that its buttons can reach the activity's _dialog, finish and
     * sendDownloadIntent.
     */
    private class ConfirmDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Dismisses whatever dialog was showing so that only one is on screen.
            if (_dialog != null) _dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
            builder.setTitle("发现新版本")
                    .setMessage("推荐在WIFI环境下安装.")
                    .setCancelable(false)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfirmDialogFragment.this.dismiss();
                            // Confirming starts the download and swaps in the progress dialog.
                            sendDownloadIntent();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfirmDialogFragment.this.dismiss();
                            // Cancelling closes this screen, requests the game activity and then
                            // kills the current process.
                            finish();
                            Intent activity_intent = new Intent(UpdateActivity.this, AppActivity.class);
                            startActivity(activity_intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            _dialog = builder.create();
            return _dialog;
        }
    }

    /**
     * ACTION 2 in a start intent asks the service to download. The progress dialog is shown right
     * away so that PUBLISH_PROGRESS broadcasts have a dialog to update.
     */
    private void sendDownloadIntent() {
        Intent service_intent = new Intent(UpdateActivity.this, UpdateService.class);
        // ask the service to start downloading
        service_intent.putExtra(UpdateActivity.ACTION, 2);
        startService(service_intent);
        showDownloadProgressDialog();
    }

    @SuppressLint("NewApi")
    private void showUpdateDialog () {
        DialogFragment dialog = new ConfirmDialogFragment();
        dialog.setCancelable(false);
        // Like the other dialogs, commitAllowingStateLoss lets an update found after
        // onSaveInstanceState still add the dialog without throwing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "NoticeDialogFragment");
        ft.commitAllowingStateLoss();
    }

    private class DownloadFailedDialogFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (_dialog != null) _dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
            builder.setTitle(":( 下载失败")
                    .setCancelable(false)
                    .setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadFailedDialogFragment.this.dismiss();
                            // Retrying sends the same download request as the confirm dialog and
                            // replaces this dialog with a fresh progress dialog.
                            sendDownloadIntent();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            _dialog = builder.create();
            // Together with setCancelable(false), this stops the user from leaving without
            // pressing a button.
            _dialog.setCanceledOnTouchOutside(false);
            return _dialog;
        }
    }

    private class ConnectFailedDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (_dialog != null) _dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
            builder.setTitle(":( 连接服务器失败")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // The only button closes the screen and kills the process, so a failed
                            // connection offers no retry from here.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            _dialog = builder.create();
            _dialog.setCanceledOnTouchOutside(false);
            return _dialog;
        }
    }

    private void showConnectFailedDialog() {
        // Unlike the other two fragments, no cancelable flag is set on this fragment itself; its
        // dialog is still built non-cancelable.
        DialogFragment dialog = new ConnectFailedDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "ConnectFailedFragment");
        ft.commitAllowingStateLoss();
    }

    private void showDownloadFailedDialog() {
        Log.d(TAG, "showDownloadFailedDialog()");
        DialogFragment dialog = new DownloadFailedDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "DownloadFaildFragment");
        ft.commitAllowingStateLoss();
    }

    private ProgressDialog _download_progress_dialog;
    /**
     * Shown directly rather than through a fragment, so it is not recreated by the fragment
     * manager. onCreate rebuilds it from action instead.
     */
    private void showDownloadProgressDialog() {
        if (_dialog != null) _dialog.dismiss();
        _download_progress_dialog = new ProgressDialog(UpdateActivity.this);
        _download_progress_dialog.setTitle("下载中...");
        _download_progress_dialog.setIndeterminate(false);
        // A maximum of 100 makes the PUBLISH_PROGRESS values percentages.
        _download_progress_dialog.setMax(100);
        _download_progress_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        _download_progress_dialog.setCancelable(false);
        _download_progress_dialog.show();
        _dialog = _download_progress_dialog;
    }
}
