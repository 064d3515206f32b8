/*
 * Robolectric tests drive the account screens end to end: each test starts a fresh local Backend,
 * moves through activities with AppDriver, types into fields and clicks, then checks the latest
 * toast, the backend users table and the local Book table. The Backend starts with two users, the
 * first being id "1", 13800000001, password 123456; each registered user takes the next row with
 * an id one above its index. RealSleep makes SystemClock.sleep take real time so SMS countdowns
 * actually run, and the after-test hook stops them. The register, type and book helpers are shared
 * by several tests.
 */
package com.lorvotra.Activity.LoginBeasActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.ClauseActivity;
import com.lorvotra.Activity.InitializationActivity;
import com.lorvotra.Activity.My.ChangePasswordActivity;
import com.lorvotra.Activity.My.PersonalCenterActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.MainActivity;
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.server.Backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

// 注册、登录、找回和修改密码、第三方登录与绑定、用户协议
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.RealSleep.class)
public class AccountJobsTest {

    // The system's part: SystemClock.sleep sleeps (Robolectric only moves its clock, so the 60 s countdown threads spin).
    // The countdowns a test leaves running end with it, as they would with the app's process.
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Threads off the main looper that have slept, kept for the after-test hook; a concurrent
         * set because countdown threads add to it while the test thread reads it.
         */
        static final Set<Thread> SLEEPERS = ConcurrentHashMap.newKeySet();

