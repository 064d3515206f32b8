/*
 * Shows a paged list of news records from the server and loads later pages when the user pulls up.
 * initdongtai requests the page held in pageIndex, and dtJson parses the reply into dtBeanList. An
 * empty message to handler then switches to the main thread. There, page 1 creates the adapter
 * over dtBeanList, and later pages go to adapter.loadMore. Before each later request the load-more
 * listener clears dtBeanList and raises pageIndex, and a failed request lowers pageIndex again.
 */
package com.lorvotra.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.StarNetwork.DtBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NoticeOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.StartNetworkRecycAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreStardynamicsActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    List<DtBean> dtBeanList;
    String dt_address;//头地址
    /**
     * One-based page number, shared by the listener, the failure rollback and handler.
     */
    int pageIndex = 1;
    private StartNetworkRecycAdapter adapter;
    /**
     * This relies on page 1 arriving before any later page, which onLoadmore keeps by asking for
     * no later page until the adapter is built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageIndex == 1) {
                // Page 1 needs no finishLoadmore call here, because the listener starts no load
                // until the adapter exists.
                setdt();
            } else {
                adapter.loadMore(dtBeanList);
                refreshLayout.finishLoadmore(2000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_stardynamics);
        dtBeanList = new ArrayList<>();
        // The request goes out before init finds the views, and this order still works. handler
        // only runs from the main-thread queue after onCreate returns, so recycler and
        // refreshLayout are set by the time setdt uses them.
        initdongtai();
        init();
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page 1's reply builds the adapter, so no later page is asked for before it.
                if (adapter == null) {
                    refreshLayout.finishLoadmore(0);
                    return;
                }
                // Emptied so that the list passed to loadMore carries only the new page's records.
                dtBeanList.clear();
                pageIndex++;
                initdongtai();
                // A reply that fails, or that cannot be parsed, sends no message to handler, so in
                // that case this call is what ends the loading indicator.
                refreshLayout.finishLoadmore(10000);

            }
        });
    }

    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initdongtai() {
        // Sends pageIndex as a string after the two fixed arguments.
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010138", "2", String.valueOf(pageIndex), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                dtJson(json);
            }

            @Override
            public void onCW() {
                // A failed load-more puts the page back, so the next pull asks for it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs through handler on the main thread, the same thread as the
                        // listener that raises pageIndex.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }

    private void dtJson(String json) {
        try {
            // A malformed reply is dropped with no log and no message, so nothing is shown for
            // that pull.
            JSONObject jsonObject = new JSONObject(json);
            dt_address = jsonObject.optString("address");//头地址
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("records");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String createTime = object.optString("createTime");//时间
                String title = object.optString("title");//标题
                String content = object.optString("content");//内容
                String id = object.optString("id");//id
                DtBean bean = new DtBean();
                bean.setId(id);//id
                bean.setCreateTime(createTime);//时间
                bean.setTitle(title);//标题
                bean.setContent(content);//内容
                dtBeanList.add(bean);
            }
            // Sends an empty message to the handler, which only looks at pageIndex.
            Message message = new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
        }
    }

    /**
     * Called for page 1 only. The adapter is given dtBeanList, the same list that is later cleared
     * and refilled for each next page.
     */
    private void setdt() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new StartNetworkRecycAdapter(this, dtBeanList);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }

    }
}
