/*
 * Shows a ticket service's HTML content in a WebView and links to booking, search, publishing and
 * sharing. On every onStart it reloads the user id from the local Book table, rebinds the views,
 * rereads the name, id, jieshu and content extras and renders. When content is absent it fetches
 * the service detail; that callback fills content, name and jieshu and posts to the handler, which
 * calls set again. Booking needs a stored user id, or login opens. Tencent SDK share results
 * arrive through onActivityResult, and Weibo results arrive through onNewIntent.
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
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//项目预定
public class ReserveActivity extends BasActivity implements View.OnClickListener,WbShareCallback {
    WebView web;
    LinearLayout back;
    /**
     * Bound to the main thread at construction. Any message reruns set, which is how the detail
     * callback gets the page rendered on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            set();
        }
    };
    ImageView image_add,qq_spaceshare;
    EditText editserach;
    ImageView purchase_re;
    String userID;
    String id,name,content;//接收参数
    /**
     * When non-empty, the booking image shows. It comes from the extra or, after a fetch, from a
     * status of 7, 10 or 5.
     */
    private String jieshu;
    TextView texttitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        // Created once here, before any share dialog or onNewIntent can use it.
        shareHandler=new WbShareHandler(this);
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so a user id stored after logging in from the
        // booking tap is picked up here.
        super.onStart();
        data();
        init();
        intView();
    }

    private void intView() {
        purchase_re.setOnClickListener(this);
        image_add.setOnClickListener(this);
        back.setOnClickListener(this);
        editserach.setOnClickListener(this);
        qq_spaceshare.setOnClickListener(this);
    }

    /**
     * Keeps the name column of the last row. With no rows, userID keeps its earlier value, which
     * is null on a first start.
     */
    private void data() {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void init() {
        qq_spaceshare = (ImageView) findViewById(R.id.qq_spaceshare);
        editserach = (EditText) findViewById(R.id.editserach);
        web = (WebView) findViewById(R.id.webview);
        texttitle = (TextView) findViewById(R.id.texttitle);
        back = (LinearLayout) findViewById(R.id.back);
        image_add = (ImageView) findViewById(R.id.image_add);
        purchase_re = (ImageView) findViewById(R.id.purchase_re);
        // Extras are reread on each onStart, so content fetched earlier is replaced by the extra
        // again, and a missing extra triggers another fetch.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        jieshu = intent.getStringExtra("jieshu");
        content = intent.getStringExtra("content");
        set();
    }

    /**
     * When the content extra is present, the page is rendered at once. Otherwise it is fetched,
     * and this method runs again when the reply arrives, which renders even an empty content.
     */
    private void set() {
        if (content != null){
            texttitle.setText(name);
            if (!TextUtils.isEmpty(jieshu)) {
                purchase_re.setVisibility(View.VISIBLE);
            } else {
                purchase_re.setVisibility(View.GONE);
            }
            // Adds height and width attributes to every table and img tag so wide content fits.
            // The two setwebview helpers then reshape the markup before it loads.
            String cssTable = content.replace("<table", "<table height=\"auto\"; max-width=\"100%\"");
            String image = cssTable.replace("<img", "<img height=\"auto\"; max-width=\"100%\"");
            String contEntWithWidthStyle = setwebview.getNewContent(image);
            String newdesc = setwebview.getIgamge(contEntWithWidthStyle);
            web.loadDataWithBaseURL("", newdesc, "text/html", "UTF-8", "");
            // Single-column layout, overview mode and no wide viewport make the page follow the
            // screen width. Built-in zoom stays on while its on-screen buttons are hidden.
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            web.getSettings().setSupportZoom(true);
            web.getSettings().setUseWideViewPort(false);
            web.getSettings().setDisplayZoomControls(false);
            web.setHorizontalScrollBarEnabled(false);
            web.setVerticalScrollBarEnabled(false);
            web.getSettings().setLoadWithOverviewMode(true);
            web.setHorizontalScrollBarEnabled(false);
            web.getSettings().setBuiltInZoomControls(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            web.setWebViewClient(new WebViewClient());
        }else{
            getdiata();
        }
    }

    /**
     * Posts the id as a form map. A failure is ignored, so the page stays blank.
     */
    private void getdiata() {
        Map<String,String>map =new HashMap<>();
        map.put("id",id);
        AllOkhttp.post(APIpost.PIAOWUDETAIL, map, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJSON(result);
            }

            @Override
            public void onCW() {

            }
        });
    }

    /**
     * Runs off the main thread. optString turns a missing content into an empty string, so the
     * next set renders instead of fetching again. Other status values leave jieshu as the extra
     * set it.
     */
    private void getJSON(String result) {
        JSONObject object1= null;
        try {
            object1 = new JSONObject(result);
            JSONObject data = object1.getJSONObject("data");
            JSONObject ticketService = data.getJSONObject("ticketService");
            content = ticketService.optString("content");
            name = ticketService.optString("name");
            String status = ticketService.optString("status");
            if ("7".equals(status) || "10".equals(status) ||"5".equals(status)) {
                jieshu = status;
            }
            Message message=new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add:  //发布
                Intent in = new Intent(this, EventPublishingActivity.class);
                startActivity(in);
                break;
            case R.id.back:  //返回
                finish();
                break;
            case R.id.editserach:
                Intent in1 = new Intent(this, SeachActivity.class);
                startActivity(in1);
                break;
            case R.id.purchase_re://购票
                if (!TextUtils.isEmpty(userID)) {
                    Intent intent1 = new Intent(this, ddReserveActivity.class).putExtra("id", id).putExtra("name", name);
                    startActivity(intent1);
                }else{
                    Intent in2=new Intent(this, LoginActivity.class);
                    startActivity(in2);
                }
                break;
            case R.id.qq_spaceshare://分享
                // The share dialog receives the Weibo handler, the item id and a fixed type code
                // of 3.
                ShareDialog dialog1 = new ShareDialog(this, R.style.testDialog,shareHandler, id, "3");
                Window window = dialog1.getWindow();

                window.setGravity(Gravity.BOTTOM);
                dialog1.show();
                break;
        }
    }
    WbShareHandler shareHandler;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //这里设置回调
        Tencent.onActivityResultData(requestCode,resultCode,data,new MyShareListener(this));
        // QQ 接口请求码及分享结果码
        if(requestCode== Constants.REQUEST_API){
            if(resultCode== Constants.REQUEST_QQ_SHARE||resultCode== Constants.REQUEST_QZONE_SHARE
                    ||resultCode== Constants.REQUEST_OLD_SHARE){
                Tencent.handleResultData(data,new MyShareListener(this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo share results come back as a new intent and are routed to the three
        // WbShareCallback methods below, each of which toasts the outcome.
        shareHandler.doResultIntent(intent, this);
    }
    //新浪分享的回调方法
    @Override
    public void onWbShareSuccess() {
        new ToastUtils(this,"分享成功").show();
    }

    @Override
    public void onWbShareCancel() {
        new ToastUtils(this,"取消分享").show();
    }

    @Override
    public void onWbShareFail() {
        new ToastUtils(this,"分享失败").show();
    }
}
