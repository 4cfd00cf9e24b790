/*
 * Starts the app under Robolectric as a launch would. It resolves the package's launcher intent,
 * builds that activity and then advances the main looper one second at a time for start.seconds
 * seconds. After each second it prints any new toasts. If the current activity started another, it
 * builds and captures that one instead; otherwise it saves a screenshot of the current screen.
 * Activity names, toasts and screenshot paths are printed to standard output.
 */
package beltavel.apps.promosan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start: runs the app in its host, Robolectric, as Android does. The application is created,
 * the launcher intent opens its activity, time runs on (start.seconds, 8 by default) and every
 * screen shown is saved under target/screens; the toasts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Integer.getInteger reads a system property such as -Dstart.seconds=20; if the property
        // is absent or not a number, the value is 8.
        int seconds = Integer.getInteger("start.seconds", 8);
        int shown = 0;
        Activity activity = show(launch, 0);
        for (int s = 1; s <= seconds; s++) {
            Host.run(1000);
            shown = printToasts(shown);
            // Only the newest started activity is followed; the previous one stays created but is
            // no longer captured.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = show(next, s);
            } else {
                System.out.println("screen: " + Host.screenshot(activity, String.format("start-%02d", s)));
            }
        }
    }

    private static Activity show(Intent intent, int second) throws Exception {
        // The component's class must be an Activity on the test classpath; otherwise asSubclass
        // throws a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work posted during the first frame run before the capture.
        Host.run(200);
        System.out.println("activity: " + type.getSimpleName());
        System.out.println("screen: " + Host.screenshot(activity, String.format("start-%02d-%s", second, type.getSimpleName())));
        return activity;
    }

    private static int printToasts(int shown) {
        List<String> toasts = Host.toasts();
        // shown is how many toasts were already printed. Example: with shown 2 and five toasts,
        // three lines are printed and 5 is returned.
        for (String toast : toasts.subList(shown, toasts.size())) {
            System.out.println("toast: " + toast);
        }
        return toasts.size();
    }
}
