package com.lorvotra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lorvotra.Fragment.VenueJobsTest.drag;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvotra.Activity.Discard.DescribeActivity;
import com.lorvotra.Activity.Discard.MaactivityActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.AppDriver;
import com.lorvotra.MainActivity;
import com.lorvotra.R;
import com.lorvotra.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

// Clubs, referees, event publishing and the menu (更多 on the home tab).
@RunWith(RobolectricTestRunner.class)
public class ClubRefereePublishJobsTest {
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    // MainActivity as the start reaches it, its home tab shown.
    private void openHome() {
        main = AppDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.look_meor) != null && main.findViewById(R.id.look_meor).isShown(), 10000));
        // Empties the queue of started intents, so that each later nextStarted call sees only what
        // the test's own clicks start.
        while (AppDriver.nextStarted(0) != null) {
            // 首页启动时的请求（权限等）不算
        }
    }

    private static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppDriver.follow(2000);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject last(String table) {
        List<JSONObject> rows = Backend.current().table(table);
        // Throws if the table is empty; callers use it only after a row was written.
        return rows.get(rows.size() - 1);
    }

    // The gallery's answer to ACTION_PICK: a 320x240 picture whose path the app reads from the content Uri.
    private static Intent picked() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/1");
        // Every column name maps to index 0 and the cursor always has a first row, so whatever
        // column the app asks for, it reads the picture's file path.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? file.getAbsolutePath() : null;
            }
        });
        return new Intent().setData(uri);
    }

    // Picks the picture for a screen's 添加照片 and answers it; the crop frame opens at 16:9.
    private static void pickPicture(Activity screen, int imageId) throws Exception {
        screen.findViewById(imageId).performClick();
        Intent pick = AppDriver.nextStarted(1000);
        // The picture button asks the gallery for an image on external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked());
        // The crop frame appears only once the picked result has been handled.
        assertTrue(screen.findViewById(R.id.frameLayout).isShown());
    }

    // The cropped picture was saved as storagePath/fileName.png and the replacement stored that upload.
    private static String assertCroppedUpload(String storagePath, String fileName) throws Exception {
        File saved = new File(storagePath, fileName + ".png");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The crop frame is 16:9 at the picture's full width: 320 * 9 / 16 = 180, so a 320x240
        // pick saves as 320x180.
        assertEquals("320x180", size.outWidth + "x" + size.outHeight);
        JSONObject upload = last("uploads");
        // The stored upload has the same byte size as the saved crop, so the crop itself was sent.
        assertEquals(saved.length(), upload.getLong("size"));
        return upload.getString("path");
    }

    @Test
    public void theMenuOpensEachScreenAndClubsListJoinWithACroppedPhoto() throws Exception {
        openHome();
        Activity menu = tap(main, R.id.look_meor);
        assertTrue(menu instanceof MeorActivity);
        // Each entry is {view id, activity it must start, optional "key=value" extra}. The extra
        // is compared through String.valueOf, so an int or a String extra both match.
        Object[][] entries = {{R.id.banshang, FamouslistActivity.class, null}, {R.id.saishi, MaactivityActivity.class, null},
                {R.id.chengji, MaactivityActivity.class, "piao=2"}, {R.id.piaowu, MaactivityActivity.class, "piao=1"},
                {R.id.tiyu, SportsActivity.class, null}, {R.id.xinwen, NewsActivity.class, "xinwen=1"},
                {R.id.caipan, RefereeInformationActivity.class, null}, {R.id.zeren, ResponsiblelotteryActivity.class, null},
                {R.id.wanfa, IntroductiontoplayActivity.class, null}, {R.id.xinji, StarNetworkActivity.class, null},
                {R.id.dongtai, BodycolordynamicsActivity.class, null}, {R.id.image_add, EventPublishingActivity.class, null},
                {R.id.editserach, SeachActivity.class, null}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            Intent next = AppDriver.nextStarted(500);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            if (entry[2] != null) {
                // The value must not contain '='.
                String[] extra = ((String) entry[2]).split("=");
                assertEquals(extra[1], String.valueOf(next.getExtras().get(extra[0])));
            }
        }

        // 体育协会：两列，上拉加载第二页
        for (int i = 1; i <= 10; i++) {
            // Together with the backend's own clubs, this gives a first page of 10 and a total of
            // 13 after loading more.
            Backend.current().table("societies").add(new JSONObject().put("id", String.valueOf(10 + i)).put("type", "3")
                    .put("status", "1").put("societyName", "俱乐部" + i).put("societyIntroduction", "简介" + i));
        }
        Activity clubs = tap(menu, R.id.tiyu);
        ViewGroup grid = clubs.findViewById(R.id.recycler_sports);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 10, 5000));
        assertTrue(AppDriver.texts(clubs).containsAll(List.of("游泳协会", "推广游泳运动", "俱乐部7")));
        // Two columns: the first two cells share a row, and the third starts lower.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getTop());
        // Scrolling to the end first makes the upward drag load more instead of refreshing.
        grid.scrollBy(0, 100000);
        drag(clubs.findViewById(R.id.refreshLayout), 0, -300);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 13, 5000));
        assertTrue(AppDriver.texts(clubs).contains("俱乐部10"));

        grid.getChildAt(0).performClick();
        Activity club = AppDriver.follow(2000);
        assertTrue(club instanceof SportsdetailsActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(club).containsAll(List.of("游泳协会", "郑会长", "120", "游泳协会定期组织培训和比赛。")), 5000));
        club.findViewById(R.id.qq_spaceshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wb).performClick();
        assertTrue(AppDriver.waitFor(() -> "分享失败".equals(toast()), 5000));

        SportsverificationActivity join = (SportsverificationActivity) tap(club, R.id.Join_Association);
        type(join, R.id.edidname, "王五");
        type(join, R.id.editphon, "13900000009");
        join.findViewById(R.id.imageupdata).performClick();
        assertEquals("请完善个人信息", toast());
        type(join, R.id.editid, "330100199901010099");
        // 没有照片：上传失败，再带照片提交照常
        join.findViewById(R.id.imageupdata).performClick();
        // Without a photo the upload times out, and no member is stored.
        assertTrue(AppDriver.waitFor(() -> "上传超时".equals(toast()), 5000));
        assertTrue(Backend.current().table("members").isEmpty());
        pickPicture(join, R.id.image);
        // Confirming the crop shows the cropped picture in image2.
        join.findViewById(R.id.buttonqd).performClick();
        assertTrue(AppDriver.waitFor(() -> join.findViewById(R.id.image2).isShown(), 1000));
        join.findViewById(R.id.imageupdata).performClick();
        assertTrue(AppDriver.waitFor(join::isFinishing, 5000));
        assertEquals("上传成功", toast());
        String path = assertCroppedUpload(join.storagePath, join.fileName);
        JSONObject member = last("members");
        // All fields are joined into one string, so a mismatch shows every value at once.
        assertEquals("王五 13900000009 330100199901010099 3 " + path, member.optString("name") + " " + member.optString("phone")
                + " " + member.optString("idCard") + " " + member.optString("societyId") + " " + member.optString("attachment"));
    }

    @Test
    public void refereesListAllByLevelBySportTypeAndByNameAndOpenTheirDetails() throws Exception {
        for (int i = 1; i <= 8; i++) {
            Backend.current().table("referees").add(new JSONObject().put("id", String.valueOf(10 + i)).put("name", "裁判" + i)
                    .put("registeredProject", "游泳").put("refereeLevel", "三级"));
        }
        Activity menu = AppDriver.open(MeorActivity.class, new Intent());
        RefereeInformationActivity referees = (RefereeInformationActivity) tap(menu, R.id.caipan);
        ViewGroup list = referees.findViewById(R.id.recyceler);
        // The 8 added referees plus the backend's own give 10 on page one and 12 after loading
        // more.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        assertTrue(AppDriver.texts(referees).containsAll(List.of("黄一", "45岁", "R2001001", "足球", "国际")));
        list.scrollBy(0, 100000);
        drag(referees.findViewById(R.id.refreshLayout), 0, -300);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 12, 5000));

        ViewGroup filter = referees.findViewById(R.id.recycler_f);
        referees.findViewById(R.id.linear_dj).performClick();
        // The level filter has 5 entries, and the third is 一级.
        assertTrue(AppDriver.waitFor(() -> filter.getChildCount() == 5 && filter.getHeight() > 0, 2000));
        assertEquals("一级", ((TextView) filter.getChildAt(2).findViewById(R.id.text)).getText().toString());
        filter.getChildAt(2).performClick();
        assertFalse(filter.isShown());
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(referees).contains("邓三"), 5000));
        // 等级和项目一起筛选，“全部”清掉两者
        referees.findViewById(R.id.linear_xm).performClick();
        assertTrue(AppDriver.waitFor(() -> filter.getChildCount() == 3 && filter.isShown(), 5000));
        filter.getChildAt(0).performClick();
        // 一级 together with 足球 matches nobody, which shows the two filters apply together.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 0, 5000));
        referees.findViewById(R.id.text_qb).performClick();
        // "全部" clears both filters, and page one shows 10 rows again.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        referees.findViewById(R.id.linear_xm).performClick();
        assertTrue(AppDriver.waitFor(() -> filter.getChildCount() == 3, 5000));
        assertEquals("足球", ((TextView) filter.getChildAt(0).findViewById(R.id.text)).getText().toString());
        filter.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 5000));
        assertTrue(AppDriver.texts(referees).containsAll(List.of("黄一", "曹四")));

        type(referees, R.id.edit_serch, "无此人");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 0, 5000));
        type(referees, R.id.edit_serch, "许");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(referees).contains("许二"), 5000));
        list.getChildAt(0).performClick();
        Activity referee = AppDriver.follow(2000);
        assertTrue(referee instanceof RefereedetailsActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(referee).containsAll(List.of("许二", "女", "38", "汉族", "硕士", "篮球",
                "国家", "R2005002", "群众", "体育学院", "170", "58", "13700000002", "0571-86200002", "M")), 5000));
    }

    // 第一页到之前上拉：不越过第一页；加载更多断网后再上拉，接着加载同一页；第一页失败时返回键照常
    @Test
    public void clubsLoadMoreAfterTheFirstPageResumesAfterAFailureAndAFailedFirstPageStillGoesBack() throws Exception {
        addClubs();
        SportsActivity clubs;
        // The open and the first drag both happen while the backend's monitor is held, so the
        // pull-up comes before the first page is answered. The grid must still end at page one's
        // 10 rows.
        synchronized (Backend.current()) {
            clubs = AppDriver.open(SportsActivity.class, new Intent());
            drag(clubs.findViewById(R.id.refreshLayout), 0, -300);
        }
        ViewGroup grid = clubs.findViewById(R.id.recycler_sports);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 10, 5000));
        // 第二页服务器回复失败，再断网：下一次上拉仍取第二页
        Backend.current().failing("/society/read", true);
        grid.scrollBy(0, 100000);
        drag(clubs.findViewById(R.id.refreshLayout), 0, -300);
        // Always false. It only lets a second pass so the failed request can settle; its result is
        // ignored.
        AppDriver.waitFor(() -> false, 1000);
        Backend.current().failing("/society/read", false);
        // With the backend stopped, the next pull-up meets a network failure.
        Backend.stop();
        drag(clubs.findViewById(R.id.refreshLayout), 0, -300);
        AppDriver.waitFor(() -> false, 1000);
        Backend.start();
        // The restarted backend is seeded again before the retry.
        addClubs();
        drag(clubs.findViewById(R.id.refreshLayout), 0, -300);
        // 13 rows means the retry fetched page two exactly once, with no page skipped or loaded
        // twice after the failure and the outage.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 13, 5000));

        Backend.stop();
        SportsActivity failed = AppDriver.open(SportsActivity.class, new Intent());
        // Even when page one fails, the back button still gets its listener.
        assertTrue(AppDriver.waitFor(() -> failed.findViewById(R.id.back).hasOnClickListeners(), 5000));
        // 第一页失败后上拉：取第一页
        ViewGroup empty = failed.findViewById(R.id.recycler_sports);
        // A failed first page still sets the adapter, so the later pull-up has a list to fill and
        // asks for page one.
        assertTrue(AppDriver.waitFor(() -> failed.adapter != null, 5000));
        Backend.start();
        addClubs();
        drag(failed.findViewById(R.id.refreshLayout), 0, -300);
        assertTrue(AppDriver.waitFor(() -> empty.getChildCount() == 10, 5000));
        assertTrue(AppDriver.texts(failed).contains("游泳协会"));
        failed.findViewById(R.id.back).performClick();
        assertTrue(failed.isFinishing());
    }

    private static void addClubs() throws Exception {
        for (int i = 1; i <= 10; i++) {
            Backend.current().table("societies").add(new JSONObject().put("id", String.valueOf(10 + i)).put("type", "3")
                    .put("status", "1").put("societyName", "俱乐部" + i));
        }
    }

    // 加载更多后点项目：列出全部项目；第一页到之前上拉不出错；没有这个裁判时详情页照常
    @Test
    public void theSportFilterListsEverySportAfterMorePagesAndEarlyOrEmptyAnswersKeepTheScreens() throws Exception {
        addReferees();
        RefereeInformationActivity referees;
        synchronized (Backend.current()) {
            referees = AppDriver.open(RefereeInformationActivity.class, new Intent());
            drag(referees.findViewById(R.id.refreshLayout), 0, -300);
        }
        ViewGroup list = referees.findViewById(R.id.recyceler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 10, 5000));
        list.scrollBy(0, 100000);
        // 上拉时断网：下一次上拉还是第二页
        Backend.stop();
        drag(referees.findViewById(R.id.refreshLayout), 0, -300);
        RefereeInformationActivity shown = referees;
        // After a load-more that fails offline, page stays at 1, so the next pull-up asks for page
        // two again.
        assertTrue(AppDriver.waitFor(() -> shown.page == 1, 5000));
        Backend.start();
        addReferees();
        drag(referees.findViewById(R.id.refreshLayout), 0, -300);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 12, 5000));
        referees.findViewById(R.id.linear_xm).performClick();
        ViewGroup filter = referees.findViewById(R.id.recycler_f);
        assertTrue(AppDriver.waitFor(() -> filter.getChildCount() == 3, 5000));

        // This referee id does not exist. It is opened first, and its answer has extra time below
        // to arrive.
        Activity nobody = AppDriver.open(RefereedetailsActivity.class, new Intent().putExtra("id", "99"));
        Activity referee = AppDriver.open(RefereedetailsActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(referee).contains("黄一"), 5000));
        AppDriver.waitFor(() -> false, 500);
        // The unknown referee still shows the page labels, with the name left empty.
        assertTrue(AppDriver.texts(nobody).containsAll(List.of("裁判详情", "性别", "鞋码")));
        assertEquals("", ((TextView) nobody.findViewById(R.id.textname)).getText().toString());
    }

    private static void addReferees() throws Exception {
        for (int i = 1; i <= 8; i++) {
            Backend.current().table("referees").add(new JSONObject().put("id", String.valueOf(10 + i)).put("name", "裁判" + i));
        }
    }

    // 专兼职 shows the referee's own refereeType, as the list row opens the details.
    @Test
    public void aRefereesDetailsShowTheirOwnFullOrPartTime() throws Exception {
        Backend.current().table("referees").add(new JSONObject().put("id", "11").put("name", "钱五").put("refereeType", "专职"));
        Activity referee = AppDriver.open(RefereedetailsActivity.class, new Intent().putExtra("id", "11"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(referee).contains("钱五"), 5000));
        assertEquals("专职", ((TextView) referee.findViewById(R.id.textquanzhi)).getText().toString());
    }

    @Test
    public void anEventIsPublishedWithAllFieldsACroppedPictureAndTagsOnceTheAgreementIsTicked() throws Exception {
        openHome();
        EventPublishingActivity form = (EventPublishingActivity) tap(main, R.id.image_add);
        // 定位：没有位置权限时用默认经纬度；有权限时取位置提供器的最近位置（这里没有地址解析）
        form.findViewById(R.id.imageaddress).performClick();
        // Without location permission, the address reads "no address \n" and the default latitude
        // is used.
        assertEquals("no address \n", ((EditText) form.findViewById(R.id.editaddress)).getText().toString());
        assertEquals(39.25631486, form.lat, 1e-9);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.16);
        // With permission, the GPS provider's last known fix supplies the coordinates.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        form.findViewById(R.id.imageaddress).performClick();
        assertEquals(30.27, form.lat, 1e-9);
        form.findViewById(R.id.setupimage).performClick();
        // With nobody logged in, publishing starts the login screen.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());

        AppDriver.storeUser("1", "张三");
        // The form is opened again after login, so it reads the stored user.
        form = (EventPublishingActivity) tap(main, R.id.image_add);
        type(form, R.id.editzhuti, "周日羽毛球");
        type(form, R.id.editxiangmu, "羽毛球");
        type(form, R.id.editrenshu, "8");
        type(form, R.id.editlianxiren, "张三");
        type(form, R.id.editphon, "13800000001");
        type(form, R.id.editaddress, "体育中心羽毛球馆");
        pickTime(form, R.id.textstart, 9, 30);
        pickTime(form, R.id.textend, 12, 0);
        // Dates are zero-padded as yyyy-MM-dd HH:mm, e.g. 9:30 becomes "09:30".
        assertEquals("2030-06-07 09:30", ((TextView) form.findViewById(R.id.textstart)).getText().toString());
        assertEquals("2030-06-07 12:00", ((TextView) form.findViewById(R.id.textend)).getText().toString());

        // 费用说明：文字加选中的标签
        form.findViewById(R.id.price).performClick();
        Intent describe = AppDriver.nextStarted(1000);
        DescribeActivity tags = AppDriver.open(DescribeActivity.class, describe);
        type(tags, R.id.edit, "每人20元");
        ViewGroup flow = tags.findViewById(R.id.id_flowlayout);
        clickTag(flow, "第一个");
        clickTag(flow, "第三个");
        tags.findViewById(R.id.preservation).performClick();
        assertTrue(tags.isFinishing());
        // The result is not passed between activities here, so the tag screen's result code and
        // intent are handed to the form by hand.
        shadowOf(form).receiveResult(describe, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // The text comes first, then each ticked tag wrapped in '#': "每人20元" + "#第一个#" + "#第三个#".
        assertEquals("每人20元#第一个##第三个#", ((TextView) form.findViewById(R.id.price)).getText().toString());

        form.findViewById(R.id.setupimage).performClick();
        // The agreement is not ticked yet.
        assertEquals("请完善信息", toast());
        ((RadioButton) form.findViewById(R.id.radiotongyi)).setChecked(true);
        type(form, R.id.editrenshu, "");
        form.findViewById(R.id.setupimage).performClick();
        // An empty 人数 is refused too, and nothing has been uploaded.
        assertEquals("请完善信息", toast());
        assertTrue(Backend.current().table("uploads").isEmpty());
        type(form, R.id.editrenshu, "8");
        // 裁剪后又删除的图片不上传
        pickPicture(form, R.id.image);
        form.findViewById(R.id.button).performClick();
        form.findViewById(R.id.delete_image_view).performClick();
        form.findViewById(R.id.setupimage).performClick();
        // A picture that was cropped and then deleted is not sent, so the submit ends in the error
        // toast with no upload.
        assertTrue(AppDriver.waitFor(() -> "请输入正确信息".equals(toast()), 5000));
        assertTrue(Backend.current().table("uploads").isEmpty());
        pickPicture(form, R.id.image);
        form.findViewById(R.id.button).performClick();
        assertTrue(form.findViewById(R.id.image2).isShown());
        int matches = Backend.current().table("matches").size();
        form.findViewById(R.id.setupimage).performClick();
        // form is reassigned above, so the lambda needs this single-assignment copy.
        EventPublishingActivity published = form;
        assertTrue(AppDriver.waitFor(published::isFinishing, 5000));
        assertEquals("发布成功请等待审核", toast());
        String path = assertCroppedUpload(form.storagePath, form.fileName);
        // Publishing adds exactly one match.
        assertEquals(matches + 1, Backend.current().table("matches").size());
        JSONObject m = last("matches");
        String[] keys = {"title", "registrationStime", "registrationEtime", "number", "site", "linkman", "phone", "cost", "userId", "fromu", "matchPicture"};
        StringBuilder got = new StringBuilder();
        for (String key : keys) {
            got.append(m.optString(key)).append('|');
        }
        // userId "1" comes from the stored login. cost is the 费用说明 text with its tags.
        assertEquals("周日羽毛球|2030-06-07 09:30|2030-06-07 12:00|8|体育中心羽毛球馆|张三|13800000001|每人20元#第一个##第三个#|1|4|" + path + "|",
                got.toString());
    }

    // CustomDatePicker: 2030-06-07 at the given time, confirmed.
    private static void pickTime(Activity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute};
        // The month picker is 1-based: 6 shows as "-06-".
        int[] values = {2030, 6, 7, hour, minute};
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) picker.findViewById(ids[i])).setValue(values[i]);
        }
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirming closes the picker.
        assertFalse(picker.isShowing());
    }

    private static void clickTag(ViewGroup flow, String tag) {
        ArrayList<View> views = new ArrayList<>();
        // This matches views whose text contains the tag, ignoring case, and takes the first. It
        // throws if no tag matches.
        flow.findViewsWithText(views, tag, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }
}
