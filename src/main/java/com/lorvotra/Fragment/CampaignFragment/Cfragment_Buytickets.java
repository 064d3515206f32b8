package com.lorvotra.Fragment.CampaignFragment;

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
import com.lorvotra.Bean.Match.PiaowuBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CaipanOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.BuyticketsRecycAdapter;
import com.lorvotra.Utis.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事的购票
 */
public class Cfragment_Buytickets extends BeasFragment {
    View inflate;
    private RecyclerView buy_recycler;
    RefreshLayout refreshLayout;
    private BuyticketsRecycAdapter adapter;
    List<PiaowuBean> piaowuBeanList;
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
    String address;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // pageIndex is checked first, so a load-more reply goes to loadMore regardless of
            // loadState.
            if (pageIndex > 1) {
                adapter.loadMore(piaowuBeanList);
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
        inflate = inflater.inflate(R.layout.campaign_buytickets_layout, null);
        piaowuBeanList = new ArrayList<>();
        // The request goes out before init looks up the views; initVIew relies on buy_recycler
        // being set by the time the handler runs.
        initget();
        init();
        initRefreshLayout();
        return inflate;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh goes back to page 1, whose reply builds a new adapter.
                pageIndex = 1;
                piaowuBeanList.clear();
                initget();
                refreshlayout.finishRefresh(2000);
                // Runs straight after the cleared list, before the reply; if the first load has
                // not yet built the adapter (or failed), there is none to notify.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the new page is kept, so loadMore gets just that batch. Until page 1 has
                // built the adapter, the pull asks for page 1 again.
                if (piaowuBeanList.size() > 0) {
                    piaowuBeanList.clear();
                }
                if (adapter != null) {
                    pageIndex = pageIndex + 1;
                }
                initget();
            }
        });
    }

    private void initget() {
        final int request = ++sent;
        CaipanOkhttp.post(APIpost.PIAOWU, String.valueOf(pageIndex), new OkhttpCallback() {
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
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject object = records.getJSONObject(i);
                String name = object.optString("name");
                String site = object.optString("site");
                String id = object.optString("id");
                String startTime = object.optString("startDate");
                String status = object.optString("status");
                String price = object.optString("price");
                String content = object.optString("content");
                String thumbnailUrl = object.optString("thumbnailUrl");
                PiaowuBean piaowuBean = new PiaowuBean();
                piaowuBean.setContent(content);
                piaowuBean.setName(name);
                piaowuBean.setPrice(price);
                piaowuBean.setStatus(status);
                piaowuBean.setId(id);
                piaowuBean.setSite(site);
                piaowuBean.setThumbnailUrl(address + thumbnailUrl);
                piaowuBean.setStartTime(startTime);
                piaowuBeanList.add(piaowuBean);
            }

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
        buy_recycler.setLayoutManager(manager);
        adapter = new BuyticketsRecycAdapter(getActivity(), piaowuBeanList);
        buy_recycler.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        buy_recycler = (RecyclerView) inflate.findViewById(R.id.buy_recycler);
        // Added once per view; adding it on every page-1 reply would grow the spacing.
        buy_recycler.addItemDecoration(new SpaceItemDecoration(10));
    }
}
