/*
 * Shows a paged list of activity records fetched from the server, ten per page, and loads later
 * pages when the user pulls up. getdata posts the current pageIndex, and getJson parses the reply
 * into canfristBeanList. A message to handler then moves the work to the main thread, where page 1
 * builds the adapter and later pages are appended to it. pageIndex and canfristBeanList are shared
 * by the load-more listener, the parser and the handler. The listener clears the list before each
 * request so that the list holds one page at a time, and a failed request rolls pageIndex back so
 * that the page is asked for again.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Campign.CanfristBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.OfficialOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.PersonalRecycAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePersonalactivitiesActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    EditText editserach;
    ImageView image_add;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    String address;
    /**
     * One-based page number sent with each request. Only the load-more listener raises it, and
     * only a failed request lowers it.
     */
    int pageIndex = 1;
    private PersonalRecycAdapter adapter;
    List<CanfristBean> canfristBeanList;
    /**
     * Receives the parsed page on the main thread. The choice between building and appending rests
     * only on pageIndex, so page 1 must arrive first or adapter is still null on the append path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageIndex == 1) {
                initView();
                refreshLayout.finishLoadmore(2000);
            } else {
                adapter.loadMore(canfristBeanList);
                refreshLayout.finishLoadmore(2000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canfristBeanList = new ArrayList<>();
        setContentView(R.layout.activity_more_personal);
        init();
        getdata();
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Clearing first means this list carries only the next page to loadMore. Once page
                // 2 is requested, this also empties the list that initView handed to the adapter.
                // Until page 1 has built the adapter, the pull asks for page 1 again.
                canfristBeanList.clear();
                if (adapter != null) {
                    pageIndex++;
                }
                getdata();
                // A reply that fails, or that cannot be parsed, sends no message to handler, so in
                // that case this call is the only one that ends the loading indicator.
                refreshLayout.finishLoadmore(10000);

            }
        });
    }


    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        editserach = (EditText) findViewById(R.id.editserach);
        editserach.setOnClickListener(this);
        image_add = (ImageView) findViewById(R.id.image_add);
        image_add.setOnClickListener(this);

    }

    /**
     * Suppose two pulls have each found the adapter built: pageIndex is then 3, so the third page
     * of ten records is requested.
     */
    private void getdata() {
        // The request sends the current pageIndex and a page size of "10".
        OfficialOkhttp.post(APIpost.GEREBHD, "4", pageIndex, "10", new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                getJson(json);
            }

            @Override
            public void onCW() {
                // The rollback runs on the main thread, the same thread as the load-more listener
                // that raises pageIndex, so the two never change it at the same time.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load-more puts its page back, so the next pull asks for it again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }

    private void getJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // address is read once per reply and is put in front of each record's picture path
            // below.
            address = jsonObject.optString("address");//头地址
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("records");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String title = object.optString("title");//标题
                String matchPicture = object.optString("matchPicture");//图片
                String hoturl = object.optString("hoturl");//热度
                String site = object.optString("site");//地点
                String id = object.optString("id");//id
                String status = object.optString("status");
                String registrationStime = object.optString("registrationStime");//时间
                String contentFormat = object.optString("contentFormat");//内容
                CanfristBean bean = new CanfristBean();
                bean.setHoturl(hoturl);//热度
                // The JSON key registrationStime is stored in the bean's fixtureStime field.
                bean.setFixtureStime(registrationStime);//时间
                bean.setContentFormat(contentFormat);//内容
                bean.setId(id);//id
                bean.setStatus(status);
                // The two strings are joined as they are, with no separator added: address "A/"
                // and matchPicture "p.jpg" give "A/p.jpg".
                bean.setMatchPicture(address + matchPicture);//图片
                bean.setSite(site);//地点
                bean.setTitle(title);//标题
                canfristBeanList.add(bean);
            }
            // handler never reads the message's what value; only pageIndex decides what it does.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            // A malformed reply is only logged. No message reaches handler, and unlike onCW this
            // path leaves pageIndex as raised.
            e.printStackTrace();
        }


    }

    /**
     * Runs for every page-1 reply. A second page-1 reply, from a pull made before the adapter
     * existed, replaces the adapter with a new one.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new PersonalRecycAdapter(this, canfristBeanList);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);


    }

    /**
     * Back closes the screen. The search box opens the search screen instead of taking input here,
     * and the add icon opens event publishing.
     */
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

        }

    }
}
