/*
 * Shows one paged feed of server records in a list with pull-to-load-more. onCreateView finds the
 * views, asks for page 1 and registers the load-more listener. Each reply is parsed by getJson
 * into sdBeans, and an empty Message then wakes the handler. The handler decides by pageIndex: a
 * page-1 reply builds the adapter over sdBeans, and later pages go to adapter.loadMore. sdBeans is
 * shared by the parser, the listener and the adapter, and it is cleared before each later page so
 * it holds only the newest batch.
 */
package com.lorvotra.Fragment.Bodycolordynamics;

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
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.NewBean.BodycolordBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NoticeOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.BodycoloractivitiesRecycler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身彩动态的Fragment
 */
public class Bodycolordynamicsfragment extends BeasFragment {
    RecyclerView recycler_hots;
    View inflate;
    private BodycoloractivitiesRecycler adapter;
    List<BodycolordBean> sdBeans;
    RefreshLayout refreshLayout;
    int pageIndex = 1;
    String address;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the fragment. The view work below runs there, not on whatever thread delivered the reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: after one load-more pageIndex is 2, so that reply's batch, say 10 records,
            // is appended through loadMore and the spinner ends after a 2000 ms delay. With
            // pageIndex at 1 the list is built instead.
            if (pageIndex > 1) {
                adapter.loadMore(sdBeans);
                refreshLayout.finishLoadmore(2000);
            } else {
                initVIew();
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.bodycolordynamicsfragment_layout, container, false);
        // Views must be looked up before initRefreshLayout attaches the load-more listener to refreshLayout.
        init();
        sdBeans = new ArrayList<>();
        // Reset so a recreated view begins again at page 1, whose reply builds its adapter.
        pageIndex = 1;
        initdata();
        initRefreshLayout();
        return inflate;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Clearing here keeps earlier pages out of the next loadMore call, which receives
                // only the records of the page now requested.
                if (sdBeans.size() > 0) {
                    sdBeans.clear();
                }
                // The index goes up before the request is sent; onCW lowers it again when the
                // request fails.
                pageIndex = pageIndex + 1;
                initdata();
            }
        });
    }

    private void initdata() {
        // Every request carries the same fixed arguments. Only the page number changes, and it is
        // read from pageIndex at the moment of the call.
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010145", "2", String.valueOf(pageIndex), new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                getJson(string);
            }

            @Override
            public void onCW() {
                // A failed load-more ends its spinner and puts the page back, so the next pull
                // asks for it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only for a page-1 reply. The adapter receives the address held at that moment, and
     * later replies update the field but not the adapter.
     */
    private void initVIew() {
        adapter = new BodycoloractivitiesRecycler(getActivity(), sdBeans, address);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_hots.setLayoutManager(linearLayoutManager);
        recycler_hots.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler_hots = (RecyclerView) inflate.findViewById(R.id.Bodycoloerrecycler);
    }

    /**
     * Runs once for each reply. Each record's fields are copied into a new bean, which is appended
     * to sdBeans.
     */
    private void getJson(String string) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            // getJSONObject and getJSONArray throw when data or records is missing, unlike
            // optString. The catch then prints the trace and sends no message, so the handler does
            // not run for that reply.
            JSONObject data = jsonObject.getJSONObject("data");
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
                BodycolordBean bodycolordBean = new BodycolordBean();
                bodycolordBean.setTitle(title);
                bodycolordBean.setVideo(video);
                bodycolordBean.setVpicture(vpicture);
                bodycolordBean.setId(id);
                bodycolordBean.setThumbnailUrl(thumbnailUrl);
                bodycolordBean.setContent(content);
                bodycolordBean.setCreateTime(createTime);
                sdBeans.add(bodycolordBean);
            }
            // Sent only after the loop, so the handler reads the whole batch at once.
            Message msg = new Message();
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
