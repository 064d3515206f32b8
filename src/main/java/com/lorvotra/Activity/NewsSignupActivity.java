/*
 * Shows the detail of one event, chosen by the "id" intent extra, and lets the user sign up for it
 * or share it. getdat requests the record, and getJson copies its fields into the activity's
 * String fields. A message to handler then moves to the main thread, which decides which sign-up
 * panels show and calls set to fill the text views and render the HTML content. The sign-up button
 * gets its click listener only once the CheckBox is checked. Sharing goes through ShareDialog. QQ
 * and Weibo results come back through onActivityResult, onNewIntent and the WbShareCallback
 * methods.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.MacthOkhttpwe;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSignupActivity extends BasActivity implements View.OnClickListener, WbShareCallback {
    LinearLayout back, lintbiaosh,linearbiaoshi;
    TextView textname, text_title, textidcard, textphone, text_data, text_address, textsex, textread;
    EditText editserach;
    WebView web;
    /**
     * Event id from the launching intent. It is sent in the detail request and passed on to the
     * sign-up and share screens.
     */
    String id;
    String site;
    String contentFormat;
    String fixtureStime;
    String title;
    CheckBox chick;
    ImageView image_add,purchase_re,qq_spaceshare;
    String userID;
    private String signNumber;
    private String number;
    private String status;
    private String isPropagate;

    /**
     * If isPropagate is "1", both panels are hidden. Otherwise linearbiaoshi shows, and lintbiaosh
     * shows only for status "7" or "10". Last, lintbiaosh is hidden when number minus signNumber
     * is zero or less. For example, number "30" with signNumber "30" gives 0, so lintbiaosh is
     * hidden even for status "7".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isPropagate.equals("1")){
                linearbiaoshi.setVisibility(View.GONE);
                lintbiaosh.setVisibility(View.GONE);
            }else {
                if ("7".equals(status)||"10".equals(status)){
                    lintbiaosh.setVisibility(View.VISIBLE);
                }else {
                    lintbiaosh.setVisibility(View.GONE);
                }

                linearbiaoshi.setVisibility(View.VISIBLE);
            }

            if ((Integer.parseInt(number)-Integer.parseInt(signNumber))<=0){
                lintbiaosh.setVisibility(View.GONE);
            }
            set();

        }
    };
    WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_signup);
        // Kept for the life of the screen. It is handed to ShareDialog, and onNewIntent passes
        // Weibo results back through it.
        shareHandler = new WbShareHandler(this);
        image_add=(ImageView)findViewById(R.id.image_add);
        lintbiaosh=(LinearLayout) findViewById(R.id.lintbiaosh);
        linearbiaoshi=(LinearLayout)findViewById(R.id.linearbiaoshi);
        web = (WebView) findViewById(R.id.webview);
        purchase_re=(ImageView)findViewById(R.id.purchase_re);
        id = getIntent().getStringExtra("id");
        // The request is sent before the text views below are found. This works because handler
        // only runs from the main-thread queue after onCreate returns, so set finds the views
        // assigned.
        getdat();

        image_add.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        text_title = (TextView) findViewById(R.id.text_title);
        editserach = (EditText) findViewById(R.id.editserach);
        textname = (TextView) findViewById(R.id.textname);
        chick = (CheckBox) findViewById(R.id.chick);
        chick.setOnClickListener(this);
        editserach.setOnClickListener(this);
        textphone = (TextView) findViewById(R.id.textphone);
        text_data = (TextView) findViewById(R.id.text_data);
        textidcard = (TextView) findViewById(R.id.textidcard);
        text_address = (TextView) findViewById(R.id.text_address);
        textsex = (TextView) findViewById(R.id.textsex);
        textread = (TextView) findViewById(R.id.textread);
        textread.setOnClickListener(this);

        textsex.setOnClickListener(this);
        qq_spaceshare=(ImageView) findViewById(R.id.qq_spaceshare);
        qq_spaceshare.setOnClickListener(this);


    }

    private void getdat() {
        // Posts the event id after two fixed arguments. On failure nothing is shown and no retry
        // is made.
        MacthOkhttpwe.post(APIpost.GEREBHDXQ, "0", "1", id, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                getJson(json);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            site = data.optString("site");
            contentFormat = data.optString("contentFormat");
            fixtureStime = data.optString("fixtureStime");
            title = data.optString("title");
            status=data.optString("status");//状态
            signNumber=data.optString("signNumber");
            number=data.optString("number");
            isPropagate = data.optString("isPropagate");//是否支持传播
            Message message = new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            // On a malformed reply only the stack trace is logged, and the screen stays unfilled.
            e.printStackTrace();
        }

    }

    private void set() {
        text_title.setText(title);
        text_address.setText(site);
        text_data.setText(fixtureStime);
        // Adds height and width attributes to every table and image tag. For example, "<img src="
        // becomes "<img height="auto"; width="100%" src=". These replacements are made before the
        // setwebview helpers see the content.
        String content = contentFormat.replace("<table", "<table height=\"auto\"; width=\"100%\"");
        content = content.replace("<img", "<img height=\"auto\"; width=\"100%\"");
        String newContent = setwebview.getNewContent(content);
        String html = setwebview.getIgamge(newContent);
        web.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局
        web.getSettings().setSupportZoom(true); //支持缩放
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setDisplayZoomControls(false);  //隐藏webview缩放按钮
        web.setHorizontalScrollBarEnabled(false); // 水平不显示
        web.setVerticalScrollBarEnabled(false); // 垂直不显示
        web.getSettings().setLoadWithOverviewMode(true);
        web.setHorizontalScrollBarEnabled(false);
        // Together with the hidden display controls set above, this allows pinch zoom without
        // on-screen zoom buttons.
        web.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        web.setWebViewClient(new WebViewClient());
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.image_add:
                startActivity(new Intent(this, EventPublishingActivity.class));
                break;
            case R.id.purchase_re://点击跳转报名
                startActivity(new Intent(this, ddNewsSignupActivity.class).putExtra("id", id).putExtra("name",title));
                break;
            case R.id.chick://CheckBox是否点击
                // setOnClickListener makes purchase_re clickable again, so the setClickable(false)
                // just before it does not block taps once the box is checked. Unchecking leaves
                // the button unclickable, so its listener no longer fires.
                if (chick.isChecked()) {

                    // onClick already runs on the main thread, so runOnUiThread runs this at once
                    // instead of queueing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            purchase_re.setClickable(false);
                            purchase_re.setOnClickListener(NewsSignupActivity .this);
                            purchase_re.setImageResource(R.mipmap.ie_addbaoming);

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            purchase_re.setClickable(false);
                            purchase_re.setImageResource(R.mipmap.ig_canjiabaoming);

                        }
                    });

                }

                break;
            case  R.id.textread:
                startActivity(new Intent(this,ClauseActivity.class).putExtra("i","2"));
                break;
            case R.id.qq_spaceshare:

                // The dialog gets the Weibo share handler, the event id and a fixed "2". Its
                // window is pinned to the bottom of the screen before it is shown.
                ShareDialog dialog = new ShareDialog(this, R.style.testDialog,shareHandler,id,"2");
                Window win = dialog.getWindow();
                win.setGravity(Gravity.BOTTOM);
                dialog.show();
                break;


        }

    }
    /**
     * Every result is handed to the Tencent SDK first. For REQUEST_API results that carry one of
     * the three share result codes, the data also goes to handleResultData, each time with a new
     * MyShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode, resultCode, data, new MyShareListener(this));
        if (requestCode == Constants.REQUEST_API)
        {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode== Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)
            {
                Tencent.handleResultData(data, new MyShareListener(this));
            }

        }
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // doResultIntent reads the Weibo result from the new intent and calls one of the three
        // onWbShare methods below.
        shareHandler.doResultIntent(intent, this);
    }
    /**
     * Each share outcome shows its own toast message.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtils toastUtils = new ToastUtils(this, "分享成功");
        toastUtils.show();
    }
    @Override
    public void onWbShareCancel() {
        ToastUtils toastUtils = new ToastUtils(this, "取消分享");
        toastUtils.show();
    }

    @Override
    public void onWbShareFail() {
        ToastUtils toastUtils = new ToastUtils(this, "分享失败");
        toastUtils.show();
    }
}
