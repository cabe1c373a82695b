// Stand-in for the LayaAir engine (not rebuilt here): it logs the script that would run in the game's JS.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("LayaJS", "RunJS " + script);
    }
}
