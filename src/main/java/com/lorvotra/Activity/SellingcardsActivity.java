/*
 * Shows one card for sale, fetched by the "id" extra, and lets the user buy it. onCreate finds the
 * views and then posts the id. The reply is parsed into the name, price, content and image fields,
 * and a handler message fills the title, description label, price, WebView and picture from them.
 * Tapping pay first reads a user ID from the local Book table: without one it opens login, with
 * one a price below 1e-8 goes to the zero-amount order request and any other price to
 * ClassPayActivity. The fields getJson sets are shared by the handler and the pay path, so both
 * depend on that reply having arrived.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.ClasspayOkhttpwe;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import org.json.JSONException;
import org.json.JSONObject;

public class SellingcardsActivity extends BasActivity implements View.OnClickListener {
    WebView webview;
    /**
     * Only overwritten when the Book table has rows, so a value found on an earlier tap stays if
     * the table is later empty.
     */
    String userID;
    TextView textkaci;
    TextView textmiaoshu;
    ImageView pay;
    LinearLayout back;
    String id;
    TextView textpice;
    String attachment;
    String  name;
    String  content;
    String  price;
    /**
     * The picture is loaded from address followed directly by attachment.
     */
    String  address;
    ImageView picture;
    /**
     * Any message, whatever its what, refreshes the whole screen from the fields getJson set. A
     * Handler built with no Looper is tied to the thread that constructs the activity, so these
     * view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textkaci.setText(name);
            // The description label is the card name with the fixed suffix 描述 ("description"), not
            // text from the server.
            textmiaoshu.setText(name+"描述");
            textpice.setText(price);
            set();
            // A failed load shows the placeholder image, and DiskCacheStrategy.ALL keeps both the
            // original and the resized image on disk.
            Glide.with(SellingcardsActivity.this)
                    .load(address + attachment)
                    .error(R.mipmap.ix_lunbozhanwei)         //Set error page
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.ix_lunbozhanwei)
                    .into(picture);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellingcards);
        // getStringExtra gives null when the extra is absent, and the value is sent as it stands
        // to the request and later to payment.
        id = getIntent().getStringExtra("id");
        // The views are found before the request is sent, and the handler that reads them runs
        // only after onCreate returns.
        init();
        initget();
    }

    private void initget() {
        // onCW does nothing, so on failure the screen keeps its layout defaults and price stays
        // null, which the pay tap treats as nothing to order.
        NewsjinweiduOkhttp.post(APIpost.SALECARD, id, new OkhttpCallback() {
            @Override
            public void onCG(String responseMsg) {
                getJson(responseMsg);


            }
            @Override
            public void onCW() {

            }
        });
    }

    private void set() {
        // Adds full-width sizing to every <table and <img tag, so images are scaled to the WebView
        // width. For example, <img src=a> becomes <img height="auto"; width="100%" src=a>.
        String append = content.replace("<table", "<table height=\"auto\"; width=\"100%\"").
                replace("<img", "<img height=\"auto\"; width=\"100%\"");
        webview.loadDataWithBaseURL("", setwebview.getIgamge(setwebview.getNewContent (append)), "text/html", "UTF-8", "");
        // SINGLE_COLUMN layout, with wide viewport off and overview mode on, fits the content to
        // the screen width. Zoom works by pinch only, since the on-screen controls are hidden.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setSupportZoom(true);//支持缩放
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webview.setWebViewClient(new WebViewClient());

    }

    private void getJson(String responseMsg) {

        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            // address comes from the top level and the other fields from "data". A missing "data"
            // throws and skips the handler message, while missing keys inside it become empty
            // strings through optString.
            address = jsonObject.optString("address");
            JSONObject jsondata = jsonObject.getJSONObject("data");

            name = jsondata.optString("name");
            attachment = jsondata.optString("attachment");
            content = jsondata.optString("content");
            price = jsondata.optString("price");
            Message message = new Message();
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        pay = findViewById(R.id.pay);
        picture = findViewById(R.id.picture);
        textpice = findViewById(R.id.textpice);
        webview = findViewById(R.id.web);
        textmiaoshu = findViewById(R.id.textmiaoshu);
        back = findViewById(R.id.back);
        textkaci = findViewById(R.id.textkaci);
        back.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.pay: {
                MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
                //创建或打开数据库
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                //查询数据库中的全部数据，查询结果存放在cursor中
                Cursor cursor = db.query("Book", null, null, null, null, null, null);
                //将游标移向表的第一行数据
                if (cursor.moveToFirst()) {
                    // Each row overwrites userID, so the "name" column of the last row is the one
                    // used.
                    do {
                        userID = cursor.getString(cursor.getColumnIndex("name"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                if (!TextUtils.isEmpty(userID)) {
                    // A price that was never loaded (a tap before the response arrives) or is not
                    // numeric orders nothing.
                    double price;
                    try {
                        price = Double.parseDouble(this.price);
                    } catch (NullPointerException | NumberFormatException e) {
                        break;
                    }
                    // Worked example: "0" or "0.00" parses to 0.0 and places the zero-amount
                    // order, while "12.5" opens ClassPayActivity. Any value below 1e-8, negatives
                    // included, takes the first branch.
                    if (price < 1e-8) {
                        pay();
                    } else {
                        // The raw price text is forwarded, not the parsed double, and typeld is
                        // fixed at "3".
                        startActivity(new Intent(this, ClassPayActivity.class).
                                putExtra("id", id).putExtra("name", name).
                                putExtra("price", this.price).putExtra("typeld","3"));
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            }
        }
    }

    /**
     * Called only from the pay tap when the price is below 1e-8. It sends userID, the card id and
     * name, the raw price text and the fixed "1", "3", "1" arguments as they stand. A failed
     * request (onCW) shows nothing and opens nothing.
     */
    private void pay() {
        /***************************零元付款**************************/
        ClasspayOkhttpwe.post(APIpost.ZFBPAY, userID, id, "1",
                "3", name, price, "1", new OkhttpCallback() {

                    @Override
                    public void onCG(String responseMsg) {
                        String msg = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not JSON shows nothing and opens nothing.
                            return;
                        }
                        msg = jsonObject.optString("msg");
                        final String finalMsg = msg;
                        // The toast is posted to the UI thread. A reply without "msg" gives empty
                        // toast text, since optString then returns an empty string.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils toastUtils = new ToastUtils(SellingcardsActivity.this, finalMsg);
                                toastUtils.show();

                            }
                        });

                        // Opens the campaign list after any JSON response, whatever "msg" says.
                        startActivity(new Intent(SellingcardsActivity.this, MycampaignActivity.class));
                    }

                    @Override
                    public void onCW() {

                    }

                });
    }

}
