/*
 * Displays an HTML body passed in the launching intent inside a WebView, and lets the user post
 * the item's id, title and image to APIpost.ADDSHOUCANG. onCreate must read the extras before
 * init, because init immediately rewrites and loads that HTML. Tapping the shoucang view runs
 * updata, which takes the user name stored in the local database and either posts the item or,
 * when no name is found, opens LoginActivity.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CollectionOkhttpwe;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.setwebview;

import org.json.JSONException;
import org.json.JSONObject;

public class HotActivity extends BasActivity implements View.OnClickListener {
    private WebView webview;
  private  LinearLayout back;
    String  userID,stringExtra,title,id,img,isPropagate;
    ImageView  shoucang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        Intent intent=getIntent();
            // The page body arrives under the key "0"; init calls replace on it, so this extra
            // must be present.
            stringExtra=      intent.getStringExtra("0");
        title=      intent.getStringExtra("title");
        id=      intent.getStringExtra("id");
        img=      intent.getStringExtra("img");
        isPropagate=      intent.getStringExtra("isPropagate");


    init();
    }


    private void init() {
        shoucang=(ImageView)findViewById(R.id.shoucang);
        back =(LinearLayout)findViewById(R.id.back);
        shoucang.setOnClickListener(this);
        back.setOnClickListener(this);
        webview=(WebView)findViewById(R.id.webview) ;

       // Adds a full-width, auto-height size to every table and image tag, so wide content scales
       // to the screen width.
       String data =stringExtra.replace("<table", "<table height=\"auto\"; width=\"100%\"").replace("<img","<img height=\"auto\"; width=\"100%\"");

        Log.i("djfif", data+"============");
                 // The empty base URL and explicit MIME type and charset make the rewritten string
                 // load as an inline UTF-8 HTML page.
                 webview.loadDataWithBaseURL("",setwebview.
                getIgamge(setwebview.
                        getNewContent(data)),

                 "text/html", "UTF-8", "");


          WebSettings settings = webview.getSettings();




// Single-column layout, a non-wide viewport and overview mode together fit the page to the screen
// width; pinch zoom stays on while the on-screen zoom buttons are hidden.
settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

      settings.setSupportZoom(true); // 支持缩放

        settings.setUseWideViewPort(false);

        webview.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
    settings.setLoadWithOverviewMode( true );
        settings.setDisplayZoomControls( false );
        settings.setBuiltInZoomControls( true );

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoucang:
                updata();
              break;
            case R.id.back:
                finish();
              break;
        }
    }

    private void updata(){

        MyDatabaseHelper dbhelper=new MyDatabaseHelper(HotActivity.this,"book",null,1);
        SQLiteDatabase db=dbhelper.getWritableDatabase();
        // Reads every row of the Book table; the loop keeps only the last row's "name", so with
        // several rows the last one is used.
        Cursor cursor=db.query("Book",null,null,null,null,null,null);

        if(cursor.moveToFirst()){
            do {

                userID=cursor.getString(cursor.getColumnIndex("name"));


            }while ((cursor.moveToNext()));
        }
        cursor.close();

        // An empty or absent name counts as not logged in and sends the user to LoginActivity
        // instead of posting.
        if(!TextUtils.isEmpty(userID)){

            CollectionOkhttpwe.post(APIpost.ADDSHOUCANG, userID, "1", id, title, img, "", "2010126", new OkhttpCallback() {
                @Override
                public void onCG(String string) {
                    try {
                        JSONObject   js=new   JSONObject(string);
                        String   msg=js.optString("msg");
                        // The toast is posted to the UI thread because the callback is not assumed
                        // to run there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new ToastUtils(HotActivity.this,msg).show();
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
        }else {

startActivity(new Intent(this, LoginActivity.class));

        }
    }
}
