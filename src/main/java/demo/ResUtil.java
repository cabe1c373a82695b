/*
 * Looks up a view id by its resource name in the app's own package; getIdentifier gives 0 when no
 * id has that name.
 */
package demo;

import android.content.Context;

public class ResUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
