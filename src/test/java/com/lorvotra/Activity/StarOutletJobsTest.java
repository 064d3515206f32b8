/*
 * Robolectric tests that drive the rankings screen, the star-outlet screen, an outlet's detail and
 * the paged outlet-news list against the Backend server, which is started before each test and
 * stopped after it. Screens are built through AppDriver, whose waitFor runs the main looper until
 * a condition holds, and what a screen shows is read through AppDriver.texts. To set which replies
 * arrive and in what order, a test changes the server's tables before opening a screen, or holds a
 * path or the server object's lock. Stopping the server mid-test makes the next request fail.
 */
package com.lorvotra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lorvotra.AppDriver;
import com.lorvotra.Fragment.LotteryJobsTest;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The rankings and the star outlets: groups, an outlet's detail with map and share, the outlet news.
@RunWith(RobolectricTestRunner.class)
public class StarOutletJobsTest {

    /**
     * Runs before each test, so every test opens its screens against a server started for it
     * alone.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Builds the screen through its full setup with an explicit intent that carries no extras, for
     * screens that need none.
     */
    static Activity open(Class<? extends Activity> screen) {
        return AppDriver.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * performItemClick is given the visible child at the same index as the flat position, so it
     * matches the tapped row only while the list is scrolled to its top. The same call expands a
     * collapsed group header and collapses an expanded one.
     */
    static void tapListRow(ExpandableListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    // No layout pending between the view and the window
    static boolean laidOut(View view) {
        // Climbs from the view through its parents while they are Views. The window's root above
        // the decor view is not a View, and that ends the loop, so any ancestor still asking for
        // layout means the view hasn't settled.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).isLayoutRequested()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theRankingsShowFiveGroupsThatOpenAndClose() throws Exception {
        Activity famous = open(FamouslistActivity.class);
        ExpandableListView groups = famous.findViewById(R.id.expandable);
        // Five top-level rows with no group expanded; the adapter check keeps the count from being
        // met before the groups are set.
        assertTrue(AppDriver.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 5, 20000));
        assertTrue(AppDriver.texts(famous).containsAll(Arrays.asList("2024年第18周", "2024年4月")));
        int[] headers = {R.mipmap.ik_b1, R.mipmap.ik_b2, R.mipmap.ik_b3, R.mipmap.ik_b4, R.mipmap.ik_b5};
        for (int i = 0; i < 5; i++) {
            ImageView image = groups.getChildAt(i).findViewById(R.id.image);
            // Each group header must show its own image, matched by the resource it was created
            // from, in group order.
            assertEquals(headers[i], Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Position 4 is the last group header. The first tap expands it and its outlets' name,
        // address and phone appear; the second tap collapses it, so one of its rows must vanish.
        tapListRow(groups, 4);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(famous).containsAll(Arrays.asList("体育场路体彩店",
                "体育场路66号", "0571-88000002", "河坊街体彩店")), 10000));
        tapListRow(groups, 4);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(famous).contains("河坊街体彩店"), 10000));
    }

    @Test
    public void aSlowReplyStillFillsTheOutletNewsAndAnOutletOpensItsDetailAndShares() throws Exception {
        Activity star;
        // 网络慢：界面先布局好，回复后到
        synchronized (Backend.current()) {
            // Opened while this thread holds the server object's lock. The test relies on the
            // reply waiting until the block ends, so the screen lays out before its data comes.
            star = open(StarNetworkActivity.class);
            View more = star.findViewById(R.id.more);
            // The more button's parent must be laid out, with nothing pending up to the window,
            // before the lock is let go.
            assertTrue(AppDriver.waitFor(() -> laidOut((View) more.getParent()), 10000));
        }
        // Four news rows and a visible more button: the list shows at most four items, so the
        // fifth stored title must be absent.
        assertTrue(AppDriver.waitFor(() -> ((ViewGroup) star.findViewById(R.id.recyc)).getChildCount() == 4, 20000));
        assertEquals(View.VISIBLE, star.findViewById(R.id.more).getVisibility());
        assertTrue(AppDriver.texts(star).containsAll(Arrays.asList("五星网点举办购彩讲座", "三星网点开业")));
        assertFalse(AppDriver.texts(star).contains("网点公益行动"));

        ExpandableListView groups = star.findViewById(R.id.expandable);
        assertTrue(AppDriver.waitFor(() -> groups.getExpandableListAdapter() != null, 10000));
        // Row 1 is the second group. Expanding it brings the flat list to five rows, and row 3 is
        // then one of its outlets, whose start intent carries the outlet's id and picture.
        tapListRow(groups, 1);
        assertTrue(AppDriver.waitFor(() -> groups.getChildCount() == 5, 10000));
        tapListRow(groups, 3);
        Intent intent = AppDriver.nextStarted(1000);
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("http://api.example/img/shop4.png", intent.getStringExtra("listPicture"));
        // The detail is opened from the captured intent, as the system would.
        Activity outlet = AppDriver.open(StarnetworknameActivity.class, intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(outlet).containsAll(Arrays.asList("解放路体彩店", "09:00-21:00",
                "0571-88000004", "解放路120号")), 10000));

        // No map app is installed in this test, so the route button only shows a toast. The share
        // entry in the dialog fails later, so its toast is waited for.
        outlet.findViewById(R.id.go).performClick();
        assertEquals("未检测到可用地图", ShadowToast.getTextOfLatestToast());
        outlet.findViewById(R.id.qq_spaceshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wb).performClick();
        assertTrue(AppDriver.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void withAMapAppTheOutletOffersItAndRoutesToTheOutletsPlace() throws Exception {
        // Installing a package of this name through the package manager's shadow makes exactly one
        // map option available; the other two must stay hidden.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Activity outlet = AppDriver.open(StarnetworknameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StarnetworknameActivity.class).putExtra("id", "3").putExtra("name", "文化路体彩店"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(outlet).contains("09:00-21:00"), 10000));
        outlet.findViewById(R.id.go).performClick();
        Dialog maps = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, maps.findViewById(R.id.textbaidu).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.textgoogle).getVisibility());
        maps.findViewById(R.id.textgaode).performClick();
        Intent route = AppDriver.nextStarted(1000);
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route intent is bound to that package, and its data carries the outlet's latitude
        // and longitude as the destination.
        assertTrue(route.getDataString().contains("dlat=30.265&dlon=120.148"));

        // An outlet whose reply lacks its coordinates still shows its hours
        JSONObject branch = Backend.current().table("branches").get(4);
        // Index 4 is the fifth stored branch, opened below as id 5. One coordinate is dropped and
        // the other is left empty, and the hours must still show.
        branch.remove("lat");
        branch.put("lng", "");
        Activity noPlace = AppDriver.open(StarnetworknameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StarnetworknameActivity.class).putExtra("id", "5").putExtra("name", "河坊街体彩店"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(noPlace).contains("09:00-20:00"), 10000));
    }

    @Test
    public void backgroundsThatComeAfterTheOutletsStillGiveTheGroupsTheirStarIcons() throws Exception {
        // 只有两张背景图，且在网点之后才到
        Backend.current().table("backgrounds").remove(2);
        // The backgrounds reply is held until release below, so the three groups are drawn first;
        // removing index 2 leaves two backgrounds.
        Backend.current().hold("/snbackground/read");
        Activity star = open(StarNetworkActivity.class);
        ExpandableListView groups = star.findViewById(R.id.expandable);
        assertTrue(AppDriver.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 3
                && laidOut(groups), 20000));
        Backend.current().release("/snbackground/read");
        // The first star icon appearing marks that the held reply has been applied to the
        // already-drawn groups.
        assertTrue(AppDriver.waitFor(() -> ((ImageView) groups.getChildAt(0).findViewById(R.id.xinji)).getDrawable() != null, 10000));
        int[] stars = {R.mipmap.io_wuxin, R.mipmap.io_sixin};
        for (int i = 0; i < 2; i++) {
            ImageView image = groups.getChildAt(i).findViewById(R.id.xinji);
            assertEquals(stars[i], Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // With only two backgrounds, the third group gets no star image.
        assertNull(((ImageView) groups.getChildAt(2).findViewById(R.id.xinji)).getDrawable());
    }

    @Test
    public void theMoreButtonShowsOnlyPastFourNewsAndOpensThePagedList() throws Exception {
        List<JSONObject> news = Backend.current().table("news");
        // Removing item 11 leaves four news items, so the more button must stay hidden.
        news.removeIf(n -> n.optString("id").equals("11"));
        Activity four = open(StarNetworkActivity.class);
        assertTrue(AppDriver.waitFor(() -> ((ViewGroup) four.findViewById(R.id.recyc)).getChildCount() == 4, 20000));
        assertEquals(View.GONE, four.findViewById(R.id.more).getVisibility());

        // Seven older items bring the menu to eleven. Page one of the paged list shows ten rows,
        // and the next page adds the eleventh, hence 10 and then 11.
        for (int i = 0; i < 7; i++) {
            news.add(new JSONObject().put("id", "80" + i).put("menuId", "2010138").put("showType", "2")
                    .put("title", "网点旧闻" + i).put("createTime", "2020-01-0" + (i + 1) + " 09:00:00"));
        }
        Activity star = open(StarNetworkActivity.class);
        View more = star.findViewById(R.id.more);
        assertTrue(AppDriver.waitFor(() -> more.getVisibility() == View.VISIBLE, 20000));
        more.performClick();
        // follow starts whichever screen the click asked for; it must be the paged list.
        Activity all = AppDriver.follow(1000);
        assertTrue(all instanceof MoreStardynamicsActivity);
        ViewGroup rows = all.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 10, 20000));
        LotteryJobsTest.pull(all.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 11, 10000));
        assertTrue(AppDriver.texts(all).containsAll(Arrays.asList("五星网点举办购彩讲座", "网点旧闻6")));
    }

    @Test
    public void theMoreDynamicsListWaitsForPageOneAndAsksAgainForAPageThatFailed() throws Exception {
        Activity all;
        // 第一页还没到就上拉
        synchronized (Backend.current()) {
            // The pull happens while the lock keeps page one from arriving. Once the lock is
            // released, the list must show the five stored items, listed once.
            all = open(MoreStardynamicsActivity.class);
            LotteryJobsTest.pull(all.findViewById(R.id.refreshLayout), true);
        }
        ViewGroup rows = all.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 5, 20000));

        // Stopping the server makes the next-page request fail. Ten idle seconds let the screen
        // finish with that failure before the server starts again.
        Backend.stop();
        LotteryJobsTest.pull(all.findViewById(R.id.refreshLayout), true);
        AppDriver.waitFor(() -> false, 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Backend.start();
        // The restarted server gets seven more items. If it holds five as before, there are twelve
        // in all and page two holds two, so the list grows from five rows to seven and must
        // include an added item: the failed page is asked for again, not skipped.
        for (int i = 0; i < 7; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", "80" + i).put("menuId", "2010138")
                    .put("showType", "2").put("title", "网点旧闻" + i).put("createTime", "2020-01-0" + (i + 1) + " 09:00:00"));
        }
        LotteryJobsTest.pull(all.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 7, 10000));
        assertTrue(AppDriver.texts(all).contains("网点旧闻0"));
    }

    @Test
    public void aRowOfTheMoreDynamicsListOpensItsArticle() throws Exception {
        Activity all = open(MoreStardynamicsActivity.class);
        ViewGroup rows = all.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 5, 20000));
        // The second row must open the article with id 8 under the star-news heading.
        rows.getChildAt(1).performClick();
        Activity detail = AppDriver.follow(1000);
        assertEquals("8", detail.getIntent().getStringExtra("id"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).containsAll(Arrays.asList("星级动态", "四星网点喜中大奖")), 10000));
    }
}
