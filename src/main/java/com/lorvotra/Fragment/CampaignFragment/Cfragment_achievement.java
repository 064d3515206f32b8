package com.lorvotra.Fragment.CampaignFragment;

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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Match.ChengjiBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CaipanOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.AchievementRecycAdapter;
import com.lorvotra.Utis.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事成绩
 */
public class Cfragment_achievement extends BeasFragment {
    RecyclerView achievement_recycler;
    String address;
    private AchievementRecycAdapter adapter;
    List<ChengjiBean> chengjiBeanList;
    View inflate;
    RefreshLayout refreshLayout;
    int pageIndex = 1;
    /**
     * 1 means a page-1 reply builds the adapter, on the first load and on a refresh, as the
     * adapter keeps its own copy.
     */
    int loadState = 1;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not add page 1 twice.
     */
    int sent;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A load-more sets pageIndex above 1, and its reply goes to loadMore; a refresh sets
            // it back to 1.
            if (pageIndex > 1) {
                adapter.loadMore(chengjiBeanList);
                refreshLayout.finishLoadmore(2000);
            } else if (loadState == 1) {
                initVIew();
                refreshLayout.finishLoadmore(2000);
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.campaign_achievement_layout, null);
        chengjiBeanList = new ArrayList<>();
        // Sent before the views are looked up; the reply's handler message runs after onCreateView
        // returns, by which time init has run.
        iniitget();
        init();
        initRefreshLayout();
        return inflate;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared and the adapter notified before the new reply arrives, so
                // the screen is briefly empty.
                pageIndex = 1;
                chengjiBeanList.clear();
                iniitget();
                refreshlayout.finishRefresh(2000);
                // No adapter yet while the first load is out or after it failed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The list holds only the latest page so loadMore receives only new records. Until
                // page 1 has built the adapter, the pull asks for page 1 again.
                if (chengjiBeanList.size() > 0) {
                    chengjiBeanList.clear();
                }
                if (adapter != null) {
                    pageIndex = pageIndex + 1;
                }
                iniitget();
            }

        });
    }

    private void iniitget() {
        final int request = ++sent;
        CaipanOkhttp.post(APIpost.CENGJI, String.valueOf(pageIndex), new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                // A reply that cannot be read (e.g. a server's error page) fails as onCW does.
                if (request == sent && !getJson(string)) {
                    onCW();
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
                        // A failed load-more puts its page back and ends the spinner, so
                        // the next pull asks for it again (page 1 until one has come).
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
                        refreshLayout.finishLoadmore(2000);
                    }
                });
            }
        });
    }

    private boolean getJson(String string) {
        // Logs the whole raw reply on every page.
        Log.i("这个是我的数据", string + "======================================");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject object = records.getJSONObject(i);
                String title = object.optString("title");
                String id = object.optString("id");
                String content = object.optString("content");
                String thumbnailUrl = object.optString("thumbnailUrl");
                ChengjiBean chengjiBean = new ChengjiBean();
                chengjiBean.setId(id);
                chengjiBean.setContent(content);
                chengjiBean.setTitle(title);
                // Each thumbnail is prefixed with the address from the same reply; an absent
                // address leaves the raw path.
                chengjiBean.setThumbnailUrl(address + thumbnailUrl);
                chengjiBeanList.add(chengjiBean);
            }

            // Posted only after parsing succeeds; on a JSONException the caller fails the request
            // as onCW does.
            Message msg = new Message();
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void initVIew() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        achievement_recycler.setLayoutManager(manager);
        adapter = new AchievementRecycAdapter(getActivity(), chengjiBeanList);
        achievement_recycler.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        achievement_recycler = (RecyclerView) inflate.findViewById(R.id.achievement_recycler);
        // Added once per view; adding it on every page-1 reply would grow the spacing.
        achievement_recycler.addItemDecoration(new SpaceItemDecoration(10));
    }
}
