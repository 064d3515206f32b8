/*
 * Shows a paged list of official events. getdata posts the current page number to the HUODONG
 * endpoint with a page size of "10". getJson turns the records into CanfristBean objects in a
 * shared list, and a Handler message moves the rest of the work onto the main thread. Page 1
 * builds the adapter over that list, while later pages are passed to the adapter's loadMore.
 * Pulling up on the refresh layout clears the list, advances pageIndex and fetches again, and a
 * failed request rolls the page back.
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
import com.lorvotra.RecyclerView.CampignRecycAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreOfficialactivitiesActivity extends BasActivity implements View.OnClickListener {
    EditText editserach;
    ImageView image_add;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    LinearLayout back;
    /**
     * Page number sent to the server, starting at 1; adapter stays null until page 1 has loaded,
     * and onLoadmore checks that before advancing.
     */
    int pageIndex = 1;
    private CampignRecycAdapter adapter;
    List<CanfristBean> canfristBeanList;
    String address;
    /**
     * Created on the main thread, so the adapter is only touched there rather than on the network
     * callback. The message content is ignored, and pageIndex alone decides between building the
     * list and appending to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageIndex == 1) {
                initView();
                // Both branches end the indicator after a 2000 ms delay once a page is ready. A
                // failed request or an unparseable reply sends no message, which leaves only the
                // 10000 ms call made in onLoadmore.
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
        setContentView(R.layout.activity_more_officialactivities);
        init();
        getdata();
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Cleared before the next page so loadMore receives only the new records; the
                // adapter also holds this list, so what it shows after the clear depends on how
                // loadMore stores the items. Until page 1 has built the adapter, the pull asks for
                // page 1 again.
                canfristBeanList.clear();
                if (adapter != null) {
                    pageIndex++;
                }
                getdata();
                MoreOfficialactivitiesActivity.this.refreshLayout.finishLoadmore(10000);
            }
        });
    }

    private void init() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recycler = findViewById(R.id.recycler);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        editserach = findViewById(R.id.editserach);
        editserach.setOnClickListener(this);
        image_add = findViewById(R.id.image_add);
        image_add.setOnClickListener(this);
    }

    private void getdata() {
        // pageIndex starts at 1 and goes up on every load-more once page 1 is shown; a failed
        // request puts it back.
        OfficialOkhttp.post(APIpost.HUODONG, "1", pageIndex, "10", new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                getJson(response);
            }

            @Override
            public void onCW() {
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

    /**
     * Builds the beans and leaves all UI work to handler through message 0. Each image URL is the
     * top-level address joined to the record's matchPicture, e.g. "/img/" and "a.jpg" give
     * "/img/a.jpg". registrationStime is stored through setFixtureStime. A missing data or records
     * key throws, so no message is sent.
     */
    private void getJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String title = jsonObject1.optString("title");
                String matchPicture = jsonObject1.optString("matchPicture");
                String hoturl = jsonObject1.optString("hoturl");
                String site = jsonObject1.optString("site");
                String id = jsonObject1.optString("id");
                String isPropagate = jsonObject1.optString("isPropagate");
                String status = jsonObject1.optString("status");
                String registrationStime = jsonObject1.optString("registrationStime");
                String contentFormat = jsonObject1.optString("contentFormat");
                String signNumber = jsonObject1.optString("signNumber");
                String number = jsonObject1.optString("number");
                CanfristBean canfristBean = new CanfristBean();
                canfristBean.setSignNumber(signNumber);
                canfristBean.setNumber(number);
                canfristBean.setHoturl(hoturl);
                canfristBean.setFixtureStime(registrationStime);
                canfristBean.setContentFormat(contentFormat);
                canfristBean.setId(id);
                canfristBean.setIsPropagate(isPropagate);
                canfristBean.setStatus(status);
                canfristBean.setMatchPicture(address + matchPicture);
                canfristBean.setSite(site);
                canfristBean.setTitle(title);
                canfristBeanList.add(canfristBean);
            }
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when page 1 arrives; it sets adapter, which lets later pulls advance pageIndex.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new CampignRecycAdapter(this, canfristBeanList);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    /**
     * Header actions: back closes this screen, the search field opens the search screen and the
     * add icon opens event publishing.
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
                break;
        }
    }
}
