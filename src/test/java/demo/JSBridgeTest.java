/*
 * Robolectric tests of JSBridge, each run on a newly built CYMainActivity. They call JSBridge or
 * fire the SDK's notifiers. They then check the log lines written for the SDK and for the engine's
 * RunJS and CallBackToJS, along with dialogs, toasts, the clipboard and started intents. Work that
 * waits on the main looper runs only when idle advances its clock, so checks of such work come
 * after idle. System properties set by a test are cleared in finally blocks so they cannot reach
 * later tests.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    /**
     * The engine call that the tests expect from every path that drops the session: a login with
     * no account, a logout and a switch of account.
     */
    private static final String RELOAD = "RunJS pf.PfApi.getMe().reloadGame()";
    /**
     * Seventeen role keys; roleReports checks the first, ServerID, at the start of the logged role
     * and the last, Friendlist, at its end.
     */
    private static final String[] ROLE_KEYS = ("ServerID ServerName GameRoleName GameRoleID GameBalance VipLevel"
            + " GameUserLevel PartyName RoleCreateTime PartyId GameRoleGender GameRolePower PartyRoleId"
            + " PartyRoleName ProfessionId Profession Friendlist").split(" ");
    private CYMainActivity activity;

    @Before
    public void launch() {
        // Cleared before the launch, so each test sees only the log lines of its own launch and
        // steps.
        ShadowLog.clear();
        // setup takes the activity through create, start and resume, so onCreate and its
        // JSBridge.setActivity call have already run.
        activity = Robolectric.buildActivity(CYMainActivity.class).setup().get();
    }

    /**
     * Matches a substring in any log line of any tag, and an earlier step's line still matches;
     * tests clear the log between steps for that reason.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Runs the main-looper tasks that fall due within ms of shadow time; idle(0) runs only what is
     * already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Maps each key to its lower-cased name, for example ServerID to serverid, so the logged role
     * can be matched as literal text.
     */
    private static JSONObject role() throws Exception {
        JSONObject o = new JSONObject();
        for (String key : ROLE_KEYS) o.put(key, key.toLowerCase());
        return o;
    }

    @Test
    public void launchShowsTheSplashAndInitsTheSdkSoInitAsksJsToCheckTheLogin() throws Exception {
        assertNotNull(activity.findViewById(R.id.bg));
        // Launching has already called the SDK's init, which logged this line.
        assertTrue(logged("init 00000000000000000000000000000000"));
        // Init success was already reported during launch, so init is expected to ask JS straight
        // away.
        JSBridge.init();
        assertTrue(logged("RunJS pf.PfApi.getMe().checkSdkLogin()"));
        // Called before the SDK reports init success, init asks JS once that success comes.
        Field initDone = JSBridge.class.getDeclaredField("sdkInitSuccess");
        initDone.setAccessible(true);
        // The target is null because the field is static.
        initDone.set(null, false);
        ShadowLog.clear();
        JSBridge.init();
        assertFalse(logged("checkSdkLogin"));
        // Reports success the way the SDK would, through the notifier JSBridge registered before
        // the launch's init.
        QuickSDK.getInstance().initNotifier.onSuccess();
        assertTrue(logged("RunJS pf.PfApi.getMe().checkSdkLogin()"));
    }

    @Test
    public void loginWithoutAnAccountReloadsTheGameAndWithOneCallsLoginBack() {
        // With no uid the SDK cancels the login, and the test expects that cancel to reload the
        // game.
        System.clearProperty("quicksdk.uid");
        JSBridge.login();
        assertTrue(logged(RELOAD));
        // With a uid, the login succeeds for that account.
        System.setProperty("quicksdk.uid", "alice");
        try {
            JSBridge.login();
        } finally {
            System.clearProperty("quicksdk.uid");
        }
        // Only the text up to the sessionid value is matched, because that value changes from one
        // login to the next.
        assertTrue(logged("CallBackToJS JSBridge.login {\"userId\":\"alice\",\"sessionid\":\""));
    }

    @Test
    public void logoutAndASwitchOfAccountReloadTheGameThroughReloadGame() {
        JSBridge.logout();
        assertTrue(logged(RELOAD));
        ShadowLog.clear();
        // Acts as the channel's own account switch, which reaches the game only through this
        // notifier.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("bob", "token"));
        assertTrue(logged(RELOAD));
    }

    @Test
    public void payPassesTheAmountAsGivenAndAMissingKeyMeansNoPayment() throws Exception {
        // _userInfo holds the role that the payment is made for; the other keys become the SDK
        // order.
        JSONObject order = new JSONObject().put("_userInfo", role()).put("cpOrderNo", "o1").put("subject", "gems")
                .put("count", 2).put("amount", 10.0).put("goodsId", "g1").put("desc", "d").put("price", 6.0)
                .put("extrasParams", "x");
        JSBridge.pay(order.toString());
        // Amount is logged as 10.0, the double exactly as given, with no scaling; only the start
        // of the order is checked.
        assertTrue(logged("pay {CpOrderID=o1, GoodsName=gems, Count=2, Amount=10.0,"));
        // Each copy lacks one of these keys; pay must then send nothing to the SDK and must not
        // throw.
        for (String key : new String[] {"cpOrderNo", "_userInfo"}) {
            ShadowLog.clear();
            JSONObject broken = new JSONObject(order.toString());
            broken.remove(key);
            JSBridge.pay(broken.toString());
            // The key is the assertion message, so a failure names the key that was removed.
            assertFalse(key, logged("pay {"));
        }
    }

    @Test
    public void roleReportsFlagOnlyTheCreationAndAMissingKeySkipsTheReport() throws Exception {
        JSBridge.sendCreateRole(role().toString());
        // Only a creation is reported with create=true.
        assertTrue(logged("setGameRoleInfo {ServerID=serverid,") && logged("Friendlist=friendlist} create=true"));
        ShadowLog.clear();
        JSBridge.sendRoleInfo(role().toString());
        JSBridge.sendLevelChange(role().toString());
        // sendRoleInfo and sendLevelChange must each report exactly once, both with create=false.
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.endsWith("} create=false")).count());
        ShadowLog.clear();
        JSONObject broken = role();
        // Removing only the last key, Friendlist, must make the whole report be skipped.
        broken.remove("Friendlist");
        JSBridge.sendRoleInfo(broken.toString());
        assertFalse(logged("setGameRoleInfo"));
    }

    @Test
    public void backKeyWithTheChannelsExitDialogFinishesThroughTheExitNotifier() {
        // When the channel shows its own exit dialog, back must not open the app's dialog, and the
        // activity must still finish.
        System.setProperty("quicksdk.exitDialog", "true");
        try {
            activity.onBackPressed();
        } finally {
            System.clearProperty("quicksdk.exitDialog");
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyWithoutItAsksAndOnlyOkFinishes() {
        // Cancel is tried first on the same activity, so the first pass also checks that
        // cancelling leaves the activity running and back still works.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            // Lets the looper run whatever the click posted before the finishing state is checked.
            idle(0);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void beginPreloadRemovesTheSplashAfterOneAndAHalfSeconds() {
        JSBridge.beginPreload();
        // After 1400 ms the splash is still there and after 1500 ms it must be gone, so the delay
        // lies in the range (1400, 1500] ms.
        idle(1400);
        assertNotNull(activity.findViewById(R.id.bg));
        idle(100);
        assertNull(activity.findViewById(R.id.bg));
    }

    @Test
    public void copyStrFillsTheClipboardAndToastMsgShowsIt() {
        JSBridge.copyStr("abc");
        // The clipboard and the toast are checked only after the looper has run.
        idle(0);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLogLogsUnderGameLog1() {
        JSBridge.showLog("hello");
        // The message must be logged unchanged, as the first line under the tag gameLog1.
        assertEquals("hello", ShadowLog.getLogsForTag("gameLog1").get(0).msg);
    }

    @Test
    public void getDeviceIdCallsBackWithTheIdModelBrandReleaseAndSdk() {
        // Sets ANDROID_ID in Robolectric's settings so the expected device id is known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        JSBridge.getDeviceID();
        idle(0);
        // The expected value joins the parts with no separator: a1b2, then the model, brand,
        // release and the SDK level.
        assertTrue(logged("CallBackToJS JSBridge.getDeviceID a1b2" + Build.MODEL + Build.BRAND
                + Build.VERSION.RELEASE + Build.VERSION.SDK_INT));
    }

    @Test
    public void nav2UrlViewsTheUrl() {
        JSBridge.nav2URL("https://example.org/a");
        idle(0);
        // Gives the intent recorded by startActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/a"), intent.getData());
    }

    @Test
    public void getSimpleDateFormatsInTheDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        // In UTC, epoch 0 is midnight on 1970-01-01; the hour shows as 00 there, so the hour field
        // runs from 0 to 23.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-01 00:00:00", JSBridge.getSimpleDate(0));
        } finally {
            // Puts back the JVM-wide default zone so that later tests keep it.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void getChannelTypeCallsBackWithTheChannelType() {
        System.setProperty("quicksdk.channelType", "7");
        try {
            JSBridge.getChannelType();
        } finally {
            // The property is cleared before idle, so the test expects the channel type to be read
            // during the call and only the callback to wait on the looper.
            System.clearProperty("quicksdk.channelType");
        }
        idle(0);
        assertTrue(logged("CallBackToJS JSBridge.getChannelType 7"));
    }

    @Test
    public void getGameIdReturnsTheConfiguredGameId() {
        assertEquals("1", JSBridge.getGameID());
    }
}
