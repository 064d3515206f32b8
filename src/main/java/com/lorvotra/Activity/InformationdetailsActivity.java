/*
 * Shows one news article. The article id and some of its fields come from the launching Intent,
 * and the user ID is read from a local SQLite table. Two posts to the same news-detail endpoint
 * fill in the rest; each reply is parsed in its network callback and handed to the handler, which
 * updates the views and renders the article HTML in a WebView. While the screen is open the
 * favorite checkbox only shows toasts; onDestroy compares its state with the server's flag and
 * then sends an add or a delete request. Weibo and QQ share results return through onNewIntent and
 * onActivityResult.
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
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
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
import com.lorvotra.Okhttp.ticailunboOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationdetailsActivity extends BasActivity implements View.OnClickListener, WbShareCallback {
    private LinearLayout back;
    WebView webview;
    TextView biaoti;
    String createTime;
    /**
     * An empty or null userID makes a favorite tap open LoginActivity instead of a toast, and
     * makes both Detelt and updata send nothing.
     */
    String userID;
    CheckBox Collection;
    String title, id;

    String thumbnailUrl;
    TextView texttitle;

    private String biaoti1dd;
    /**
     * The server's favorite flag, set by getJsonff, where "1" means favorited; onDestroy compares
     * it with the checkbox.
     */
    private String collection;

    private String myMsgId;

    private String author;

    private String countClick;

    private String menuId;

    TextView textsey;
    TextView textupdata;
    TextView textpeople;

    ImageView qq_spaceshare;
    String content;
    WbShareHandler shareHandler;


    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there even though the parsers send from network callbacks. Message 0
     * comes from getJson and only renders the content; message 1 comes from getJsonff and also
     * fills the checkbox and text views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // getJson never sets content, so this renders only if the detail reply arrived
                    // first, and in that case the page is loaded a second time.
                    initVIew();
                    break;
                case 1:
                    // Any other flag, including the empty string optString returns for a missing
                    // key, leaves the box unchecked.
                    if ("1".equals(collection)) {
                        Collection.setChecked(true);
                    } else {
                        Collection.setChecked(false);
                    }

                    // getJsonff set title, but getJson also writes it, so the later of the two
                    // replies decides the shown title.
                    texttitle.setText(title);
                    textpeople.setText(author);
                    textupdata.setText(createTime);
                    textsey.setText(countClick);
                    initVIew();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        setContentView(R.layout.activity_informationdetails);

        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        // Each row overwrites userID, so the last row's name column is used, and userID stays null
        // when Book has no rows.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出用户ID
                userID = cursor.getString(cursor.getColumnIndex("name"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // The extras are read before init so that init can show the passed title and biaoti text;
        // the two requests below then need id, myMsgId and userID.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        myMsgId = intent.getStringExtra("myMsgId");
        thumbnailUrl = intent.getStringExtra("img");
        biaoti1dd = intent.getStringExtra("biaoti");
        menuId = intent.getStringExtra("menuId");


        textsey = (TextView) findViewById(R.id.textseyhg);
        textupdata = (TextView) findViewById(R.id.textupdatahg);
        textpeople = (TextView) findViewById(R.id.textpeoplehg);

        qq_spaceshare = (ImageView) findViewById(R.id.qq_spaceshare);

        qq_spaceshare.setOnClickListener(this);

        init();
        // The two requests run independently and their replies can come back in either order; each
        // reply posts its own message.
        getdataff();
        getdata();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Favorite changes are sent only here, as a difference. Checked but not favorited on the
        // server adds the article; unchecked but favorited deletes it; an unchanged state sends
        // nothing. Example: collection is "1" and the box is unchecked, so Detelt runs. If the
        // detail reply never arrived, collection is null and counts as not favorited.
        if (Collection.isChecked()) {
            if (!"1".equals(collection)) {
                updata();
            }
        } else {
            if ("1".equals(collection)) {
                Detelt();
            }
        }
    }

    private void initVIew() {
        // content comes only from getJsonff; while it is still empty there is nothing to show yet,
        // and getJsonff's message 1 calls this again once it has arrived.
        if (!TextUtils.isEmpty(content)) {
            // Widens tables and images to the page width before the helpers rewrite the markup.
            // For example "<img src=a>" becomes "<img height="auto"; width="100%" src=a>".
            String initext = content.replace("<table", "<table height=\"auto\"; width=\"100%\"").
                    replace("<img", "<img height=\"auto\"; width=\"100%\"");


            String htmlName = "";
            String newcaontent = setwebview.getNewContent(initext);
//            把网页内容变成我们自定义的网页
            htmlName = setwebview.getIgamge(newcaontent);
//            用WebView加载我们自定义的网页
            webview.loadDataWithBaseURL("", htmlName, "text/html", "UTF-8", "");
            // These settings are applied after the load call and are set again on every render.
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//            支持缩放，默认为true。
            webview.getSettings().setSupportZoom(true);
//            此处设置为false，使宽度自适应
            webview.getSettings().setUseWideViewPort(false);
//            内容缩放至屏幕宽度
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.setHorizontalScrollBarEnabled(false);//水平不显示
            //设置出现缩放工具true
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
            // A plain WebViewClient keeps links tapped in the article inside this WebView rather
            // than handing them to a browser.
            webview.setWebViewClient(new WebViewClient());

        }
    }


    private void getdataff() {
        // userID can be null here when the local table is empty. A failure is ignored, leaving the
        // views as init set them.
        MynewOkhttp.post(APIpost.NEWSMOREDISTLET, id, myMsgId, userID, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                getJsonff(string);
            }

            @Override
            public void onCW() {

            }

        });

    }

    /**
     * On a JSONException (the reply is not JSON, or the data or news object is missing) no message
     * is sent, so the checkbox and content stay unset. Missing fields only become empty strings.
     */
    private void getJsonff(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            //        获取data下的的数据
            JSONObject data = jsonObject.getJSONObject("data");

//            获取收藏状态
            collection = data.optString("collection");
//            获取新闻详情
            JSONObject news = data.getJSONObject("news");
            createTime = news.optString("createTime");
            content = news.optString("content");
            title = news.optString("title");
            menuId = news.optString("menuId");
            countClick = news.optString("countClick");
            author = news.optString("author");
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void init() {
        // The views are looked up before onCreate starts either request, since the handler uses
        // Collection, texttitle and webview.
        Collection = findViewById(R.id.Collection);//收藏

        webview = (WebView) findViewById(R.id.webview);//网页
        back = (LinearLayout) findViewById(R.id.back);
        texttitle = (TextView) findViewById(R.id.texttitle);
        biaoti = (TextView) findViewById(R.id.biaoti);
        if (!TextUtils.isEmpty(title)) {
            texttitle.setText(title);
        }

        back.setOnClickListener(this);
        Collection.setOnClickListener(this);
        if (!TextUtils.isEmpty(biaoti1dd)) {
            biaoti.setText(biaoti1dd);
        }

    }

    private void getdata() {

        // A second request to the same endpoint with id and the fixed "2". Its reply supplies the
        // title and thumbnailUrl that updata sends with a new favorite.
        ticailunboOkhttp.post(APIpost.NEWSMOREDISTLET, id, "2", new OkhttpCallback() {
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
//string 转变成json对象
            JSONObject jsonObject = new JSONObject(string);
//        获取data下的的数据
            JSONObject data = jsonObject.getJSONObject("data");
//            获取新闻详情
            JSONObject news = data.getJSONObject("news");

//            获取新闻标题
            title = news.optString("title");

            // This replaces the thumbnailUrl taken from the Intent's img extra; an absent key
            // makes it empty.
            thumbnailUrl = news.optString("thumbnailUrl");

            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.Collection:
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state. Nothing reaches the server until onDestroy.
                if (!TextUtils.isEmpty(userID)) {

                    if (Collection.isChecked() == true) {
                        new ToastUtils(this, "添加收藏").show();

                    } else {
                        new ToastUtils(this, "取消收藏").show();
                    }

                } else {
                    startActivity(new Intent(InformationdetailsActivity.this, LoginActivity.class));
                }
                break;

            case R.id.qq_spaceshare:
                // The dialog receives this activity's shareHandler and the article id; the bottom
                // gravity places it along the lower edge of the screen.
                ShareDialog dog = new ShareDialog(InformationdetailsActivity.this, R.style.testDialog, shareHandler, id, "1");
                dog.getWindow().setGravity(Gravity.BOTTOM);
                dog.show();
                break;
        }
    }


    private void Detelt() {
        // No request is sent without a user ID, and both the reply and a failure are ignored.
        if (!TextUtils.isEmpty(userID)) {

            NewsdeteltlOkhttp.post(APIpost.DETELTSHOUCANG, id, userID, new OkhttpCallback() {
                @Override
                public void onCG(String string) {
                }

                @Override
                public void onCW() {
                }
            });

        }
    }


    private void updata() {
        // userID, title and menuId must all be non-empty, while thumbnailUrl may be empty. title
        // and menuId may come from the extras or from either reply.
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(menuId)) {
            CollectionOkhttpwe.post(APIpost.ADDSHOUCANG, userID, "1", id, title, thumbnailUrl, "", menuId, new OkhttpCallback() {
                @Override
                public void onCG(String string) {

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
        // Every result goes to the Tencent SDK first. The switch below also passes the listed
        // share result codes, under REQUEST_API, to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new MyShareListener(this));//qq分享的常规用法
        if (requestCode == Constants.REQUEST_API) {
            switch (resultCode) {
                case Constants.REQUEST_QQ_SHARE:
                case Constants.REQUEST_QZONE_SHARE:
                case Constants.REQUEST_OLD_SHARE:

                    Tencent.handleResultData(data, new MyShareListener(this));//qq分享指定代码
            }
        }

    }


    //    新浪分享的回调
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // doResultIntent reads the Weibo share result from the new intent and calls one of the
        // three onWbShare methods below, which this class implements through WbShareCallback.
        shareHandler.doResultIntent(intent, this);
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
