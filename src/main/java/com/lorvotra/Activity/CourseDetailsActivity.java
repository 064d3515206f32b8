/*
 * Course detail screen. The course id from the "id" extra is posted to the course endpoint, and
 * the reply fills the name, dates, price, cover image, HTML description and a list of coaches. A
 * handler message then builds the coach grid and fills the views on the main thread. The pay
 * button resolves the user id from the local Book table: without one it opens the login screen;
 * with a price of zero it enrolls directly through the order endpoint; otherwise it opens
 * ClassPayActivity with the course fields and typeld "4".
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Bean.Venue.CoachBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.ClasspayOkhttpwe;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.CourseDetails_RecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CourseDetailsActivity extends BasActivity implements View.OnClickListener {
TextView textbiaoti , textdata , textprice ,recyceshouqi ,recycemore;
WebView  webview ;
 ImageView pay , image ;
 LinearLayout  back ;
 String    id ;
    String  address ;
    String  name ;
    String  startTime;
    String  stopTime ;
    String   content ;
    String   attachment;
    String  classPrice ;
    String   userID  ;
    RecyclerView recycler;
    CourseDetails_RecyclerAdapter  adapter  ;
    /**
     * Filled by getJson and then passed to the adapter created in initView.
     */
    List<CoachBean>  coachBeanList;
    /**
     * Message 0 is sent only once parsing succeeds. Creating the adapter here rather than in init
     * means adapter stays null until data has arrived, which onClick checks.
     */
    Handler  handler =new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what ){
                case 0:
                    initView() ;
                    setdata();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        coachBeanList =new ArrayList<>() ;
        Intent  intent =getIntent() ;
        id =intent.getStringExtra("id") ;
        init();
         initget();
    }
    private  void  initget(){
        NewsjinweiduOkhttp.post(APIpost.KECHENG, id, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJson(result) ;
            }

            @Override
            public void onCW() {
            }
        });
    }
    private void  getJson(String  result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
              // address comes from the top level of the reply, not from data, and is used as a
              // prefix for each relative attachment path; e.g. address "p/" and attachment "a.jpg"
              // give "p/a.jpg".
              address = jsonObject.optString("address");
            JSONObject   data = jsonObject.getJSONObject("data");
            name = data.optString("name");
            startTime = data.optString("startTime");
            stopTime = data.optString("stopTime");
            content = data.optString("content");
            attachment = data.optString("attachment");
            classPrice = data.optString("classPrice");
            // getJSONArray throws when coachList is absent, so the catch below skips the handler
            // message and no view is filled; an empty array just leaves the grid empty.
            JSONArray  jsonArray =data.getJSONArray("coachList") ;
            if(jsonArray.length() >0){
                for (int i = 0 ; i < jsonArray.length()  ;i++){
                    JSONObject  jsonObject1 = jsonArray.getJSONObject(i) ;
                  String   names =jsonObject1.optString("name");
                    String    attachments =jsonObject1.optString("attachment");
                    CoachBean coachBean = new CoachBean();
                    coachBean.setName1(names);
                    coachBean.setAttachment1( address + attachments);
                    coachBeanList.add(coachBean) ;
                }
            }
            Message message =new Message() ;
            message.what =0 ;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void  initView(){
        // Two coach cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        adapter = new CourseDetails_RecyclerAdapter(this,coachBeanList) ;
        //recycler 与 适配器绑定
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
    }
    private  void init(){
        webview =findViewById(R.id.web);
        pay =findViewById(R.id.pay) ;
        image =findViewById(R.id.image) ;
        textdata =findViewById(R.id.textdata) ;
        back =findViewById(R.id.back) ;
        textprice = findViewById(R.id.textprice);
        textbiaoti =findViewById(R.id.textbiaoti) ;
        recyceshouqi = findViewById(R.id.recyceshouqi);
        recycemore = findViewById(R.id.recycemore);
        recycler = findViewById(R.id.recycler);

        recycemore.setOnClickListener(this);
        back.setOnClickListener(this);
        recyceshouqi.setOnClickListener(this);
        pay.setOnClickListener(this);
    }
    private  void setdata(){
        textprice.setText(classPrice +"元");
        textbiaoti.setText(name);
        // Shows the start and stop times joined by a dash.
        textdata.setText(startTime+"-"+stopTime );
        // The cover path is also relative to address; Glide shows the placeholder mipmap when the
        // load fails.
        Glide.with(this).load(address + attachment).error(R.mipmap.ix_lunbozhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei).into(image);
        String newContent = new String();
        // Text replacement runs first, then getNewContent sizes tables and getIgamge sizes images;
        // "" is loaded if a Jsoup pass throws.
        newContent = content.replace("<table", "<table height=\"auto\"; width=\"100%\"");
        newContent = newContent.replace("<img", "<img height=\"auto\"; width=\"100%\"");
        //可以使用html 读取效果
        webview.loadDataWithBaseURL("", getIgamge(getNewContent(newContent)), "text/html", "UTF-8", "");
        //设置是否自适应屏幕，网页等比例自适应
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置webivew支持双击以及手势缩放
        webview.getSettings().setSupportZoom(true);
        //不使用宽视口
        webview.getSettings().setUseWideViewPort(false);
        //内容缩放至适应屏幕宽度
        webview.getSettings().setLoadWithOverviewMode(true);
        //设置水平滚动条不显示
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setWebViewClient(new WebViewClient());

    }
    /**
     * Gives every table the inline style width:100%;height:auto and returns the whole Jsoup
     * document as a string, or "" on any exception.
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
     * Sets img width and max-width to 100% and height to auto; it also returns "" on any
     * exception.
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
            // Before the course has loaded, adapter is null, so both expand and collapse do
            // nothing.
            case R.id.recycemore:
                if (adapter == null) {
                    break;
                }
                recycemore.setVisibility(View.GONE);
                recyceshouqi.setVisibility(View.VISIBLE);
                // Expanding passes the total coach count to the adapter and swaps in the collapse
                // label; collapsing passes 2 and swaps back.
                adapter.setOpenList(coachBeanList.size());
                break;
            case R.id.recyceshouqi:
                if (adapter == null) {
                    break;
                }
                recyceshouqi.setVisibility(View.GONE);
                recycemore.setVisibility(View.VISIBLE);
                adapter.setHideList(2);
                break;
            case R.id.back:
                finish() ;
                break;

            case R.id.pay:
                gotopay() ;
                break;

        }
    }

    /**
     * Rereads the Book table on each tap and keeps the "name" column of the last row as userID; an
     * empty table leaves any earlier value unchanged.
     */
    private void  gotopay(){
        MyDatabaseHelper dbhelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor get = db.query("Book", new String[]{}, null, null, null, null, null);
        if (get.moveToFirst()) {
            do {
                String num = get.getString(get.getColumnIndex("name"));
                userID =num ;
            } while (get.moveToNext());
        }
        get.close();

        if(!TextUtils.isEmpty(userID)){
           // 价格还没取到或不是数字时不下单
           double price;
           // A null price, as before the course has loaded, or a non-numeric one such as "abc"
           // ends the tap silently.
           try {
               price = Double.parseDouble(classPrice);
           } catch (NullPointerException | NumberFormatException e) {
               return;
           }
           // Anything below 0.0000001 counts as free: "0.00" parses to 0.0 and enrolls directly,
           // while "99" opens ClassPayActivity with typeld "4".
           if(price<0.0000001){
               pay() ;
           }else{
               startActivity(new Intent(this  , ClassPayActivity.class).putExtra("id",id).putExtra("price",classPrice).putExtra("name",name).putExtra("typeld","4"));
           }
        }else{
            // Without a user id the login screen opens instead of any order step.
            startActivity(new Intent(this  , LoginActivity.class));
        }

    }

    /**
     * Free enrollment posts the same order request ClassPayActivity uses, with payType "1" and
     * typeld "4". The reply's msg ("" if absent) is toasted, and MycampaignActivity opens whatever
     * the msg says. A reply that is not JSON is only logged, and a network failure is ignored.
     */
    private  void  pay(){
        ClasspayOkhttpwe.post(APIpost.ZFBPAY, userID, id, "1", "4",
                name, classPrice, "1", new OkhttpCallback() {
                    @Override
                    public void onCG(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        final String msg = jsonObject.optString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CourseDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        });

                        startActivity(new Intent(CourseDetailsActivity.this, MycampaignActivity.class));

                    }
                    @Override
                    public void onCW() {
                    }
                });
    }

}
