/*
 * Robolectric tests for MainActivity's tab bar, the /system/auth flag, the version check and APK
 * download, the unread dot on 我的, and routing from a push, all run against Backend, which is
 * started and stopped around each test. openMain opens the activity and waits for
 * AppDriver.homeShown. Tab checks go through the parallel arrays TABS, ICONS and ICONS_NO, where
 * index 3 is the venue tab and index 4 is 我的. Some tests hold a backend path so a reply lands
 * while the activity is stopped, destroyed or being recreated.
 */
package com.lorvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.My.MyinformationActivity;
import com.lorvotra.Activity.NewsSignupActivity;
import com.lorvotra.Activity.RegistrationActivity;
import com.lorvotra.Utis.UpdateDialog;
import com.lorvotra.server.Backend;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

// MainActivity's jobs: the tab bar and the /system/auth flag, the update check, the unread dot on 我的, a push's routing.
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Index i in these three arrays is the same tab: its button, its selected icon and its
     * unselected icon.
     */
    private static final int[] TABS = {R.id.rb_homepage, R.id.rb_Bodycolor, R.id.rb_campaign, R.id.rb_Venue, R.id.rb_My};
    private static final int[] ICONS = {R.mipmap.iy_homepager, R.mipmap.iy_bodycolor, R.mipmap.iy_campaign, R.mipmap.iy_venue, R.mipmap.iy_my};
    private static final int[] ICONS_NO = {R.mipmap.iy_homepagerno, R.mipmap.iy_bodycolorno, R.mipmap.iy_campaignno, R.mipmap.iy_venueno, R.mipmap.iy_myno};

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    // MainActivity as the splash and a push start it; waits until /system/auth has built the tabs.
    private static MainActivity openMain(Intent extras) {
        // Copies the extras into an explicit intent for MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras);
        MainActivity main = AppDriver.open(MainActivity.class, intent);
        assertTrue(AppDriver.homeShown(main));
        return main;
    }

    private static Dialog updateDialog() {
        // Returns the first shown UpdateDialog, or null, so it serves both as a presence check and
        // as a getter.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().orElse(null);
    }

    // Only the tab at index is red with its own icon; the others grey with their "no" icons.
    private static void assertSelected(Activity main, int index) {
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = main.findViewById(TABS[i]);
            // For example, with index 3, rb_Venue must have text colour 0xFFBA1C22 and every other
            // tab 0xFF999999.
            assertEquals(i == index ? 0xFFBA1C22 : 0xFF999999, tab.getCurrentTextColor());
            // Element 1 of getCompoundDrawables is the top drawable, and the shadow gives the
            // resource id it was loaded from.
            int icon = shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
            assertEquals(i == index ? ICONS[i] : ICONS_NO[i], icon);
        }
    }

    @Test
    public void eachTabShowsItsFragmentAndIsTheOnlyOneSelected() {
        MainActivity main = openMain(new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_Bodycolor).getVisibility());
        assertTrue(AppDriver.texts(main).contains("最新资讯　更多"));
        // shows[j] is text found only on tab j; the visits go 1, 2, 3, 4 and end on 0.
        String[] shows = {"最新资讯　更多", "体彩动态", "购票", "上一个", "我的订单"};
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            main.findViewById(TABS[i]).performClick();
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains(shows[i]), 3000));
            for (int j = 0; j < shows.length; j++) {
                // Exactly the clicked tab's text must be present, and the message names the text
                // that failed.
                assertEquals(shows[j], i == j, AppDriver.texts(main).contains(shows[j]));
            }
            assertSelected(main, i);
        }
        // 版本号 1 不大于 versionCode 1：没有更新对话框；没有本地用户：没有未读点
        assertEquals(null, updateDialog());
        assertEquals(View.GONE, main.findViewById(R.id.framelayoutdian).getVisibility());
    }

    @Test
    public void authZeroHidesTheLotteryTabAndTheHomeMoreEntry() throws Exception {
        // With data "0", rb_Bodycolor and the home ismore entry must be gone.
        Backend.current().table("auth").get(0).put("data", "0");
        MainActivity main = openMain(new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.rb_Bodycolor).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ismore).getVisibility());
    }

    // 首页在 /system/auth 回来后加上：回来时页面已保存状态、请求失败、页面重建，都只有一个首页
    @Test
    public void theHomeTabComesWhenTheSettingAnswersLateOrFailsAndOnceAfterARecreate() throws Exception {
        // 回复等到页面离开（保存状态）之后才发出；首页的新闻等到页面重建之后
        Backend.current().hold("/system/auth");
        Backend.current().hold("/news/read");
        // setup creates, starts and resumes the activity.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // The held auth reply arrives only after the state has been saved and the activity
        // stopped.
        left.pause().saveInstanceState(new Bundle()).stop();
        Backend.current().release("/system/auth");
        assertTrue(AppDriver.homeShown(left.get()));
        // Restarting the activity must show the home tab.
        left.start().resume();
        assertTrue(AppDriver.texts(left.get()).contains("最新资讯　更多"));

        // 回来时页面已关掉（返回键）
        Backend.current().hold("/system/auth");
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroyed before its auth reply; the 500 ms pause lets that reply land on the closed
        // activity.
        closed.pause().stop().destroy();
        Backend.current().release("/system/auth");
        AppDriver.waitFor(() -> false, 500);

        Backend.current().table("auth").get(0).put("data", "0");
        // After the recreate, news is released and auth now answers "0".
        left.recreate();
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(left.get()).contains("全民健身月活动启动"), 5000));
        assertTrue(AppDriver.waitFor(() -> left.get().findViewById(R.id.rb_Bodycolor).getVisibility() == View.GONE, 5000));
        // f1_content must hold exactly one child, so the recreate did not add a second home.
        assertEquals(1, ((ViewGroup) left.get().findViewById(R.id.f1_content)).getChildCount());

        // With the backend down, auth fails, but home still shows and rb_Bodycolor keeps the
        // VISIBLE state it has when no setting arrives.
        Backend.stop();
        MainActivity main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.homeShown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_Bodycolor).getVisibility());
    }

    @Test
    public void aNewerVersionShowsTheRemarkAndItsButtonDownloadsAndAsksToInstall() throws Exception {
        // Version "2" is above the app's versionCode 1, so the update dialog must appear.
        Backend.current().table("versions").get(0).put("versionNum", "2").put("remark", "修复了已知问题");
        MainActivity main = openMain(new Intent());
        assertTrue(AppDriver.waitFor(() -> updateDialog() != null, 5000));
        Dialog dialog = updateDialog();
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.texttetle)).getText().toString());

        dialog.findViewById(R.id.textupdata).performClick();
        // A one-element array lets the lambda keep the intent it polled.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 10000));
        Intent install = started[0].intent;
        assertEquals(119, started[0].requestCode);
        assertEquals("android.intent.action.VIEW", install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The flags must equal FLAG_GRANT_READ_URI_PERMISSION exactly, with no other flag set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lorvotra.fileprovider", install.getData().getAuthority());
        // 下载的文件就是替身服务上的安装包，进度走到 100%
        File apk = new File(Environment.getExternalStorageDirectory(), install.getData().getLastPathSegment());
        assertEquals(6 * 1024, apk.length());
        assertTrue(AppDriver.waitFor(() -> ((ProgressBar) dialog.findViewById(R.id.progressbar)).getProgress() == 100, 2000));
        assertEquals("正在下载(100%)", ((TextView) dialog.findViewById(R.id.textupdata)).getText().toString());
    }

    @Test
    public void aDownloadThatTheServerRefusesAsksNoInstall() throws Exception {
        // Points the download at apk/none.apk, which the server refuses.
        Backend.current().table("versions").get(0).put("versionNum", "2").put("address", "apk/none.apk");
        MainActivity main = openMain(new Intent());
        assertTrue(AppDriver.waitFor(() -> updateDialog() != null, 5000));
        updateDialog().findViewById(R.id.textupdata).performClick();
        // Gives the refused download 2 s to settle before checking that no install screen was
        // started.
        AppDriver.waitFor(() -> false, 2000);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void unreadMessagesShowTheDotOnMyUntilMyIsOpened() {
        // A stored user makes MainActivity ask for unread messages, which turns the dot on.
        AppDriver.storeUser("1", "张三");
        MainActivity main = openMain(new Intent());
        View dot = main.findViewById(R.id.framelayoutdian);
        assertTrue(AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.rb_My).performClick();
        // The dot must be hidden as soon as 我的 is clicked.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void aPushOpensItsScreenOverTheTabsAndReturningLandsOnMy() {
        // Each route gives the push type, the screen it must start, and the id extra it must pass;
        // types "1" and "4" pass none.
        Object[][] routes = {
                {"1", MyinformationActivity.class, null},
                {"2", RegistrationActivity.class, "3"},
                {"3", NewsSignupActivity.class, "3"},
                {"4", MyinformationActivity.class, null},
                {"5", InformationdetailsActivity.class, "3"},
        };
        for (Object[] route : routes) {
            // Every push carries conentId "3".
            MainActivity main = openMain(new Intent().putExtra("type", (String) route[0]).putExtra("conentId", "3"));
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(((Class<?>) route[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(route[2], started.intent.getStringExtra("id"));
            // Each push screen is started for a result with requestCode 10.
            assertEquals(10, started.requestCode);
            // Cancelling the result must leave 我的 selected and shown.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("我的订单"), 3000));
            assertSelected(main, 4);
        }
    }
}
