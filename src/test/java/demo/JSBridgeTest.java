package demo;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private CYMainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(CYMainActivity.class).setup().get();
        ShadowLog.clear();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void launchInitsTheSdkSoInitAsksJsToCheckTheLogin() {
        JSBridge.init();
        assertTrue(logged("RunJS pf.PfApi.getMe().checkSdkLogin()"));
    }
}
