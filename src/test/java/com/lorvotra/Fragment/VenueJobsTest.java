/*
 * Robolectric tests that drive MainActivity's venue tab and the course and card screens it opens,
 * all against Backend, which is started before and stopped after each test. Each test edits
 * Backend.current() tables, or holds and releases a path, before or between the UI steps, so it
 * controls exactly what the screens load. Screens are opened and followed through AppDriver,
 * polled with AppDriver.waitFor, and read as visible text through AppDriver.texts. Purchases are
 * checked at the end by reading the last row of the "orders" table through assertOrder.
 */
package com.lorvotra.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvotra.Activity.ClassPayActivity;
import com.lorvotra.Activity.CourseDetailsActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Activity.SellingcardsActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.MainActivity;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.ViewPagerAdapter2;
import com.lorvotra.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 场馆 tab: the venue pager and the selected venue's lists; courses and cards bought from them.
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {
    /**
     * Set only by openVenueTab or openHome; texts() and tapVenueTab read it, so each test must
     * call one of those first.
     */
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        // Runs before every test, so each test can edit Backend.current() tables before its first
        // screen opens.
        Backend.start();
    }

    @After
    public void stopBackend() {
        // Some tests also stop and restart the backend themselves partway through, for example to
        // make one request fail.
        Backend.stop();
    }

    // MainActivity as the start reaches it, then a tap on 场馆; returns the venue tab's root (tab ids overlap).
    private View openVenueTab() {
        main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Clicks rb_Venue only once look_meor is both present and shown, waiting up to 10 s; the
        // assertion fails the test on timeout.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.look_meor) != null && main.findViewById(R.id.look_meor).isShown(), 10000));
        main.findViewById(R.id.rb_Venue).performClick();
        // Waiting for the first venue's name means the venue data has arrived, so callers can
        // assert on the lists right away.
        assertTrue(AppDriver.waitFor(() -> texts().contains("市体育中心"), 10000));
        View root = main.findViewById(R.id.ViewPager);
        // Climbs from the pager until the parent is f1_content; the view returned is the tab's top
        // view, so later findViewById calls search only this tab.
        while (((View) root.getParent()).getId() != R.id.f1_content) {
            root = (View) root.getParent();
        }
        return root;
    }

    /**
     * Stops at the home tab without touching 场馆, so a test can stop the backend or hold a path
     * before the first venue request goes out.
     */
    private void openHome() {
        main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.homeShown(main));
    }

    // A tap on 场馆 that does not wait for the venues; returns the venue tab's root.
    private View tapVenueTab() {
        main.findViewById(R.id.rb_Venue).performClick();
        // Waits at most 2 s for the newest dialog to be a CustomDialog; tests then fetch it again
        // through ShadowDialog.getLatestDialog.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog, 2000));
        View root = main.findViewById(R.id.ViewPager);
        while (((View) root.getParent()).getId() != R.id.f1_content) {
            root = (View) root.getParent();
        }
        return root;
    }

    private List<String> texts() {
        return AppDriver.texts(main);
    }

    private void press(View arrow) {
        // Sends only an ACTION_DOWN at (1, 1) with no UP; the arrow tests depend on the view
        // acting on that down event alone.
        arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The condition never becomes true, so this just lets 200 ms of queued work run.
        AppDriver.waitFor(() -> false, 200);
    }

    // A finger drag on a view by dx, dy.
    public static void drag(View view, int dx, int dy) {
        // All four events share the timestamp t. Example: on a 1080 px wide view with dx = -540,
        // the finger goes down at x 540, moves to 270 and then 0, and lifts at 0.
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppDriver.waitFor(() -> false, 200);
    }

    private static String text(View parent, int id) {
        // Throws NullPointerException if id is absent under parent, and ClassCastException if the
        // view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void venueTabShowsTheSelectedVenueAndItsListsAndTheArrowsAndSwipesChangeIt() throws Exception {
        View venue = openVenueTab();
        ViewPager pager = venue.findViewById(R.id.ViewPager);
        // Figures are read from the pager's primary page, not from the tab root, because every
        // page carries the same ids.
        View page = ((ViewPagerAdapter2) pager.getAdapter()).getPrimaryItem();
        // Joins the three figures with spaces so a single assertEquals reports all of them
        // together.
        assertEquals("26℃ 55% 24℃", text(page, R.id.text_shuiwen) + " " + text(page, R.id.text_shidu) + " " + text(page, R.id.text_shinei));
        // The date keeps its trailing space, because the list entries must match exactly.
        assertTrue(texts().containsAll(List.of("综合性体育场馆", "孙教练", "林教练", "周教练", "游泳年卡", "2024-01-01 ", "少儿游泳班", "公益篮球课")));
        assertFalse(texts().contains("拥有篮球馆、游泳馆和健身房。"));
        venue.findViewById(R.id.chakan).performClick();
        assertTrue(texts().contains("拥有篮球馆、游泳馆和健身房。"));
        // After it is clicked, chakan is hidden and the full description is shown in its place.
        assertFalse(venue.findViewById(R.id.chakan).isShown());

        // 场馆图片：点开大图，滑到第二张，点图关闭
        ViewGroup photos = venue.findViewById(R.id.recyctu);
        // The venue is expected to have exactly two photos; the second one is tapped.
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The counter is read from the dialog's decor view, and it must read 1/2 right after the
        // tap.
        assertEquals("1/2", text(dialog.getWindow().getDecorView(), R.id.textindex));
        ViewPager big = dialog.findViewById(R.id.viewpager);
        // drag moves by half the width, so at zero width the swipe would move nothing.
        assertTrue(AppDriver.waitFor(() -> big.getWidth() > 0, 2000));
        drag(big, -big.getWidth() / 2, 0);
        assertEquals("2/2", text(dialog.getWindow().getDecorView(), R.id.textindex));
        // A tap on the current big image must close the dialog.
        big.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        // Moving to the next venue must replace the lists; the next assertion checks that the
        // first venue's entries are gone.
        press(venue.findViewById(R.id.textright));
        assertTrue(texts().containsAll(List.of("全民健身中心", "社区健身场馆", "何教练", "羽毛球次卡", "乒乓球提高班")));
        assertFalse(texts().contains("孙教练") || texts().contains("游泳年卡") || texts().contains("提供乒乓球、羽毛球和游泳场地。"));
        // The primary page has changed, so it is fetched again before its figure is read.
        page = ((ViewPagerAdapter2) pager.getAdapter()).getPrimaryItem();
        assertEquals("27℃", text(page, R.id.text_shuiwen));
        press(venue.findViewById(R.id.textlift));
        assertTrue(texts().containsAll(List.of("市体育中心", "孙教练", "游泳年卡")));
        int item = pager.getCurrentItem();
        drag(pager, -pager.getWidth() / 2, 0);
        // A swipe of half the pager's width to the left must move forward by exactly one page.
        assertEquals(item + 1, pager.getCurrentItem());
        assertTrue(texts().containsAll(List.of("全民健身中心", "何教练")));

        // 详情展开后离开场馆页再回来，收起
        venue.findViewById(R.id.chakan).performClick();
        main.findViewById(R.id.rb_homepage).performClick();
        main.findViewById(R.id.rb_Venue).performClick();
        AppDriver.waitFor(() -> false, 200);
        // After leaving the tab and coming back, the expanded details must be collapsed, so chakan
        // is shown again.
        assertTrue(venue.findViewById(R.id.chakan).isShown());

        // 下拉刷新读到新加的课程
        Backend.current().table("courses").add(new JSONObject().put("id", "9").put("societyId", "2").put("name", "游泳提高班")
                .put("classPrice", "90").put("createTime", "2024-06-01 09:00:00"));
        // A 300 px drag downward on refreshLayout triggers pull-to-refresh.
        drag(venue.findViewById(R.id.refreshLayout), 0, 300);
        assertTrue(AppDriver.waitFor(() -> texts().contains("游泳提高班"), 5000));
        // After the refresh, the second venue must still be selected rather than the first.
        assertTrue(texts().containsAll(List.of("全民健身中心", "乒乓球提高班")));
    }

    // 场馆请求失败：加载框关掉；恢复后下拉刷新列出场馆，时间缺的课程、时间短的电子卡也在其中
    @Test
    public void aFailedVenueLoadClosesItsDialogAndARefreshThenListsTheVenues() throws Exception {
        openHome();
        // Stopped after home is shown, so only the venue request fails.
        Backend.stop();
        View venue = tapVenueTab();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 5000));
        assertTrue(AppDriver.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Backend.start();
        // The first course loses its createTime and the first card gets a short one, so the
        // refresh must list rows with a missing or short time.
        Backend.current().table("courses").get(0).remove("createTime");
        Backend.current().table("cards").get(0).put("createTime", "2024-01");
        drag(venue.findViewById(R.id.refreshLayout), 0, 300);
        assertTrue(AppDriver.waitFor(() -> texts().containsAll(List.of("市体育中心", "孙教练", "游泳年卡", "少儿游泳班")), 5000));
        // The refresh must not leave a dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // 第一次回复之前下拉刷新：两个场馆各只列一次
    @Test
    public void aRefreshPulledBeforeTheFirstReplyListsEachVenueOnce() throws Exception {
        openHome();
        // Replies to /society/read are held until release, so the first load is still pending when
        // the refresh starts.
        Backend.current().hold("/society/read");
        View venue = tapVenueTab();
        AppDriver.waitFor(() -> false, 1000);
        // This pull starts a second read while the first is still unanswered.
        drag(venue.findViewById(R.id.refreshLayout), 0, 300);
        AppDriver.waitFor(() -> false, 1000);
        // Releasing lets both held replies arrive.
        Backend.current().release("/society/read");
        assertTrue(AppDriver.waitFor(() -> texts().contains("市体育中心") && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        AppDriver.waitFor(() -> false, 1000);
        // The fragment tagged "3" must hold two venues, one per society in the data, not a copy
        // from each of the two replies.
        assertEquals(2, ((fragment_rbVenue) main.getSupportFragmentManager().findFragmentByTag("3")).cVenueBeanList.size());
    }

    // 没有场馆：场馆页照常打开，箭头照常；加了场馆后下拉刷新列出它
    @Test
    public void withNoVenuesTheTabOpensEmptyAndARefreshListsAVenueAddedSince() throws Exception {
        List<JSONObject> societies = Backend.current().table("societies");
        List<JSONObject> venues = new ArrayList<>();
        // Collects every society whose type is "2", the ones this test counts as venues, so they
        // can be removed together and one put back later.
        for (JSONObject society : societies) {
            if ("2".equals(society.optString("type"))) {
                venues.add(society);
            }
        }
        societies.removeAll(venues);
        openHome();
        View venue = tapVenueTab();
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The arrow must still work with an empty venue list.
        press(venue.findViewById(R.id.textright));
        assertFalse(texts().contains("市体育中心"));
        // Only the first venue removed earlier is restored.
        societies.add(venues.get(0));
        drag(venue.findViewById(R.id.refreshLayout), 0, 300);
        assertTrue(AppDriver.waitFor(() -> texts().containsAll(List.of("市体育中心", "孙教练", "游泳年卡")), 5000));
    }

    // On the start's screen (1080 px wide, the phone the pager's pixel sizes are for): a third venue, reached with 上一个,
    // shows its own figures, and no neighbouring card lies over them.
    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void theSelectedVenuesCardShowsItsOwnFiguresClearOfTheNeighbouringCards() throws Exception {
        // Adds a third venue with its own figures so they can't be confused with the figures of
        // the first two.
        Backend.current().table("societies").add(new JSONObject().put("id", "6").put("type", "2").put("status", "1")
                .put("societyName", "湖滨体育馆").put("waterTm", "22").put("humidity", "48").put("roomTm", "21"));
        View venue = openVenueTab();
        // The test expects 上一个 on the first venue to land on the added venue.
        press(venue.findViewById(R.id.textlift));
        assertTrue(texts().contains("湖滨体育馆"));
        ViewPager pager = venue.findViewById(R.id.ViewPager);
        View page = ((ViewPagerAdapter2) pager.getAdapter()).getPrimaryItem();
        for (int id : new int[]{R.id.text_shuiwen, R.id.text_shidu, R.id.text_shinei}) {
            View figure = page.findViewById(id);
            assertTrue(figure.isShown());
            Rect shown = new Rect(0, 0, figure.getWidth(), figure.getHeight());
            // Converts the figure's bounds into pager coordinates so they can be compared with
            // each child's hit rect.
            pager.offsetDescendantRectToMyCoords(figure, shown);
            for (int i = 0; i < pager.getChildCount(); i++) {
                Rect card = new Rect();
                pager.getChildAt(i).getHitRect(card);
                // Every pager child other than the selected page must leave each figure's centre
                // point uncovered.
                assertTrue(pager.getChildAt(i) == page || !card.contains(shown.centerX(), shown.centerY()));
            }
        }
        assertEquals("22℃ 48% 21℃", text(page, R.id.text_shuiwen) + " " + text(page, R.id.text_shidu) + " " + text(page, R.id.text_shinei));
    }

    @Test
    public void aCourseAndACardFromTheVenueListAreOrderedThroughClassPayAndLeftUnpaid() throws Exception {
        View venue = openVenueTab();
        ViewGroup rows = venue.findViewById(R.id.recycler);
        // Row 2 opens a course and row 0 opens a card; the indexes follow the order the list is
        // shown in.
        rows.getChildAt(2).performClick();
        // follow returns the activity the click started, waiting up to 2 s.
        Activity course = AppDriver.follow(2000);
        assertTrue(course instanceof CourseDetailsActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(course).contains("少儿游泳班"), 5000));
        List<String> shown = AppDriver.texts(course);
        assertTrue(shown.containsAll(List.of("200元", "2024-07-01-2024-07-31", "孙教练", "林教练")));
        assertFalse(shown.contains("周教练"));
        // recycemore reveals the third coach and a 收起 entry, and recyceshouqi hides that coach
        // again.
        course.findViewById(R.id.recycemore).performClick();
        assertTrue(AppDriver.texts(course).containsAll(List.of("周教练", "收起")));
        course.findViewById(R.id.recyceshouqi).performClick();
        assertFalse(AppDriver.texts(course).contains("周教练"));

        course.findViewById(R.id.pay).performClick();
        // With no stored user, pay opens LoginActivity instead of going on to payment.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        AppDriver.storeUser("1", "张三");
        course.findViewById(R.id.pay).performClick();
        payUnpaid("200元");
        // typeId "4" marks a course order; below, the card order uses "3".
        assertOrder("4", "1", "少儿游泳班", "200");

        rows.getChildAt(0).performClick();
        Activity card = AppDriver.follow(2000);
        assertTrue(card instanceof SellingcardsActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(card).containsAll(List.of("游泳年卡", "300", "游泳年卡描述")), 5000));
        card.findViewById(R.id.pay).performClick();
        payUnpaid("300元");
        assertOrder("3", "1", "游泳年卡", "300");
    }

    // ClassPayActivity with the price; Alipay through the stand-in answers unpaid.
    private void payUnpaid(String price) throws Exception {
        Activity pay = AppDriver.follow(2000);
        assertTrue(pay instanceof ClassPayActivity);
        assertTrue(AppDriver.texts(pay).contains(price));
        ((CheckBox) pay.findViewById(R.id.check_zhifubao)).setChecked(true);
        pay.findViewById(R.id.pay).performClick();
        // The pay screen must finish by itself within 5 s.
        assertTrue(AppDriver.waitFor(pay::isFinishing, 5000));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads only the last row of "orders", so it must run right after the order being checked. For
     * example, assertOrder("4", "1", "少儿游泳班", "200") expects "4 1 少儿游泳班 200 1", where the final
     * "1" is the payUserId of the user stored by storeUser. The row is returned so callers can
     * check more fields, such as payStatus.
     */
    private static JSONObject assertOrder(String typeId, String ticketId, String subject, String amount) {
        List<JSONObject> orders = Backend.current().table("orders");
        JSONObject o = orders.get(orders.size() - 1);
        assertEquals(typeId + " " + ticketId + " " + subject + " " + amount + " 1",
                o.optString("typeId") + " " + o.optString("ticketId") + " " + o.optString("subject") + " "
                        + o.optString("totalAmount") + " " + o.optString("payUserId"));
        return o;
    }

    @Test
    public void aFreeCourseOrCardIsOrderedAtOnceAndOpensMyOrders() throws Exception {
        // Opens the detail screen by id directly, skipping the venue tab.
        CourseDetailsActivity course = AppDriver.open(CourseDetailsActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(course).contains("0元"), 5000));
        AppDriver.storeUser("1", "张三");
        course.findViewById(R.id.pay).performClick();
        assertTrue(AppDriver.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A free course is ordered with no pay screen, and its payStatus is "2".
        assertEquals("2", assertOrder("4", "2", "公益篮球课", "0").optString("payStatus"));
        assertEquals(MycampaignActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());

        SellingcardsActivity card = AppDriver.open(SellingcardsActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(card).contains("健身体验卡"), 5000));
        // Clears the course's 购买成功 toast so that it can't satisfy the card's wait.
        ShadowToast.reset();
        card.findViewById(R.id.pay).performClick();
        assertTrue(AppDriver.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("2", assertOrder("3", "2", "健身体验卡", "0").optString("payStatus"));
        assertEquals(MycampaignActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
    }

    // 没有价格（或还没取到）时点购买不下单；下单的回复不是 JSON 时不出错、不打开我的订单；详情没取到时点查看更多、收起照常
    @Test
    public void withNoPriceOrAnAnswerThatIsNotJsonACourseOrCardOrdersNothingAndKeepsItsScreen() throws Exception {
        AppDriver.storeUser("1", "张三");
        // Removes the price from the first card and the classPrice from the first course.
        Backend.current().table("cards").get(0).remove("price");
        Backend.current().table("courses").get(0).remove("classPrice");
        SellingcardsActivity card = AppDriver.open(SellingcardsActivity.class, new Intent().putExtra("id", "1"));
        CourseDetailsActivity course = AppDriver.open(CourseDetailsActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(card).contains("游泳年卡") && AppDriver.texts(course).contains("少儿游泳班"), 5000));
        card.findViewById(R.id.pay).performClick();
        course.findViewById(R.id.pay).performClick();
        // Neither pay click may start any screen within 300 ms.
        assertNull(AppDriver.nextStarted(300));

        SellingcardsActivity freeCard = AppDriver.open(SellingcardsActivity.class, new Intent().putExtra("id", "2"));
        CourseDetailsActivity freeCourse = AppDriver.open(CourseDetailsActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(freeCard).contains("健身体验卡") && AppDriver.texts(freeCourse).contains("0元"), 5000));
        // From here on, replies are not JSON.
        Backend.current().answerHtml();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread, and the finally block restores the previous
        // handler so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            freeCard.findViewById(R.id.pay).performClick();
            freeCourse.findViewById(R.id.pay).performClick();
            assertNull(AppDriver.nextStarted(1500));
            assertTrue(thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        // Opened while replies are still not JSON, so its details never load; the clicks below
        // must neither throw nor start a screen.
        CourseDetailsActivity unread = AppDriver.open(CourseDetailsActivity.class, new Intent().putExtra("id", "1"));
        unread.findViewById(R.id.recycemore).performClick();
        unread.findViewById(R.id.recyceshouqi).performClick();
        unread.findViewById(R.id.pay).performClick();
        assertNull(AppDriver.nextStarted(300));
    }
}
