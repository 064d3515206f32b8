package com.lorvotra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotra.Activity.Discard.MaactivityActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.Bean.Match.SaishiBean;
import com.lorvotra.Fragment.LotteryJobsTest;
import com.lorvotra.MainActivity;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.ReserveAdapter;
import com.lorvotra.RecyclerView.SignupRecycAdapter;
import com.lorvotra.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// 赛事 tab and MaactivityActivity lists, event sign-up, tickets, activity registration, result detail.
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {
    // 报名、购票、成绩 三个列表
    static final int[] LISTS = {R.id.signup_recycler, R.id.buy_recycler, R.id.achievement_recycler};

    /**
     * Each test begins with a started backend. Tests that take it offline start it again before
     * they wait for replies.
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
     * Explicit intent for screen from the application context.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // Follows the next started screen, which must be of the given class.
    static <T extends Activity> T follow(Class<T> screen) throws Exception {
        // Waits up to 5 s for the next started screen.
        Activity next = AppDriver.follow(5000);
        assertTrue("expected " + screen.getSimpleName() + " but got " + next, screen.isInstance(next));
        return screen.cast(next);
    }

    static boolean shows(Activity a, String text) {
        // Polls up to 8 s for an exact match among the screen's texts.
        return AppDriver.waitFor(() -> AppDriver.texts(a).contains(text), 8000);
    }

    static boolean toast(String text) {
        // Only the latest toast counts, so a repeated text needs ShadowToast.reset() between
        // checks.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static int badge(RecyclerView list, int row) {
        // row is a child index, so it counts only rows currently attached to the list.
        ImageView badge = list.getChildAt(row).findViewById(R.id.jingruchang);
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    static JSONObject last(String table) {
        List<JSONObject> rows = Backend.current().table(table);
        // The most recently added row. An empty table throws.
        return rows.get(rows.size() - 1);
    }

    static boolean has(String table, String key, String value) {
        for (JSONObject row : Backend.current().table(table)) {
            // optString gives "" for a missing key, so a blank value also matches rows without the
            // key.
            if (value.equals(row.optString(key))) {
                return true;
            }
        }
        return false;
    }

    // A drag up that first scrolls the list to its end, then a second one there: the load-more pull.
    static void pullUp(View refreshLayout) {
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
            // -99000 is far past any pull threshold, whatever the screen height.
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, -99000, 0));
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, -99000, 0));
        }
    }

    // Ten more events, tickets and results: a second page for each list.
    static void addPages() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ids 90 to 99. With the seeded 3 events, 3 tickets and 2 results, the lists reach 13,
            // 13 and 12.
            Backend.current().table("matches").add(new JSONObject().put("id", "9" + i).put("fromu", "1").put("title", "赛事" + i)
                    .put("status", "7").put("isPropagate", "0").put("number", "9").put("signNumber", "0").put("createTime", "2024-01-0" + i));
            Backend.current().table("tickets").add(new JSONObject().put("id", "9" + i).put("name", "门票" + i).put("status", "7"));
            Backend.current().table("news").add(new JSONObject().put("id", "9" + i).put("menuId", "2010169").put("title", "成绩" + i)
                    .put("createTime", "2024-01-0" + i));
        }
    }

    // Ten more events of one kind: fromu 1 official, 4 personal.
    static void addEvents(String fromu) throws Exception {
        for (int i = 0; i < 10; i++) {
            Backend.current().table("matches").add(new JSONObject().put("id", "9" + i).put("fromu", fromu).put("title", "活动" + i)
                    .put("status", "7").put("isPropagate", "0").put("number", "9").put("signNumber", "0"));
        }
    }

    // Opens a screen while the server is down, so its first requests fail, then brings the server back.
    static <T extends Activity> T openOffline(Class<T> screen) throws Exception {
        Backend.stop();
        T opened = AppDriver.open(screen, intent(screen));
        // waitFor with a condition that is never true is a plain wait, here long enough for the
        // first requests to fail.
        AppDriver.waitFor(() -> false, 1000);
        Backend.start();
        return opened;
    }

    static MainActivity main() {
        MainActivity main = AppDriver.open(MainActivity.class, intent(MainActivity.class));
        assertTrue(AppDriver.homeShown(main));
        // Drains the screens started at launch, so a later follow sees only the one the test
        // triggers.
        while (AppDriver.nextStarted(200) != null) {
        }
        return main;
    }

    @Test
    public void theCampaignTabListsEventsTicketsAndResultsWithBadgesAndOpensTheirDetails() throws Exception {
        // 已结束的春季乒乓球赛是推广的：不显示角标
        Backend.current().table("matches").get(2).put("isPropagate", "1");
        MainActivity main = main();
        main.findViewById(R.id.rb_campaign).performClick();
        // The lists exist only once the campaign pages are built.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.achievement_recycler) != null, 5000));
        RecyclerView events = main.findViewById(R.id.signup_recycler);
        RecyclerView tickets = main.findViewById(R.id.buy_recycler);
        RecyclerView results = main.findViewById(R.id.achievement_recycler);
        // Seed sizes: 3 events, 3 tickets, 2 results.
        assertTrue(AppDriver.waitFor(() -> events.getChildCount() == 3 && tickets.getChildCount() == 3
                && results.getChildCount() == 2, 10000));
        // 页卡标题与页面一一对应
        MyPagerAdapter pages = (MyPagerAdapter) ((ViewPager) main.findViewById(R.id.tyviewpager)).getAdapter();
        for (int i = 0; i < 3; i++) {
            // Titles come in pairs of characters: 报名, 购票, 成绩.
            assertEquals("报名购票成绩".substring(2 * i, 2 * i + 2), pages.getPageTitle(i));
            assertTrue(pages.getItem(i).getView().findViewById(LISTS[i]) != null);
        }
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.containsAll(List.of("社区篮球赛", "50元", "职业篮球联赛", "田径队获得团体第一")));
        // 即将开始、立即报名、已满
        assertEquals(R.mipmap.ih_jijiang, badge(events, 0));
        assertEquals(R.mipmap.iw_lijibaoming, badge(events, 1));
        assertEquals(R.mipmap.yiman, badge(events, 2));
        assertEquals(R.mipmap.ih_jieshu, badge(tickets, 2));
        // On the propagated row the badge is hidden.
        assertFalse(events.getChildAt(2).findViewById(R.id.jingruchang).isShown());
        // 复用的行：推广的已结束赛事之后绑定报名中的赛事，角标重新显示
        List<SaishiBean> beans = new ArrayList<>();
        for (String status : new String[]{"4", "7"}) {
            SaishiBean bean = new SaishiBean();
            bean.setStatus(status);
            bean.setIsPropagate("1");
            bean.setNumber("9");
            bean.setSignNumber("0");
            beans.add(bean);
        }
        // Both beans are propagated and differ only in status. Binding the second must set the
        // views visible again, not only ever hide them.
        SignupRecycAdapter adapter = new SignupRecycAdapter(main, beans);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(events, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.jingruchang).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.linf2).getVisibility());

        events.getChildAt(1).performClick();
        // The ids come from the seeded rows that were clicked.
        assertEquals("1", follow(NewsSignupActivity.class).getIntent().getStringExtra("id"));
        tickets.getChildAt(1).performClick();
        assertEquals("2", follow(ReserveActivity.class).getIntent().getStringExtra("id"));
        results.getChildAt(0).performClick();
        assertEquals("27", follow(AchievemrntActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void maactivityOpensOnThePiaoTabAndEachListPagesOnPullUpAndRefreshesToPageOne() throws Exception {
        addPages();
        MainActivity main = main();
        // This button opens MaactivityActivity on page 1, the ticket list.
        main.findViewById(R.id.radiopiaowu).performClick();
        MaactivityActivity screen = follow(MaactivityActivity.class);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.tyviewpager)).getCurrentItem());
        int[] totals = {13, 13, 12};
        Class<?>[] details = {NewsSignupActivity.class, ReserveActivity.class, AchievemrntActivity.class};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = screen.findViewById(LISTS[i]);
            // Page one holds 10 rows.
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 10000));
            pullUp((View) list.getParent());
            int total = totals[i];
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == total, 10000));
            // 第二页的最后一条
            list.getChildAt(total - 1).performClick();
            Intent detail = AppDriver.nextStarted(3000);
            assertEquals(details[i].getName(), detail.getComponent().getClassName());
            // Tickets keep entry order, so their last row is id 99. Events and results end with id
            // 90.
            assertEquals(i == 1 ? "99" : "90", detail.getStringExtra("id"));
        }

        main.findViewById(R.id.look_meor).performClick();
        // Entering through chengji opens on page 2, the result list.
        follow(MeorActivity.class).findViewById(R.id.chengji).performClick();
        assertEquals(2, ((ViewPager) follow(MaactivityActivity.class).findViewById(R.id.tyviewpager)).getCurrentItem());

        AppDriver.waitFor(() -> false, 2000);
        // 新的赛事、新的成绩，下拉刷新：各列表重新取第一页
        Backend.current().table("matches").add(new JSONObject().put("id", "80").put("fromu", "1").put("title", "新赛事")
                .put("status", "7").put("isPropagate", "0").put("number", "9").put("signNumber", "0").put("createTime", "2025-01-01"));
        Backend.current().table("news").add(new JSONObject().put("id", "80").put("menuId", "2010169").put("title", "新成绩")
                .put("createTime", "2025-01-01"));
        for (int i = 0; i < 3; i++) {
            RecyclerView list = screen.findViewById(LISTS[i]);
            LotteryJobsTest.pull((View) list.getParent(), false);
            // 票务按录入的顺序
            String first = new String[]{"新赛事", "职业篮球联赛", "新成绩"}[i];
            // Refresh must replace the list with page one rather than append, so the count stays
            // 10.
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10 && first.equals(
                    ((TextView) list.getChildAt(0).findViewById(R.id.texttitle)).getText().toString()), 10000));
        }
    }

    @Test
    public void maactivityListsRecoverFromAFailedFirstLoadByRefreshOrPullUpAndRetryAFailedPage() throws Exception {
        MaactivityActivity screen = openOffline(MaactivityActivity.class);
        addPages();
        // 首次加载失败后下拉刷新：取第一页
        for (int id : LISTS) {
            RecyclerView list = screen.findViewById(id);
            LotteryJobsTest.pull((View) list.getParent(), false);
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 10000));
        }
        // 第二页请求失败：页码退回，下一次上拉再取第二页
        Backend.stop();
        for (int id : LISTS) {
            pullUp((View) screen.findViewById(id).getParent());
        }
        AppDriver.waitFor(() -> false, 1000);
        // Advances the main looper 3 s so delayed work from the failed pulls runs before the
        // server is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.start();
        // The extra rows are added after every start, before a second page is expected.
        addPages();
        int[] totals = {13, 13, 12};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = screen.findViewById(LISTS[i]);
            pullUp((View) list.getParent());
            int total = totals[i];
            // A full second page arrives, so the failed attempt did not advance the page number.
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == total, 10000));
        }
        // 首次加载失败、断网时的上拉也失败后再上拉：取第一页
        Backend.stop();
        MaactivityActivity again = AppDriver.open(MaactivityActivity.class, intent(MaactivityActivity.class));
        AppDriver.waitFor(() -> false, 1000);
        for (int id : LISTS) {
            pullUp((View) again.findViewById(id).getParent());
        }
        AppDriver.waitFor(() -> false, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.start();
        addPages();
        for (int id : LISTS) {
            RecyclerView list = again.findViewById(id);
            pullUp((View) list.getParent());
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 10000));
        }
    }

    @Test
    public void maactivityListsAskAgainForAPageThatTheServerFailed() throws Exception {
        addPages();
        MaactivityActivity screen = AppDriver.open(MaactivityActivity.class, intent(MaactivityActivity.class));
        for (int id : LISTS) {
            RecyclerView list = screen.findViewById(id);
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 10000));
        }
        String[] paths = {"/match/read", "/TicketService/read", "/results/read"};
        for (int i = 0; i < 3; i++) {
            // failing makes only that path fail while the server stays up.
            Backend.current().failing(paths[i], true);
            pullUp((View) screen.findViewById(LISTS[i]).getParent());
        }
        AppDriver.waitFor(() -> false, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] totals = {13, 13, 12};
        for (int i = 0; i < 3; i++) {
            Backend.current().failing(paths[i], false);
            RecyclerView list = screen.findViewById(LISTS[i]);
            pullUp((View) list.getParent());
            int total = totals[i];
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == total, 10000));
        }
    }

    @Test
    public void maactivityListsShowPageOneOnceWhenRefreshedBeforeTheFirstReply() throws Exception {
        addPages();
        String[] paths = {"/match/read", "/TicketService/read", "/results/read"};
        for (String path : paths) {
            // hold keeps the first replies back until release, so the refresh is sent while the
            // first load is still pending.
            Backend.current().hold(path);
        }
        MaactivityActivity screen = AppDriver.open(MaactivityActivity.class, intent(MaactivityActivity.class));
        AppDriver.waitFor(() -> false, 1000);
        for (int id : LISTS) {
            LotteryJobsTest.pull((View) screen.findViewById(id).getParent(), false);
        }
        AppDriver.waitFor(() -> false, 1000);
        for (String path : paths) {
            Backend.current().release(path);
        }
        for (int id : LISTS) {
            RecyclerView list = screen.findViewById(id);
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 10000));
        }
        // Still 10 a second later, so the held first reply and the refresh reply did not both add
        // page one.
        AppDriver.waitFor(() -> false, 1000);
        for (int id : LISTS) {
            assertEquals(10, ((RecyclerView) screen.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void theActivityListsLoadPageOneOnAPullUpAfterAFailedFirstLoadAndRetryAFailedPage() throws Exception {
        Activity[] screens = {openOffline(MoreOfficialactivitiesActivity.class), openOffline(MorePersonalactivitiesActivity.class)};
        for (int s = 0; s < 2; s++) {
            // 官方赛事 fromu 1（种子里 3 条），个人活动 fromu 4（2 条）
            String fromu = s == 0 ? "1" : "4";
            RecyclerView list = screens[s].findViewById(R.id.recycler);
            View layout = (View) list.getParent();
            addEvents(fromu);
            pullUp(layout);
            // The seeded rows plus ten fill page one.
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 8000));
            // 第二页请求失败后，下一次上拉仍取第二页
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Backend.stop();
            pullUp(layout);
            AppDriver.waitFor(() -> false, 1000);
            // Advances the looper 11 s while the server is down, so the failed pull-up completes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            Backend.start();
            addEvents(fromu);
            pullUp(layout);
            // Seeded rows plus one set of ten: 3 + 10 and 2 + 10.
            int total = s == 0 ? 13 : 12;
            assertTrue(AppDriver.waitFor(() -> list.getChildCount() == total, 8000));
        }
    }

    @Test
    public void theOfficialActivitiesScreenListsTheEventsWithTheirBadges() throws Exception {
        MoreOfficialactivitiesActivity screen = AppDriver.open(MoreOfficialactivitiesActivity.class, intent(MoreOfficialactivitiesActivity.class));
        RecyclerView events = screen.findViewById(R.id.recycler);
        // Only fromu 1 events, three in the seed.
        assertTrue(AppDriver.waitFor(() -> events.getChildCount() == 3, 8000));
        assertTrue(AppDriver.texts(screen).containsAll(List.of("社区篮球赛", "城市马拉松", "春季乒乓球赛")));
        // 名额已满的显示已满
        assertEquals(R.mipmap.iw_lijibaoming, badge(events, 1));
        assertEquals(R.mipmap.yiman, badge(events, 2));
    }

    @Test
    public void anEventSignUpChecksTheFormThenPaysOrMakesTheFreeOrder() throws Exception {
        NewsSignupActivity detail = AppDriver.open(NewsSignupActivity.class, intent(NewsSignupActivity.class).putExtra("id", "1"));
        assertTrue(shows(detail, "城市马拉松"));
        assertTrue(AppDriver.texts(detail).containsAll(List.of("2024-06-01 07:30", "市民广场", "参加报名")));
        detail.findViewById(R.id.chick).performClick();
        detail.findViewById(R.id.purchase_re).performClick();
        ddNewsSignupActivity form = follow(ddNewsSignupActivity.class);
        // 没有登录的用户
        form.findViewById(R.id.purchase_re).performClick();
        follow(LoginActivity.class);

        AppDriver.storeUser("1", "张三");
        form.findViewById(R.id.purchase_re).performClick();
        assertTrue(toast("请完善信息"));
        type(form, R.id.textname, "王五");
        // 17 digits passes the blank-field check but is rejected as not correct.
        type(form, R.id.textidcard, "33010019900101001");
        type(form, R.id.textphone, "13900000009");
        form.findViewById(R.id.textsex).performClick();
        // Sex is picked through the dialog here.
        ShadowDialog.getLatestDialog().findViewById(R.id.textnan).performClick();
        form.findViewById(R.id.purchase_re).performClick();
        assertTrue(toast("请输入正确的信息"));
        type(form, R.id.textidcard, "330100199001010018");
        form.findViewById(R.id.purchase_re).performClick();
        MatchPayActivity pay = follow(MatchPayActivity.class);
        assertTrue(shows(pay, "50元"));
        JSONObject signup = last("signups");
        // type 1 and matchId 1 for this paid event.
        assertEquals("王五 男 330100199001010018 13900000009 1 1", signup.getString("name") + " " + signup.getString("sex") + " "
                + signup.getString("idCard") + " " + signup.getString("phone") + " " + signup.getString("type") + " " + signup.getString("matchId"));

        // 免费赛事：直接下单并打开我的订单
        ddNewsSignupActivity free = AppDriver.open(ddNewsSignupActivity.class,
                intent(ddNewsSignupActivity.class).putExtra("id", "2").putExtra("name", "社区篮球赛"));
        type(free, R.id.textname, "王五");
        type(free, R.id.textidcard, "330100199001010018");
        type(free, R.id.textphone, "13900000009");
        // Here the sex text is typed directly instead of going through the dialog.
        type(free, R.id.textsex, "男");
        free.findViewById(R.id.purchase_re).performClick();
        follow(MycampaignActivity.class);
        assertTrue(toast("报名成功"));
        JSONObject order = last("orders");
        assertEquals("2 2 0 社区篮球赛", order.getString("typeId") + " " + order.getString("ticketId") + " "
                + order.getString("totalAmount") + " " + order.getString("subject"));
        // Free event: amount 0 and payStatus 2 without the pay screen.
        assertEquals("2", order.getString("payStatus"));

        // 名额已满：报名被拒，提示回复里的信息
        ddNewsSignupActivity full = AppDriver.open(ddNewsSignupActivity.class,
                intent(ddNewsSignupActivity.class).putExtra("id", "3").putExtra("name", "春季乒乓球赛"));
        type(full, R.id.textname, "王五");
        type(full, R.id.textidcard, "330100199001010018");
        type(full, R.id.textphone, "13900000009");
        type(full, R.id.textsex, "男");
        full.findViewById(R.id.purchase_re).performClick();
        assertTrue(toast("报名人数已满"));
        // Only the reply's message is shown, and no screen opens.
        assertNull(AppDriver.nextStarted(300));
    }

    @Test
    public void aTicketTypeAndNumberGoOnToPayOrStraightToMyOrdersWhenFree() throws Exception {
        ReserveActivity ticket = AppDriver.open(ReserveActivity.class, intent(ReserveActivity.class).putExtra("id", "1"));
        assertTrue(shows(ticket, "职业篮球联赛"));
        ticket.findViewById(R.id.purchase_re).performClick();
        follow(LoginActivity.class);

        AppDriver.storeUser("1", "张三");
        // Reopened so the screen reads the stored user.
        ticket = AppDriver.open(ReserveActivity.class, intent(ReserveActivity.class).putExtra("id", "1"));
        // 回复到了才有名称（“立即购票”一直显示）
        assertTrue(shows(ticket, "职业篮球联赛"));
        ticket.findViewById(R.id.purchase_re).performClick();
        ddReserveActivity order = follow(ddReserveActivity.class);
        order.findViewById(R.id.textmenpiao).performClick();
        // Opening the type picker shows the remaining count.
        assertTrue(shows(order, "余票(198张)"));
        RecyclerView types = order.findViewById(R.id.recycler_f);
        types.getChildAt(0).performClick();
        assertTrue(shows(order, "看台票"));
        // Two tickets of the first type at 80 each give 160.0.
        type(order, R.id.editnumber, "2");
        order.findViewById(R.id.purchase_re).performClick();
        MatchPayActivity pay = follow(MatchPayActivity.class);
        assertTrue(shows(pay, "160.0元"));
        assertEquals("1", pay.getIntent().getStringExtra("ticketTypeId"));

        // 儿童票免费：直接下单
        order.findViewById(R.id.textmenpiao).performClick();
        // The second type is free. The number stays 2 from before.
        types.getChildAt(1).performClick();
        order.findViewById(R.id.purchase_re).performClick();
        follow(MycampaignActivity.class);
        assertTrue(toast("购买成功"));
        JSONObject made = last("orders");
        assertEquals("1 2 2 2", made.getString("ticketId") + " " + made.getString("ticketTypeId") + " "
                + made.getString("buyNum") + " " + made.getString("payStatus"));
        // That type's sellNum becomes 2, the number bought.
        assertEquals("2", Backend.current().table("ticketTypes").get(1).getString("sellNum"));

        // 售完的类型
        ddReserveActivity soldOut = AppDriver.open(ddReserveActivity.class, intent(ddReserveActivity.class).putExtra("id", "2"));
        soldOut.findViewById(R.id.textmenpiao).performClick();
        assertTrue(shows(soldOut, "已售完"));
        // 复用的行：有票的类型之后绑定售完的类型，点击不再选中
        List<String> picked = new ArrayList<>();
        // The listener records picked names, and nothing may be added.
        ReserveAdapter adapter = new ReserveAdapter(soldOut, soldOut.reserveBeanList, (name, index) -> picked.add(name));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(soldOut.findViewById(R.id.recycler_f), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The holder was last bound to the sold-out type, so the click is ignored.
        row.itemView.performClick();
        assertEquals(List.of(), picked);

        // 票务没有介绍：照常显示名称和购票
        Backend.current().table("tickets").get(2).remove("content");
        ReserveActivity bare = AppDriver.open(ReserveActivity.class, intent(ReserveActivity.class).putExtra("id", "3"));
        assertTrue(shows(bare, "游泳馆畅游票"));
        assertTrue(bare.findViewById(R.id.purchase_re).isShown());

        // 门票类型没有取到：点预订什么也不做
        Backend.stop();
        ddReserveActivity offline = AppDriver.open(ddReserveActivity.class, intent(ddReserveActivity.class).putExtra("id", "1"));
        AppDriver.waitFor(() -> false, 1000);
        offline.findViewById(R.id.purchase_re).performClick();
        assertNull(AppDriver.nextStarted(300));
    }

    @Test
    public void aPushedActivityShowsItsSignUpsAndSignsTheStoredUserUp() throws Exception {
        // MainActivity with type 2 and conentId forwards to the activity screen.
        AppDriver.open(MainActivity.class, intent(MainActivity.class).putExtra("type", "2").putExtra("conentId", "4"));
        RegistrationActivity activity = follow(RegistrationActivity.class);
        assertTrue(shows(activity, "周末骑行"));
        assertTrue(AppDriver.texts(activity).containsAll(List.of("西湖环湖路", "20人", "等1人参加", "李四")));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_bao)).getChildCount());
        activity.findViewById(R.id.signupimage).performClick();
        follow(LoginActivity.class);

        AppDriver.storeUser("1", "张三");
        // 每次报名都有回复：回复的线程不会被占住
        for (int i = 0; i < 6; i++) {
            ShadowToast.reset();
            activity.findViewById(R.id.signupimage).performClick();
            assertTrue(toast("报名成功"));
        }
        JSONObject signup = last("signups");
        assertEquals("1 4 2", signup.getString("userId") + " " + signup.getString("matchId") + " " + signup.getString("type"));
        JSONObject order = last("orders");
        assertEquals("5 4 2 " + signup.getString("id"), order.getString("typeId") + " " + order.getString("ticketId") + " "
                + order.getString("eventOrganizer") + " " + order.getString("signId"));

        // 回复里没有报名记录（该用户不在后台）
        AppDriver.storeUser("9", "无名");
        activity.findViewById(R.id.signupimage).performClick();
        assertTrue(toast("报名失败"));

        // 没有经纬度的活动照常显示
        Backend.current().table("matches").get(4).remove("lat");
        Backend.current().table("matches").get(4).put("lng", "");
        RegistrationActivity closed = AppDriver.open(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("id", "5"));
        assertTrue(shows(closed, "晨跑打卡"));
        // The screen renders without coordinates. Sign-up on this activity is not clickable.
        assertFalse(closed.findViewById(R.id.signupimage).isClickable());
    }

    @Test
    public void aResultDetailShowsTheNewsAndItsCollectionIsAddedAndRemoved() throws Exception {
        AchievemrntActivity result = AppDriver.open(AchievemrntActivity.class, intent(AchievemrntActivity.class).putExtra("id", "27"));
        WebView web = result.findViewById(R.id.webview);
        assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 8000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("市田径队获得团体总分第一"));
        result.findViewById(R.id.Collection).performClick();
        follow(LoginActivity.class);

        AppDriver.storeUser("1", "张三");
        // Each round opens a fresh screen. The first round adds the collection, and the second
        // sees it checked and removes it.
        for (String toast : new String[]{"添加收藏", "取消收藏"}) {
            ActivityController<AchievemrntActivity> c = Robolectric.buildActivity(AchievemrntActivity.class,
                    intent(AchievemrntActivity.class).putExtra("id", "27")).setup();
            CheckBox collection = c.get().findViewById(R.id.Collection);
            // The click listener is set only once the collection state has arrived.
            assertTrue(AppDriver.waitFor(() -> collection.hasOnClickListeners(), 8000));
            assertEquals("取消收藏".equals(toast), collection.isChecked());
            collection.performClick();
            assertTrue(toast(toast));
            // The screen is destroyed before the backend table is checked.
            c.pause().stop().destroy();
            boolean added = "添加收藏".equals(toast);
            assertTrue(AppDriver.waitFor(() -> added == has("collections", "nid", "27"), 8000));
        }

        ShadowToast.reset();
        result.findViewById(R.id.qq_spaceshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // The share option ends with a failure toast here.
        assertTrue(toast("分享失败"));
    }
}
