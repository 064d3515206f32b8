/*
 * Exercises news detail screens, search and sharing under Robolectric with native graphics,
 * against the local Backend started and stopped around each test. collected reads the backend's
 * collections table directly, so the assertions check what the server stored, not only the
 * checkbox or toast. Screens open through AppDriver.open, or through a Robolectric
 * ActivityController when a test must pause, stop and destroy the screen. That matters because, as
 * the test's comment says, the information detail screen applies a collect or uncollect only on
 * leaving. The share test hands WxShareclass a stub IWXAPI that captures the outgoing request.
 */
package com.lorvotra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotra.AppDriver;
import com.lorvotra.Fragment.HomeNewsJobsTest;
import com.lorvotra.R;
import com.lorvotra.Share.WxShareclass;
import com.lorvotra.server.Backend;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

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

// 详情页收藏、搜索、分享（真机那样的图形：回收了的图片不能再用）
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchCollectShareJobsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * An explicit intent on the application context; each test adds the extras its screen reads.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // 该用户收藏的这条新闻（没有时为 null）
    private static JSONObject collected(String uid, String nid) {
        // Linear scan of every row. optString gives an empty string for a missing uid or nid, so
        // rows lacking either field never match. The first match is returned.
        for (JSONObject c : Backend.current().table("collections")) {
            if (c.optString("uid").equals(uid) && c.optString("nid").equals(nid)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Runs the collect flow as user 1 on four detail screens. The information detail screen is
     * toggled on, then off, with each change applied only after the screen is destroyed. On the
     * video screen ttttActivity a second collect is answered 已收藏 and kept to one row. The hot
     * screen and the search detail screen are also covered.
     */
    @Test
    public void collectOnEachDetailScreen() throws Exception {
        AppDriver.storeUser("1", "张三");
        // 资讯详情：勾选后离开页面时收藏，再进来是已收藏，取消勾选离开时删除
        Intent news = intent(InformationdetailsActivity.class).putExtra("id", "1").putExtra("title", "全民健身月活动启动")
                .putExtra("img", "img/news1.png").putExtra("biaoti", "新闻资讯").putExtra("menuId", "20101");
        ActivityController<InformationdetailsActivity> screen = Robolectric.buildActivity(InformationdetailsActivity.class, news).setup();
        Activity info = screen.get();
        // Waits up to 5 s for the detail reply to fill the category, title, source and time, so
        // the screen is loaded before collecting.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(info).containsAll(List.of("新闻资讯", "全民健身月活动启动", "体育局",
                "2024-05-06 09:00:00")), 5000));
        info.findViewById(R.id.Collection).performClick();
        // The toast appears at once on click, but the backend row appears only after the destroy
        // below.
        assertEquals("添加收藏", ShadowToast.getTextOfLatestToast());
        // Runs the lifecycle to destroy so the screen sends its collection change; the row is then
        // polled for.
        screen.pause().stop().destroy();
        assertTrue(AppDriver.waitFor(() -> collected("1", "1") != null, 5000));
        // The stored row keeps the menuId extra, 20101, passed in the intent.
        assertEquals("20101", collected("1", "1").optString("menuId"));

        // A new controller over the same intent; the box becomes checked only after the screen
        // learns from the backend that news 1 is collected.
        screen = Robolectric.buildActivity(InformationdetailsActivity.class, news).setup();
        CheckBox box = screen.get().findViewById(R.id.Collection);
        assertTrue(AppDriver.waitFor(box::isChecked, 5000));
        box.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        assertTrue(AppDriver.waitFor(() -> collected("1", "1") == null, 5000));

        // 视频新闻：播放器显示；收藏一次成功，再收藏是后台的“已收藏”
        Activity video = AppDriver.open(ttttActivity.class, intent(ttttActivity.class).putExtra("address", "http://api.example/")
                .putExtra("d", "").putExtra("void", "video/3.mp4").putExtra("id", "3").putExtra("title", "青少年足球联赛开幕")
                .putExtra("img", "img/news3.png").putExtra("menuId", "20101"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoview).getVisibility());
        video.findViewById(R.id.shoucang).performClick();
        assertTrue(AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        video.findViewById(R.id.shoucang).performClick();
        assertTrue(AppDriver.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Exactly one row for news 3 after two clicks: the second collect is refused rather than
        // stored again.
        assertEquals(1, Backend.current().table("collections").stream().filter(c -> c.optString("nid").equals("3")).count());

        // 热点详情与搜索详情
        Activity hot = AppDriver.open(HotActivity.class, intent(HotActivity.class).putExtra("0", "<p>维护</p>").putExtra("id", "5")
                .putExtra("title", "系统维护公告").putExtra("img", "img/notice2.png"));
        hot.findViewById(R.id.shoucang).performClick();
        assertTrue(AppDriver.waitFor(() -> collected("1", "5") != null, 5000));
        Activity found = AppDriver.open(SearchdetailsActivity.class, intent(SearchdetailsActivity.class).putExtra("id", "6")
                .putExtra("title", "体彩销售网点评选结果公示").putExtra("img", "img/notice3.png"));
        // The search detail is filled from the server, so its title and 管理中心 must appear before
        // collecting.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(found).containsAll(List.of("体彩销售网点评选结果公示", "管理中心")), 5000));
        found.findViewById(R.id.Collection).performClick();
        assertTrue(AppDriver.waitFor(() -> collected("1", "6") != null, 5000));
    }

    // 资讯详情正文为空：只问一次（后台每答一次详情，阅读数加一）；搜索详情的新闻不存在：页面留空，不崩
    @Test
    public void detailsTheServerCannotFullyGive() throws Exception {
        // Edits the backend's first news row in place, so the server serves the empty content on
        // the next request.
        JSONObject news = Backend.current().table("news").get(0);
        news.put("content", "");
        ActivityController<InformationdetailsActivity> screen = Robolectric.buildActivity(InformationdetailsActivity.class,
                intent(InformationdetailsActivity.class).putExtra("id", "1")).setup();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen.get()).contains("体育局"), 5000));
        // A condition that is never true just lets 1 s pass, giving the screen time to ask again
        // if it would; the result is ignored.
        AppDriver.waitFor(() -> false, 1000);
        screen.pause().stop().destroy();
        AppDriver.waitFor(() -> false, 500);
        // The expected 14 allows exactly one detail answer for the whole visit, given the rule
        // above that each answer adds one; a repeated request would raise the count further.
        assertEquals("14", news.optString("countClick"));

        Activity found = AppDriver.open(SearchdetailsActivity.class, intent(SearchdetailsActivity.class).putExtra("id", "999"));
        AppDriver.waitFor(() -> false, 1000);
        // For the unknown id 999 the web view never receives loadDataWithBaseURL, and reaching
        // this line shows the screen did not crash.
        assertNull(shadowOf((WebView) found.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
    }

    /**
     * With no user stored, the collect control on each of the four detail screens must start
     * LoginActivity, identified by its short class name. The collections table must hold just one
     * row afterwards.
     */
    @Test
    public void collectWithoutAUserOpensLogin() throws Exception {
        Activity info = AppDriver.open(InformationdetailsActivity.class, intent(InformationdetailsActivity.class).putExtra("id", "1"));
        info.findViewById(R.id.Collection).performClick();
        assertEquals(".Activity.LoginBeasActivity.LoginActivity", AppDriver.nextStarted(1000).getComponent().getShortClassName());
        Activity video = AppDriver.open(ttttActivity.class, intent(ttttActivity.class).putExtra("id", "1").putExtra("d", "<p>x</p>"));
        video.findViewById(R.id.shoucang).performClick();
        assertEquals(".Activity.LoginBeasActivity.LoginActivity", AppDriver.nextStarted(1000).getComponent().getShortClassName());
        Activity hot = AppDriver.open(HotActivity.class, intent(HotActivity.class).putExtra("0", "<p>x</p>").putExtra("id", "5"));
        hot.findViewById(R.id.shoucang).performClick();
        assertEquals(".Activity.LoginBeasActivity.LoginActivity", AppDriver.nextStarted(1000).getComponent().getShortClassName());
        Activity found = AppDriver.open(SearchdetailsActivity.class, intent(SearchdetailsActivity.class).putExtra("id", "1"));
        found.findViewById(R.id.Collection).performClick();
        assertEquals(".Activity.LoginBeasActivity.LoginActivity", AppDriver.nextStarted(1000).getComponent().getShortClassName());
        assertEquals(1, Backend.current().table("collections").size());
    }

    /**
     * Runs as user 1, with ten extra news rows matching 足球 so a 足球 search spans more than one
     * page. The first page shows 10 rows and loading more brings the total to 11.
     */
    @Test
    public void searchWithHistoryHighlightMoreDeleteAndClear() throws Exception {
        AppDriver.storeUser("1", "张三");
        for (int i = 0; i < 10; i++) {
            // ids 100 to 109 and createTime 2023-01-10 to 2023-01-19; for i = 3 this gives id 103,
            // 足球旧闻3, 2023-01-13.
            Backend.current().table("news").add(new JSONObject().put("id", String.valueOf(100 + i)).put("title", "足球旧闻" + i)
                    .put("createTime", "2023-01-1" + i));
        }
        Activity search = AppDriver.open(SeachActivity.class, intent(SeachActivity.class));
        ViewGroup history = search.findViewById(R.id.recycler);
        // Two history entries from the backend's searchHistory table are shown before any search.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(search).containsAll(List.of("篮球", "马拉松")), 5000));

        // 空关键字不发请求
        search.findViewById(R.id.search).performClick();
        // Gives a request 300 ms to go out; the history count staying at 2 and the results panel
        // staying GONE show none was sent.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(2, Backend.current().table("searchHistory").size());
        assertEquals(View.GONE, search.findViewById(R.id.linearserach).getVisibility());

        EditText keyword = search.findViewById(R.id.edittext);
        keyword.setText("足球");
        search.findViewById(R.id.search).performClick();
        ViewGroup rows = search.findViewById(R.id.searchrecycler);
        // Waits for the first page of ten rows; the history table grows to 3 as the keyword is
        // saved.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 10, 5000));
        assertEquals(3, Backend.current().table("searchHistory").size());
        CharSequence title = ((TextView) rows.getChildAt(0).findViewById(R.id.text_1)).getText();
        assertEquals("青少年足球联赛开幕", title.toString());
        Spanned spanned = (Spanned) title;
        ForegroundColorSpan span = spanned.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The highlight covers 足球 inside 青少年足球联赛开幕, at characters 3 and 4, so the span starts at 3
        // and ends at the exclusive end 5.
        assertEquals(3, spanned.getSpanStart(span));
        assertEquals(5, spanned.getSpanEnd(span));

        // 上拉加载更多
        rows.scrollBy(0, 100000);
        // After scrolling to the bottom, dragging the list's parent up by 300 triggers load more,
        // and one more row arrives, giving 11.
        HomeNewsJobsTest.pull((View) rows.getParent(), -300);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 11, 5000));
        // Row 0 is still news 3, so its click starts SearchdetailsActivity with id 3.
        rows.getChildAt(0).performClick();
        Intent detail = AppDriver.nextStarted(1000);
        assertEquals(".Activity.SearchdetailsActivity", detail.getComponent().getShortClassName());
        assertEquals("3", detail.getStringExtra("id"));

        // 搜不到：只显示没有找到，旧的结果不留
        keyword.setText("冰球");
        search.findViewById(R.id.search).performClick();
        // Waits for textmei to show; the previous results must be removed, not left under it.
        assertTrue(AppDriver.waitFor(() -> search.findViewById(R.id.textmei).isShown(), 5000));
        assertEquals(0, rows.getChildCount());

        // 删除一条历史，再清空
        keyword.setText("");
        // Clearing the keyword brings back the history panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearlishi).getVisibility());
        // Deleting the first history row removes 篮球 from the screen while 足球 stays.
        history.getChildAt(0).findViewById(R.id.imagedelete).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(search).contains("篮球") && AppDriver.texts(search).contains("足球"), 5000));
        assertEquals(3, Backend.current().table("searchHistory").size());
        // cancle empties the history both on screen and in the backend table.
        search.findViewById(R.id.cancle).performClick();
        assertTrue(AppDriver.waitFor(() -> history.getChildCount() == 0, 5000));
        assertTrue(Backend.current().table("searchHistory").isEmpty());
    }

    /**
     * Opens the share dialog on the information detail screen and presses each target in turn. The
     * two WeChat targets give no toast because WeChat is not installed, and the QQ, QQ zone and
     * Weibo targets toast 分享失败. WxShareclass is then driven directly with a stub API, once with a
     * remote picture and once with a local 100×100 PNG. Finally the share content fetch fails with
     * the backend down.
     */
    @Test
    public void shareEndsInEachSdkPath() throws Exception {
        Activity info = AppDriver.open(InformationdetailsActivity.class, intent(InformationdetailsActivity.class).putExtra("id", "1"));
        info.findViewById(R.id.qq_spaceshare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 微信好友、朋友圈：没装微信，什么都不提示；QQ、QQ空间、微博：分享失败
        int[] buttons = {R.id.share_wxp, R.id.share_wx, R.id.share_qqk, R.id.share_qq, R.id.share_wb};
        // Parallel to buttons; null means no toast is expected for that button.
        String[] toasts = {null, null, "分享失败", "分享失败", "分享失败"};
        for (int i = 0; i < buttons.length; i++) {
            ShadowToast.reset();
            dialog.findViewById(buttons[i]).performClick();
            // The latest dialog after the click is that share's loading dialog, which must close
            // within 5 s.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 5000));
            String toast = toasts[i];
            // When no toast is expected the condition is never true, so this spends the full 2 s,
            // giving a late toast time to appear and fail the assert below.
            AppDriver.waitFor(() -> toast != null && ShadowToast.getTextOfLatestToast() != null, 2000);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }

        // 微信分享把链接、标题和缩略图交给微信；图正好 100×100 时也一样
        File square = new File(info.getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(square)) {
            // Exactly 100×100, the edge case named in the comment above; the file URI becomes the
            // second picture.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String picture : new String[]{"http://api.example/img/news1.png", square.toURI().toString()}) {
            // One-slot array so the anonymous IWXAPI can hand the request back to the test.
            BaseReq[] sent = new BaseReq[1];
            // Stub API that reports WeChat as not installed and captures whatever shareWeb sends.
            new WxShareclass().shareWeb(true, new IWXAPI() {
                public boolean registerApp(String appId) {
                    return false;
                }

                public boolean isWXAppInstalled() {
                    return false;
                }

                public boolean sendReq(BaseReq req) {
                    sent[0] = req;
                    return false;
                }
            }, "http://api.example/share/1/1", "全民健身月活动启动", picture, info);
            // Polls for up to 5 s, since the request may arrive after shareWeb returns.
            assertTrue(AppDriver.waitFor(() -> sent[0] != null, 5000));
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent[0];
            assertEquals("http://api.example/share/1/1", req.message.mediaObject.webpageUrl);
            // Only the presence of thumbnail bytes is checked, not their size.
            assertNotNull(req.message.thumbData);
        }

        // 取分享内容的请求失败：加载框收起，提示分享失败
        Backend.stop();
        ShadowToast.reset();
        // Reuses the dialog opened earlier; with the backend down, the QQ content request fails.
        dialog.findViewById(R.id.share_qq).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> !loading.isShowing(), 5000));
        assertTrue(AppDriver.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
