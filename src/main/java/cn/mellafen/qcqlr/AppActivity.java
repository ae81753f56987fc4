/*
 * Bridges a Cocos2d-x JavaScript game to a login and payment SDK. The static entry points
 * (initSdk, login, logout, startPay, showSdkExit, showFloatBox) move onto the Android UI thread
 * and call the SDK manager. The static onSDKListener gets the SDK results and turns them into
 * EventDispatcher events, which are evaluated on the GL thread. Every static method reads the app
 * field that onCreate sets, so onCreate must run first. The sdk field is set only by initSdk, and
 * the lifecycle overrides pass resume, pause and destroy on to it.
 */
package cn.mellafen.qcqlr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.shoumeng.sdk.game.ShouMengSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the live activity for the static methods and the listener. It is assigned in onCreate
     * and is never cleared in this class.
     */
    private static AppActivity app = null;
    private static final boolean debug = false;
    /**
     * Set true only by a successful login callback (state 0), not by init. onResume checks it
     * before passing resume on to the SDK.
     */
    static boolean isSdkInited = false;
    /**
     * Assigned only inside initSdk on the UI thread and null until then, so onPause and onDestroy
     * check it before use.
     */
    private static ShouMengSDKManager sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Login, logout, init, pay and exit results are posted to the GL thread before evaluating
     * script, so the script engine is only touched from its own thread.
     */
    public static OnSDKListener onSDKListener = new OnSDKListener() {
        @Override
        public void onLogin(final CallbackInfo info, int stateCode) {
            // State 0 is success. The user account and token become the third and fourth event
            // arguments, each escaped so that a quote inside them cannot end the single-quoted JS
            // literal.
            if (stateCode == 0) {
                isSdkInited = true;
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('login_success', 'shoumeng','" + escapeJs(info.getUserAccount()) + "','" + escapeJs(info.getTokenInfo()) +"')");
                        Cocos2dxJavascriptJavaBridge.evalString("Cache.isNewShouMeng = true");
                    }
                });
            } else if (ShouMengSDKManager.LOGIN_FAILED == stateCode) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('login_failure')");
                    }
                });
            }
        }

        @Override
        public void onLogout(int stateCode) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('logout_success', 'shoumeng')");
                }
            });

        }

        @Override
        public void onInit(int stateCode) {
           // Only a successful init (0) reaches the script. Any other state is silent here.
           if (stateCode == 0) {
               app.runOnGLThread(new Runnable() {
                   @Override
                   public void run() {
                       Cocos2dxJavascriptJavaBridge.evalString("Cache.sdkInitSuccess()");
                   }
               });
           }
        }

        @Override
        public void onPay(final int stateCode) {
            // State 0 dispatches pay_finished and state 402 dispatches nothing. Every other code
            // is reported to the script as pay_canceled.
            if (stateCode == 0) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('pay_finished')");
                    }
                });

            } else if (402 != stateCode) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('pay_canceled')");
                    }
                });
            }
        }

        @Override
        public void onExit(int stateCode) {
            // Only state 0 tells the script to exit. Other codes leave the game running.
            if (stateCode == 0) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("EventDispatcher.shared().dispatchEvent('exit_game')");
                    }
                });
            }
        }
    };

    /**
     * Reads app, so it must run after onCreate. The manager is fetched and initialised on the UI
     * thread with onSDKListener attached, so the init result comes back through onInit.
     */
    public static void initSdk() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk = ShouMengSDKManager.getInstance(app);

                // 第二步:调用sdkInit初始化sdk.
                SDKInitInfo initInfo = new SDKInitInfo();
                initInfo.setContext(app);
                initInfo.setDebug(debug);
                initInfo.setSdkListener(onSDKListener);
                // Extra options are passed as a JSON string, which here serialises to
                // {"sdkIslandspace":true}.
                JSONObject json = new JSONObject();
                try {
                    json.put("sdkIslandspace", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initInfo.setExtStr(json.toString());

                sdk.sdkInit(initInfo);
            }
        });

    }

    @Override
    protected void onResume() {
        // Resume is passed on only after a successful login. Pause and destroy below are passed on
        // whenever sdk is non-null.
        if (isSdkInited) {
            sdk.onSdkResume(app);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (sdk != null) {
            sdk.onSdkPause(app);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (sdk != null) {
            sdk.sdkDestroy();
        }
        super.onDestroy();
    }

    public static void login() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登陆
                SDKLoginInfo sdkLoginInfo = new SDKLoginInfo();
                // The SDK login needs an Activity, so the getContext() result is cast. The manager
                // is read through getInstance rather than through the sdk field.
                sdkLoginInfo.setActivity((Activity) getContext());
                ShouMengSDKManager.getInstance(getContext()).sdkLogin(sdkLoginInfo);
            }
        });
    }

    public static void logout() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShouMengSDKManager.getInstance(getContext()).sdkLogout();
            }
        });
    }

    public static void showSdkExit() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShouMengSDKManager.getInstance(app).exit();
            }
        });
    }

    public static void showFloatBox() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShouMengSDKManager.getInstance(getContext()).sdkFloat(true);
            }
        });
    }

    /**
     * Expects a JSON string with order_id, price (an int), user_id and team_name, plus an optional
     * serverId, for example
     * {"order_id":"A1","price":6,"user_id":"42","team_name":"T","serverId":"3"}.
     */
    public static void startPay(String info) {
        final String gameInfo = info;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is shown before parsing, so it also appears when the JSON is rejected.
                Toast.makeText(app, "开始支付", Toast.LENGTH_SHORT).show();
                try {
                    // A missing or mistyped required key throws JSONException. That skips sdkPay
                    // entirely, and the error is only printed.
                    JSONObject jsonObj = new JSONObject(gameInfo);
                    String order_id = jsonObj.getString("order_id");
                    int price = jsonObj.getInt("price");
                    String user_id = jsonObj.getString("user_id");
                    String team_name = jsonObj.getString("team_name");

                    // 第一步:设置支付所需要的信息
                    SDKPaymentInfo info = new SDKPaymentInfo();
                    info.setCpOrderId(order_id);//支付单号 这个是厂商自己控制的
                    info.setGameGold("元宝");// 货币名
                    info.setMoney(price);// 金额
                    info.setRate(10); // 比例1:10
                    info.setPayType(1);//固定写1
                    info.setProductName("元宝"); //商品名称
                    info.setRoleId(user_id);//角色id
                    info.setRoleName(team_name);//角色名称

                    // serverId is optional. If it is absent, the inner catch swallows the error,
                    // the extra string is "{}" and payment still goes ahead. With the example
                    // above it becomes {"serverId":"3"}.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("serverId", jsonObj.getString("serverId"));
                    } catch (JSONException e){
                    }
                    info.setExtStr(json.toString());


                    // 第二步:支付
                    ShouMengSDKManager.getInstance(getContext()).sdkPay(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the manifest versionName, or the empty string if the lookup throws or returns null.
     */
    public static String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 1 or 0, not a boolean. Networks are scanned in getAllNetworkInfo order, and the
     * first connected mobile or Wi-Fi entry decides. If mobile comes first the result is 0 even
     * when Wi-Fi is also connected, and with nothing connected it stays 0.
     */
    public static int IsWifiConnected() {
        Log.d("changittag", "getting wifistatus");
        int isWifiConnected = 0;
        ConnectivityManager networkManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = networkManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                int nNetType = networkInfo.getType();
                if (nNetType == ConnectivityManager.TYPE_MOBILE) {
                    isWifiConnected = 0;
                    break;
                }
                if (nNetType == ConnectivityManager.TYPE_WIFI) {
                    isWifiConnected = 1;
                    break;
                }
            }
        }
        Log.d("changittag", "wifistatus:" + isWifiConnected);
        return isWifiConnected;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
