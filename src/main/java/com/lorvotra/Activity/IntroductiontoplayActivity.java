/*
 * Lists articles from the news-list endpoint in a RecyclerView, with pull-to-refresh and load-more
 * paging. Each request is tagged with the sent counter. A reply is parsed into bodyBeanList in the
 * network callback, and a message to the handler then either builds a new adapter (page 1) or
 * appends to the existing one (later pages). The loading dialog shown in init stays up until set
 * runs or a request fails. Tapping the search field opens SeachActivity.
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
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.BodyBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NfaffaOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.introductionplay_recycler_Adapter;
import com.lorvotra.Utis.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroductiontoplayActivity extends BasActivity implements View.OnClickListener {
    private LinearLayout backe;
    EditText editserach;
    RecyclerView recycler;
    private introductionplay_recycler_Adapter adapter;
    List<BodyBean> bodyBeanList;
    CustomDialog customDialog;
    RefreshLayout refreshLayout;
    /**
     * The page to request next: it starts at 1, rises by one per load-more and drops back after a
     * failed load-more.
     */
    int pageIndex = 1;
    String address;
    int firstLoad = 1;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not add page 1 twice.
     */
    int sent;


    /**
     * Bound to the main thread, where the activity is built, so set and loadMore run on the UI
     * thread though getwanfa sends from the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A page above 1 means load-more, so the new list is appended to the adapter. Page 1
            // builds the adapter, on first load and on a refresh.
            if (pageIndex > 1) {
                adapter.loadMore(bodyBeanList);
                // Ends the load-more spinner after a 2000 ms delay.
                refreshLayout.finishLoadmore(2000);
            } else {
                if (firstLoad == 1) {
                    set();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introductiontoplay);
        // The list is created before initget so getwanfa always has a list to add to.
        bodyBeanList = new ArrayList<>();
        // init must run first: it finds refreshLayout and shows customDialog, which
        // initRefreshLayout and the reply handlers use.
        init();
        initget();
        initVIew();
        initRefreshLayout();
    }


    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter keeps its own copy, so the page-1 reply builds a new one from the
                // refilled list.
                pageIndex = 1;
                bodyBeanList.clear();//清空数据
                initget();//重新请求第一页数据
                // Only ends the refresh animation after 2000 ms; it does not wait for the reply.
                refreshLayout.finishRefresh(2000);

            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Clearing before the page number rises leaves bodyBeanList holding only the next
                // page's records, which loadMore then appends. Example: after page 1 with 20
                // items, the list is emptied, pageIndex becomes 2 and the reply puts page 2's 20
                // records in the list.
                if (bodyBeanList.size() > 0) {
                    bodyBeanList.clear();
                }
                pageIndex++;
                initget();
            }

        });
    }

    private void initget() {
        // Each call takes a new number, and any later call makes every earlier reply stale.
        final int request = ++sent;
        // Requests 20 records per page, starting from the current pageIndex. A refresh resets
        // pageIndex to 1.
        NfaffaOkhttp.post(APIpost.NEWSMORE, "2010175", "2", "20", pageIndex, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                // Example: the first load sends request 1, and a refresh sends request 2 before it
                // answers; reply 1 then sees sent as 2 and is dropped, and only reply 2 fills the
                // list.
                if (request == sent) {
                    getwanfa(string);
                }
            }

            @Override
            public void onCW() {
                // A failed request closes the loading dialog, and a failed load-more ends its
                // spinner and puts the page back, so the next pull asks for it again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != sent) {
                            return;
                        }
                        customDialog.dismiss();
                        // Example: a load-more raised pageIndex to 3 and failed, so it returns to
                        // 2 and the next pull asks for 3 again. finishLoadmore(0) stops the
                        // spinner at once.
                        if (pageIndex > 1) {
                            pageIndex--;
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                });
            }

        });
    }

    private void getwanfa(String string) {
        try {
            JSONObject result = new JSONObject(string);
            address = result.optString("address");

//        获取data下的的数据
            JSONObject data = result.getJSONObject("data");
//            获取新闻列表
            JSONArray records = data.getJSONArray("records");
            //遍历每一条
            for (int i = 0; i < records.length(); i++) {
//                新增对象
                JSONObject obj = records.getJSONObject(i);
                // optString turns a missing field into an empty string instead of failing the
                // whole page.
                String title = obj.optString("title");
                String id = obj.optString("id");
                String content = obj.optString("content");
                String createTime = obj.optString("createTime");
                String thumbnailUrl = obj.optString("thumbnailUrl");

                BodyBean bodyBean = new BodyBean();
                bodyBean.setContent(content);
                bodyBean.setCreateTime(createTime);
                bodyBean.setTitle(title);
                bodyBean.setId(id);
                bodyBean.setThumbnailUrl(thumbnailUrl);

                bodyBeanList.add(bodyBean);

            }
            // An empty Message is enough, because the handler ignores what and decides by
            // pageIndex.
            Message message = new Message();
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called for each page-1 reply, and each call builds a fresh adapter and layout manager around
     * bodyBeanList.
     */
    private void set() {
        customDialog.dismiss();
        adapter = new introductionplay_recycler_Adapter(IntroductiontoplayActivity.this, bodyBeanList);

//        为recycler_view设置方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IntroductiontoplayActivity.this);
        recycler.setLayoutManager(linearLayoutManager);//为RecyclerView设置布局管理器
        recycler.setAdapter(adapter);//为RecyclerView设置Adapter

    }


    private void initVIew() {
        backe.setOnClickListener(this);
        editserach.setOnClickListener(this);


    }

    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        backe = (LinearLayout) findViewById(R.id.backe);
        editserach = findViewById(R.id.editserach);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        customDialog = new CustomDialog(IntroductiontoplayActivity.this, "正在加载...");
        customDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backe:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(IntroductiontoplayActivity.this, SeachActivity.class));
                break;
        }
    }
}
