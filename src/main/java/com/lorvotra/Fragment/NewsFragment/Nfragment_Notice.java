/*
 * Lists notices in a RecyclerView with pull-to-refresh and load-more. initData sends the current
 * page, which is 1 at creation and after a refresh; getJson appends the records to noticeBeanList
 * and posts what = 0, and the handler builds the adapter over that list when page is 1. Load-more
 * raises page and calls initDataer, whose getJsoner fills noticeBeanLister and posts what = 1 for
 * adapter.loadMore, or what = 2 on failure to lower page. A refresh clears noticeBeanList, resets
 * page and repeats initData, and sent lets only the newest initData reply count.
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
import com.lorvotra.Bean.NewBean.NoticeBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NfaffaOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.notice_recycler_Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nfragment_Notice extends BeasFragment {
    RecyclerView recycler_hots;
    RefreshLayout refreshLayout;
    List<NoticeBean> noticeBeanList;
    List<NoticeBean> noticeBeanLister;
    notice_recycler_Adapter adapter;
    View inflate;
    /**
     * Counts the page-1 requests sent; only the latest one's reply is read, so a refresh pulled
     * before the first reply came does not add page 1 twice.
     */
    int sent;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.nfragment_notice_layout, null);
        // init creates noticeBeanList before the request goes out, since getJson adds to it.
        init();
        initData();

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
                // noticeBeanList is cleared, so the records getJson parses replace the old ones.
                if (noticeBeanList.size()>0){
                    noticeBeanList.clear();
                }
                // adapter exists only after the first response has built it through the handler.
                if (adapter != null) {
                    // The adapter is told of the now-empty list at once, so the RecyclerView does
                    // not keep the old count while the new page is fetched; on the reply, case 0
                    // builds a new adapter over the same list.
                    adapter.notifyDataSetChanged();
                }
                // A refresh asks for page 1 again, so the handler's case 0 rebuilds the view.
                page=1;
                initData();
                // Ends the indicator 2000 ms after the request is sent, whatever the reply; a
                // reply that lands later still updates the list.
                refreshlayout.finishRefresh(2000);

            }
        });

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Until the first page's reply has built the adapter there is nothing to add to.
                if (adapter == null) {
                    refreshLayout.finishLoadmore(0);
                    return;
                }
                if (noticeBeanLister.size()>0){
                    noticeBeanLister.clear();
                }
                // page goes up before initDataer, so the request asks for the next page.
                page+=1;
                initDataer();
                // Same 2000 ms end as for refresh. Case 1 calls finishLoadmore again when the page
                // arrives, and case 2 leaves the ending to this call.
                refreshLayout.finishLoadmore(2000);

            }
        });

        return inflate;
    }

    private void initData() {
        // request keeps the count at send time while sent keeps rising. Created with sent = 1, a
        // refresh before that reply makes sent = 2, so reply 1 compares 1 with 2 and is dropped,
        // and only reply 2 reaches getJson.
        final int request=++sent;
        NfaffaOkhttp.post(APIpost.NEWSMORE,"2010126","2","20",page,new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                if (request==sent){
                    getJson(string);
                }
            }

            @Override
            public void onCW() {

            }
        });
    }

    /**
     * Load-more adds one and case 2 takes it back: a failed page 2 returns page to 1, so the next
     * load-more asks for 2 again.
     */
    int page = 1;
    /**
     * Same request as initData, but the result is parsed into noticeBeanLister and reported with
     * what = 1; a failed request or unreadable reply is reported with what = 2.
     */
    private void initDataer() {
        NfaffaOkhttp.post(APIpost.NEWSMORE,"2010126","2","20",page,new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                // There is no sent check here, so a load-more reply is read even if a refresh was
                // pulled after it was sent.
                getJsoner(string);
            }

            @Override
            public void onCW() {
                handler.sendEmptyMessage(2);
            }
        });
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_hots.setLayoutManager(linearLayoutManager);
        adapter = new notice_recycler_Adapter(getActivity(), noticeBeanList);
        recycler_hots.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler_hots = (RecyclerView) inflate.findViewById(R.id.recycler_hots);
        // Both lists are created once and afterwards only cleared, so the list given to the
        // adapter in initView stays the one getJson adds to.
        noticeBeanList = new ArrayList<>();
        noticeBeanLister = new ArrayList<>();
    }


    /**
     * Reads no address. A missing data object or records array throws before what = 0 is posted,
     * so after a bad first reply the adapter stays null and load-more ends at once.
     */
    private void getJson(String string) {
        Log.i("这个是我首页得到数据",string+"====================================================");
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject obj = records.getJSONObject(i);
                String time = obj.optString("createTime");
                String mId = obj.optString("id");
                String title = obj.optString("title");
                String url = obj.optString("thumbnailUrl");
                String content = obj.optString("content");

                NoticeBean noticeBean = new NoticeBean();
                noticeBean.setContent(content);
                noticeBean.setTitle(title);
                noticeBean.setId(mId);
                noticeBean.setThumbnailUrl(url);
                noticeBean.setCreateTime(time);
                noticeBeanList.add(noticeBean);
            }
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse, into noticeBeanLister. A JSONException posts what = 2, so page goes back, and
     * the next load-more clears the partly filled batch.
     */
    private void getJsoner(String string) {
        Log.i("这个是我首页得到数据",string+"====================================================");
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject obj = records.getJSONObject(i);
                String time = obj.optString("createTime");
                String mId = obj.optString("id");
                String title = obj.optString("title");
                String url = obj.optString("thumbnailUrl");
                String content = obj.optString("content");

                NoticeBean noticeBean = new NoticeBean();
                noticeBean.setContent(content);
                noticeBean.setTitle(title);
                noticeBean.setId(mId);
                noticeBean.setThumbnailUrl(url);
                noticeBean.setCreateTime(time);
                noticeBeanLister.add(noticeBean);
            }
            Message message = new Message();
            message.what =1;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // On a refresh reply page is 1 again, so a new layout manager and adapter
                    // replace the old ones over the refilled list.
                    if (page==1){
                        initView();
                    }
                    break;
                case 1:
                    // adapter is set here, since load-more returns early until case 0 has built
                    // it.
                    adapter.loadMore(noticeBeanLister);
                    refreshLayout.finishLoadmore(2000);
                    break;
                case 2:
                    // The next page could not be had, so the next load-more asks for it again.
                    page -= 1;
                    break;
            }

        }
    };

}
