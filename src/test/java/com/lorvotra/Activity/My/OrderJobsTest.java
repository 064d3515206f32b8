/*
 * Robolectric tests for the my-orders screens against the in-process Backend. MycampaignActivity's
 * five tabs are read through their pager fragments: rows() turns each tab's list into "number
 * state" strings, and open() taps a row's detail button and follows the activity it starts. The
 * tests check listing by type, paging and refresh when replies are held, fail or arrive late, the
 * detail screens (QR code, map route, paying again) and a refund request, and they count the rows
 * they add to the backend's orders table. The text and touch helpers come from MyJobsTest, and
 * pull() comes from LotteryJobsTest.
 */
package com.lorvotra.Activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvotra.Activity.SuccessfulpaymentActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.Fragment.LotteryJobsTest;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// My orders: the tabs, the detail screens with QR code, map and pay-again, and a refund.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {

    @Before
    public void startBackend() throws Exception {
        // Each test starts a fresh backend, so rows added with order() stay within that test.
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
        // Puts the payment answer back to "not paid", so a test that sets it to true does not
        // affect later tests.
        PayTask.answerPaidForTests(false);
    }

    @Test
    public void theTabsListTheUsersOrdersByTypeAndRowsOpenTheirDetailsWithTheOrderNumbersQrCode() throws Exception {
        AppDriver.storeUser("1", "张三");
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        // The tab titles in order. Tab indexes 0 to 4 in the tests below follow this list.
        assertEquals(Arrays.asList("全部", "赛事", "活动", "课程", "售卡"), MyJobsTest.texts(orders.findViewById(R.id.tablayout)));
        // Waits until the first and last tabs have both loaded, so every tab's pager fragment
        // exists before rows are read.
        assertTrue(AppDriver.waitFor(() -> rows(page(orders, 0)).size() == 6 && rows(page(orders, 4)).size() == 1, 5000));
        // The full list runs newest first, and each state is shown as text next to the order
        // number.
        assertEquals(Arrays.asList("LV202405040006 申请退款待审核", "LV202405030005 支付成功", "LV202405030004 报名成功",
                "LV202405020003 支付成功", "LV202405020002 待支付", "LV202405010001 支付成功"), rows(page(orders, 0)));
        assertEquals(Arrays.asList("LV202405020002 待支付", "LV202405010001 支付成功"), rows(page(orders, 1)));
        assertEquals(Arrays.asList("LV202405030004 报名成功"), rows(page(orders, 2)));
        assertEquals(Arrays.asList("LV202405040006 申请退款待审核"), rows(page(orders, 3)));
        assertEquals(Arrays.asList("LV202405030005 支付成功"), rows(page(orders, 4)));

        // Row 1 of tab 1 is the paid order. Its detail screen shows event, state, ticket type,
        // price and count.
        Activity ticket = open(page(orders, 1), 1);
        assertTrue(ticket instanceof TicketorderdetalisetActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ticket).containsAll(Arrays.asList("职业篮球联赛", "支付成功",
                "门票类型：看台票", "160元 数量(2张)")), 5000));
        // The QR code shown by a paid order decodes to its own order number.
        assertEquals("LV202405010001", qrCode(ticket));
        Activity unpaid = open(page(orders, 1), 0);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(unpaid).contains("足球超级联赛"), 5000));
        // An unpaid order has a QR drawable whose bitmap is null, so no code is drawn.
        assertNull(((BitmapDrawable) ((ImageView) unpaid.findViewById(R.id.QRcode)).getDrawable()).getBitmap());

        Activity course = open(page(orders, 3), 0);
        assertTrue(course instanceof ActivitydetlisetActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(course).containsAll(Arrays.asList("少儿游泳班", "申请退款待审核")), 5000));
        // A course detail also shows a QR code for its order number.
        assertEquals("LV202405040006", qrCode(course));
    }

    @Test
    public void theAllAndCardTabsDrawTheirRowsAcrossTheScreenWithNumberAndStateApart() throws Exception {
        AppDriver.storeUser("1", "张三");
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> rows(page(orders, 0)).size() == 6 && rows(page(orders, 4)).size() == 1, 5000));
        // Checks only tabs 0 and 4, the all and card tabs.
        for (int tab : new int[]{0, 4}) {
            ViewGroup list = page(orders, tab).findViewById(R.id.recycler);
            View row = list.getChildAt(0);
            // The row must be as wide as its list.
            assertEquals(list.getWidth(), row.getWidth());
            // The order number must end before the state begins, so the two texts never overlap.
            assertTrue(row.findViewById(R.id.textorder).getRight() < row.findViewById(R.id.textzhauntai).getLeft());
        }
    }

    @Test
    public void theOrganisersOwnActivityOrderOpensItsSignUps() throws Exception {
        // User 2 owns a single order, for an activity they organise.
        AppDriver.storeUser("2", "李四");
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> rows(page(orders, 0)).size() == 1, 5000));
        View row = ((ViewGroup) page(orders, 0).findViewById(R.id.recycler)).getChildAt(0);
        // The organiser mark is shown on this row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imagemy).getVisibility());
        // An organiser's row opens the sign-up screen, which lists who signed up instead of
        // showing a ticket.
        Activity detail = open(page(orders, 0), 0);
        assertTrue(detail instanceof MyactivitydetalsActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).containsAll(Arrays.asList("周末骑行", "报名成功",
                "张三", "13800000001")), 5000));
    }

    @Test
    public void payingAnUnpaidOrderAgainGoesThroughAlipayAndEndsAsItAnswers() throws Exception {
        AppDriver.storeUser("1", "张三");
        // Row 1 of orders is the unpaid order. payType "2" is set on it to choose the payment path
        // that is tested here.
        JSONObject unpaid = Backend.current().table("orders").get(1);
        unpaid.put("payType", "2");
        Activity ticket = AppDriver.open(TicketorderdetalisetActivity.class, new Intent()
                .putExtra("id", "LV202405020002").putExtra("zhuangtai", "0").putExtra("id2", "2"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ticket).contains("待支付"), 5000));
        // On an unpaid order this button starts payment instead of a refund.
        ticket.findViewById(R.id.imagerefund).performClick();
        assertTrue(AppDriver.waitFor(ticket::isFinishing, 5000));
        // With the default answer the payment fails: the screen closes with a toast, and payStatus
        // stays "0".
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", unpaid.getString("payStatus"));

        // From here on payment reports success. stopBackend resets this answer.
        PayTask.answerPaidForTests(true);
        Activity other = AppDriver.open(ActivitydetlisetActivity.class, new Intent()
                .putExtra("id", "LV202405020002").putExtra("zhuangtai", "0").putExtra("id2", "2").putExtra("payType", "2"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(other).contains("待支付"), 5000));
        other.findViewById(R.id.imagerefund).performClick();
        Intent next = AppDriver.nextStarted(5000);
        // A successful payment opens the payment success screen.
        assertEquals(SuccessfulpaymentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMapDialogNavigatesToTheOrdersPlaceWhenAMapAppIsInstalled() throws Exception {
        Intent paid = new Intent().putExtra("id", "LV202405010001").putExtra("zhuangtai", "2").putExtra("id2", "1");
        Activity ticket = AppDriver.open(TicketorderdetalisetActivity.class, paid);
        // With no map app installed, tapping the address shows a toast instead of the dialog.
        ticket.findViewById(R.id.gotoaddress).performClick();
        assertEquals("未检测到可用地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing the map app's package is enough for the screen to offer it when it is opened
        // again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Activity again = AppDriver.open(TicketorderdetalisetActivity.class, paid);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(again).contains("体育中心体育馆"), 5000));
        again.findViewById(R.id.gotoaddress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textgaode).performClick();
        // The route intent's data has to carry the order place's latitude and longitude as its
        // destination.
        String route = AppDriver.nextStarted(1000).getData().toString();
        assertTrue(route, route.contains("dlat=30.27&dlon=120.16"));
    }

    @Test
    public void theCurriculumScreensMapDialogAlsoNavigatesToTheOrdersPlace() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // The same order is opened in the curriculum screen, with the map app already installed.
        Activity ticket = AppDriver.open(CurriculumActivity.class, new Intent()
                .putExtra("id", "LV202405010001").putExtra("zhuangtai", "2").putExtra("id2", "1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ticket).contains("体育中心体育馆"), 5000));
        ticket.findViewById(R.id.gotoaddress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textgaode).performClick();
        String route = AppDriver.nextStarted(1000).getData().toString();
        assertTrue(route, route.contains("dlat=30.27&dlon=120.16"));
    }

    @Test
    public void aRefundFromAPaidOrdersDetailChangesItsStateAndAnEmptyReasonIsRefused() throws Exception {
        AppDriver.storeUser("1", "张三");
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> rows(page(orders, 0)).size() == 6, 5000));
        // Row 5 of the all tab is the oldest order, the paid ticket that is row 0 in the orders
        // table.
        Activity detail = open(page(orders, 0), 5);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("职业篮球联赛"), 5000));
        detail.findViewById(R.id.imagerefund).performClick();
        Activity refund = AppDriver.follow(1000);
        assertTrue(refund instanceof RefundActivity);

        JSONObject order = Backend.current().table("orders").get(0);
        // Submitting an empty reason is refused with a toast, and payStatus stays "2".
        refund.findViewById(R.id.imagecomite).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order.getString("payStatus"));
        ((EditText) refund.findViewById(R.id.edit)).setText("行程有变");
        refund.findViewById(R.id.imagecomite).performClick();
        assertTrue(AppDriver.waitFor(() -> "退款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The request sets payStatus to "3" and stores the reason on the same order object.
        assertEquals(Arrays.asList("3", "行程有变"), Arrays.asList(order.getString("payStatus"), order.getString("refundReason")));

        // A downward refresh reloads the list so it shows the new state.
        MyJobsTest.drag(page(orders, 0).findViewById(R.id.refreshLayout), 100, 50, 0, 200);
        assertTrue(AppDriver.waitFor(() -> rows(page(orders, 0)).contains("LV202405010001 申请退款待审核"), 5000));
        Activity after = open(page(orders, 0), 5);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(after).containsAll(Arrays.asList("职业篮球联赛", "申请退款待审核")), 5000));
        // After the request the state block is hidden on the detail screen.
        assertEquals(View.GONE, after.findViewById(R.id.relativezhuantai).getVisibility());
    }

    @Test
    public void eachTabsRefreshShowsPageOneAfreshAfterLoadMore() throws Exception {
        AppDriver.storeUser("1", "张三");
        for (int i = 0; i < 40; i++) {
            // i / 10 picks one digit of "1354" for each block of ten: i 0 to 9 gets type "1", 10
            // to 19 gets "3", 20 to 29 gets "5" and 30 to 39 gets "4". The time's minute is 10 +
            // i, so a higher i is newer.
            order(String.valueOf(100 + i), "2023-01-01 10:" + (10 + i) + ":00", "1354".substring(i / 10, i / 10 + 1));
        }
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        // 全部、赛事、活动、课程、售卡：加载第二页后的条数
        int[] totals = {20, 12, 11, 11, 11};
        for (int tab = 0; tab < 5; tab++) {
            View page = page(orders, tab);
            assertTrue(AppDriver.waitFor(() -> rows(page).size() == 10, 5000));
            // Passing true asks for more, which takes each tab from 10 rows to its total.
            LotteryJobsTest.pull(page.findViewById(R.id.refreshLayout), true);
            int total = totals[tab];
            assertTrue(AppDriver.waitFor(() -> rows(page).size() == total, 5000));
        }
        // A pause of two seconds before the new order is added.
        AppDriver.waitFor(() -> false, 2000);
        // The newest order of all, with type "1", so it tops the all tab and the type "1" tab.
        order("200", "2025-01-01 10:00:00", "1");
        for (int tab = 0; tab < 5; tab++) {
            View page = page(orders, tab);
            // false refreshes, which must bring each tab back to exactly 10 rows of page one.
            LotteryJobsTest.pull(page.findViewById(R.id.refreshLayout), false);
            // Only tabs 0 and 1 list order 200, so only there is "LV200" expected as the first
            // row.
            boolean match = tab < 2;
            assertTrue(AppDriver.waitFor(() -> rows(page).size() == 10
                    && rows(page).get(0).startsWith("LV200") == match, 5000));
        }
    }

    @Test
    public void eachTabListsPageOneOnceWhenRefreshedBeforeTheFirstReply() throws Exception {
        AppDriver.storeUser("1", "张三");
        for (int i = 0; i < 40; i++) {
            order(String.valueOf(100 + i), "2023-01-01 10:" + (10 + i) + ":00", "1354".substring(i / 10, i / 10 + 1));
        }
        // Holds the order-list replies, so each tab's refresh is pulled before its first reply
        // arrives.
        Backend.current().hold("/orderShow/read");
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        AppDriver.waitFor(() -> false, 1000);
        for (int tab = 0; tab < 5; tab++) {
            LotteryJobsTest.pull(page(orders, tab).findViewById(R.id.refreshLayout), false);
        }
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/orderShow/read");
        for (int tab = 0; tab < 5; tab++) {
            View page = page(orders, tab);
            // At least 10 ends the wait, so the exact check below is what catches a page listed
            // twice.
            assertTrue(AppDriver.waitFor(() -> rows(page).size() >= 10, 5000));
        }
        AppDriver.waitFor(() -> false, 1000);
        for (int tab = 0; tab < 5; tab++) {
            // Ten rows per tab: page one appears once, even though two requests asked for it.
            assertEquals(10, rows(page(orders, tab)).size());
        }
    }

    @Test
    public void afterAFailedFirstPageAPullShowsPageOneAndAFailedLoadMoreIsAskedForAgain() throws Exception {
        AppDriver.storeUser("1", "张三");
        // Every order-list request fails, so each tab opens showing its "no orders" view.
        Backend.current().failing("/orderShow/read", true);
        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, new Intent());
        for (int tab = 0; tab < 5; tab++) {
            View page = page(orders, tab);
            assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.textnoodder).getVisibility() == View.VISIBLE, 5000));
        }
        Backend.current().failing("/orderShow/read", false);
        for (int i = 0; i < 40; i++) {
            order(String.valueOf(100 + i), "2023-01-01 10:" + (10 + i) + ":00", "1354".substring(i / 10, i / 10 + 1));
        }
        for (int tab = 0; tab < 5; tab++) {
            View page = page(orders, tab);
            // A pull after a failed first load brings back page one: 10 rows, with the list shown
            // and the empty view hidden.
            LotteryJobsTest.pull(page.findViewById(R.id.refreshLayout), true);
            assertTrue(AppDriver.waitFor(() -> rows(page).size() == 10, 5000));
            assertEquals(View.VISIBLE, page.findViewById(R.id.recycler).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.textnoodder).getVisibility());
        }

        // 每个 tab：上拉时断网，已有的订单照常显示，再上拉仍是第二页
        for (int tab = 0; tab < 5; tab++) {
            View list = page(orders, tab);
            // Lets delayed main-thread work settle before the backend is stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Backend.stop();
            // A load-more pull that fails must keep the 10 rows on screen and must not switch to
            // the empty view.
            LotteryJobsTest.pull(list.findViewById(R.id.refreshLayout), true);
            AppDriver.waitFor(() -> false, 1000);
            assertEquals(View.GONE, list.findViewById(R.id.textnoodder).getVisibility());
            assertEquals(View.VISIBLE, list.findViewById(R.id.recycler).getVisibility());
            assertEquals(10, rows(list).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Backend.start();
            // i / 40 gives seconds 00 or 01, so the 80 orders have distinct times. i % 40 reuses
            // the four type blocks of ten.
            for (int i = 0; i < 80; i++) {
                order(String.valueOf(100 + i), "2023-01-01 10:" + (10 + i % 40) + ":0" + i / 40, "1354".substring(i % 40 / 10, i % 40 / 10 + 1));
            }
            LotteryJobsTest.pull(list.findViewById(R.id.refreshLayout), true);
            // The load-more is asked for again after the failure, and the tab grows to 20 rows.
            assertTrue(AppDriver.waitFor(() -> rows(list).size() == 20, 5000));
        }
        assertEquals("LV177 支付成功", rows(page(orders, 0)).get(10));

        // 打开时断网：全部页的加载框关闭，各 tab 提示暂无订单
        Backend.stop();
        // A fresh screen opened while the backend is down.
        MycampaignActivity offline = AppDriver.open(MycampaignActivity.class, new Intent());
        for (int tab = 0; tab < 5; tab++) {
            View list = page(offline, tab);
            assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.textnoodder).getVisibility() == View.VISIBLE, 5000));
        }
        // The loading dialog must be closed even though every load failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingOrderAndAFailedPayOrderShowTheirToastsWithoutHoldingOkHttpsThreads() throws Exception {
        AppDriver.storeUser("1", "张三");
        // The baseline count of OkHttp threads already inside Looper.loop before these screens
        // open.
        long held = looping();
        for (Class<? extends Activity> screen : Arrays.asList(CurriculumActivity.class, ActivitydetlisetActivity.class,
                TicketorderdetalisetActivity.class)) {
            ShadowToast.reset();
            // "LV000" is an order number with no matching order, so each screen must show the
            // missing-order toast.
            AppDriver.open(screen, new Intent().putExtra("id", "LV000").putExtra("zhuangtai", "2").putExtra("id2", "9"));
            assertTrue(AppDriver.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // 订单缺了金额，服务器下单出错
        JSONObject unpaid = Backend.current().table("orders").get(1).put("payType", "2");
        for (Class<? extends Activity> screen : Arrays.asList(ActivitydetlisetActivity.class, TicketorderdetalisetActivity.class)) {
            ShadowToast.reset();
            Activity detail = AppDriver.open(screen, new Intent().putExtra("id", "LV202405020002").putExtra("zhuangtai", "0")
                    .putExtra("id2", "2").putExtra("payType", "2"));
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("待支付"), 5000));
            // totalAmount is removed just before paying and put back afterwards, so only this
            // attempt fails and the next screen starts from a complete order.
            Object amount = unpaid.remove("totalAmount");
            detail.findViewById(R.id.imagerefund).performClick();
            assertTrue(AppDriver.waitFor(() -> "订单失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
            unpaid.put("totalAmount", amount);
        }
        // The count must not rise above the baseline within one second; a callback that started a
        // Looper on an OkHttp thread would raise it.
        assertFalse(AppDriver.waitFor(() -> looping() > held, 1000));
    }

    // OkHttp's threads waiting in a Looper.loop, which never returns to them.
    private static long looping() {
        // A thread is counted when its name starts with "OkHttp" and its stack holds a frame of
        // Looper.loop.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("OkHttp")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper")
                && f.getMethodName().equals("loop"))).count();
    }

    // Adds a paid order of the user's.
    private static void order(String id, String time, String typeId) throws Exception {
        // payUserId "1" is the stored user in these tests. payStatus "2" is the paid state shown
        // as 支付成功, and typeId decides which type tab lists the order.
        Backend.current().table("orders").add(new JSONObject().put("id", id).put("orderId", "LV" + id).put("payUserId", "1")
                .put("typeId", typeId).put("ticketId", "1").put("buyNum", "1").put("subject", "订单" + id).put("totalAmount", "10")
                .put("payType", "2").put("payStatus", "2").put("eventOrganizer", "").put("createTime", time));
    }

    // The view of an order tab's fragment.
    private static View page(MycampaignActivity orders, int tab) {
        // The tag follows the pattern the support FragmentPagerAdapter gives its pages. If that
        // tab's fragment has not been created yet, the lookup returns null and getView throws.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    // Each row of a tab: order number and state.
    private static List<String> rows(View page) {
        // Only rows attached to the RecyclerView are read, so rows scrolled off screen are not
        // counted.
        ViewGroup list = page.findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = MyJobsTest.texts(list.getChildAt(i));
            // Expects each row's first two visible texts to be the order number and the state; a
            // row with fewer texts throws.
            rows.add(texts.get(0) + " " + texts.get(1));
        }
        return rows;
    }

    // Taps a row's 查看详情 and starts the screen it asks for.
    private static Activity open(View page, int row) throws Exception {
        ((ViewGroup) page.findViewById(R.id.recycler)).getChildAt(row).findViewById(R.id.look).performClick();
        // Each detail button must start exactly one activity within 1000 ms.
        return AppDriver.follow(1000);
    }

    // The text of the QR code a detail screen shows.
    private static String qrCode(Activity detail) throws Exception {
        // Expects a BitmapDrawable with a bitmap. On an unpaid order's screen, whose bitmap is
        // null, this would throw.
        Bitmap image = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.QRcode)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Copies the ARGB pixels row by row, with the image width as the stride, for the luminance
        // source.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns the grey levels into black and white for the reader; decode throws
        // if it finds no QR code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
