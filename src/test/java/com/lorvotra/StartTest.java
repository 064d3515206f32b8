/*
 * Runs under Robolectric, calling Backend.start before and Backend.stop after the test; the test
 * opens InitializationActivity through AppDriver, asserts that the Activity AppDriver.follow(5000)
 * returns is a MainActivity, and asserts that AppDriver.waitFor gives true, with limit 15000, once
 * that activity's texts contain the headline string.
 */
package com.lorvotra;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvotra.Activity.InitializationActivity;
import com.lorvotra.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theSplashLeadsToMainActivityWhoseHomeTabShowsTheLatestNews() throws Exception {
        AppDriver.open(InitializationActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitializationActivity.class));
        Activity main = AppDriver.follow(5000);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("全民健身月活动启动"), 15000));
    }
}
