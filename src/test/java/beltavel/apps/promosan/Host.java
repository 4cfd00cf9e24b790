/*
 * Helpers for Robolectric tests. run and until move the paused main looper's clock forward in
 * small steps, sleeping real time between them so background threads can finish and post results
 * back. toasts reads the text of every shown toast from its shadow. views walks a view tree, and
 * screenshot draws a view into a PNG under target/screens. closedPort finds a local port where
 * nothing listens.
 */
package beltavel.apps.promosan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start need of the host: time, toasts and screenshots. */
final class Host {
    private Host() {
    }

    /** Lets the main looper's clock run ms, with real pauses so that background threads go on. */
    static void run(long ms) {
        // The loop runs on SystemClock time, which idleFor advances. Example: run(1000) takes
        // about 50 steps of 20 ms with 2 ms real sleeps, so roughly a tenth of a second of real
        // time plus the work done.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            // Math.min keeps the last step from going past the end time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, end - SystemClock.uptimeMillis())));
            pause(2);
        }
    }

    /** Runs the main looper until the condition holds, for at most realMs of real time. */
    static boolean until(BooleanSupplier condition, long realMs) {
        // Unlike run, the limit is wall-clock time, because the condition usually waits on
        // background threads. Each round moves the looper 20 ms and sleeps 20 ms. The method
        // returns false on timeout and true as soon as the condition holds, even if it already
        // holds at the start.
        long end = System.currentTimeMillis() + realMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(20);
        }
        return true;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller see the interrupt; the wait itself just
            // ends early.
            Thread.currentThread().interrupt();
        }
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read by reflection from the field named "text" on the toast's shadow,
            // since the Toast itself does not expose it.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    static String lastToast() {
        List<String> texts = toasts();
        // Throws IndexOutOfBoundsException when no toast has been shown.
        return texts.get(texts.size() - 1);
    }

    /** A port on this machine where nothing listens. */
    static int closedPort() throws IOException {
        // Port 0 asks the system for a free port. Closing the socket before returning leaves that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The view and every view below it. */
    static List<View> views(View view, List<View> found) {
        // Parents are added before their children, depth first, into the same list that is
        // returned.
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    static File screenshot(View view, String name) throws Exception {
        // The view must already be laid out; a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // The path is relative to the working directory, and mkdirs creates the folder on first
        // use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
