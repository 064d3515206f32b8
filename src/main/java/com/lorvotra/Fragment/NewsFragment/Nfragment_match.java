/*
 * Shows a paged list of records from the NEWSMORE endpoint in a RecyclerView inside a SmartRefresh
 * layout, with pull-to-refresh and load-more. onCreateView finds the views, requests page 1 and
 * sets the listeners. initdata parses a page-1 reply into sdBeans, and initdataer parses a later
 * page into sdBeanser. Parsing runs in the network callback, then a message to handler does the
 * view work: what 0 builds the adapter, what 1 appends the batch, and what 2 steps page back. page
 * and sent are shared by the listeners, the callbacks and the handler.
 */
package com.lorvotra.Fragment.NewsFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.NewBean.SdBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsfyOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.macth_recycler_Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nfragment_match extends BeasFragment{
    View inflate;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    /**
     * Page-1 records, appended by getJson and handed to the adapter when initView builds it;
     * refresh empties it before asking again.
     */
    List<SdBean>sdBeans;
    /**
     * Holds one load-more batch: emptied before each load-more, filled by getJsoner, then passed
     * to adapter.loadMore.
     */
    List<SdBean>sdBeanser;
    macth_recycler_Adapter adapter;
    /**
     * Overwritten by the "address" field of every parsed reply, but handed to the adapter only
     * when initView builds it.
     */
    String  address;
    /**
     * Page number sent with each request: 1 after creation and refresh, raised by load-more,
     * lowered by what 2.
     */
    int page=1;
    /**
     * Counts the page-1 requests sent; only the latest one's reply is read, so a refresh pulled
     * before the first reply came does not add page 1 twice.
     */
    int sent;
    Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: the first reply sends what 0 and builds the adapter; a load-more sets page
            // to 2, and its reply sends what 1, or what 2 on onCW or a JSONException, which puts
            // page back to 1.
            switch (msg.what){
                case 0:
                    initView();
                    break;

                case  1:
                    // Passes the newly parsed batch to the adapter, which was built around
                    // sdBeans.
                    adapter.loadMore(sdBeanser);
                    refreshLayout.finishLoadmore(2000);
                    break;

                // what 2 comes from a failed load-more: the next one asks for that page again.
                case 2:
                    page -= 1;
                    break;
            }

            // Runs for every message, so both finish calls and notifyDataSetChanged follow each
            // case alike.
            refreshLayout.finishLoadmore(2000);
            refreshLayout.finishRefresh(2000);
            adapter.notifyDataSetChanged();
        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.nfragment_match_layout, null);
        // Must run before the listeners below are set, because it fills refreshLayout and recycler
        // from the inflated view.
        init();
        // Both lists are created before initdata, since its reply appends to sdBeans.
        sdBeans = new ArrayList<>();
        sdBeanser = new ArrayList<>();
        initdata();
        // This is a static call on SmartRefreshLayout, so it sets a class-wide default header
        // creator rather than one for this fragment's layout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh empties sdBeans and asks for page 1 again, whose reply (what 0) builds a
                // new adapter around sdBeans.
                sdBeans.clear();
                page = 1;
              initdata();
                // Scheduled at once, 2000 ms ahead, without waiting for the reply; the handler
                // schedules another finishRefresh when the reply lands.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Until the first page's reply has built the adapter there is nothing to add to.
                if (adapter == null) {
                    layout.finishLoadmore(0);
                    return;
                }
                // Empties the last batch so that loadMore receives only the next page's records.
                if (sdBeanser.size() >0 ){
                    sdBeanser.clear();
                }
                // Example: with page 1 shown this makes page 2; a what 2 reply puts it back to 1.
                page = page + 1;
                    initdataer();

                // Schedules the spinner to end after 10000 ms even if no reply arrives; a handled
                // reply schedules an end after 2000 ms.
                refreshLayout.finishLoadmore(10000);
            }
        });
        return inflate;
    }

    /**
     * Requests the current page and parses the latest request's reply into sdBeans; nothing
     * happens on failure.
     */
    private void initdata() {
        // Numbers this request, and any later initdata raises sent. Example: the first call takes
        // 1, a refresh before its reply takes 2, so only reply 2 passes the check.
        final int request = ++sent;
        // page goes as an int here, while the notice fragments send it through String.valueOf.
        NewsfyOkhttp.post(APIpost.NEWSMORE, "2010109", "2", page, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                Log.i("wo1de1", json+ "=============================================");
                if (request == sent) {
                    getJson(json);
                }
            }

            @Override
            public void onCW() {

            }
        });


    }

    /**
     * Same request as initdata, but the reply goes to sdBeanser for appending; a failed request or
     * unreadable reply sends what 2.
     */
    private void initdataer() {
        NewsfyOkhttp.post(APIpost.NEWSMORE, "2010109", "2", page, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                Log.i("wo1de1", json+ "=============================================");
                // There is no sent check here, so every load-more reply is parsed.
                getJsoner(json);
            }

            @Override
            public void onCW() {
                handler.sendEmptyMessage(2);
            }
        });

        
    }


    private void initView() {
        // Each what 0 replaces both the adapter and the layout manager, giving the adapter sdBeans
        // and the address from the reply just parsed.
        adapter = new macth_recycler_Adapter(getActivity(),sdBeans,address);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout)inflate. findViewById(R.id.refreshLayout);
        recycler = (RecyclerView)inflate. findViewById(R.id.recycler);
    }
    /**
     * optString yields an empty string for a missing record field. A missing data or records key
     * throws JSONException, which is only printed: no message goes out, so no adapter is built.
     * Example: 3 records append 3 beans, then what 0 is sent.
     */
    private void getJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
             address = root.optString("address");
            JSONObject data = root.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject object = records.getJSONObject(i);
               String createTime = object.optString("createTime");
               String title = object.optString("title");
               String content = object.optString("content");
              String id = object.optString("id");
              String vpicture = object.optString("vpicture");
              String video = object.optString("video");
              String thumbnailUrl = object.optString("thumbnailUrl");
                SdBean bean=new SdBean();
                bean.setTitle(title);
                bean.setVideo(video);
                bean.setVpicture(vpicture);
                bean.setThumbnailUrl(thumbnailUrl);
                bean.setContent(content);
                bean.setId(id);
                bean.setCreateTime(createTime);
                sdBeans.add(bean);


            }
            Message message=new Message();
            message.what=0;
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses the same way as getJson, but into sdBeanser with what 1; a JSONException sends what 2
     * so that page steps back.
     */
    private void getJsoner(String json) {
        try {
            JSONObject root = new JSONObject(json);
            address = root.optString("address");
            JSONObject data = root.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject object = records.getJSONObject(i);
                String createTime = object.optString("createTime");
                String title = object.optString("title");
                String content = object.optString("content");
                String id = object.optString("id");
                String vpicture = object.optString("vpicture");
                String video = object.optString("video");
                String thumbnailUrl = object.optString("thumbnailUrl");
                SdBean bean=new SdBean();
                bean.setTitle(title);
                bean.setVideo(video);
                bean.setVpicture(vpicture);
                bean.setThumbnailUrl(thumbnailUrl);
                bean.setContent(content);
                bean.setId(id);
                bean.setCreateTime(createTime);
                sdBeanser.add(bean);


            }
            Message message=new Message();
            message.what=1;
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }

    }
}