        @Implementation
        protected static void sleep(long millis) {
            // Only sleeps off the main looper are recorded, so the after-test hook never
            // interrupts the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                SLEEPERS.add(Thread.currentThread());
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // An interrupt from the after-test hook ends the sleeping thread by throwing the
                // unchecked ThreadDeath out of sleep.
                throw new ThreadDeath();
            }
        }
    }

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Started before every test and stopped after, so each test sees only the seeded users.
        backend = Backend.start();
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Each countdown gets up to 2 s to end before the backend stops, and the set is cleared so
        // the next test starts with none.
        for (Thread countdown : RealSleep.SLEEPERS) {
            countdown.interrupt();
            countdown.join(2000);
        }
        RealSleep.SLEEPERS.clear();
        Backend.stop();
    }

    @Test
    public void fromTheMyTabAUserRegistersAndLogsIn() throws Exception {
        AppDriver.open(InitializationActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitializationActivity.class));
        // MainActivity is built from whatever intent InitializationActivity starts within 5 s.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted(5000)).setup();
        assertTrue(AppDriver.homeShown(main.get()));
        main.get().findViewById(R.id.rb_My).performClick();
        // The My tab shows the logged-out prompt before its name field is clicked to reach
        // LoginActivity.
        AppDriver.waitFor(() -> AppDriver.texts(main.get()).contains("点击登录"), 3000);
        main.get().findViewById(R.id.textname).performClick();
        Activity login = AppDriver.follow(3000);
        assertTrue(login instanceof LoginActivity);

        Activity register = register(login, "13900000011", null, "pw1111");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // Two users are seeded, so the new account is the third row.
        JSONObject user = backend.table("users").get(2);
        assertEquals("13900000011", user.getString("loginName"));

        type(login, R.id.username, "13900000011");
        type(login, R.id.password, "pw1111");
        login.findViewById(R.id.loginbotton).performClick();
        // Login runs asynchronously, so the test waits up to 5 s for the screen to finish.
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        List<String[]> book = book();
        assertEquals(1, book.size());
        // The stored row holds the backend user id and a non-empty token column.
        assertEquals(user.getString("id"), book.get(0)[0]);
        assertFalse(book.get(0)[2].isEmpty());
        // Pausing and resuming lets the My tab redraw for the logged-in user.
        main.pause().resume();
        assertTrue(AppDriver.texts(main.get()).contains("个人中心"));
    }

    @Test
    public void registerShowsTheCodeControlAt11DigitsAndRefusesAWrongCode() throws Exception {
        Activity login = AppDriver.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.register).performClick();
        Activity register = AppDriver.follow(3000);
        // Ten digits keep the send-code control hidden.
        type(register, R.id.username, "1390000001");
        assertFalse(register.findViewById(R.id.imageda).isShown());

        // The wrong code leaves the users table at its two seeded rows; the next call reopens the
        // register screen from login and succeeds with the same number.
        register(login, "13900000012", "1", "pw");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("users").size());
        register(login, "13900000012", null, "pw");
        register(login, "13900000013", null, "pw");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Both successes add rows 2 and 3, so the last new user is index 3 with id "4".
        assertEquals(4, backend.table("users").size());
        assertEquals("13900000013", backend.table("users").get(3).getString("loginName"));
        assertEquals("4", backend.table("users").get(3).getString("id"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordsAndSkipsWhenAUserIsStored() throws Exception {
        Activity login = AppDriver.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.username, "13800000001");
        login.findViewById(R.id.loginbotton).performClick();
        // The condition never holds, so this only lets a second pass before the toast is read.
        AppDriver.waitFor(() -> false, 1000);
        assertEquals("账户或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.loginbotton).performClick();
        assertTrue(AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertTrue(book().isEmpty());

        // With a user stored in Book, opening LoginActivity starts MainActivity and finishes at
        // once.
        AppDriver.storeUser("1", "张三");
        Activity again = AppDriver.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void retrieveSetsANewPasswordForTheNextLogin() throws Exception {
        Activity login = AppDriver.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.text_retrieve).performClick();
        Activity retrieve = AppDriver.follow(3000);
        type(retrieve, R.id.username, "13800000001");
        retrieve.findViewById(R.id.imageda).performClick();
        // The retrieve screen sends a code for an existing number and confirms with a sent toast.
        assertTrue(AppDriver.waitFor(() -> "短信已发送请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertCountdownKeepsTheSendButtonHidden(retrieve, "13800000001");
        type(retrieve, R.id.password, "newpw");
        // Appending a digit to the code the backend sent makes it wrong while keeping its form.
        type(retrieve, R.id.dter, backend.smsCode("13800000001") + "1");
        retrieve.findViewById(R.id.gg).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(retrieve.isFinishing());

        type(retrieve, R.id.dter, backend.smsCode("13800000001"));
        retrieve.findViewById(R.id.gg).performClick();
        assertTrue(AppDriver.waitFor(retrieve::isFinishing, 5000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.username, "13800000001");
        // The seeded password 123456 must no longer work after the reset.
        type(login, R.id.password, "123456");
        login.findViewById(R.id.loginbotton).performClick();
        assertTrue(AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(login, R.id.password, "newpw");
        login.findViewById(R.id.loginbotton).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        // 13800000001 is the seeded user with id "1".
        assertEquals("1", book().get(0)[0]);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        AppDriver.storeUser("1", "张三");
        Activity center = AppDriver.open(PersonalCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(center).contains("张三"), 5000));
        // Two routes lead to ChangePasswordActivity: the one inside the screen opened by xrelative
        // is only checked for its target, the grelative one is followed and used.
        center.findViewById(R.id.xrelative).performClick();
        AppDriver.follow(3000).findViewById(R.id.relativeedit).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        center.findViewById(R.id.grelative).performClick();
        Activity change = AppDriver.follow(3000);

        // The confirm field editque is still empty here, which is what brings the
        // incomplete-fields toast.
        type(change, R.id.editjiu, "123456");
        type(change, R.id.editxin, "abc");
        change.findViewById(R.id.textedit).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        type(change, R.id.editque, "abd");
        change.findViewById(R.id.textedit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(change, R.id.editjiu, "654321");
        type(change, R.id.editque, "abc");
        change.findViewById(R.id.textedit).performClick();
        // No toast is checked for a wrong old password, so a 1.5 s wait lets the request finish
        // before the checks.
        AppDriver.waitFor(() -> false, 1500);
        assertFalse(change.isFinishing());
        assertEquals("123456", backend.table("users").get(0).getString("password"));

        type(change, R.id.editjiu, "123456");
        change.findViewById(R.id.textedit).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc", backend.table("users").get(0).getString("password"));
    }

    @Test
    public void thirdPartyLoginWithoutAppsAndBindingAPhone() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // Neither click starts an activity within 500 ms, since the third-party apps are not
        // installed in the test environment.
        login.findViewById(R.id.wxlogin).performClick();
        login.findViewById(R.id.qqlogin).performClick();
        assertNull(AppDriver.nextStarted(500));
        // 微信回来带着 code，换 token 的请求失败（代理只通到替身后台，证书对不上微信的主机名）：加载框收起
        RuntimeEnvironment.getApplication().getSharedPreferences("code", Context.MODE_PRIVATE).edit().putString("code", "wx-code").commit();
        screen.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 5000));

        // BindingActivity is opened directly with token, openid and type extras instead of through
        // a third-party login.
        Activity binding = AppDriver.open(BindingActivity.class, new Intent(login, BindingActivity.class)
                .putExtra("token", "qq-token").putExtra("openid", "qq-open-9").putExtra("type", "1"));
        type(binding, R.id.username, "13900000014");
        binding.findViewById(R.id.imageda).performClick();
        // The backend records each code it sends, which is how the test learns the right one.
        assertTrue(AppDriver.waitFor(() -> backend.smsCode("13900000014") != null, 5000));
        // The label matches "5\dS" only once the countdown has ticked below 60, for example "58S",
        // so the countdown thread is known to be running.
        assertTrue(AppDriver.waitFor(() -> ((TextView) binding.findViewById(R.id.huoqu)).getText().toString().matches("5\\dS"), 5000));
        assertCountdownKeepsTheSendButtonHidden(binding, "13900000014");
        type(binding, R.id.dter, backend.smsCode("13900000014") + "1");
        binding.findViewById(R.id.gg).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(book().isEmpty());

        type(binding, R.id.dter, backend.smsCode("13900000014"));
        binding.findViewById(R.id.gg).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        // Binding created the third user, id "3", and stored it locally.
        assertEquals("3", book().get(0)[0]);
        String[] reply = new String[1];
        // A direct WXLOGIN post with the bound openid shows the backend now knows it.
        AllOkhttp.post(APIpost.WXLOGIN, Collections.singletonMap("openId", "qq-open-9"), new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                reply[0] = response;
            }

            @Override
            public void onCW() {
            }
        });
        assertTrue(AppDriver.waitFor(() -> reply[0] != null, 5000));
        assertEquals("1", new JSONObject(reply[0]).getString("extensionData"));
    }

    @Test
    public void theAgreementFillsTitleAndWebView() throws Exception {
        Activity login = AppDriver.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.textclause).performClick();
        Activity clause = AppDriver.follow(3000);
        assertTrue(clause instanceof ClauseActivity);
        // The title is filled asynchronously, so the test waits for it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(clause).contains("用户服务协议"), 5000));
        // The agreement HTML reaches the WebView through loadDataWithBaseURL, which the shadow
        // records.
        assertTrue(shadowOf((WebView) clause.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("欢迎使用本应用"));
    }

    // 从登录页打开注册页，取验证码（code 为 null 用收到的，否则在其后加上 code 使之错误），提交；
    // 注册成功等页面关闭，验证码错误时页面和填的号码都留着
    private Activity register(Activity login, String phone, String wrong, String password) throws Exception {
        // Each call opens a new register screen from login, so earlier screens kept open by a
        // wrong code stay behind it.
        login.findViewById(R.id.register).performClick();
        Activity register = AppDriver.follow(3000);
        type(register, R.id.username, phone);
        // An 11-digit number shows the send control before it is clicked.
        assertTrue(register.findViewById(R.id.imageda).isShown());
        register.findViewById(R.id.imageda).performClick();
        // smsCode stays null until the backend has sent a code to that number.
        assertTrue(AppDriver.waitFor(() -> backend.smsCode(phone) != null, 5000));
        assertTrue(AppDriver.waitFor(() -> ((TextView) register.findViewById(R.id.huoqu)).getText().toString().matches("5\\dS"), 5000));
        assertCountdownKeepsTheSendButtonHidden(register, phone);
        type(register, R.id.dter, backend.smsCode(phone) + (wrong == null ? "" : wrong));
        type(register, R.id.password, password);
        register.findViewById(R.id.gg).performClick();
        if (wrong != null) {
            assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(register.isFinishing());
            assertEquals(phone, ((TextView) register.findViewById(R.id.username)).getText().toString());
            return register;
        }
        // A correct code finishes the register screen, leaving login in front for the caller.
        assertTrue(AppDriver.waitFor(register::isFinishing, 5000));
        return register;
    }

    // 倒计时中把号码改短再改回 11 位：发送按钮不再出现（不会再起一个倒计时）
    private static void assertCountdownKeepsTheSendButtonHidden(Activity screen, String phone) {
        // Dropping the first digit makes the number 10 digits long; it is then restored to 11.
        type(screen, R.id.username, phone.substring(1));
        type(screen, R.id.username, phone);
        assertFalse(screen.findViewById(R.id.imageda).isShown());
        assertTrue(screen.findViewById(R.id.framelayout1).isShown());
    }

    /**
     * setText fires the field's text watchers as typing would, which is what shows or hides the
     * send control.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // 表 Book 的行：name, userName, author
    private static List<String[]> book() {
        List<String[]> rows = new ArrayList<>();
        // Opens database "book" at version 1 through the app's helper; columns come back in
        // CREATE_BOOK order.
        Cursor cursor = new MyDatabaseHelper(RuntimeEnvironment.getApplication(), "book", null, 1).getReadableDatabase()
                .query("Book", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1), String.valueOf(cursor.getString(2))});
        }
        cursor.close();
        return rows;
    }
}
