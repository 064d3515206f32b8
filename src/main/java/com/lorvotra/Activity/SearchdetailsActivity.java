/*
 * Shows one search result. It receives id, img and title through the Intent, fetches the article
 * by id, and shows its title, author, time, click count and HTML body. The reply is parsed into
 * fields in the network callback, and an empty Handler message moves the view updates to the main
 * thread. Tapping the collection icon reads userID from the local database and opens login if
 * there is none; otherwise it posts an add-to-collection request and shows the server's msg in a
 * toast.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SearchdetailsActivity extends BasActivity {

    WebView webview;
    LinearLayout back;
    TextView texttitle,textsey,textupdata,textpeople;
    private String author;
    private String countClick;
    String titlettt,content,createTime,id,img,title;
    ImageView Collection;
    String userID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdetails);

        webview = (WebView) findViewById(R.id.webview);
        back = (LinearLayout) findViewById(R.id.back);
        texttitle = (TextView) findViewById(R.id.texttitle);
        textsey = (TextView) findViewById(R.id.textseyhg);
        textupdata = (TextView) findViewById(R.id.textupdatahg);
        textpeople = (TextView) findViewById(R.id.textpeoplehg);
        Collection = (ImageView) findViewById(R.id.Collection);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
         // getStringExtra returns null for a missing extra, and the value is passed on unchanged
         // to both requests.
         id = intent.getStringExtra("id");
        img = intent.getStringExtra("img");
         title = intent.getStringExtra("title");
        init();
        Collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updata();
            }
        });
    }

    private void init() {
        // Fetches the details for id. onCW does nothing, so on failure the views keep their layout
        // defaults.
        NewsjinweiduOkhttp.post(APIpost.SEARCHDETAILS, id, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                getJson(json);
            }
            @Override
            public void onCW() {

            }
        });
    }

    /**
     * optString gives "" for missing fields; a missing data or news object throws, and then the
     * views are never filled.
     */
    private void getJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject news = data.getJSONObject("news");
            titlettt =news.optString("title");
            content = news.optString("content");
            createTime = news.optString("createTime");
            countClick = news.optString("countClick");
            author = news.optString("author");
            // Sent only when data and news were read, so set() always has content.
            Message message = new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created while the activity is constructed, so it runs on the main thread. The message's what
     * is not read: any message fills the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            texttitle.setText(titlettt);
            textpeople.setText(author);
            textupdata.setText(createTime);
            textsey.setText(countClick);
            set();
        }
    };

    private void set() {
        // Adds height and width attributes to every img tag so images scale to the page width. The
        // setwebview helpers then process the HTML before it is loaded.
        String   newContent = content.replace("<img", "<img height=\"auto\"; width=\"100%\"");
   webview.loadDataWithBaseURL("", setwebview.getIgamge(setwebview.getNewContent(newContent)), "text/html", "UTF-8", "");

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setSupportZoom(true);//可缩放
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webview.setHorizontalScrollBarEnabled(false);//去掉滚动条
        webview.getSettings().setBuiltInZoomControls(true);// 支持缩放
        webview.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
    }
    /**
     * userID is a field, so if Book has no rows on a later call, the value from an earlier call is
     * kept.
     */
    private void updata() {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The last row's "name" is used as userID; with no rows there is no user: log in first.
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (userID == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The string arguments are sent as they are. The reply's msg is shown on the UI thread,
        // while a reply that is not JSON and a failed request show nothing.
        CollectionOkhttpwe.post(APIpost.ADDSHOUCANG, userID, "1", id, title, img, "", "2010126", new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    final String msg = jsonObject1.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new ToastUtils(SearchdetailsActivity.this,msg).show();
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
