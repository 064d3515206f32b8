package com.lorvotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.Utis.MyDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Does the system's part for the start and the tests: runs the main looper while time passes,
// starts the activities that screens ask for, reads what a screen shows.
public final class AppDriver {

    private AppDriver() {
    }

    // Runs the main looper (and its clock) until the condition holds or the time is up.
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is in wall-clock time, while each round moves the looper clock on by only
        // 20 ms, so the two clocks drift apart over a wait.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Advances the paused main looper's clock and runs whatever became due, so delayed
            // posts and timers on the main thread fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so even a zero wait runs one round and
            // one check; waitFor(() -> true, 0) is used that way to idle 20 ms.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Real sleep gives threads off the main looper, such as those waiting on the
                // server, time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // The intent of the next activity a screen started, waited for; null when none came.
    public static Intent nextStarted(long millis) {
        // A one-slot array lets the lambda keep what it saw. getNextStartedActivity takes the
        // intent off the queue, so each started intent is returned once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    // MainActivity adds its home tab when the server's first answer comes, over any tab chosen before it.
    public static boolean homeShown(Activity main) {
        // The home tab counts as shown once f1_content has any child.
        return waitFor(() -> ((ViewGroup) main.findViewById(R.id.f1_content)).getChildCount() > 0, 10000);
    }

    // Starts the activity a screen asked for, as the system would.
    public static Activity follow(long millis) throws ClassNotFoundException {
        Intent intent = nextStarted(millis);
        if (intent == null) {
            return null;
        }
        // The intent must name its component explicitly.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return open(screen, intent);
    }

    // Stores a user as LoginActivity does after a login.
    public static void storeUser(String id, String userName) {
        ContentValues values = new ContentValues();
        values.put("name", id);
        values.put("userName", userName);
        // The stored value is derived from the id, e.g. id "7" gives "token-7".
        values.put("author", "token-" + id);
        new MyDatabaseHelper(RuntimeEnvironment.getApplication(), "book", null, 1).getWritableDatabase().insert("Book", null, values);
    }

    // The texts a screen shows, in view order.
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not shown are skipped together with everything under them.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    // Draws the screen into a PNG file.
    public static File screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Measures and lays out at exactly the display size so the drawing fills the bitmap edge
        // to edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        // A cross-fade (Glide's) starts at its first draw: draw again once it has run.
        root.draw(new Canvas(bitmap));
        // 500 ms on the looper clock lets the fade run before the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        // The png path must have a parent directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
