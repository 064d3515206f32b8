/*
 * Robolectric tests that drive the account screens end to end against the in-process Backend. Each
 * test begins with a freshly started backend and stops it afterwards. Screens are built with
 * Robolectric or AppDriver, and a stored user decides whether a screen opens or sends the user to
 * login. Results are checked in three places: the texts the view tree shows, the activities that
 * get started, and the rows left in the backend's tables. The static helpers texts, byText and
 * drag are package-visible so that OrderJobsTest can reuse them.
 */
package com.lorvotra.Activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotra.Activity.ClauseActivity;
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.Bean.My.MymsgBean;
import com.lorvotra.MainActivity;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.MynewsRecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The 我的 tab, the profile and its editing, my messages and feedback, against the backend replacement.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyJobsTest {

    @Before
    public void startBackend() throws Exception {
        // Started before every test, so each test sees the backend's tables as start() sets them
        // up.
        Backend.start();
    }

    @After
    public void stopBackend() {
        // Paired with start() so that one test's backend never serves the next test.
        Backend.stop();
    }

    @Test
    public void theMyTabLeadsToLoginWithoutAUserAndToEachAccountScreenWithOne() throws Exception {
        // setup() runs the activity through create, start and resume, so the home screen can be
        // checked at once.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppDriver.homeShown(main.get()));
        main.get().findViewById(R.id.rb_My).performClick();
        // The return value is ignored here; the call only waits until the logged-out tab has
        // rendered.
        AppDriver.waitFor(() -> AppDriver.texts(main.get()).contains("点击登录"), 2000);
        // Clears starts left over from building MainActivity, so entries() reads only the starts
        // caused by its own clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With no user, the first four rows all lead to login; only the last row opens its screen
        // directly.
        assertEquals(Arrays.asList(LoginActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class,
                ClauseActivity.class), entries(main.get()));

        AppDriver.storeUser("1", "张三");
        // Pausing and resuming makes the tab read the stored user again; without this it would
        // keep showing the logged-out state.
        main.pause().resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.get()).contains("张三"), 2000));
        assertEquals(Arrays.asList(PersonalCenterActivity.class, MycampaignActivity.class, MyinformationActivity.class,
                UserfeedbackActivity.class, ClauseActivity.class), entries(main.get()));
    }

    /**
     * Clicks five rows in a fixed order and records the class each click starts. Each click must
     * start exactly one activity within 1000 ms, because nextStarted is read once per click. If
     * the caller did not clear earlier starts, a stale start would be read in place of the click's
     * own.
     */
    private static List<Class<?>> entries(Activity main) throws Exception {
        List<Class<?>> started = new ArrayList<>();
        for (int id : new int[]{R.id.textname, R.id.textorder, R.id.textmsg, R.id.textfeedback, R.id.textclause}) {
            main.findViewById(id).performClick();
            // The component's class name is turned back into a Class so the whole list can be
            // compared with assertEquals.
            started.add(Class.forName(AppDriver.nextStarted(1000).getComponent().getClassName()));
        }
        return started;
    }

    @Test
    public void theProfileShowsTheUserAndEditingSavesNameSexAndACroppedAvatarThatLoadsBack() throws Exception {
        AppDriver.storeUser("1", "张三");
        // The picked file lives in the app's cache directory, which is separate from the external
        // storage directory that the second half of this test deletes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A solid 300 by 200 green picture. Every crop of it is still green, so the reloaded
        // avatar can be recognised by its centre pixel alone.
        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the provider is registered, because Gallery.query returns this static path
        // for every query.
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        ActivityController<PersonalCenterActivity> center = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity profile = center.get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profile).containsAll(Arrays.asList("张三", "男")), 5000));
        // The edit screen is opened from the profile, and follow() returns the activity that this
        // click started.
        profile.findViewById(R.id.textedit).performClick();
        Activity edit = AppDriver.follow(1000);
        ((EditText) edit.findViewById(R.id.textname)).setText("王五");
        edit.findViewById(R.id.relativesex).performClick();
        // Chooses the second option in the sex dialog; the backend row is expected to store "1"
        // for it, and the profile to show 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.textnv).performClick();
        edit.findViewById(R.id.relativetou).performClick();
        // Takes the picker intent that the edit screen started for a result, then answers it with
        // RESULT_OK and the media URI, as a gallery app would.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The button click comes between the pick and the save; without it this test does not
        // expect an avatar to be saved.
        edit.findViewById(R.id.button).performClick();
        edit.findViewById(R.id.Preservation).performClick();
        // Saving finishes the edit screen once the backend has replied, so isFinishing marks the
        // end of the save.
        assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));

        // Row 0 of users is the stored user with id "1".
        JSONObject user = Backend.current().table("users").get(0);
        assertEquals("王五", user.getString("userName"));
        assertEquals("1", user.getString("sex"));
        String avatarPath = user.getString("avatar");
        // Only the prefix is checked, because the rest of the stored path is chosen by the upload.
        assertTrue(avatarPath.startsWith("upload/"));
        // Takes the profile through stop and restart, so it reloads its data and the new avatar
        // when it resumes.
        center.pause().stop().restart().start().resume();
        ImageView avatar = profile.findViewById(R.id.imagetou);
        // The avatar is read back as pixels: green above 200 and red below 60 at the centre means
        // the picked green picture was loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profile).containsAll(Arrays.asList("王五", "女"))
                && Color.green(middle(avatar.getDrawable())) > 200 && Color.red(middle(avatar.getDrawable())) < 60, 5000));

        // 裁剪的头像存不下（存储目录没有了）：只保存资料，头像不变
        profile.findViewById(R.id.textedit).performClick();
        // Second round on the same profile, using the avatar path recorded above for comparison.
        Activity again = AppDriver.follow(1000);
        ((EditText) again.findViewById(R.id.textname)).setText("赵六");
        again.findViewById(R.id.relativetou).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Deleting the files and then the directory itself leaves the cropped avatar nowhere to be
        // written, while the name can still be saved.
        File storage = Environment.getExternalStorageDirectory();
        for (File file : storage.listFiles()) {
            file.delete();
        }
        storage.delete();
        again.findViewById(R.id.button).performClick();
        again.findViewById(R.id.Preservation).performClick();
        // The edit screen still finishes, so a failed avatar write does not block saving the rest
        // of the profile.
        assertTrue(AppDriver.waitFor(again::isFinishing, 5000));
        // user is the same row object read before the first save, so these checks pass only if the
        // save changed that object in place.
        assertEquals("赵六", user.getString("userName"));
        assertEquals(avatarPath, user.getString("avatar"));
    }

    // The system's media store as a gallery answers it: the picked image's file path.
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The test sets this before
         * registering, and every query returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready to serve.
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order: the answer is always one row holding
         * one _data column with the path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG, which fits the one picture this provider serves.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used by these tests. insert returns null and the two methods below
            // report 0 rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns the colour at the centre of what an ImageView shows. A TransitionDrawable is a
     * crossfade, and layer 1 is the image it fades to; reading layer 0 would give the placeholder
     * instead. The drawable is drawn into a 40 by 40 bitmap, and the pixel at (20, 20) is its
     * middle.
     */
    private static int middle(Drawable drawable) {
        Drawable shown = drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw; with empty bounds nothing would be painted and the pixel
        // would stay transparent.
        shown.setBounds(0, 0, 40, 40);
        shown.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    @Test
    public void theMyTabShowsTheNameEditedInTheProfileWhenItShowsAgain() throws Exception {
        AppDriver.storeUser("1", "张三");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppDriver.homeShown(main.get()));
        main.get().findViewById(R.id.rb_My).performClick();
        // The tab has to show the first name before the edit, so the later check proves it really
        // changed.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.get()).contains("张三"), 2000));
        // Clears starts made while the home screen loaded, so follow() below returns the profile.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.get().findViewById(R.id.textname).performClick();
        Activity profile = AppDriver.follow(1000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profile).contains("张三"), 5000));
        profile.findViewById(R.id.textedit).performClick();
        Activity edit = AppDriver.follow(1000);
        ((EditText) edit.findViewById(R.id.textname)).setText("王五");
        edit.findViewById(R.id.Preservation).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));
        // Pause and resume bring the tab back into view, and it is expected to show the name saved
        // in the profile.
        main.pause().resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.get()).contains("王五"), 5000));
    }

    @Test
    public void anEmptyNameIsRefusedNoUserLeadsToLoginAndLogoutClearsBook() throws Exception {
        // Opening the profile with no stored user must start LoginActivity.
        AppDriver.open(PersonalCenterActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());

        AppDriver.storeUser("1", "张三");
        PersonalCenterActivity profile = AppDriver.open(PersonalCenterActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profile).contains("张三"), 5000));
        profile.findViewById(R.id.textedit).performClick();
        Activity edit = AppDriver.follow(1000);
        EditText name = edit.findViewById(R.id.textname);
        // The edit screen is filled in with the current name before the user changes anything.
        assertEquals("张三", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.Preservation).performClick();
        // With an empty name the save is refused: a toast is shown and the screen stays open.
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // translate logs the user out. The profile closes and the local Book table is emptied.
        profile.findViewById(R.id.translate).performClick();
        assertTrue(profile.isFinishing());
        try (Cursor book = new MyDatabaseHelper(profile, "book", null, 1).getReadableDatabase().query("Book", null, null, null, null, null, null)) {
            assertEquals(0, book.getCount());
        }
        // Logging out leaves the backend row as it was.
        assertEquals("张三", Backend.current().table("users").get(0).getString("userName"));
    }

    @Test
    public void messagesShowUnreadMarksPageOnAndSwipeDeletesRemoveTheMessagesDeleted() throws Exception {
        AppDriver.storeUser("1", "张三");
        // Together with the user's own messages these fill more than one page: the first page
        // shows 10 rows and the second holds the rest.
        addNotices();
        MyinformationActivity messages = AppDriver.open(MyinformationActivity.class, new Intent());
        ViewGroup list = messages.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        // Row 0 is already read and shows no 未读 mark; row 1 is unread and does show it.
        assertEquals(Arrays.asList("新闻推荐", "全民健身月活动启动", "2024-05-06 09:10:00"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("反馈回复", "未读", "您的意见反馈已有回复", "2024-05-02 09:00:00"), texts(list.getChildAt(1)));

        // Scrolls to the end of the list, because only a pull at the bottom starts loading more.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 500);
        }
        // 上拉时断网：下一次上拉还是第二页
        Backend.stop();
        // Drags upward by 200 from y 300, which is a load-more pull, while the backend is down.
        drag(messages.findViewById(R.id.refreshLayout), 100, 300, 0, -200);
        // The failed load must leave page at 1, so that the next pull asks for page two again.
        assertTrue(AppDriver.waitFor(() -> messages.page == 1, 5000));
        // Lets three seconds of delayed main-thread work run, so the refresh layout has settled
        // before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.start();
        // Re-adds the nine notices, so that 12 rows and the 10 left at the end add up after the
        // restart.
        addNotices();
        drag(messages.findViewById(R.id.refreshLayout), 100, 300, 0, -200);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 12, 5000));
        // The oldest notice sorts last, so after the second page it is row 11.
        assertEquals("通知0", texts(list.getChildAt(11)).get(1));

        list.scrollTo(0, 0);
        // Deletes the top row twice; each delete shifts the next row up to position 0.
        delete(list, 0);
        delete(list, 0);
        assertEquals("订单通知", texts(list.getChildAt(0)).get(0));
        // 新消息到了，下拉刷新后再删第二行
        Backend.current().table("messages").add(new JSONObject().put("id", "30").put("uid", "1").put("type", "2")
                .put("conentId", "").put("alert", "新通知").put("title", "新").put("isread", "0").put("createTime", "2024-06-01 09:00:00"));
        // A downward drag of 200 from near the top is a refresh, which reloads page one with the
        // new message first.
        drag(messages.findViewById(R.id.refreshLayout), 100, 50, 0, 200);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10 && texts(list.getChildAt(0)).contains("新通知"), 5000));
        // Row 1 is now the order notice that was at the top before the new message arrived.
        delete(list, 1);
        List<String> left = new ArrayList<>();
        for (JSONObject m : Backend.current().table("messages")) {
            left.add(m.getString("id"));
        }
        // Worked count: 12 messages plus 1 new, minus the 3 deleted, gives 10 left.
        assertEquals(10, left.size());
        assertFalse(left.contains("3") || left.contains("1") || left.contains("2"));
    }

    @Test
    public void aRefreshPulledBeforeTheFirstReplyListsEachMessageOnce() throws Exception {
        AppDriver.storeUser("1", "张三");
        addNotices();
        // Holds the message list's replies, so the refresh below is pulled while the first load is
        // still waiting.
        Backend.current().hold("/myMsg/read");
        MyinformationActivity messages = AppDriver.open(MyinformationActivity.class, new Intent());
        // The condition is never true, so this call only lets one second pass.
        AppDriver.waitFor(() -> false, 1000);
        drag(messages.findViewById(R.id.refreshLayout), 100, 50, 0, 200);
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().release("/myMsg/read");
        ViewGroup list = messages.findViewById(R.id.recycler);
        // Waits for at least 10 rows rather than exactly 10, so a duplicate page would also end
        // the wait; the check after it catches that.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() >= 10, 5000));
        AppDriver.waitFor(() -> false, 1000);
        // Both replies have arrived by now. Exactly 10 rows means page one was listed only once.
        assertEquals(10, list.getChildCount());
    }

    // 九条已读的系统通知，排在种子消息之后
    private static void addNotices() throws Exception {
        // ids 10 to 18 for user 1, all already read. The title numbers give "通知0" to "通知8".
        for (int i = 0; i < 9; i++) {
            Backend.current().table("messages").add(new JSONObject().put("id", String.valueOf(10 + i)).put("uid", "1")
                    .put("type", "2").put("conentId", "").put("alert", "系统通知").put("title", "通知" + i)
                    .put("isread", "1").put("createTime", "2024-04-0" + (i + 1) + " 09:00:00"));
        }
    }

    @Test
    public void anOpenedMessageStaysReadWhenAnotherIsDeleted() throws Exception {
        AppDriver.storeUser("1", "张三");
        MyinformationActivity messages = AppDriver.open(MyinformationActivity.class, new Intent());
        ViewGroup list = messages.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3, 5000));
        // Opens the unread feedback reply, which marks it as read.
        item(list, 1).performClick();
        AppDriver.follow(1000);
        // Deleting row 0 moves the opened message up to row 0. It must keep its read state rather
        // than take one from a stale row.
        delete(list, 0);
        assertEquals(Arrays.asList("反馈回复", "您的意见反馈已有回复", "2024-05-02 09:00:00"), texts(list.getChildAt(0)));
        // The order notice has not been opened, so it still shows as unread after the shift.
        assertTrue(texts(list.getChildAt(1)).contains("未读"));
    }

    @Test
    public void aUserWithoutMessagesSeesTheFirstOnesThatArriveAfterAPullAndAfterEmptyingTheList() throws Exception {
        // User 2 has no seeded messages, so the list starts empty and the empty view is shown.
        AppDriver.storeUser("2", "李四");
        MyinformationActivity messages = AppDriver.open(MyinformationActivity.class, new Intent());
        ViewGroup list = messages.findViewById(R.id.recycler);
        View empty = messages.findViewById(R.id.layout);
        assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        notice("20", "欢迎");
        // A load-more pull on an empty list is still expected to fetch the first message.
        drag(messages.findViewById(R.id.refreshLayout), 100, 300, 0, -200);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 5000));
        // Once a row exists, the list is shown and the empty view is hidden.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(list.getVisibility(), empty.getVisibility()));

        delete(list, 0);
        // After the only message is deleted, a refresh brings back the empty view.
        drag(messages.findViewById(R.id.refreshLayout), 100, 50, 0, 200);
        assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        notice("21", "新");
        drag(messages.findViewById(R.id.refreshLayout), 100, 50, 0, 200);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 5000));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(list.getVisibility(), empty.getVisibility()));
        // Index 2 of the row's texts is the notice's title.
        assertEquals("新", texts(item(list, 0)).get(2));
    }

    // A system notice for user 2.
    private static void notice(String id, String title) throws Exception {
        // Unread and newer than user 1's seeded messages; the uid of "2" keeps it out of user 1's
        // list.
        Backend.current().table("messages").add(new JSONObject().put("id", id).put("uid", "2").put("type", "2")
                .put("conentId", "").put("alert", "系统通知").put("title", title).put("isread", "0").put("createTime", "2024-06-01 09:00:00"));
    }

    @Test
    public void aMessageRowReusedForANoticeWithoutDateOrPageShowsAndOpensOnlyThatNotice() {
        // A bare Activity only supplies a context, so the adapter is tested here without its own
        // screen.
        Activity screen = Robolectric.setupActivity(Activity.class);
        MynewsRecyclerAdapter adapter = new MynewsRecyclerAdapter(screen,
                Arrays.asList(message("1", "反馈回复", "2024-05-02 09:00:00"), message("2", "系统通知", "null")));
        // The real RecyclerView binds a row it scrolled away to another message.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        // The first bind fills the row with the feedback reply, which has a time and opens a reply
        // screen.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After the rebind only the notice's texts show. Its time is the string "null", so no time
        // appears, and nothing from the first bind is left.
        assertEquals(Arrays.asList("系统通知", "未读", "标题"), texts(row.itemView));
        row.itemView.performClick();
        // A system notice opens nothing, even on a row that was first bound to a message that does
        // open something.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * myMsgId copies type, so each built message refers to an id equal to its type. The reply
     * content "标题" is what the row shows as its title.
     */
    private static MymsgBean message(String type, String alert, String time) {
        MymsgBean message = new MymsgBean();
        message.setType(type);
        message.setAlert(alert);
        message.setUpdateTime(time);
        message.setReplyContent("标题");
        message.setIsread("0");
        message.setId("1");
        message.setMyMsgId(type);
        return message;
    }

    // Opens a row's swipe menu and taps 删除; the replacement answers 删除成功.
    private static void delete(ViewGroup list, int row) {
        // Presses 10 px below the row's top edge and drags 150 px to the left, which opens the
        // row's right-hand menu.
        drag(list, 200, list.getChildAt(row).getTop() + 10, -150, 0);
        byText(list, "删除").performClick();
        // Waits for any toast and then checks its text, so a failed delete shows up as a wrong
        // message rather than a timeout.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Clearing the toast is needed: otherwise the next delete's wait would end at once on this
        // old toast.
        ShadowToast.reset();
    }

    @Test
    public void aTappedMessageOpensWhatItsTypeNamesAndIsMarkedReadAndAPushOpensTheMessages() throws Exception {
        AppDriver.storeUser("1", "张三");
        MyinformationActivity messages = AppDriver.open(MyinformationActivity.class, new Intent());
        ViewGroup list = messages.findViewById(R.id.recycler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3, 5000));

        // Row 1 is the feedback reply; it opens the reply detail screen, which loads the reply
        // text.
        item(list, 1).performClick();
        Activity reply = AppDriver.follow(1000);
        assertTrue(reply instanceof MymsgdetlisetActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(reply).contains("感谢您的建议，夜间场次将于下月开放。"), 5000));
        // The first messages row is the one just opened. Its isread is set to "1" on the backend,
        // and the list drops its unread mark.
        assertEquals("1", Backend.current().table("messages").get(0).getString("isread"));
        assertFalse(texts(list.getChildAt(1)).contains("未读"));

        // Row 2 is the order notice; it opens the ticket order detail with the order number and
        // the refund state.
        item(list, 2).performClick();
        Activity order = AppDriver.follow(1000);
        assertTrue(order instanceof TicketorderdetalisetActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(order).containsAll(Arrays.asList("LV202405010001", "退款成功")), 5000));
        assertEquals("1", Backend.current().table("messages").get(1).getString("isread"));

        // Row 0 is a news recommendation; it starts the article screen and passes its content id
        // as the extra "id".
        item(list, 0).performClick();
        Intent article = AppDriver.nextStarted(1000);
        assertEquals(InformationdetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));

        // A launch intent carrying type "1", as a push would send, makes MainActivity go straight
        // to the messages screen.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "1")).setup();
        assertEquals(MyinformationActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredForTheUserAnEmptyTextIsIgnoredAndNoUserLeadsToLogin() throws Exception {
        // Opened before any user is stored, so the first submit must send the user to login.
        UserfeedbackActivity feedback = AppDriver.open(UserfeedbackActivity.class, new Intent());
        EditText text = feedback.findViewById(R.id.edit);
        text.setText("希望增加停车位");
        feedback.findViewById(R.id.comite).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());

        AppDriver.storeUser("1", "张三");
        // Whitespace only: this submit is expected to add nothing, because the table grows by just
        // one row.
        text.setText("  ");
        feedback.findViewById(R.id.comite).performClick();
        text.setText("希望增加停车位");
        feedback.findViewById(R.id.comite).performClick();
        assertTrue(AppDriver.waitFor(() -> "提交成功我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Two rows: the one already in the table plus this submit. Row 1 is the new one.
        assertEquals(2, Backend.current().table("feedback").size());
        JSONObject stored = Backend.current().table("feedback").get(1);
        assertEquals(Arrays.asList("1", "张三", "希望增加停车位"),
                Arrays.asList(stored.getString("userId"), stored.getString("userName"), stored.getString("content")));
        // After a successful submit the text field is emptied.
        assertEquals("", text.getText().toString());
    }

    // The app's own row inside the swipe list's row (left menu, item, right menu).
    private static View item(ViewGroup list, int row) {
        // Index 1 skips the left menu, so clicks reach the app's own row view.
        return ((ViewGroup) list.getChildAt(row)).getChildAt(1);
    }

    // ---- helpers shared with OrderJobsTest ----

    // The texts shown in a part of a screen, in view order.
    static List<String> texts(View view) {
        // Walks the tree depth first in child order. A view that is not VISIBLE is skipped
        // together with everything under it.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            // Empty TextViews add nothing. Buttons are TextViews, so their labels appear here too.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // The shown TextView with this text.
    static View byText(View view, String text) {
        // A GONE or INVISIBLE view hides its whole subtree, so an item of a closed menu is not
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is exact and whole-text. The first match in pre-order wins, and null means no
        // shown view has this text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // A finger put down at (x, y) on the view, moved by (dx, dy) and lifted.
    static void drag(View view, float x, float y, float dx, float dy) {
        // All four events share t as their down time, and their event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A middle move at half the distance lets touch slop and velocity be worked out the way
        // they are for a real finger.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // The finger is lifted at the end point, so a swipe or pull is carried out rather than
        // cancelled.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
