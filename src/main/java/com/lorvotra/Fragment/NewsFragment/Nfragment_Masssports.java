/*
 * Shows news records in a RecyclerView: the first page loads at creation, later pages load on each
 * load-more, and there is no pull-to-refresh. initdata fetches the current page, getJson appends
 * it to sdBeans and posts what = 0, and handleMessage then builds the adapter over sdBeans. Each
 * load-more raises page and calls initdataer, whose getJsoner fills the separate sdBeanser list
 * and posts what = 1 to hand that batch to the adapter. page, both lists and adapter are shared by
 * the listener, the callbacks and the handler, and every view change goes through the handler.
 */
package com.lorvotra.Fragment.NewsFragment;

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
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.NewBean.SdBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NoticeOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.newsqun_RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nfragment_Masssports extends BeasFragment {
    View inflate;
    RecyclerView recycler_hots;
    RefreshLayout refreshLayout;
    List<SdBean> sdBeans;
    /**
     * Holds only the batch of the load-more in flight: it is cleared before each one and handed to
     * the adapter in case 1, while sdBeans stays the list the adapter was built over.
     */
    List<SdBean> sdBeanser;
    newsqun_RecyclerAdapter adapter;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.nfragment_masssports_layout, null);
        init();

        sdBeans = new ArrayList<>();
        sdBeanser = new ArrayList<>();
        // The first request goes out before initRefreshLayout registers load-more. Its response is handled
        // asynchronously.
        initdata();

        initRefreshLayout();

        return inflate;
    }
    /**
     * Read from every reply but passed to the adapter only when initView builds it, so an address
     * from a later page never reaches an adapter already built.
     */
    String address;
    private void initdata() {
        // page is sent as text, and initdataer sends the same arguments, so the two requests
        // differ only in page and in which list and message they use.
        NoticeOkhttp.post(APIpost.NEWSMORE,"20101","2",String.valueOf(page),new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                Log.i("wo1de1",string+"=============================================");
                getJson(string);
            }

            @Override
            public void onCW() {

            }
        });
    }
    /**
     * Same request as initdata, but the result is parsed into sdBeanser and reported with what =
     * 1; a failed request or unreadable reply is reported with what = 2.
     */
    private void initdataer() {
        NoticeOkhttp.post(APIpost.NEWSMORE,"20101","2",String.valueOf(page),new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                Log.i("wo1de1",string+"=============================================");
                getJsoner(string);
            }

            @Override
            public void onCW() {
                handler.sendEmptyMessage(2);
            }
        });
    }
    private void initRefreshLayout() {

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Until the first page's reply has built the adapter there is nothing to add to.
                if (adapter == null) {
                    refreshlayout.finishLoadmore(0);
                    return;
                }
                // Clearing first keeps sdBeanser to the records of the page about to be asked for,
                // even after a failed or partly read reply.
                if (sdBeanser.size()>0){
                    sdBeanser.clear();
                }
                // page goes up before the request, so the request asks for the next page. Only a
                // failed load-more lowers it again, since no refresh listener is set.
                page += 1;
                initdataer();
            }
        });
    }
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_hots.setLayoutManager(linearLayoutManager);
        adapter = new newsqun_RecyclerAdapter(getActivity(), sdBeans,address);
        recycler_hots.setAdapter(adapter);
    }
    /**
     * The page number the next request sends; it is 1 for the creation request. E.g. a first
     * load-more sends 2; if that fails, case 2 sets page back to 1 and the next load-more sends 2
     * again.
     */
    int page = 1;
    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler_hots = (RecyclerView) inflate.findViewById(R.id.recycler_hots);
    }

    /**
     * Parses a reply into SdBeans appended to sdBeans. A missing data object or records array
     * throws before any message is posted, so the adapter is never built and each load-more ends
     * at once in the listener's adapter check; records added before a bad entry stay in the list.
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
                String mId = jsonObject1.optString("id");
                String content = jsonObject1.optString("content");
                String imgUrl = jsonObject1.optString("vpicture");
                String video = jsonObject1.optString("video");
                String thumbnailUrl = jsonObject1.optString("thumbnailUrl");
                SdBean sdBean = new SdBean();
                sdBean.setTitle(title);
                sdBean.setVideo(video);
                sdBean.setVpicture(imgUrl);
                sdBean.setThumbnailUrl(thumbnailUrl);
                sdBean.setContent(content);
                sdBean.setId(mId);
                sdBean.setCreateTime(time);

                sdBeans.add(sdBean);
            }
            // Hands the view work to the handler, which runs it on the looper of the thread that
            // created this fragment, since it was built with the no-argument Handler constructor.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses a load-more reply into sdBeanser the same way getJson does, but a parse failure is
     * reported with what = 2, so page is lowered and the indicator ends.
     */
    private void getJsoner(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String time = jsonObject1.optString("createTime");
                String title = jsonObject1.optString("title");
                String mId = jsonObject1.optString("id");
                String content = jsonObject1.optString("content");
                String imgUrl = jsonObject1.optString("vpicture");
                String video = jsonObject1.optString("video");
                String thumbnailUrl = jsonObject1.optString("thumbnailUrl");
                SdBean sdBean = new SdBean();
                sdBean.setTitle(title);
                sdBean.setVideo(video);
                sdBean.setVpicture(imgUrl);
                sdBean.setThumbnailUrl(thumbnailUrl);
                sdBean.setContent(content);
                sdBean.setId(mId);
                sdBean.setCreateTime(time);

                sdBeanser.add(sdBean);
            }
            Message message = new Message();
            message.what = 1;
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
                    // Only page 1 builds the adapter. Case 1 uses adapter; load-more waits for it, so
                    // page is still 1 here.
                    if (page==1){
                        initView();
                    }
                    break;
                case 1:
                    // adapter is not null here, since a load-more only starts after case 0 has
                    // built it; finishLoadmore ends the indicator after a 2000 ms delay.
                    adapter.loadMore(sdBeanser);
                    refreshLayout.finishLoadmore(2000);
                    break;
                case 2:
                    // The next page could not be had: the indicator ends, and the next load-more
                    // asks for that page again.
                    page -= 1;
                    refreshLayout.finishLoadmore(0);
                    break;
            }

        }
    };
}
