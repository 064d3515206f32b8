/*
 * Shows a paged list of notice records from NEWSMORE, sent with "2010151", in a RecyclerView with
 * pull-to-refresh and load-more. onCreateView creates the list, starts the page-1 request, finds
 * the views and sets the listeners. getJson fills noticeBeanList from the latest reply and sends
 * an empty message. The handler then reads page to choose between building a new adapter and
 * appending. The sent counter ties each callback to the request that made it, so older replies and
 * older onCW calls are dropped.
 */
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
import com.lorvotra.RecyclerView.Strikefragment_RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Strikefragment extends BeasFragment {
    View inflate;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    /**
     * Holds only the latest reply's records: refresh and load-more empty it before their request,
     * and getJson appends to it.
     */
    List<NoticeBean> noticeBeanList;
    String address;
    private Strikefragment_RecyclerAdapter adapter;
    /**
     * Sent as a string; raised by each load-more and lowered again by a current onCW while above
     * 1.
     */
    int page=1;
    int refreshState=1;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not add page 1 twice.
     */
    int sent;
    /**
     * page > 1 means the reply goes to loadMore; a page-1 reply builds a new adapter, as the
     * adapter keeps its own copy.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (page>1){
                adapter.loadMore(noticeBeanList);
                // Ends the load-more spinner 2000 ms after the batch is appended; the refresh
                // spinner was already scheduled by onRefresh.
                refreshLayout.finishLoadmore(2000);
            }else{
                if (refreshState==1){
                    initView();
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.strikefragment_layout, null);
        // The list must exist before initget, as its reply appends to it. init must run before
        // initRefreshLayout, which uses refreshLayout.
        noticeBeanList = new ArrayList<>();
        initget();
        init();
        initRefreshLayout();
        return inflate;
    }

    private void initRefreshLayout() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1, whose reply builds a new adapter.
                page=1;
                noticeBeanList.clear();
                initget();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: page 1 showed 10 records; they are cleared here, page 2's records fill
                // the list, and the handler passes just those to loadMore.
                if (noticeBeanList.size() >0 ){
                    noticeBeanList.clear();
                }
                page = page + 1;
                initget();
            }
        });



    }

    private void initget() {
        // Example: the first request takes 1, and a refresh before its reply takes 2, so reply 1
        // fails request==sent and is dropped.
        final int request=++sent;
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010151", "2", String.valueOf(page), new OkhttpCallback() {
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
                        // A newer request has been sent since, so this failure is not allowed to
                        // change page.
                        if (request!=sent){
                            return;
                        }
                        // For page 1 nothing is undone; the refresh spinner ends by the
                        // finishRefresh(2000) scheduled in onRefresh.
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
     * A missing data or records key throws JSONException, which is only printed, so no message is
     * sent and the list view stays as it was. Missing record fields become empty strings through
     * optString.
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
                   String thumbnailUrl = object.optString("thumbnailUrl");
                    NoticeBean bean=new NoticeBean();
                  bean.setContent(content);
                     bean.setCreateTime(createTime);
                      bean.setId(id);
                     bean.setThumbnailUrl(thumbnailUrl);
                       bean.setTitle(title);
                      noticeBeanList.add(bean);


            }
            // Sent with what 0; the handler does not look at what.
            Message message=new Message();
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each page-1 reply replaces both the layout manager and the adapter, which is built over
     * noticeBeanList.
     */
    private void initView() {


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new Strikefragment_RecyclerAdapter(getActivity(),noticeBeanList);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }
    /**
     * Fills refreshLayout and recycler, which initRefreshLayout, the handler and initView need.
     */
    private void init() {
        refreshLayout = (RefreshLayout)inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
    }
}
