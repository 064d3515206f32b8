package com.lorvotra.Fragment.Responsiblelottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.NewBean.NoticeBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NoticeOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.lawfragment_RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 责任博彩
 *
 */

public class Lawfragment extends BeasFragment {
    /**
     * Notice list fragment; the same page list is used for the first page, refreshes and later
     * pages.
     */
    View inflate;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    List<NoticeBean> noticeBeanList;
    private lawfragment_RecyclerAdapter adapter;
    String address;
    int page=1;
    int refreshState=1;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not add page 1 twice.
     */
    int sent;
    Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply after a load-more (page > 1) is passed to loadMore.
            if (page>1){
                adapter.loadMore(noticeBeanList);
                refreshLayout.finishLoadmore(2000);
            }else{
                // The adapter keeps its own copy, so a page-1 reply builds a new one.
                if (refreshState==1){
                    initView();
                }
            }

        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.lawfragment_layout, null);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the fragment starts a new list and a new request
        // for page 1, and sets the listeners again.
        noticeBeanList = new ArrayList<>();
        page=1;
        initget();
        init();
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                noticeBeanList.clear();
                initget();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The list is emptied so it holds only the next page for loadMore; the adapter was
                // built on this same list.
                if (noticeBeanList.size() >0 ){
                    noticeBeanList.clear();
                }
                page = page + 1;
                initget();
            }
        });



    }

    /**
     * page is sent as a string; the latest request's reply goes to getJson.
     */
    private void initget() {
        final int request=++sent;
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010150", "2", String.valueOf(page), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                if (request==sent){
                    getJson(json);
                }
            }

            @Override
            public void onCW() {
                // A failed load-more ends its spinner and puts the page back, so the next pull
                // asks for it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request!=sent){
                            return;
                        }
                        if (page>1){
                            page = page - 1;
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                });
            }
        });

    }
    /**
     * A missing data or records key throws, is logged, and no message is sent.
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
                   String thumbnailUrl = object.optString("thumbnailUrl");
                       String id = object.optString("id");
                        String content = object.optString("content");

                        NoticeBean bean=new NoticeBean();
                      bean.setContent(content);
                      bean.setCreateTime(createTime);
                     bean.setThumbnailUrl(thumbnailUrl);
                     bean.setId(id);
                    bean.setTitle(title);
                   noticeBeanList.add(bean);
            }
            // Sent with what 0; the handler decides by page, not by the message.
            Message message=new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void initView() {


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new lawfragment_RecyclerAdapter(getActivity(),noticeBeanList);
        recycler.setLayoutManager(manager);
       recycler.setAdapter(adapter);
    }
    private void init() {
        refreshLayout = (RefreshLayout)inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
    }
}
