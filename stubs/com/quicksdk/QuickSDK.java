// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here):
// it holds the notifiers that the game registers, through which Sdk, User and Payment answer.
// The fields are public so that a test can report what the channel's own UI would, such as a
// switch of account.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    static final String TAG = "QuickSDK";
    private static final QuickSDK instance = new QuickSDK();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }

    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }

    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }

    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }

    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    /** Whether the channel shows its own exit dialog: system property quicksdk.exitDialog. */
    public boolean isShowExitDialog() {
        return Boolean.getBoolean("quicksdk.exitDialog");
    }
}
