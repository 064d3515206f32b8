/*
 * Shows one agreement document. The id from the "i" extra is posted to the agreement endpoint, the
 * reply's data.title and data.content are stored, and an empty message to handler moves the
 * display work onto the main thread. There, set() puts the title in the header and loads the
 * content into the WebView after rewriting its tables and images to fit the screen width.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ClauseActivity extends BasActivity implements View.OnClickListener {
 private WebView  web ;
 private TextView texttelte;
 LinearLayout  back  ;

 String agreementId;
    private String title ;
    private  String content ;
    /**
     * Any message, whatever its what, triggers set(); getJson sends one only after title and
     * content have been parsed.
     */
    Handler  handler  =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            set() ;
        }
    } ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        Intent intent =getIntent() ;
      agreementId=intent.getStringExtra("i") ;
        init() ;
        getinit();
    }
    private  void getinit(){
        //  获取数据
        NewsjinweiduOkhttp.post(APIpost.AGREEMENT, agreementId, new OkhttpCallback() {
             @Override
             public void onCG(String result) {
                 getJson(result) ;
             }

             // Network failures are ignored, leaving the title and page blank.
             @Override
             public void onCW() {
             }
         });
    }
    private void getJson(String result ){
        // If the reply lacks a "data" object, the exception is logged and no message is sent, so
        // set() never runs; optString gives "" for a missing title or content.
        try {
          JSONObject jsonObject =new JSONObject(result);
            JSONObject  jsonObject1  =jsonObject.getJSONObject("data") ;
            content = jsonObject1.optString("content");
            title =jsonObject1.optString("title") ;
            Message  message  =new Message() ;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void init() {
        texttelte = findViewById(R.id.texttelte);
        web =findViewById(R.id.web);
        back =findViewById(R.id.back);
        back.setOnClickListener(this);
    }
    private void  set(){
        texttelte.setText(title);
        String newContent = new String();
        // Plain text replacement adds attributes to every tag start, e.g. "<img src=a>" becomes
        // '<img height="auto"; width="100%" src=a>'. The Jsoup passes below then set the same
        // sizes as proper attributes or style, tables first and images second.
        newContent = content.replace("<table", "<table height=\"auto\"; width=\"100%\"");
        newContent = newContent.replace("<img", "<img height=\"auto\"; width=\"100%\"");
        //可以使用html 读取效果
        web.loadDataWithBaseURL("", getIgamge(getNewContent(newContent)), "text/html", "UTF-8", "");
        //设置是否自适应屏幕，网页等比例自适应
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置webivew支持双击以及手势缩放
        web.getSettings().setSupportZoom(true);
        //不使用宽视口
        web.getSettings().setUseWideViewPort(false);
        //内容缩放至适应屏幕宽度
        web.getSettings().setLoadWithOverviewMode(true);
        //设置水平滚动条不显示
        web.setHorizontalScrollBarEnabled(false);

        web.getSettings().setBuiltInZoomControls(true);

        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new WebViewClient());
    }
    /**
     * Parses the HTML with Jsoup, gives every table the style width:100%;height:auto and returns
     * the whole serialized document, which Jsoup wraps in html and body tags. Any exception yields
     * "", so the page loads empty.
     */
    public String getNewContent(String htmltext) {

        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("table");

            for (Element element : elements) {
                element.attr("style", "width:" +
                        "100%;" + "height:" +
                        "auto;" );
            }
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Sets width and max-width of every img to 100% and height to auto, returning "" on any
     * exception; set() applies it to the output of getNewContent.
     */
    private String getIgamge(String doc1) {

        try {
            Document doc = Jsoup.parse(doc1);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("max-width", "100%")
                        .attr("height", "auto");

            }
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                    finish();
                break;
        }
    }
}
