/*
 * Shows one news article in a WebView and lets the user save it as a favourite or share it.
 * onCreate reads the stored user ID from the local "Book" table, wires up the views, then requests
 * the article detail. The JSON reply fills the title, content and collection flag and signals the
 * handler, which renders the HTML and sets the checkbox on the main thread. Tapping the checkbox
 * only shows a toast; the add or remove request is sent from onDestroy by comparing the final
 * checkbox state with the server flag. Share results from the Tencent and Weibo SDKs come back
 * through onActivityResult, onNewIntent and the WbShareCallback methods.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CollectionOkhttpwe;
import com.lorvotra.Okhttp.MynewOkhttp;
import com.lorvotra.Okhttp.NewsdeteltlOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AchievemrntActivity extends BasActivity implements View.OnClickListener, WbShareCallback {
    LinearLayout back;
    private String id;
    WebView web;
    private String content;
    TextView texttitle;
    CheckBox Collection;
    /**
     * Collection flag from the detail response; "1" checks the box. It stays null until the
     * response arrives.
     */
    private String collection;
    EditText editserach;
    WbShareHandler shareHandler;

    private String title,thumbnailUrl,menuId;
    private  ImageView qq_spaceshare;
    String userID;
    ImageView  image_add;

    /**
     * Built when the activity is constructed on the main thread, so handleMessage runs there even
     * when getJSON is reached from a network callback. It ignores the message contents and only
     * reads the fields getJSON has just set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ("1".equals(collection)) {
                Collection.setChecked(true);
            } else {
                Collection.setChecked(false);
            }
            // The listener is attached only once the server flag is known, so taps before the
            // response arrive produce no toast and no login prompt.
            Collection.setOnClickListener(AchievemrntActivity.this);
                // Adds full width and auto height to every opening table and img tag as plain text
                // first. The Jsoup passes below then adjust the same elements through the parsed
                // tree.
                String s = content.replace("<table", "<table height=\"auto\"; width=\"100%\"").replace("<img", "<img height=\"auto\"; width=\"100%\"");
                Log.i("djfif", s + "============");
                // Tables are rewritten first, then images. If either Jsoup pass throws, it returns
                // an empty string and an empty page is loaded.
                web.loadDataWithBaseURL("",getIgamge(getNewContent(s)),"text/html","UTF-8","");
                // Single-column layout with overview mode fits the content to the screen width,
                // while pinch zoom stays enabled and the on-screen zoom buttons stay hidden.
                web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                web.getSettings().setSupportZoom(true);
                web.getSettings().setUseWideViewPort(false);
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setDisplayZoomControls(false);
                web.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
                web.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
                web.getSettings().setLoadWithOverviewMode(true);
                web.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
                web.getSettings().setBuiltInZoomControls(true);//设置WebView可触摸放大缩小
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to an external browser.
                web.setWebViewClient(new WebViewClient());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievemrnt);
        shareHandler = new WbShareHandler(this);
        // userID must be read before init and getdataff, because the detail request and both
        // collection actions send it.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);

        // Walks every row and keeps the name column of the last one. On an empty table userID
        // stays null, which the click and collection paths treat as logged out.
        if (cursor.moveToFirst()) {
            do {
                //遍历Cursor对象，取出用户ID
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        init();
        getdataff();
    }

    private void init() {
        Intent intent = getIntent();
        // Overwritten by getJSON with the server's article HTML before the handler renders
        // anything.
        content = intent.getStringExtra("content");
        // Local variable that shadows the title field. The field used when saving the favourite is
        // filled only from the server response in getJSON.
        String title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        texttitle = (TextView) findViewById(R.id.texttitle);
        if (!TextUtils.isEmpty(title)){
            texttitle.setText(title);
        }
        qq_spaceshare = (ImageView) findViewById(R.id.qq_spaceshare);
        web = (WebView) findViewById(R.id.webview);
        back = (LinearLayout) findViewById(R.id.back);
        image_add = (ImageView)findViewById(R.id.image_add);
        editserach = (EditText) findViewById(R.id.editserach);
        Collection = (CheckBox) findViewById(R.id.Collection);
        editserach.setOnClickListener(this);
        back.setOnClickListener(this);
        qq_spaceshare.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends at most one request. It adds when the box ends checked but the flag was not "1",
        // and removes when the box ends unchecked but the flag was "1". Toggling back to the
        // starting state sends nothing.
        if (Collection.isChecked()) {
           if (!"1".equals(collection)){
               updata();
           }
        } else {
            if ("1".equals(collection)){
                Detelt();
            }
        }
    }

    //表格宽度自适应
    public String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("table");

            for (Element element : elements) {
                // Replaces any inline style already on each table, so table styles written into
                // the article are discarded.
                element.attr("style", "width:100%;height:auto;");//自适应
            }
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    private String getIgamge(String htmlContent) {
        try {
            Document document = Jsoup.parse(htmlContent);
            Elements elements = document.getElementsByTag("img");
            for (Element ele : elements) {
                // Sets width and height attributes on every img, overriding any values the article
                // supplied.
                ele.attr("width", "100%").attr("max-width","100%").attr("height","auto");
            }
            return document.toString() ;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Collection:
                // Without a stored user ID the tap opens the login screen instead. The box has
                // still toggled, so onDestroy may later call updata, which opens the login screen
                // again.
                if (!TextUtils.isEmpty(userID)) {
                    if (Collection.isChecked()) {
                        new ToastUtils(this, "添加收藏").show();
                    } else {
                        new ToastUtils(this, "取消收藏").show();
                    }
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                Intent intent = new Intent(this, SeachActivity.class);
                startActivity(intent);
                break;
            case R.id.image_add:
                Intent intent2 = new Intent(this, EventPublishingActivity.class);
                startActivity(intent2);
                break;
            case R.id.qq_spaceshare:
                // Passes the article id to the share dialog, which the gravity set before show
                // anchors at the bottom of the screen.
                ShareDialog dialog = new ShareDialog(this, R.style.testDialog,shareHandler,id,"1");
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                dialog.show();
                break;


        }
    }

    private void getdataff() {
        // Posts the article id and user ID to the detail endpoint, and getJSON parses the reply. A
        // failure is ignored, leaving the page blank and the checkbox without a listener.
        MynewOkhttp.post(APIpost.NEWSMOREDISTLET, id, "", userID, new OkhttpCallback() {
            @Override
            public void onCG(final String json) {
                Log.i("这个实我chengj1的信息", json + "===========================================");
                getJSON(json);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJSON(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONObject throws if data or news is missing; the exception is caught below, so
            // no message is sent and nothing is rendered. optString turns missing inner fields
            // into empty strings.
            JSONObject data = jsonObject.getJSONObject("data");
            collection = data.optString("collection");
            JSONObject news = data.getJSONObject("news");
             title = news.optString("title");
             content = news.optString("content");
             menuId = news.optString("menuId");
             thumbnailUrl = news.optString("thumbnailUrl");
            // An empty Message; the handler only needs the signal.
            Message message = new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updata() {
        if (!TextUtils.isEmpty(userID)) {
            // Sends the fields captured by getJSON. The toast shows the server's msg text and is
            // posted with runOnUiThread, so it does not depend on which thread runs the callback.
            CollectionOkhttpwe.post(APIpost.ADDSHOUCANG, userID, "1", id, title, thumbnailUrl, "", menuId, new OkhttpCallback() {
                @Override
                public void onCG(final String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final String msg = jsonObject.optString("msg");
                         runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(AchievemrntActivity.this, msg).show();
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
        } else {
            Intent intent1 = new Intent(this, LoginActivity.class);
            startActivity(intent1);
        }
    }
    private  void Detelt(){
        if (!TextUtils.isEmpty(userID)){
            // Removes the favourite by article id and user; the response is not read.
            NewsdeteltlOkhttp.post(APIpost.DETELTSHOUCANG, id, userID, new OkhttpCallback() {
                @Override
                public void onCG(String json) {

                }

                @Override
                public void onCW() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to the Tencent SDK. Share results under the API request
        // code are also passed to handleResultData with a new listener.
        Tencent.onActivityResultData(requestCode,resultCode,data,new MyShareListener(this));
        if(requestCode == Constants.REQUEST_API) {
            if(resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode== Constants.REQUEST_OLD_SHARE){
                Tencent.handleResultData(data, new MyShareListener(this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share handler reads the outcome of a share started from the dialog out of this
        // intent and calls one of the three callbacks below.
        shareHandler.doResultIntent(intent,this);
    }

    @Override
    public void onWbShareSuccess() {
        new ToastUtils(this, "分享成功").show();
    }

    @Override
    public void onWbShareCancel() {
        new ToastUtils(this, "取消分享").show();
    }

    @Override
    public void onWbShareFail() {
        new ToastUtils(this, "分享失败").show();
    }
}
