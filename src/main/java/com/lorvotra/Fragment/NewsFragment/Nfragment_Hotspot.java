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
import com.lorvotra.RecyclerView.Nhotspot_RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows hot news records from APIpost.NEWSMORE in a RecyclerView, with pull-to-refresh and
 * load-more.
 */
public class Nfragment_Hotspot extends BeasFragment {
    View inflate;
    RecyclerView recycler_hots;
    RefreshLayout refreshLayout;
    List<SdBean> sdBeans;
    Nhotspot_RecyclerAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.nfragment_masssports_layout, null);
        init();

        sdBeans = new ArrayList<>();
        // page is still 1 here, so the first request always asks for page 1.
        initdata(page);

        //在content视图中加入ClassicsHeader
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });


        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the request, so it stays empty until the response
                // arrives and getJson refills it.
                sdBeans.clear();
                initdata(page = 1);
                refreshlayout.finishRefresh(2000);
            }
        });

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page goes up before the request, so each load-more asks for the next page and
                // appends those records to sdBeans.
                initdata(++page);
                refreshLayout.finishLoadmore(2000);
            }
        });

        return inflate;
    }

    String address;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;
    /**
     * i is the page number sent with the request. On failure (of a request that no refresh has
     * overtaken) the list keeps whatever it already held, and page goes back to the last page
     * had, so the next load-more asks for i again.
     */
    private void initdata(final int i) {
        final int request = i == 1 ? ++sent : sent;
        NewsfyOkhttp.post(APIpost.NEWSMORE,"20101","2",i,new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                Log.i("wo1de1",string+"=============================================");
                if (request == sent) {
                    getJson(string);
                }
            }

            @Override
            public void onCW() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != sent) {
                            return;
                        }
                        page = i - 1;
                    }
                });
            }
        });
    }
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_hots.setLayoutManager(linearLayoutManager);
        // The adapter takes address as it is at this moment, so getJson must set it first; the
        // handler only calls this after parsing.
        adapter = new Nhotspot_RecyclerAdapter(getActivity(), sdBeans,address);
        recycler_hots.setAdapter(adapter);
    }
    int page = 1;
    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler_hots = (RecyclerView) inflate.findViewById(R.id.recycler_hots);
    }

    /**
     * A missing "data" or "records" throws JSONException, which is only logged, and no message is
     * sent, so the view is not rebuilt. Missing fields inside a record become empty strings
     * through optString.
     */
    private void getJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String time = jsonObject1.optString("createTime");
                String title = jsonObject1.optString("title");
                String content = jsonObject1.optString("content");
                String imgUrl = jsonObject1.optString("vpicture");
                String video = jsonObject1.optString("video");
                String thumbnailUrl = jsonObject1.optString("thumbnailUrl");
                String mId = jsonObject1.optString("id");
                SdBean sdBean = new SdBean();
                sdBean.setTitle(title);
                sdBean.setVideo(video);
                sdBean.setId(mId);
                sdBean.setVpicture(imgUrl);
                sdBean.setThumbnailUrl(thumbnailUrl);
                sdBean.setContent(content);
                sdBean.setCreateTime(time);

                sdBeans.add(sdBean);
            }
            // Posting to the handler moves the adapter rebuild onto the thread the Handler was
            // created on, since the callback thread is not controlled here.
            Message message = new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 1 (or a reply before any adapter) builds a new layout manager and adapter over the
     * whole sdBeans list; a later page only redraws the adapter, so the list keeps its place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (page == 1 || adapter == null) {
                initView();
            } else {
                adapter.notifyDataSetChanged();
            }
            refreshLayout.finishRefresh(2000);
        }
    };
}
