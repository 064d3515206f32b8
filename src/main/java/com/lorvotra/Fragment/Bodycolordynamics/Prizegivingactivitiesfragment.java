/*
 * Works like Bodycolordynamicsfragment but sends a different fixed first argument to the same
 * endpoint and shows records through BodycoloractivitiesRecycler2. The view is inflated, page 1 is
 * requested and the load-more listener is added. Replies are parsed into sdBeans by getJson and
 * signalled to the handler. The handler builds the adapter for page 1 and passes later batches to
 * loadMore. pageIndex rises on each load-more pull and falls back when that request fails.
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
import com.lorvotra.RecyclerView.BodycoloractivitiesRecycler2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有奖活动的Fragment
 */
public class Prizegivingactivitiesfragment extends BeasFragment {
    RecyclerView recycler_hots;
    View inflate;
    private BodycoloractivitiesRecycler2 adapter;
    List<BodycolordBean> sdBeans;
    RefreshLayout refreshLayout;
    /**
     * Starts at 1 and rises only through the load-more listener. Example: after two pulls it is 3,
     * and page 3's records go to loadMore.
     */
    int pageIndex = 1;
    /**
     * Filled from each reply's address field but read only in initVIew, so only the page-1 value
     * reaches the adapter.
     */
    String address;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The branch depends on the shared pageIndex, not on the message. The message carries
            // no data and only marks that sdBeans is ready.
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
        // With attachToRoot false, the fragment manager adds the returned view to the container.
        inflate = inflater.inflate(R.layout.bodycolordynamicsfragment_layout, container, false);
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
                if (sdBeans.size() > 0) {
                    sdBeans.clear();
                }
                // onCW lowers the index again after a failed request, so the next load asks
                // for that page.
                pageIndex = pageIndex + 1;
                initdata();
            }
        });
    }

    private void initdata() {
        // The page number is sent as text. onCG hands the raw reply to getJson. onCW goes through
        // the handler, so its change to pageIndex and to the spinner happens on the handler's
        // thread.
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010144", "2", String.valueOf(pageIndex), new OkhttpCallback() {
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
                        // A failed first request leaves pageIndex at 1 and the layout untouched.
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                });
            }
        });
    }

    private void initVIew() {
        // Built once, on the page-1 reply, over the live sdBeans list, which later load-more pulls
        // clear and refill.
        adapter = new BodycoloractivitiesRecycler2(getActivity(), sdBeans, address);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_hots.setLayoutManager(linearLayoutManager);
        recycler_hots.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler_hots = (RecyclerView) inflate.findViewById(R.id.Bodycoloerrecycler);
    }

    /**
     * Each record becomes one BodycolordBean. A missing record field does not throw, but a missing
     * data or records object does, and the catch below handles it without sending a message.
     */
    private void getJson(String string) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject object = records.getJSONObject(i);
                String createTime = object.optString("createTime");
                String title = object.optString("title");
                String content = object.optString("content");
                String vpicture = object.optString("vpicture");
                String id = object.optString("id");
                String video = object.optString("video");
                String thumbnailUrl = object.optString("thumbnailUrl");
                BodycolordBean bodycolordBean = new BodycolordBean();
                bodycolordBean.setTitle(title);
                bodycolordBean.setVideo(video);
                bodycolordBean.setVpicture(vpicture);
                bodycolordBean.setId(id);//这个是该条新闻的id
                bodycolordBean.setThumbnailUrl(thumbnailUrl);
                bodycolordBean.setContent(content);
                bodycolordBean.setCreateTime(createTime);
                sdBeans.add(bodycolordBean);
            }

            // One message for each parsed reply, sent only after all of its beans are added.
            Message msg = new Message();
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
