// Stand-in for the LayaAir engine (not rebuilt here): it logs the value that would reach the JS callback.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> from, String method, Object value) {
        Log.i("LayaJS", "CallBackToJS " + from.getSimpleName() + "." + method + " " + value);
    }
}
