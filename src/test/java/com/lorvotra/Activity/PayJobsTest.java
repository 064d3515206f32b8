/*
 * Drives the match and class payment screens under Robolectric against the local Backend, checking
 * toasts, dialog state, which screen opens next and the order rows the backend records. Each test
 * opens a screen through AppDriver with the extras a real caller would pass and presses pay
 * through the pay helper. It then reads the newest order with last and reduces it to one
 * comparable string with payState. start grants permissions and stores user 1 before every test.
 * stop turns off PayTask's paid answer and stops the backend, so no test inherits a paid answer
 * from another.
 */
package com.lorvotra.Activity;

import static com.lorvotra.Activity.CampaignJobsTest.follow;
import static com.lorvotra.Activity.CampaignJobsTest.intent;
import static com.lorvotra.Activity.CampaignJobsTest.last;
import static com.lorvotra.Activity.CampaignJobsTest.shows;
import static com.lorvotra.Activity.CampaignJobsTest.toast;
import static com.lorvotra.Activity.CampaignJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

// MatchPayActivity and ClassPayActivity: no method chosen, Alipay answering unpaid or (a test's own call) paid, WeChat.
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void start() throws Exception {
        // The backend must run before any screen is opened, since the order flows under test post
        // to it.
        Backend.start();
        // RxPermissions 不再弹出权限请求
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.storeUser("1", "张三");
    }

    @After
    public void stop() {
        // Reset here rather than in each test, so a test that switched PayTask to answer paid
        // cannot leak that into the next test, even when it fails midway.
        PayTask.answerPaidForTests(false);
        Backend.stop();
    }

    /**
     * Ticks the given pay-method checkbox, then presses pay; method 0 leaves every box untouched,
     * which is how the tests reach the no-method-chosen path.
     */
    static void pay(Activity screen, int method) {
        if (method != 0) {
            ((CheckBox) screen.findViewById(method)).setChecked(true);
        }
        screen.findViewById(R.id.pay).performClick();
    }

    /**
     * Joins typeId, totalAmount, payType and payStatus with single spaces so one assertEquals
     * covers all four; the failed Alipay signup order, for example, gives "2 50 2 0". getString
     * throws on a missing field, which fails the test.
     */
    static String payState(JSONObject order) throws Exception {
        return order.getString("typeId") + " " + order.getString("totalAmount") + " " + order.getString("payType") + " "
                + order.getString("payStatus");
    }

    /**
     * Signs up for event 1 through the signup form, which leads to a 50元 MatchPayActivity. Paying
     * with no method toasts and leaves no dialog showing. Alipay answering unpaid toasts 支付失败,
     * closes the screen and leaves an unpaid order listed as 待支付 in the order list. Reopening with
     * the same intent and choosing WeChat with no WeChat app also closes the screen and records
     * payType 1, still unpaid.
     */
    @Test
    public void anEventSignUpPaysByAlipayUnpaidAndTheOrderStaysUnpaidOrByWeChatWithNoApp() throws Exception {
        ddNewsSignupActivity form = AppDriver.open(ddNewsSignupActivity.class,
                intent(ddNewsSignupActivity.class).putExtra("id", "1").putExtra("name", "城市马拉松"));
        type(form, R.id.textname, "王五");
        type(form, R.id.textidcard, "330100199001010018");
        type(form, R.id.textphone, "13900000009");
        type(form, R.id.textsex, "男");
        form.findViewById(R.id.purchase_re).performClick();
        MatchPayActivity screen = follow(MatchPayActivity.class);
        assertTrue(shows(screen, "50元"));
        pay(screen, 0);
        assertTrue(toast("请选择支付类型"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay(screen, R.id.check_zhifubao);
        assertTrue(toast("支付失败"));
        assertTrue(screen.isFinishing());
        JSONObject order = last("orders");
        assertEquals("2 50 2 0", payState(order));
        // The order's signId must equal the id of the signup row the form just created, tying the
        // order to this signup.
        assertEquals(last("signups").getString("id"), order.getString("signId"));
        // No screen opens after the failed payment; this waits 300 ms to be sure.
        assertNull(AppDriver.nextStarted(300));

        MycampaignActivity orders = AppDriver.open(MycampaignActivity.class, intent(MycampaignActivity.class));
        String orderId = order.getString("orderId");
        assertTrue(shows(orders, orderId));
        List<String> texts = AppDriver.texts(orders);
        // In the order list the status text directly follows the order id, so indexOf(orderId) + 1
        // picks this order's status.
        assertEquals("待支付", texts.get(texts.indexOf(orderId) + 1));

        // 微信：没有安装微信，请求发出后页面关闭，订单未支付
        MatchPayActivity again = AppDriver.open(MatchPayActivity.class, screen.getIntent());
        // Reuses the first screen's intent, so this is a second attempt at the same signup.
        pay(again, R.id.check_weixin);
        // The WeChat path ends asynchronously, so this polls for up to 8 s instead of checking
        // once.
        assertTrue(AppDriver.waitFor(again::isFinishing, 8000));
        // Same amount and status as the Alipay attempt; only payType changes from 2 to 1 in the
        // newest order row.
        assertEquals("2 50 1 0", payState(last("orders")));
        assertNull(AppDriver.nextStarted(300));
    }

    /**
     * Buys one 看台票 ticket for match 1, which gives typeId 1 and amount 80 in the order. With
     * PayTask answering paid, Alipay opens the success screen while the stored order still reads
     * payStatus 0. The success screen's lookorder button opens MycampaignActivity.
     */
    @Test
    public void aTicketPaidByAlipayOpensTheSuccessScreenWhoseButtonOpensMyOrders() throws Exception {
        ddReserveActivity order = AppDriver.open(ddReserveActivity.class,
                intent(ddReserveActivity.class).putExtra("id", "1").putExtra("name", "职业篮球联赛"));
        order.findViewById(R.id.textmenpiao).performClick();
        assertTrue(shows(order, "看台票"));
        ((RecyclerView) order.findViewById(R.id.recycler_f)).getChildAt(0).performClick();
        type(order, R.id.editnumber, "1");
        order.findViewById(R.id.purchase_re).performClick();
        MatchPayActivity screen = follow(MatchPayActivity.class);
        // Switched on after the pay screen opens and before pay, so only this attempt answers
        // paid; stop switches it back off.
        PayTask.answerPaidForTests(true);
        pay(screen, R.id.check_zhifubao);
        SuccessfulpaymentActivity paid = follow(SuccessfulpaymentActivity.class);
        assertEquals("1 80 2 0", payState(last("orders")));
        paid.findViewById(R.id.lookorder).performClick();
        follow(MycampaignActivity.class);
    }

    /**
     * Orders 999 tickets, which the backend refuses for lack of tickets. Six attempts in a row
     * must each toast 订单失败 and hide the loading dialog, so one refused reply does not block the
     * next try. Then, with the backend down, three intents fail the same way: the ticket, the
     * repeat payment carrying optid and orderId, and the signup described by the q JSON. WeChat
     * also fails the same way when the server answers HTML.
     */
    @Test
    public void aFailedOrderClosesTheLoadingDialogAndSaysSoEveryTime() throws Exception {
        Intent ticket = intent(MatchPayActivity.class).putExtra("id", "1").putExtra("number", "999").putExtra("price", "80")
                .putExtra("ticketTypeId", "1").putExtra("name", "职业篮球联赛").putExtra("typeld", "1");
        // 余票不足：每一次都提示（回复的线程不被占住）
        MatchPayActivity screen = AppDriver.open(MatchPayActivity.class, ticket);
        for (int i = 0; i < 6; i++) {
            // Cleared each round so the toast check sees only this round's toast.
            ShadowToast.reset();
            pay(screen, R.id.check_zhifubao);
            assertTrue(toast("订单失败"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // 下单请求失败：门票、组队再次支付、赛事报名
        Backend.stop();
        Intent signup = intent(MatchPayActivity.class).putExtra("name", "城市马拉松").putExtra("typeld", "1")
                .putExtra("q", "{\"data\":{\"uid\":\"1\",\"id\":\"1\",\"match\":{\"id\":\"1\",\"cost\":\"50\"}}}");
        // new Intent(ticket) copies the ticket extras before optid and orderId are added, leaving
        // the ticket intent unchanged for the first entry and for the WeChat case below.
        for (Intent failing : new Intent[]{ticket, new Intent(ticket).putExtra("optid", "1").putExtra("orderId", "1"), signup}) {
            ShadowToast.reset();
            pay(AppDriver.open(MatchPayActivity.class, failing), R.id.check_zhifubao);
            assertTrue(toast("订单失败"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // 微信：下单的回复不是 JSON（出错的网关）
        Backend.start().answerHtml();
        ShadowToast.reset();
        pay(AppDriver.open(MatchPayActivity.class, ticket), R.id.check_weixin);
        assertTrue(toast("订单失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the class screen the way the course page does. No method chosen toasts. Alipay unpaid
     * closes with "4 200 2 0", and WeChat closes with "4 200 1 0" and opens nothing. A paid answer
     * opens the success screen. When the order request itself fails, with no backend or an HTML
     * reply, Alipay must toast 订单失败 and close its dialog, and WeChat must close its dialog too.
     */
    @Test
    public void classPayAsksForAMethodThenEndsUnpaidByAlipayOrWeChatAndPaidOnATestsCall() throws Exception {
        // 与课程详情页的打开方式相同
        android.content.Intent course = intent(ClassPayActivity.class).putExtra("id", "1").putExtra("price", "200")
                .putExtra("name", "少儿游泳班").putExtra("typeld", "4");
        ClassPayActivity screen = AppDriver.open(ClassPayActivity.class, course);
        assertTrue(shows(screen, "200元"));
        pay(screen, 0);
        assertTrue(toast("请选择支付类型"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay(screen, R.id.check_zhifubao);
        assertTrue(toast("支付失败"));
        assertTrue(screen.isFinishing());
        assertEquals("4 200 2 0", payState(last("orders")));

        ClassPayActivity weixin = AppDriver.open(ClassPayActivity.class, course);
        pay(weixin, R.id.check_weixin);
        assertTrue(AppDriver.waitFor(weixin::isFinishing, 8000));
        assertEquals("4 200 1 0", payState(last("orders")));
        assertNull(AppDriver.nextStarted(300));

        // Stays on for the rest of the test; the later attempts still toast 订单失败, because their
        // order request fails.
        PayTask.answerPaidForTests(true);
        pay(AppDriver.open(ClassPayActivity.class, course), R.id.check_zhifubao);
        follow(SuccessfulpaymentActivity.class);

        // 下单失败（断网，或回复不是 JSON、没有订单串）：加载框关掉，支付宝提示订单失败，回调线程不被占住
        Backend.stop();
        pay(AppDriver.open(ClassPayActivity.class, course), R.id.check_zhifubao);
        assertTrue(toast("订单失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.start().answerHtml();
        // Cleared so the second 订单失败 check cannot pass on the toast from the no-backend attempt.
        ShadowToast.reset();
        pay(AppDriver.open(ClassPayActivity.class, course), R.id.check_zhifubao);
        assertTrue(toast("订单失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Polls for up to 2 s until no live thread has a frame from ClassPayActivity or its inner
        // classes, matched by name prefix. This shows the reply callback returned instead of
        // staying blocked after the failed order.
        assertTrue(AppDriver.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> List.of(stack).stream()
                .anyMatch(frame -> frame.getClassName().startsWith(ClassPayActivity.class.getName()))), 2000));
        pay(AppDriver.open(ClassPayActivity.class, course), R.id.check_weixin);
        // The WeChat order also fails here; only the dialog closing is checked, with up to 5 s
        // allowed.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
