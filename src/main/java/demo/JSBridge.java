/*
 * Connects the game's JavaScript layer to the native channel SDK and to Android UI services.
 * setActivity stores the activity, registers the SDK notifiers and then starts SDK init with keys
 * from the game config. init and onInitSuccess share two flags so that the JS login check runs
 * only once init has succeeded, whichever of the two comes first. Calls from JS are parsed from
 * JSON into SDK role and order objects and handed to the SDK on the UI thread. Results go back to
 * JS through CallBackToJS or RunJS, and login failure, logout and account switches make JS reload
 * the game. Every method that touches mMainActivity needs setActivity to have run first.
 */
package demo;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    public static final String TAG = "sdk";
    private static final Log log = LogFactory.getLog(JSBridge.class);
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * calls the bridge.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setActivity runs; most methods below dereference it without a check.
     */
    public static CYMainActivity mMainActivity = null;

    public static String getGameID() {
        return mMainActivity.gameid;
    }

    /**
     * The notifiers are set before Sdk.init is called, so the init result already has a listener
     * when it arrives.
     */
    public static void setActivity(CYMainActivity main, Bundle bundle) {
        mMainActivity = main;
        // 初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                onInitSuccess();
                // sdk初始化成功
            }

            // Nothing is recorded on failure, so sdkInitSuccess stays false and an earlier init()
            // call keeps waiting.
            @Override
            public void onFailed(String msg, String code) {
                // sdk初始化失败
            }
        });

        // 登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // Login success forwards the user to JS. Failure and cancel both send the game back
            // through JS reloadGame.
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功
                onLoginSuccess(userInfo);
            }

            @Override
            public void onFailed(String msg, String code) {
                // 登录失败
                reloadGame();
            }

            @Override
            public void onCancel() {
                // 取消登录
                reloadGame();
            }
        });
        // 登出回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // Only a successful logout reloads the game; a failed logout leaves the current state
            // as it is.
            @Override
            public void onSuccess() {
                reloadGame(); // 登出成功
            }

            @Override
            public void onFailed(String msg, String code) {
                // 登出失败
            }
        });


        // 切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // The new UserInfo is not passed on; reloading the game is the only reaction to a
            // switch.
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号成功
                reloadGame();
            }

            @Override
            public void onFailed(String msg, String code) {
                // 切换账号失败
            }

            @Override
            public void onCancel() {
                // 取消切换账号
            }
        });

        // 支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Payment outcomes are not reported back to JS from here.
            @Override
            public void onSuccess(String orderID, String channelOrderID, String extrasParams) {
                // 支付成功
            }

            @Override
            public void onFailed(String orderID, String msg, String code) {
                // 支付失败
            }

            @Override
            public void onCancel(String orderID) {
                // 取消支付
            }
        });

        // 退出回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            // The SDK's exit confirmation is what closes the activity on the channel-dialog path
            // of onBackPressed.
            @Override
            public void onSuccess() {
                // 退出成功
                mMainActivity.finish();
            }

            @Override
            public void onFailed(String msg, String code) {
                // 退出失败
            }
        });


        // Both values come from the game config by key; the SDK receives them unchanged.
        String appId = config.GetInstance().getProperty("Product_Code");
        String appKey = config.GetInstance().getProperty("Product_Key");
        Sdk.getInstance().init(main, appId, appKey);

    }

    /**
     * This asks JS to check the login only after SDK init has succeeded. If it is called earlier,
     * it waits, and the init notifier's success asks JS then.
     */
    public static synchronized void init() {
        // Both this method and onInitSuccess lock the class, so the flag updates cannot
        // interleave. Example: JS calls init first, which sets loginCheckWaiting to true and runs
        // nothing. Init later succeeds, onInitSuccess sees the flag and calls init again, which
        // now clears the flag and runs the JS check. The same thread already holds the lock, so
        // the nested call proceeds.
        loginCheckWaiting = !sdkInitSuccess;
        if (sdkInitSuccess) {
            ConchJNI.RunJS("pf.PfApi.getMe().checkSdkLogin()");
        }
    }

    public static void exit() {
    }

    public static void onBackPressed() {
        // Dialogs need the UI thread, so the whole choice runs there.
        mMainActivity.runOnUiThread(() -> {
            // 如果是渠道支持退出弹框则直接调用渠道退出弹框
            if(QuickSDK.getInstance().isShowExitDialog()){
                // With the channel's own dialog, the activity is closed by the exit notifier's
                // onSuccess.
                Sdk.getInstance().exit(mMainActivity);
 
            }else {// 如果本身不支持弹框则自己添加实现
                AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
                builder.setTitle("退出");
                builder.setMessage("是否退出游戏?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On this path finish is called directly as well, after asking the SDK to
                        // exit.
                        Sdk.getInstance().exit(mMainActivity);
                        mMainActivity.finish();
                    }
                });
                // A null listener just dismisses the dialog and keeps the game running.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
            
        });
    }

    public static void showAd(String data) {
    }

    public static void checkOrShowGMStore(String data) {
    }

    public static void bgColor(String data) {
    }

    public static void setFontColor(String data) {
    }

    public static void loading(double data) {
    }

    public static ViewGroup adView = null;


    private static boolean sdkInitSuccess;
    private static boolean loginCheckWaiting;

    /**
     * Called from the init notifier. It replays a deferred init() only if JS asked before init
     * finished.
     */
    private static synchronized void onInitSuccess() {
        sdkInitSuccess = true;
        if (loginCheckWaiting) {
            init();
        }
    }

    /**
     * Sends {"userId": uid, "sessionid": token} to the JS "login" callback. This runs on whatever
     * thread the SDK uses for its login notifier.
     */
    private static void onLoginSuccess(UserInfo userInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userInfo.getUID());
            json.put("sessionid", userInfo.getToken());
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked rather than reported to JS.
            throw new RuntimeException(e);
        }
        android.util.Log.d(TAG, "jsb login back: " + userInfo.getUID());
        ExportJavaFunction.CallBackToJS(JSBridge.class, "login", json.toString());
    }

    /**
     * After 1500 ms on the UI thread, removes the launch background view from its container. Both
     * views are looked up by resource name through ResUtil.
     */
    public static void beginPreload() {
        // 延迟移除启动背景图
        m_Handler.postDelayed(() -> {
            FrameLayout v = mMainActivity.findViewById(ResUtil.getId(mMainActivity, "layout"));
            View bg = mMainActivity
                    .findViewById(ResUtil.getId(mMainActivity, "bg"));
            v.removeView(bg);
        }, 1500);
    }

    public static void copyStr(String str) {
        // Clipboard access and the toast are posted to the main thread, so JS may call this from
        // any thread.
        m_Handler.post(() -> {
            ClipboardManager clipboard = (ClipboardManager) mMainActivity.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", str));
            toastMsg("已复制内容");
        });
    }

    public static void submitInfo(String jsonstr) throws JSONException {

    }

    public static void submitTaskInfo(String data) {
    }

    /**
     * The outcome arrives through the logout notifier; success leads to reloadGame.
     */
    public static void logout() {
        mMainActivity.runOnUiThread(() -> {
            User.getInstance().logout(mMainActivity);
        });
    }
    /**
     * The outcome arrives through the login notifier registered in setActivity.
     */
    public static void login() {
        mMainActivity.runOnUiThread(() -> {
            android.util.Log.d(TAG,"jsbLogin");
            User.getInstance().login(mMainActivity);
        });
    }
    public static void pay(String data) {

        // Parsing happens on the caller's thread. If the JSON is malformed, pay returns without
        // telling JS.
        Map<String, Object> roleAndOrder = toOrderInfo(data);
        if (roleAndOrder == null) return;
        GameRoleInfo roleInfo = (GameRoleInfo) roleAndOrder.get("roleInfo");
        OrderInfo orderInfo = (OrderInfo) roleAndOrder.get("orderInfo");

        mMainActivity.runOnUiThread(() -> {
            Payment.getInstance().pay(mMainActivity, orderInfo, roleInfo);
        });
    }

    public static void hideSplash() {
    }

    public static void showTextInfo(boolean data) {
    }

    public static void setTips(JSONArray jsonArray) {
    }

    public static void showLoginBt() {
    }

    public static void switchAccount() {
    }

    /**
     * A missing or non-integer "type" or a missing "content" throws JSONException back to the
     * caller.
     */
    public static void checkContentSensitive(String data) throws JSONException {
        JSONObject o = new JSONObject(data);
        int type = o.getInt("type");
        String content = o.getString("content");
    }

    public static void showAuth() {
    }

    public static void showService() {
    }

    /**
     * Uses the application context and posts to the main thread, so it works from non-UI callers.
     */
    public static void toastMsg(String log) {
        m_Handler.post(() -> {
            Toast.makeText(mMainActivity.getApplicationContext(), log, Toast.LENGTH_SHORT).show();
        });
    }

    public static void showLog(String msg) {
        android.util.Log.i("gameLog1", msg);
    }

    /**
     * Passes true for role creation, while sendRoleInfo and sendLevelChange pass false. If parsing
     * fails, only a log line is written and the SDK gets nothing.
     */
    public static void sendCreateRole(String loginResultStr) {
        mMainActivity.runOnUiThread(() -> {
            GameRoleInfo roleInfo = toGameRoleInfo(loginResultStr);
            if (roleInfo != null) {
                User.getInstance().setGameRoleInfo(mMainActivity, roleInfo, true);
            }
        });
    }

    /**
     * Parse errors are caught inside toGameRoleInfo, so this body itself throws no JSONException.
     */
    public static void sendRoleInfo(String loginResultStr) throws JSONException {
        mMainActivity.runOnUiThread(() -> {
            GameRoleInfo roleInfo = toGameRoleInfo(loginResultStr);
            if (roleInfo != null) {
                User.getInstance().setGameRoleInfo(mMainActivity, roleInfo, false);
            }
        });
    }

    /**
     * Makes the same SDK call as sendRoleInfo; only the method name differs.
     */
    public static void sendLevelChange(String loginResultStr) throws JSONException {
        mMainActivity.runOnUiThread(() -> {
            GameRoleInfo roleInfo = toGameRoleInfo(loginResultStr);
            if (roleInfo != null) {
                User.getInstance().setGameRoleInfo(mMainActivity, roleInfo, false);
            }
        });
    }

    /**
     * Needs all 17 keys; any missing key throws inside the try, and the whole result becomes null.
     * The caught error's message is not logged, only the input string.
     */
    public static GameRoleInfo toGameRoleInfo(String infoStr) {
        GameRoleInfo roleInfo = null;
        try {
            android.util.Log.d(TAG,"toGameRoleInfo: " + infoStr);
            JSONObject o = new JSONObject(infoStr);
            roleInfo = new GameRoleInfo();
            roleInfo.setServerID(o.getString("ServerID")); // 区服ID
            roleInfo.setServerName(o.getString("ServerName"));
            roleInfo.setGameRoleName(o.getString("GameRoleName")); // 角色名
            roleInfo.setGameRoleID(o.getString("GameRoleID"));
            roleInfo.setGameBalance(o.getString("GameBalance")); // 角色游戏币(元宝)余额
            roleInfo.setVipLevel(o.getString("VipLevel"));                  // 游戏vip等级
            roleInfo.setGameUserLevel(o.getString("GameUserLevel")); // 角色等级
            roleInfo.setPartyName(o.getString("PartyName"));       // 所属公会名称
            roleInfo.setRoleCreateTime(o.getString("RoleCreateTime")); // 角色创建时间
            roleInfo.setPartyId(o.getString("PartyId"));        // 公会id
            roleInfo.setGameRoleGender(o.getString("GameRoleGender"));      // 性别
            roleInfo.setGameRolePower(o.getString("GameRolePower"));        // 角色战力
            roleInfo.setPartyRoleId(o.getString("PartyRoleId"));          // 角色公会ID
            roleInfo.setPartyRoleName(o.getString("PartyRoleName"));        // 角色公会权限
            roleInfo.setProfessionId(o.getString("ProfessionId"));                 // 角色职业ID
            roleInfo.setProfession(o.getString("Profession"));             // 角色职业名称
            roleInfo.setFriendlist(o.getString("Friendlist"));             // 游戏好友列表
        } catch (JSONException e) {
            roleInfo = null;
            android.util.Log.d(TAG,"toGameRoleInfoError: " + infoStr);
        }
        return roleInfo;
    }

    /**
     * Expects order fields at the top level and role fields inside a nested "_userInfo" object.
     * This role info sets only 9 fields, fewer than toGameRoleInfo. Returns null on any
     * JSONException; otherwise it returns an immutable map with the keys "roleInfo" and
     * "orderInfo", which pay reads.
     */
    public static Map<String, Object> toOrderInfo(String infoStr) {
        GameRoleInfo roleInfo;
        OrderInfo orderInfo;
        try {
            android.util.Log.d(TAG,"toOrderInfo: " +infoStr);
            JSONObject o = new JSONObject(infoStr);
            JSONObject userInfo = o.getJSONObject("_userInfo");
            roleInfo = new GameRoleInfo();
            roleInfo.setServerID(userInfo.getString("ServerID")); // 区服ID
            roleInfo.setServerName(userInfo.getString("ServerName"));
            roleInfo.setGameRoleName(userInfo.getString("GameRoleName")); // 角色名
            roleInfo.setGameRoleID(userInfo.getString("GameRoleID"));
            roleInfo.setRoleCreateTime(userInfo.getString("RoleCreateTime")); // 角色创建时间
            roleInfo.setGameUserLevel(userInfo.getString("GameUserLevel")); // 角色等级
            roleInfo.setVipLevel(userInfo.getString("VipLevel"));                  // 游戏vip等级
            roleInfo.setGameBalance(userInfo.getString("GameBalance")); // 角色游戏币(元宝)余额
            roleInfo.setPartyName(userInfo.getString("PartyName"));       // 所属公会名称

            orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(o.getString("cpOrderNo"));//app订单号
            orderInfo.setGoodsName(o.getString("subject"));//商品名称
            // "count" must be an integer, while "amount" and "price" are read as doubles each on
            // its own.
            orderInfo.setCount( o.getInt("count"));
            orderInfo.setAmount(o.getDouble("amount"));//商品总价格
            orderInfo.setGoodsID(o.getString("goodsId"));// 商品ID
            orderInfo.setGoodsDesc(o.getString("desc"));
            orderInfo.setPrice(o.getDouble("price"));//商品单价
            orderInfo.setExtrasParams(o.getString("extrasParams"));

            return Map.of("roleInfo", roleInfo, "orderInfo", orderInfo);
        } catch (JSONException e) {
            android.util.Log.d(TAG,"toOrderInfoError: " + e + " infoStr: " + infoStr);
        }
        return null;
    }

    public static void getDeviceID(){
        String androidId = Settings.Secure.getString(mMainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String ver = Build.VERSION.RELEASE;
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        // Joined with no separators, so for example id "abc", model "M1", brand "B", release "13"
        // and SDK "33" give "abcM1B1333".
        String guid = androidId+model+brand+ver+sdk;

        // Only the callback to JS is posted to the main thread; the values are read on the
        // caller's thread.
        m_Handler.post(() -> {
            ExportJavaFunction.CallBackToJS(JSBridge.class, "getDeviceID", guid);
        });
    }

    /**
     * Builds the intent on the caller's thread and starts it on the main thread. If no app can
     * handle the URI, startActivity throws ActivityNotFoundException there.
     */
    public static void nav2URL(String s) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(s));
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.startActivity(intent);
            }
        });
    }

    /**
     * Takes epoch milliseconds and formats them in the device's default time zone, so 0 gives
     * "1970-01-01 08:00:00" at UTC+8. A new formatter is made on each call, so no SimpleDateFormat
     * instance is shared between threads.
     */
    public static String getSimpleDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return formatter.format(new Date(time));
    }
    /**
     * Asks the JS side to reload. Login failure or cancel, logout success and account switch
     * success all come here.
     */
    public static void reloadGame(){
        ConchJNI.RunJS("pf.PfApi.getMe().reloadGame()");
    }

    /**
     * Both values are read on the caller's thread; only the channel type is sent to the JS
     * "getChannelType" callback, as an int.
     */
    public static void getChannelType(){
        int channel = Extend.getInstance().getChannelType();
        int parentChannel = Extend.getInstance().getParentChannelType();

        m_Handler.post(() -> {
            ExportJavaFunction.CallBackToJS(JSBridge.class, "getChannelType", channel);
        });
    }
}
