package com.lorvotra;

import android.app.Activity;
import android.content.Intent;

import com.lorvotra.Activity.InitializationActivity;
import com.lorvotra.server.Backend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The program's start (not a test; README: mvn test -Dtest=Start): the backend replacement, then
// the app from its launcher, following each screen it starts, until the home tab shows its data.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// xxhdpi: 1080 px wide, the phone the venue pager's pixel sizes (fragment_rbVenue.initView) are for.
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Activity screen = AppDriver.open(InitializationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InitializationActivity.class));
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppDriver.texts(screen));
            Activity next;
            // follow gives the next started screen within 5 s, or null; the loop ends on the last
            // one.
            while ((next = AppDriver.follow(5000)) != null) {
                screen = next;
            }
            android.support.v7.widget.RecyclerView news = screen.findViewById(R.id.recycler_new);
            // news is null when the last screen has no recycler_new; the wait then simply times
            // out after 15 s.
            AppDriver.waitFor(() -> news != null && news.getChildCount() > 0, 15000);
            // The condition is never true; this only lets 1 s pass before the texts and screenshot
            // are taken.
            AppDriver.waitFor(() -> false, 1000);
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppDriver.texts(screen));
            System.out.println("== screenshot: " + AppDriver.screenshot(screen, new File("target/start.png")));
        } finally {
            Backend.stop();
        }
    }
}
