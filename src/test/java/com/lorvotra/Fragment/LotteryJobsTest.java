/*
 * Robolectric tests that drive the home screen's 体彩 tab and the lottery screens it opens against
 * Backend, checking what their lists show, how they page and refresh, and which intents their taps
 * start. Each test starts Backend before it runs and stops it afterwards, adds news records
 * through addNews and addLatest, and uses pull to send a touch drag to a refresh layout, up to
 * load more or down to refresh. Row counts come from a recycler's child count, so every count
 * asserted is the number of rows laid out. Some tests hold replies to /news/read, pull again
 * before the reply comes, and then check that page one is listed only once.
 */
package com.lorvotra.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BodycolordynamicsActivity;
import com.lorvotra.Activity.EventPublishingActivity;
import com.lorvotra.Activity.FamouslistActivity;
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.IntroductiontoplayActivity;
import com.lorvotra.Activity.ResponsiblelotteryActivity;
import com.lorvotra.Activity.SeachActivity;
import com.lorvotra.Activity.StarNetworkActivity;
import com.lorvotra.Activity.ttttActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.MainActivity;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// The 体彩 tab and the lottery screens it opens: dynamics, how to play, responsible lottery.
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

    @Before
    public void startBackend() throws Exception {
        // Runs before each test. The counts asserted below assume the news table holds only its
        // seeded records plus what the test itself adds.
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    // Adds news records of a column, older than the seeded ones.
    static void addNews(String menuId, int count) throws Exception {
        // Each record is keyed by menuId plus its index, so "2010175" with count 3 gives ids
        // 20101750, 20101751 and 20101752. The hour is i % 10, so index 12 gets "2020-01-01
        // 02:00:00", and counts above ten repeat times. Every time still falls before the 2025
        // record from addLatest.
        for (int i = 0; i < count; i++) {
            Backend.current().table("news").add(new JSONObject().put("id", menuId + i).put("menuId", menuId)
                    .put("showType", "2").put("title", "旧闻" + i).put("content", "<p>旧闻</p>").put("video", "")
                    .put("createTime", "2020-01-01 0" + i % 10 + ":00:00").put("thumbnailUrl", "img/old.png"));
        }
    }

    // Adds a news record of a column, newer than all others.
    static void addLatest(String menuId, String title) throws Exception {
        // The id is "new" plus menuId, so a second call for the same column adds a record with the
        // same id.
        Backend.current().table("news").add(new JSONObject().put("id", "new" + menuId).put("menuId", menuId)
                .put("showType", "2").put("title", title).put("content", "<p>新</p>").put("video", "")
                .put("createTime", "2025-01-01 09:00:00").put("thumbnailUrl", "img/new.png"));
    }

    // A pull on a SmartRefreshLayout: up at the end of its content (load more) or down at its top (refresh).
    public static void pull(View refreshLayout, boolean up) {
        ViewGroup layout = (ViewGroup) refreshLayout;
        // Scrolls the content child to its far end first, so the drag starts where the layout
        // accepts it: the bottom for up and the top for down. A 100000 offset reaches the end of
        // any list these tests build.
        layout.getChildAt(layout.getChildCount() - 1).scrollBy(0, up ? 100000 : -100000);
        long t = SystemClock.uptimeMillis();
        // A finger moving up gives a negative dy and asks for the next page. A finger moving down
        // gives a positive dy and asks for a refresh.
        int dy = up ? -200 : 200;
        // The down, move and up events share one down time and are 10 ms apart, all at x 100 and
        // starting at y 300, so the layout sees a single 200-pixel drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    static Activity open(Class<? extends Activity> screen) {
        // Each call builds its own intent with no extras. Tests that need extras call
        // AppDriver.open directly.
        return AppDriver.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static int rows(View parent, int recyclerId) {
        // This counts the recycler's children, meaning the rows laid out, not the size of its
        // adapter.
        return ((ViewGroup) parent.findViewById(recyclerId)).getChildCount();
    }

    static void tapRow(View parent, int recyclerId, int row) {
        ((ViewGroup) parent.findViewById(recyclerId)).getChildAt(row).performClick();
    }

    // The title a list's row shows.
    static String title(View parent, int recyclerId, int row, int titleId) {
        // The row is found by child index, so row 0 is the first row laid out, which is the newest
        // record once the list sits at its top.
        View view = ((ViewGroup) parent.findViewById(recyclerId)).getChildAt(row);
        return ((TextView) view.findViewById(titleId)).getText().toString();
    }

    // Opens the 体彩 tab from the home screen; returns the tab's view.
    static View lotteryTab(MainActivity main) {
        // Fails the test at once if the home screen never appeared, before the tab button is
        // clicked.
        assertTrue(AppDriver.homeShown(main));
        main.findViewById(R.id.rb_Bodycolor).performClick();
        // text_dlt only exists once the tab's view is inflated, so its presence shows the tab has
        // opened.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.text_dlt) != null, 10000));
        View tab = main.findViewById(R.id.text_dlt);
        // Climbs from text_dlt until the parent is the f1_content container, so the result is the
        // tab's root view. Every later lookup then searches only inside the tab.
        while (tab.getParent() != main.findViewById(R.id.f1_content)) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    @Test
    public void theLotteryTabShowsSalesBannerWebPageAndPagedNewsAndOpensItsScreens() throws Exception {
        // The assertions expect 10 rows on page one and 11 in all, which means this column holds
        // two records besides the nine added here.
        addNews("2010175", 9);
        MainActivity main = (MainActivity) open(MainActivity.class);
        View tab = lotteryTab(main);
        View news = tab;
        // Ten rows is the tab's first page of news.
        assertTrue(AppDriver.waitFor(() -> rows(news, R.id.recycler_new) == 10, 20000));
        assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("1523.6 万元", "842.1 万元", "367.9 万元",
                "1210.4 万元", "11选5玩法介绍", "大乐透玩法介绍")));
        // The web view on the tab must have loaded the APIpost.WEBVIEW address last.
        assertEquals(APIpost.WEBVIEW, Shadows.shadowOf((WebView) tab.findViewById(R.id.webview)).getLastLoadedUrl());

        // 上拉加载第二页，接在后面
        pull(tab.findViewById(R.id.refreshLayout), true);
        // With 11 records in the column, the second page adds only one row, after the first ten.
        assertTrue(AppDriver.waitFor(() -> rows(news, R.id.recycler_new) == 11, 10000));
        tapRow(tab, R.id.recycler_new, 0);
        Intent detail = AppDriver.nextStarted(1000);
        assertEquals(InformationdetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the newest record of the column, and the detail screen receives its id.
        assertEquals("13", detail.getStringExtra("id"));

        // 轮播图：第一张是 type 8 的第一条
        ViewGroup pager = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child holds the pages. The wait covers the pages being added after
        // the banner data arrives.
        assertTrue(AppDriver.waitFor(() -> pager.getChildCount() > 0, 10000));
        pager.getChildAt(0).performClick();
        detail = AppDriver.nextStarted(1000);
        assertEquals("22", detail.getStringExtra("id"));
        assertEquals("体彩销量再创新高", detail.getStringExtra("title"));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i],
        // checked in order against the next started intent.
        int[] entries = {R.id.StarNetwork, R.id.bodycolor_ac, R.id.remmabe_woman, R.id.look_meor, R.id.zerencaipiao,
                R.id.image_add, R.id.editserach};
        Class<?>[] screens = {StarNetworkActivity.class, BodycolordynamicsActivity.class, IntroductiontoplayActivity.class,
                FamouslistActivity.class, ResponsiblelotteryActivity.class, EventPublishingActivity.class, SeachActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        }
    }

    @Test
    public void theLotteryTabNamesTheGameOfEachSalesFigure() throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        View tab = lotteryTab(main);
        // The figures are checked only after the first sales value has been shown, so the names
        // are not read before the data arrives.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("1523.6 万元"), 10000));
        // figures and games are parallel: each sales figure's parent lists the game's name as its
        // first child.
        int[] figures = {R.id.text_dlt, R.id.text_syxw, R.id.text_jkx, R.id.text_jc};
        String[] games = {"大乐透", "十一选五", "即开型", "竞彩"};
        for (int i = 0; i < 4; i++) {
            ViewGroup figure = (ViewGroup) tab.findViewById(figures[i]).getParent();
            assertEquals(games[i], ((TextView) figure.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void aRefreshOfTheLotteryTabAfterLoadMoreShowsPageOneAfreshWithTheSameSpacing() throws Exception {
        // 13 added records plus the two seeded ones give 15: a first page of ten and five more
        // after one load.
        addNews("2010175", 13);
        MainActivity main = (MainActivity) open(MainActivity.class);
        View tab = lotteryTab(main);
        assertTrue(AppDriver.waitFor(() -> rows(tab, R.id.recycler_new) == 10, 20000));
        // Records the first row's left edge, so the check at the end shows the refresh did not
        // change the rows' spacing.
        int left = ((ViewGroup) tab.findViewById(R.id.recycler_new)).getChildAt(0).getLeft();
        pull(tab.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows(tab, R.id.recycler_new) == 15, 10000));
        addLatest("2010175", "新玩法上线");
        pull(tab.findViewById(R.id.refreshLayout), false);
        // A refresh must replace the 15 rows with a fresh first page of 10, headed by the record
        // added after loading more.
        assertTrue(AppDriver.waitFor(() -> rows(tab, R.id.recycler_new) == 10
                && title(tab, R.id.recycler_new, 0, R.id.text_1).equals("新玩法上线"), 10000));
        assertEquals(left, ((ViewGroup) tab.findViewById(R.id.recycler_new)).getChildAt(0).getLeft());
    }

    // A refresh pulled again before the first one's reply came lists page 1 once
    @Test
    public void aSecondRefreshOfTheLotteryTabBeforeTheFirstsReplyListsPageOneOnce() throws Exception {
        View tab = lotteryTab((MainActivity) open(MainActivity.class));
        assertTrue(AppDriver.waitFor(() -> rows(tab, R.id.recycler_new) > 0, 20000));
        addNews("2010175", 13);
        addLatest("2010175", "新玩法上线");
        // Replies to /news/read are held, so neither refresh pulled below gets its answer before
        // the second pull.
        Backend.current().hold("/news/read");
        for (int i = 0; i < 2; i++) {
            pull(tab.findViewById(R.id.refreshLayout), false);
            // Advances the main looper three seconds so the first pull's gesture settles before
            // the second one starts.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> title(tab, R.id.recycler_new, 0, R.id.text_1).equals("新玩法上线"), 10000));
        // Waits a further second so that a duplicate reply, if there were one, would already be
        // listed before the count is checked.
        AppDriver.waitFor(() -> false, 1000);
        // Ten rows means page one was listed once, not appended a second time.
        assertEquals(10, rows(tab, R.id.recycler_new));
    }

    @Test
    public void lotteryDynamicsTabsListArticlesAndVideosAndOpenTheDetail() throws Exception {
        // A video record in column 2010144 with an empty thumbnail. The dynamics page expected to
        // show three rows is the one that contains it.
        Backend.current().table("news").add(new JSONObject().put("id", "90").put("menuId", "2010144").put("showType", "2")
                .put("title", "派奖视频").put("content", "").put("video", "video/prize.mp4").put("vpicture", "img/v.png")
                .put("createTime", "2024-05-09 09:00:00").put("thumbnailUrl", ""));
        Activity dynamics = open(BodycolordynamicsActivity.class);
        ViewPager pages = dynamics.findViewById(R.id.viewpager);
        // Page 0 must show 2 rows and page 1 must show 3, the seeded records plus the video added
        // above.
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 2 && rows(pages.getChildAt(0), R.id.Bodycoloerrecycler) == 2
                && rows(pages.getChildAt(1), R.id.Bodycoloerrecycler) == 3, 20000));
        assertTrue(AppDriver.texts(dynamics).containsAll(Arrays.asList("体彩销量再创新高", "2024-04-05 09:00:00",
                "派奖视频", "竞彩加奖活动")));
        View video = ((ViewGroup) pages.getChildAt(1).findViewById(R.id.Bodycoloerrecycler)).getChildAt(0);
        // A video row shows its video block and hides the article block.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.relative).getVisibility());

        video.performClick();
        // follow yields the activity the tap started, so the video detail screen itself can be
        // checked.
        Activity detail = AppDriver.follow(1000);
        assertTrue(detail instanceof ttttActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).containsAll(Arrays.asList("派奖活动", "派奖视频")), 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.videoview).getVisibility());
        tapRow(pages.getChildAt(0), R.id.Bodycoloerrecycler, 0);
        Intent article = AppDriver.nextStarted(1000);
        assertEquals("23", article.getStringExtra("id"));
        // The article row passes its id, and under biaoti the name of the dynamics tab it came
        // from.
        assertEquals("体彩动态", article.getStringExtra("biaoti"));
    }

    @Test
    public void responsibleLotteryTabsListTheirNoticesAndOpenDetails() throws Exception {
        Activity lottery = open(ResponsiblelotteryActivity.class);
        ViewPager pages = lottery.findViewById(R.id.tyviewpager);
        assertEquals(0, pages.getCurrentItem());
        // All three pages must list two rows before any tab is clicked.
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 3 && rows(pages.getChildAt(0), R.id.recycler) == 2
                && rows(pages.getChildAt(1), R.id.recycler) == 2 && rows(pages.getChildAt(2), R.id.recycler) == 2, 20000));
        // The tab layout's first child holds the tab views, so child 1 of it is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) lottery.findViewById(R.id.tablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("打击黑彩", ((TextView) lottery.findViewById(R.id.textx_sashi)).getText().toString());

        // Rows are indexed by page: clicking row 0 of page i must pass opened[i][0] as the id and
        // opened[i][1] as biaoti.
        String[][] opened = {{"15", "法律法规"}, {"17", "打击黑彩"}, {"19", "公益彩票"}};
        for (int i = 0; i < 3; i++) {
            tapRow(pages.getChildAt(i), R.id.recycler, 0);
            Intent detail = AppDriver.nextStarted(1000);
            assertEquals(opened[i][0], detail.getStringExtra("id"));
            assertEquals(opened[i][1], detail.getStringExtra("biaoti"));
        }

        // Opened at its third page, the header names that page
        Activity welfare = AppDriver.open(ResponsiblelotteryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ResponsiblelotteryActivity.class).putExtra("piao", 2));
        // The piao extra chooses the starting page, so 2 opens the third page and sets the header
        // to its name.
        assertEquals(2, ((ViewPager) welfare.findViewById(R.id.tyviewpager)).getCurrentItem());
        assertEquals("公益彩票", ((TextView) welfare.findViewById(R.id.textx_sashi)).getText().toString());
    }

    @Test
    public void responsibleLotteryListsEachNoticeOnceAfterBackAndNewOnesAfterARefresh() throws Exception {
        // 11 records plus two seeded give 13 in column 2010150: ten on the first page and three
        // more after loading.
        addNews("2010150", 11);
        ActivityController<ResponsiblelotteryActivity> screen = Robolectric.buildActivity(ResponsiblelotteryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResponsiblelotteryActivity.class)).setup();
        ViewPager pages = screen.get().findViewById(R.id.tyviewpager);
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 3 && rows(pages.getChildAt(0), R.id.recycler) == 10, 20000));
        pull(pages.getChildAt(0).findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows(pages.getChildAt(0), R.id.recycler) == 13, 10000));
        // 打开一条，再返回
        tapRow(pages.getChildAt(0), R.id.recycler, 0);
        AppDriver.nextStarted(1000);
        // Walks the screen back through stop and resume, as if the user returned from the detail
        // screen it opened.
        screen.pause().stop().restart().start().resume();
        assertTrue(AppDriver.waitFor(() -> rows(pages.getChildAt(0), R.id.recycler) != 13, 10000));
        // On return the list shows a fresh first page of 10, not the 13 rows it held before, and
        // lists no row twice.
        assertEquals(10, rows(pages.getChildAt(0), R.id.recycler));

        addLatest("2010150", "新法规");
        addLatest("2010151", "新打击黑彩");
        pull(pages.getChildAt(0).findViewById(R.id.refreshLayout), false);
        pull(pages.getChildAt(1).findViewById(R.id.refreshLayout), false);
        assertTrue(AppDriver.waitFor(() -> title(pages.getChildAt(0), R.id.recycler, 0, R.id.text_titlen).equals("新法规")
                && title(pages.getChildAt(1), R.id.recycler, 0, R.id.text_titlen).equals("新打击黑彩"), 10000));
        assertEquals(10, rows(pages.getChildAt(0), R.id.recycler));
        // Column 2010151 has two seeded records plus the new one, so it shows three rows.
        assertEquals(3, rows(pages.getChildAt(1), R.id.recycler));
    }

    // 第一页回来之前三个 tab 都下拉刷新：各只列一次第一页
    @Test
    public void responsibleLotteryTabsRefreshedBeforeTheFirstReplyListPageOneOnce() throws Exception {
        // Held before the screen opens, so the first load of every tab waits and all three
        // refreshes are pulled while it is still pending.
        Backend.current().hold("/news/read");
        ViewPager pages = open(ResponsiblelotteryActivity.class).findViewById(R.id.tyviewpager);
        AppDriver.waitFor(() -> false, 1000);
        for (int i = 0; i < 3; i++) {
            pull(pages.getChildAt(i).findViewById(R.id.refreshLayout), false);
        }
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> rows(pages.getChildAt(0), R.id.recycler) >= 2
                && rows(pages.getChildAt(1), R.id.recycler) >= 2 && rows(pages.getChildAt(2), R.id.recycler) >= 2, 10000));
        AppDriver.waitFor(() -> false, 1000);
        for (int i = 0; i < 3; i++) {
            // Two rows on each tab means each first page was listed once, even though two requests
            // were made for it.
            assertEquals(2, rows(pages.getChildAt(i), R.id.recycler));
        }
    }

    @Test
    public void theWelfareListRefreshShowsPageOneAfreshAfterLoadMore() throws Exception {
        // Nine added plus two seeded give 11 records in column 2010152, ten on the first page.
        addNews("2010152", 9);
        Activity lottery = open(ResponsiblelotteryActivity.class);
        ViewPager pages = lottery.findViewById(R.id.tyviewpager);
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 3 && rows(pages.getChildAt(2), R.id.recycler) == 10, 20000));
        View welfare = pages.getChildAt(2);
        pull(welfare.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows(welfare, R.id.recycler) == 11, 10000));
        // Waits two seconds after the load so the refresh that follows starts from a settled list.
        AppDriver.waitFor(() -> false, 2000);
        addLatest("2010152", "新公益甲");
        pull(welfare.findViewById(R.id.refreshLayout), false);
        assertTrue(AppDriver.waitFor(() -> title(welfare, R.id.recycler, 0, R.id.text_titlen).equals("新公益甲"), 10000));
        // After the refresh the list holds only a first page of 10, headed by the new record.
        assertEquals(10, rows(welfare, R.id.recycler));
    }

    // News past the first page of 玩法介绍 (20 a page; 10 on the 体彩 tab), the responsible-lottery tabs and the dynamics tabs.
    static void addPagedNews() throws Exception {
        // 19 added plus two seeded give 21: one row past 玩法介绍's page of 20, and a second full page
        // of 10 on the 体彩 tab.
        addNews("2010175", 19);
        // Nine added plus two seeded give 11 in each of these columns, one row past a page of ten.
        for (String menu : new String[]{"2010150", "2010151", "2010152", "2010145", "2010144"}) {
            addNews(menu, 9);
        }
    }

    @Test
    public void aLoadMoreThatFailsEndsAndTheNextPullBringsThatPage() throws Exception {
        addPagedNews();
        View play = open(IntroductiontoplayActivity.class).getWindow().getDecorView();
        ViewPager lottery = open(ResponsiblelotteryActivity.class).findViewById(R.id.tyviewpager);
        Activity dynamics = open(BodycolordynamicsActivity.class);
        ViewPager pages = dynamics.findViewById(R.id.viewpager);
        View tab = lotteryTab((MainActivity) open(MainActivity.class));
        assertTrue(AppDriver.waitFor(() -> lottery.getChildCount() == 3 && pages.getChildCount() == 2, 20000));
        // lists, ids, first and second are parallel: each list is found by its recycler id, with
        // counts expected before and after one load.
        View[] lists = {play, lottery.getChildAt(0), lottery.getChildAt(1), lottery.getChildAt(2), pages.getChildAt(0),
                pages.getChildAt(1), tab};
        int[] ids = {R.id.recycler, R.id.recycler, R.id.recycler, R.id.recycler, R.id.Bodycoloerrecycler,
                R.id.Bodycoloerrecycler, R.id.recycler_new};
        int[] first = {20, 10, 10, 10, 10, 10, 10};
        // The 体彩 tab expects 20 rows, two pages of ten, where every other list expects one extra
        // row.
        int[] second = {21, 11, 11, 11, 11, 11, 20};
        assertTrue(AppDriver.waitFor(() -> rowsAre(lists, ids, first), 20000));

        // With Backend stopped, each load-more pull below fails.
        Backend.stop();
        for (View list : lists) {
            pull(list.findViewById(R.id.refreshLayout), true);
        }
        // A first load that fails closes 玩法介绍's loading dialog
        open(IntroductiontoplayActivity.class);
        // Takes the dialog the new 玩法介绍 screen has just shown, then checks that the failed first
        // load hides it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 10000));
        // Lets three seconds pass on the main looper so every failed load can end before Backend
        // comes back.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.start();
        // Adds the records again after the restart. The counts expected below match one round of
        // additions.
        addPagedNews();
        for (View list : lists) {
            pull(list.findViewById(R.id.refreshLayout), true);
        }
        // Each list must now hold exactly the page that failed to load, appended once after its
        // first page.
        assertTrue(AppDriver.waitFor(() -> rowsAre(lists, ids, second), 10000));

        // A dynamics page whose view is made again (as the pager does with a page it let go) shows page 1 afresh
        FragmentManager manager = ((FragmentActivity) dynamics).getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            // The tag is the one FragmentPagerAdapter gives each page: the pager's id and the page
            // index.
            Fragment page = manager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            // Detaching destroys the page's view and attaching creates it again; running the
            // pending transactions after each step applies them at once.
            manager.beginTransaction().detach(page).commit();
            manager.executePendingTransactions();
            manager.beginTransaction().attach(page).commit();
            manager.executePendingTransactions();
            // The page held 11 rows before; a recreated view must show ten, a fresh first page.
            assertTrue(AppDriver.waitFor(() -> rows(page.getView(), R.id.Bodycoloerrecycler) == 10, 10000));
        }
    }

    static boolean rowsAre(View[] lists, int[] ids, int[] counts) {
        // Reads lists.length entries from ids and counts as well, so all three arrays need the
        // same length. The result is true only when every list shows its expected count.
        for (int i = 0; i < lists.length; i++) {
            if (rows(lists[i], ids[i]) != counts[i]) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void howToPlayRefreshShowsPageOneAfreshWithTheNewArticle() throws Exception {
        // 24 added plus two seeded give 26: a first page of 20 and six more.
        addNews("2010175", 24);
        Activity play = open(IntroductiontoplayActivity.class);
        View root = play.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rows(root, R.id.recycler) == 20, 20000));
        pull(play.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows(root, R.id.recycler) == 26, 10000));
        addLatest("2010175", "新玩法上线");
        pull(play.findViewById(R.id.refreshLayout), false);
        // The refresh must bring the new record to the top and replace the 26 rows with a single
        // page of 20.
        assertTrue(AppDriver.waitFor(() -> title(root, R.id.recycler, 0, R.id.texttitle).equals("新玩法上线"), 10000));
        assertEquals(20, rows(root, R.id.recycler));
    }

    // A refresh pulled before the first reply came lists page 1 once
    @Test
    public void howToPlayRefreshedBeforeTheFirstReplyListsPageOneOnce() throws Exception {
        addNews("2010175", 24);
        // Held before the screen opens, so the refresh below is pulled while the first request is
        // still pending.
        Backend.current().hold("/news/read");
        Activity play = open(IntroductiontoplayActivity.class);
        View root = play.getWindow().getDecorView();
        AppDriver.waitFor(() -> false, 1000);
        pull(play.findViewById(R.id.refreshLayout), false);
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/news/read");
        assertTrue(AppDriver.waitFor(() -> rows(root, R.id.recycler) >= 20, 10000));
        AppDriver.waitFor(() -> false, 1000);
        // Twenty rows shows page one was listed once, not twice to make 40.
        assertEquals(20, rows(root, R.id.recycler));
    }

    @Test
    public void howToPlayPagesByTwentyAndOpensTheDetail() throws Exception {
        // 19 added plus two seeded give 21: a page of 20 and one more.
        addNews("2010175", 19);
        Activity play = open(IntroductiontoplayActivity.class);
        View root = play.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rows(root, R.id.recycler) == 20, 20000));
        pull(play.findViewById(R.id.refreshLayout), true);
        assertTrue(AppDriver.waitFor(() -> rows(root, R.id.recycler) == 21, 10000));
        // Row 1 is tapped, and the detail screen must receive the column's menuId under menuId.
        tapRow(root, R.id.recycler, 1);
        Activity detail = AppDriver.follow(1000);
        assertTrue(detail instanceof InformationdetailsActivity);
        assertEquals("2010175", detail.getIntent().getStringExtra("menuId"));
        // The detail screen shows the column name 玩法介绍 along with the article's title.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).containsAll(Arrays.asList("玩法介绍", "大乐透玩法介绍")), 10000));
    }
}
