/*
 * Hosts the game screen: it shows R.layout.main, hands itself and the saved state to JSBridge, and
 * routes the back key to JSBridge.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import layaair.game.config.config;

public class CYMainActivity extends Activity {
    public String gameid = config.GetInstance().getProperty("gameid");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        JSBridge.setActivity(this, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the default finish on back does not happen; the activity
        // closes only if JSBridge finishes it.
        JSBridge.onBackPressed();
    }
}
