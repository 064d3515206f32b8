/*
 * Robolectric tests that drive the home tab of MainActivity, the news screen and its four list
 * fragments against the Backend server, which is started before each test and stopped after it.
 * Each test edits the server's tables, holds a path until release, or stops and restarts the
 * server. It then uses pull to swipe the refresh layouts, and AppDriver to run the looper, read
 * the shown texts and catch started intents. The fragment tests host one list in a bare
 * FragmentActivity through open. Row counts in the assertions follow from the stored items split
 * into pages, so the items added to a menu decide how many pages its list has.
 */
package com.lorvotra.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvotra.Activity.NewsActivity;
import com.lorvotra.Activity.QuestionnaireActivity;
import com.lorvotra.Activity.ttttActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.Fragment.NewsFragment.Nfragment_Hotspot;
import com.lorvotra.Fragment.NewsFragment.Nfragment_Masssports;
import com.lorvotra.Fragment.NewsFragment.Nfragment_Notice;
import com.lorvotra.Fragment.NewsFragment.Nfragment_match;
import com.lorvotra.MainActivity;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// 首页、新闻页：从替身后台取数据，各入口打开各自的页面，刷新与分页
@RunWith(RobolectricTestRunner.class)
public class HomeNewsJobsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void homeTabFillsItsAreasAndEachEntryOpensItsScreen() throws Exception {
        Activity main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home tab counts as filled once both a news title and a notice title are shown.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).containsAll(List.of("全民健身月活动启动", "系统维护公告")), 15000));

        // 轮播：每一页按 contentType 打开各自的页面
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null, 5000));
        // One banner page per stored advert: four.
        assertEquals(4, pager.getAdapter().getCount());
        Map<String, Intent> opened = new HashMap<>();
        // setCurrentItem, then a waitFor with a zero timeout, runs the looper once so the pager
        // attaches its pages. Every attached page, including neighbours kept offscreen, is
        // clicked, so the same screen can be opened more than once.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            AppDriver.waitFor(() -> true, 0);
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).findViewById(R.id.banner_image).performClick();
                Intent next = AppDriver.nextStarted(100);
                // Keyed by short class name, so repeats overwrite and the size check below counts
                // distinct screens: four.
                opened.put(next.getComponent().getShortClassName(), next);
            }
        }
        assertEquals("1", opened.get(".Activity.ttttActivity").getStringExtra("id"));
        assertEquals("1", opened.get(".Activity.NewsSignupActivity").getStringExtra("id"));
        assertEquals("1", opened.get(".Activity.ReserveActivity").getStringExtra("id"));
        Intent questionnaire = opened.get(".Activity.QuestionnaireActivity");
        assertEquals(4, opened.size());

        // 热门订阅两块，以及其余入口
        int[] entries = {R.id.imag_da, R.id.bsaket, R.id.serach, R.id.editserach, R.id.ggmore, R.id.newsmore, R.id.Sports_Association,
                R.id.look_meor, R.id.radiopiaowu, R.id.image_add};
        // Parallel to entries: index i here names the screen that entry i must open.
        String[] screens = {"RegistrationActivity", "SportsdetailsActivity", "SeachActivity", "SeachActivity", "NewsActivity", "NewsActivity",
                "SportsActivity", "MeorActivity", "Discard.MaactivityActivity", "EventPublishingActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = AppDriver.nextStarted(1000);
            assertEquals(".Activity." + screens[i], next.getComponent().getShortClassName());
            // The key adds the index, because SeachActivity and NewsActivity each appear twice.
            opened.put(screens[i] + i, next);
        }
        // Index 0 is the first hot tile, index 1 the second, and index 5 is the news "more" entry,
        // which passes xinwen "1" so the news screen opens on its second tab.
        assertEquals("4", opened.get("RegistrationActivity0").getStringExtra("id"));
        assertEquals("3", opened.get("SportsdetailsActivity1").getStringExtra("id"));
        assertEquals("1", opened.get("NewsActivity5").getStringExtra("xinwen"));

        // 最新公告、最新资讯的一行打开资讯详情
        ((ViewGroup) main.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The second notice row must open its item, id 5, with the notice menu id.
        Intent notice = AppDriver.nextStarted(1000);
        assertEquals("5", notice.getStringExtra("id"));
        assertEquals("2010126", notice.getStringExtra("menuId"));
        ((ViewGroup) main.findViewById(R.id.recycler_new)).getChildAt(0).performClick();
        assertEquals("20101", AppDriver.nextStarted(1000).getStringExtra("menuId"));

        // 下拉刷新重新取公告
        Backend.current().table("news").add(new JSONObject().put("id", "90").put("menuId", "2010126").put("showType", "2")
                .put("title", "新的公告").put("createTime", "2024-06-01 09:00:00"));
        // A downward pull of 300 refreshes, and the notice added just above must then be listed.
        pull(main.findViewById(R.id.refreshLayout), 300);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("新的公告"), 5000));

        // 赛事按钮换到赛事页
        main.findViewById(R.id.remmabe_woman).performClick();
        // The match button swaps the home content for the match page; its ticket text shows once
        // the switch is done.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("购票"), 5000));

        // 轮播里的新闻和问卷
        Activity detail = AppDriver.open(ttttActivity.class, opened.get(".Activity.ttttActivity"));
        // The banner's news intent opens its article, and the questionnaire intent opens a WebView
        // with JavaScript on, loaded with the item's page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("全民健身月活动启动"), 5000));
        Activity form = AppDriver.open(QuestionnaireActivity.class, questionnaire);
        WebView web = form.findViewById(R.id.web);
        assertEquals("http://api.example/question/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    // 真实的文字宽度（tab 按文字宽度排开）
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsScreenOpensOnItsTabListsEachMenuAndPagesOn() throws Exception {
        // Ten items are added to menu 20101, and the test expects thirteen in all. Page one of ten
        // therefore ends at added item 3, and page two brings the last three: 10 rows, then 13.
        for (int i = 0; i < 10; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", String.valueOf(100 + i)).put("menuId", "20101")
                    .put("showType", "2").put("title", "旧闻" + i).put("content", "<p>旧闻</p>").put("createTime", "2023-01-1" + i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
        // Without the extra the screen opens on tab 0; with xinwen "1" it opens on tab 1.
        assertEquals(0, ((ViewPager) AppDriver.open(NewsActivity.class, intent).findViewById(R.id.viewpager_n)).getCurrentItem());
        Activity news = AppDriver.open(NewsActivity.class, intent.putExtra("xinwen", "1"));
        ViewPager pager = news.findViewById(R.id.viewpager_n);
        assertEquals(1, pager.getCurrentItem());
        // 公告、新闻速递（第一页十条）、赛事掠影
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(news).containsAll(List.of("系统维护公告", "全民健身月活动启动", "旧闻3",
                "篮球邀请赛精彩瞬间")), 10000));
        // Added item 2 is on page two, so it must not show before a load-more.
        assertTrue(!AppDriver.texts(news).contains("旧闻2"));
        // 固定模式的三个 tab 都在屏幕里
        ViewGroup bar = news.findViewById(R.id.tablayout_n);
        // The tab strip is the bar's first child. Each of the three tabs needs a real width and
        // must end inside the bar, which relies on the native text widths set above.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(tabs.getChildAt(i).getRight() <= bar.getWidth() && tabs.getChildAt(i).getWidth() > 0);
        }

        // 上拉加载下一页，接在后面
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) pager.getChildAt(1).findViewById(R.id.recycler_hots);
        assertEquals(10, list.getChildCount());
        // Scrolls to the end first, so the upward pull on the refresh layout (the list's parent)
        // counts as a load-more.
        list.scrollBy(0, 100000);
        pull((View) list.getParent(), -300);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 13, 5000));
        assertTrue(AppDriver.texts(news).contains("旧闻0"));

        // 公告页上拉加载后再下拉刷新：换成重新取到的第一页
        Backend.current().table("news").add(new JSONObject().put("id", "90").put("menuId", "2010126").put("showType", "2")
                .put("title", "新的公告").put("createTime", "2024-06-01 09:00:00"));
        android.support.v7.widget.RecyclerView notices = (android.support.v7.widget.RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_hots);
        // Notices show three rows. A load-more, a 500 ms wait for it to end, then a downward pull
        // must leave four rows that include the new notice: the refresh replaces the list with
        // page one instead of appending to it.
        assertEquals(3, notices.getChildCount());
        notices.scrollBy(0, 100000);
        pull((View) notices.getParent(), -300);
        AppDriver.waitFor(() -> false, 500);
        pull((View) notices.getParent(), 300);
        assertTrue(AppDriver.waitFor(() -> notices.getChildCount() == 4 && AppDriver.texts(news).contains("新的公告"), 5000));

        // 一行打开详情，带着内容
        list.getChildAt(0).performClick();
        Intent row = AppDriver.nextStarted(1000);
        // The row's intent carries the item's HTML in extra "d", and the detail loads it into its
        // WebView with a base URL.
        assertEquals("<p>全民健身月活动在市体育中心正式启动。</p>", row.getStringExtra("d"));
        Activity detail = AppDriver.open(ttttActivity.class, row);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("正式启动"));
    }

    @Test
    public void theHotspotListAsksForTheNextPageOnEachLoadMore() throws Exception {
        // With the list's own items, the test expects 18 in menu 20101: ten on page one, eight on
        // page two, none on page three.
        for (int i = 0; i < 15; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", String.valueOf(100 + i)).put("menuId", "20101")
                    .put("showType", "2").put("title", "热点" + i).put("createTime", "2023-01-" + (10 + i)));
        }
        FragmentActivity screen = AppDriver.open(FragmentActivity.class, new Intent());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Nfragment_Hotspot()).commit();
        AppDriver.waitFor(() -> screen.findViewById(R.id.recycler_hots) != null, 1000);
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.recycler_hots);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        // 上拉两次：第二页的八条接在后面，第三页没有记录了
        list.scrollBy(0, 100000);
        pull((View) list.getParent(), -300);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 18, 5000));
        // 加载的提示两秒后收起，才能再上拉
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.scrollBy(0, 100000);
        pull((View) list.getParent(), -300);
        // Waits up to two seconds for a change that must not come; the count stays 18, so the
        // empty third page adds nothing.
        AppDriver.waitFor(() -> list.getChildCount() != 18, 2000);
        assertEquals(18, list.getChildCount());
    }

    @Test
    public void theMatchListRefreshShowsPageOneAfreshAfterLoadMore() throws Exception {
        // Thirteen items plus the list's own make fifteen: ten on page one and five more after one
        // load-more.
        for (int i = 0; i < 13; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", String.valueOf(200 + i)).put("menuId", "2010109")
                    .put("showType", "2").put("title", "掠影" + i).put("createTime", "2023-01-" + (10 + i)));
        }
        FragmentActivity screen = AppDriver.open(FragmentActivity.class, new Intent());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Nfragment_match()).commit();
        AppDriver.waitFor(() -> screen.findViewById(R.id.recycler) != null, 1000);
        ViewGroup list = screen.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        list.scrollBy(0, 100000);
        pull(screen.findViewById(R.id.refreshLayout), -300);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 15, 5000));
        // 有了更新的一条，下拉刷新：重新取第一页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.current().table("news").add(new JSONObject().put("id", "300").put("menuId", "2010109")
                .put("showType", "2").put("title", "新掠影").put("createTime", "2025-01-01"));
        list.scrollBy(0, -100000);
        pull(screen.findViewById(R.id.refreshLayout), 300);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("新掠影"), 5000));
        assertEquals(10, list.getChildCount());
    }

    @Test
    public void aHomeRefreshShowsAndOpensTheServersCurrentTiles() throws Exception {
        Activity main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("系统维护公告"), 15000));
        // Drains the intents started while the home opened, so each nextStarted below sees only
        // its own tile click.
        while (AppDriver.nextStarted(200) != null) {
        }
        // Added at index 0 with content type c3 and id 131. After the refresh the first hot tile
        // must open RegistrationActivity with 131, and the second must open it with 4, the first
        // tile's id before.
        Backend.current().table("adverts").add(0, new JSONObject().put("id", "9").put("type", "10").put("url", "img/hot9.png")
                .put("contentType", "c3").put("contentId", "131"));
        pull(main.findViewById(R.id.refreshLayout), 300);
        AppDriver.waitFor(() -> false, 1000);
        String[] ids = {"131", "4"};
        int[] tiles = {R.id.imag_da, R.id.bsaket};
        for (int i = 0; i < 2; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent next = AppDriver.nextStarted(1000);
            assertEquals(".Activity.RegistrationActivity", next.getComponent().getShortClassName());
            assertEquals(ids[i], next.getStringExtra("id"));
        }

        // 只剩一张轮播、一块热门：轮播只有这一页，第二块点了不开页面
        Backend.current().table("adverts").removeIf(a -> !List.of("1", "9").contains(a.optString("id")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        pull(main.findViewById(R.id.refreshLayout), 300);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter().getCount() == 1, 5000));
        pager.getChildAt(0).findViewById(R.id.banner_image).performClick();
        assertEquals(".Activity.ttttActivity", AppDriver.nextStarted(1000).getComponent().getShortClassName());
        main.findViewById(R.id.bsaket).performClick();
        assertNull(AppDriver.nextStarted(200));
    }

    // 轮播回复之前下拉刷新：每张只一页；刷新的公告、资讯还没回复时又下拉：每条只列一次；公告第一次回复之前下拉刷新不出错
    @Test
    public void aRefreshPulledBeforeTheRepliesShowsEachPageAndRowOnce() throws Exception {
        // Adverts are held, so the home shows without its banner while the refresh is pulled. Once
        // both replies arrive, the banner must still have four pages.
        Backend.current().hold("/Advertising/read");
        Activity main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.homeShown(main));
        AppDriver.waitFor(() -> false, 1000);
        LotteryJobsTest.pull(main.findViewById(R.id.refreshLayout), false);
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/Advertising/read");
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, pager.getAdapter().getCount());

        for (String[] news : new String[][]{{"90", "2010126", "新的公告"}, {"91", "20101", "新的资讯"}}) {
            Backend.current().table("news").add(new JSONObject().put("id", news[0]).put("menuId", news[1]).put("showType", "2")
                    .put("title", news[2]).put("createTime", "2024-06-01 09:00:00"));
        }
        // News is held across two pulls. After release each list must show four rows, three stored
        // plus the new item, each listed once.
        Backend.current().hold("/news/read");
        for (int i = 0; i < 2; i++) {
            LotteryJobsTest.pull(main.findViewById(R.id.refreshLayout), false);
            AppDriver.waitFor(() -> false, 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).containsAll(List.of("新的公告", "新的资讯")), 5000));
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.recycler)).getChildCount());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.recycler_new)).getChildCount());

        // 公告第一次回复之前下拉刷新：列出公告
        Backend.current().hold("/news/read");
        // A second home opens while notices are held, and a refresh is pulled before their first
        // reply. After release the stored notice must still be listed.
        Activity early = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.homeShown(early));
        AppDriver.waitFor(() -> false, 1000);
        LotteryJobsTest.pull(early.findViewById(R.id.refreshLayout), false);
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(early).contains("系统维护公告"), 5000));
    }

    // 第一页没到时上拉什么都不做；第一次取不到时，下拉刷新取第一页，首页的加载框照样关上
    @Test
    public void beforeTheFirstPageLoadMoreWaitsAndAFailedFirstLoadRecovers() throws Exception {
        // The upward pull comes before page one has arrived; page one must still appear
        // afterwards.
        FragmentActivity mass = AppDriver.open(FragmentActivity.class, new Intent());
        mass.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Nfragment_Masssports()).commit();
        mass.getSupportFragmentManager().executePendingTransactions();
        pull(mass.findViewById(R.id.refreshLayout), -300);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mass).contains("全民健身月活动启动"), 5000));

        Fragment[] lists = {new Nfragment_Notice(), new Nfragment_match()};
        String[] titles = {"系统维护公告", "篮球邀请赛精彩瞬间"};
        for (int i = 0; i < lists.length; i++) {
            // With the server stopped, the first load fails. After restarting, the upward pull has
            // no page one to extend, and the downward pull fetches page one, whose title must
            // appear.
            Backend.stop();
            FragmentActivity screen = open(lists[i]);
            AppDriver.waitFor(() -> false, 500);
            Backend.start();
            pull(screen.findViewById(R.id.refreshLayout), -300);
            AppDriver.waitFor(() -> false, 500);
            pull(screen.findViewById(R.id.refreshLayout), 300);
            String title = titles[i];
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains(title), 5000));
        }
        // 公告：上拉加载重画了整个列表后，点刚换下的旧行不开页面
        ViewGroup notices = (ViewGroup) lists[0].getView().findViewById(R.id.recycler_hots);
        // Keeps the current first row. After two idle seconds a load-more redraws the list, so the
        // row at index 0 becomes another view, and clicking the old one must start nothing.
        View old = notices.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull((View) notices.getParent(), -300);
        assertTrue(AppDriver.waitFor(() -> notices.getChildAt(0) != old, 5000));
        old.performClick();
        assertNull(AppDriver.nextStarted(200));

        // With the server stopped, the home fragment, given data "1", shows a loading dialog that
        // must close even though its request fails.
        Backend.stop();
        fragment_rbHomepage home = new fragment_rbHomepage();
        Bundle args = new Bundle();
        args.putString("data", "1");
        home.setArguments(args);
        open(home);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 5000));
    }

    // 第一页回来之前下拉刷新：公告、赛事掠影、热点各只列一次第一页
    @Test
    public void aRefreshPulledBeforeTheFirstReplyListsPageOneOnce() throws Exception {
        Fragment[] lists = {new Nfragment_Notice(), new Nfragment_match(), new Nfragment_Hotspot()};
        int[] ids = {R.id.recycler_hots, R.id.recycler, R.id.recycler_hots};
        // Rows each list holds on page one: notices 3, match 2, hotspot 3. A downward pull is made
        // while the first reply is held; after release the test waits one more second so a second
        // copy of page one would show as extra rows.
        int[] sizes = {3, 2, 3};
        for (int i = 0; i < lists.length; i++) {
            Backend.current().hold("/news/read");
            FragmentActivity screen = open(lists[i]);
            AppDriver.waitFor(() -> false, 1000);
            pull(screen.findViewById(R.id.refreshLayout), 300);
            AppDriver.waitFor(() -> false, 1000);
            Backend.current().release("/news/read");
            ViewGroup list = screen.findViewById(ids[i]);
            int size = sizes[i];
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() >= size, 5000));
            AppDriver.waitFor(() -> false, 1000);
            assertEquals(size, list.getChildCount());
        }
    }

    // 上拉加载失败（后台停了）后再上拉：还是取那一页，不跳过
    @Test
    public void aFailedLoadMoreIsAskedForAgainByTheNext() throws Exception {
        // Each entry gives the fragment, its menu id, its list view id and how many items to add,
        // which is also the row count expected before the load-more.
        Object[][] lists = {{new Nfragment_Masssports(), "20101", R.id.recycler_hots, 10}, {new Nfragment_Notice(), "2010126", R.id.recycler_hots, 20},
                {new Nfragment_match(), "2010109", R.id.recycler, 10}, {new Nfragment_Hotspot(), "20101", R.id.recycler_hots, 10}};
        for (Object[] one : lists) {
            int size = (Integer) one[3];
            addNews((String) one[1], size);
            FragmentActivity screen = open((Fragment) one[0]);
            ViewGroup list = screen.findViewById((Integer) one[2]);
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == size, 5000));
            // A load-more made with the server stopped fails. After the restart the items are
            // added again so a next page exists, ten idle seconds let the failure settle, and the
            // second load-more must add rows.
            Backend.stop();
            list.scrollBy(0, 100000);
            pull(screen.findViewById(R.id.refreshLayout), -300);
            AppDriver.waitFor(() -> false, 500);
            Backend.start();
            addNews((String) one[1], size);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            pull(screen.findViewById(R.id.refreshLayout), -300);
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() > size, 5000));
        }
    }

    // 一个栏目再加 n 条（连同种子数据多于一页）
    private static void addNews(String menuId, int n) throws Exception {
        // Ids start at 400 and days at the 10th; with n at 20, the most used here, the last day is
        // the 29th.
        for (int i = 0; i < n; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", String.valueOf(400 + i)).put("menuId", menuId)
                    .put("showType", "2").put("title", "旧条目" + i).put("createTime", "2023-01-" + (10 + i)));
        }
    }

    /**
     * Hosts the fragment in a bare activity and waits up to one second for its view. It returns
     * even if the view has not appeared by then.
     */
    private static FragmentActivity open(Fragment fragment) {
        FragmentActivity screen = AppDriver.open(FragmentActivity.class, new Intent());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        AppDriver.waitFor(() -> fragment.getView() != null, 1000);
        return screen;
    }

    // 手指在刷新布局上竖直划过 dy（正数下拉，负数上拉）
    public static void pull(View layout, float dy) {
        // The three events share down time t, 50 ms apart, at x 10 from y 400, so the layout sees
        // one drag of dy pixels over 100 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
    }
}
