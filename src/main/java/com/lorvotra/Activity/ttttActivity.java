/*
 * Shows a news item as a playable video, HTML text in a WebView, or both, and lets the user save
 * it to favorites. onCreate reads the content, video and metadata from the Intent. When both
 * content and video are empty, it fetches the item by id, and getJson fills the same fields before
 * sending message 0 so the handler runs initView; otherwise initView runs at once. The shoucang
 * button calls updata, which looks up a user id in a local database and either opens the login
 * screen or posts the favorite.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CollectionOkhttpwe;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻/视频详情：列表带来内容(d)和视频(void)时直接显示，只带 id 时先取新闻详情
 */
public class ttttActivity extends BasActivity implements View.OnClickListener {
    private LinearLayout back;
    private WebView webview;
    private VideoView videoview;
    TextView biaoti, texttitle;
    ImageView shoucang;
    /**
     * Intent extras seed these; getJson overwrites address, title, content, video, img and menuId
     * from the reply, and updata sets userID.
     */
    String address, content, video, id, title, img, menuId, biaoti1, userID;

    /**
     * Bound to the main thread, so initView after a fetch runs where views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tttt);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        content = intent.getStringExtra("d");
        video = intent.getStringExtra("void");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        img = intent.getStringExtra("img");
        menuId = intent.getStringExtra("menuId");
        biaoti1 = intent.getStringExtra("biaoti");
        init();
        // TextUtils.isEmpty treats null as empty, so missing extras also lead to the fetch.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(video)) {
            getdata();
        } else {
            initView();
        }
    }

    private void init() {
        back = (LinearLayout) findViewById(R.id.back);
        biaoti = (TextView) findViewById(R.id.biaoti);
        texttitle = (TextView) findViewById(R.id.texttitle);
        shoucang = (ImageView) findViewById(R.id.shoucang);
        webview = (WebView) findViewById(R.id.webview);
        videoview = (VideoView) findViewById(R.id.videoview);
        back.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        // The header text from the biaoti extra is set only here; texttitle gets the item title
        // later, in initView.
        if (!TextUtils.isEmpty(biaoti1)) {
            biaoti.setText(biaoti1);
        }
    }

    private void getdata() {
        // onCW is empty, so a failed fetch leaves the page with only the header.
        NewsjinweiduOkhttp.post(APIpost.NEWSMOREDISTLET, id, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                getJson(string);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            // Throws if data or news is missing; the exception is only logged and initView never
            // runs.
            JSONObject news = jsonObject.getJSONObject("data").getJSONObject("news");
            title = news.optString("title");
            content = news.optString("content");
            video = news.optString("video");
            img = news.optString("thumbnailUrl");
            menuId = news.optString("menuId");
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            texttitle.setText(title);
        }
        //有视频就播放，视频地址是 address + 视频路径
        if (!TextUtils.isEmpty(video)) {
            videoview.setVisibility(View.VISIBLE);
            videoview.setMediaController(new MediaController(this));
            videoview.setVideoURI(Uri.parse(address + video));
            videoview.start();
        }
        if (!TextUtils.isEmpty(content)) {
            // 表格和图片撑满屏幕宽度
            String data = content.replace("<table", "<table height=\"auto\"; width=\"100%\"").replace("<img", "<img height=\"auto\"; width=\"100%\"");
            // The widened HTML goes through setwebview.getNewContent and then getIgamge, and the
            // result is loaded as UTF-8 text/html.
            webview.loadDataWithBaseURL("", setwebview.getIgamge(setwebview.getNewContent(data)), "text/html", "UTF-8", "");
            WebSettings settings = webview.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(true);
            webview.setHorizontalScrollBarEnabled(false);
            // With a WebViewClient set, links tapped inside the page open in this WebView instead
            // of being handed to another app.
            webview.setWebViewClient(new WebViewClient());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shoucang:
                updata();
                break;
        }
    }

    //收藏：没有登录先去登录
    private void updata() {
        // Reads every row of the local Book table and keeps the name column of the last row as the
        // user id.
        Cursor cursor = new MyDatabaseHelper(this, "book", null, 1).getWritableDatabase()
                .query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // userID is a field, so when the table is empty it keeps whatever an earlier click left,
        // which is null on the first click.
        if (TextUtils.isEmpty(userID)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(menuId)) {
            // Arguments go in the order userID, "1", item id, title, image, an empty string and
            // menuId; the reply's msg is toasted on the UI thread.
            CollectionOkhttpwe.post(APIpost.ADDSHOUCANG, userID, "1", id, title, img, "", menuId, new OkhttpCallback() {
                @Override
                public void onCG(String string) {
                    try {
                        final String msg = new JSONObject(string).optString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(ttttActivity.this, msg).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCW() {

                }
            });
        }
    }
}
