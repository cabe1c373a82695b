/*
 * Replays a text script of JSBridge calls against a launched CYMainActivity and sends the log to
 * standard output. Each line is converted to one call of a public static JSBridge method with at
 * most one argument. After each call, the main looper runs for two seconds of shadow time, and any
 * non-void result is printed.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches CYMainActivity, then plays the engine's JS side from the file named by -Djs,
 * one call a line, "name [argument]". Run as: mvn -q test -Dtest=Play -Djs=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(CYMainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("js")))) {
            if (line.isBlank()) continue;
            // A split limit of 2 keeps spaces inside the argument, so a JSON argument such as
            // {"a": 1} stays whole.
            String[] call = line.trim().split("\\s+", 2);
            Method method = null;
            for (Method m : JSBridge.class.getMethods()) {
                // If several static methods share the name, the last one getMethods lists is used;
                // getMethods gives no set order.
                if (m.getName().equals(call[0]) && Modifier.isStatic(m.getModifiers())) method = m;
            }
            if (method == null) throw new IllegalArgumentException("no JSBridge method " + call[0]);
            Object[] args = new Object[method.getParameterCount()];
            // Methods with two or more parameters get all nulls. A missing argument becomes "",
            // which Long.parseLong and Double.parseDouble reject with NumberFormatException and
            // Boolean.parseBoolean reads as false.
            if (args.length == 1) args[0] = convert(method.getParameterTypes()[0], call.length > 1 ? call[1] : "");
            Object result = method.invoke(null, args);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (method.getReturnType() != void.class) System.out.println(call[0] + " returned " + result);
        }
    }

    private static Object convert(Class<?> type, String text) {
        if (type == long.class) return Long.parseLong(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }
}
