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
import com.lorvotra.Bean.Match.SaishiBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.CaipanOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.SignupRecycAdapter;
import com.lorvotra.Utis.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists campaign sign-up entries a page at a time, filling a RecyclerView from the
 * SIGNUP endpoint with pull-to-refresh and load-more.
 */
public class Cfragment_signup extends BeasFragment {

    View inflate;
    private RecyclerView signup_recycler;
    private SignupRecycAdapter adapter;
    List<SaishiBean> saishiBeanList;
    String address;
    int pageNumber=1;
    RefreshLayout refreshLayout;
    /**
     * 1 means a page-1 reply builds the list view, on the first load and on a refresh, as the
     * adapter keeps its own copy.
     */
    int loadStage=1;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not add page 1 twice.
     */
    int sent;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is given a null parent, so layout params from the fragment container are
        // not applied to the root view.
        inflate = inflater.inflate(R.layout.campain_signup_layout, null);
        saishiBeanList=new ArrayList<>();
        // The request is sent before init() has looked up the views. The handler that touches them
        // runs later, once the response has been parsed.
        initgit();
        init();
        initRefreshLayout();
        return inflate;
    }

    private void initRefreshLayout() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh goes back to page 1, whose reply builds a new adapter.
                pageNumber=1;
                saishiBeanList.clear();
                initgit();
                refreshlayout.finishRefresh(2000);
                // This runs right after the request is sent, before any response, so it redraws
                // the just-cleared list. There is no adapter yet while the first load is out or
                // after it failed.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The list is emptied before each next page, so it only ever holds the newest
                // page. The handler passes it to adapter.loadMore. Until page 1 has built the
                // adapter, the pull asks for page 1 again.
                if(saishiBeanList.size()>0){
                    saishiBeanList.clear();
                }
                if(adapter!=null){
                    pageNumber++;
                }
                initgit();
            }
        });
    }

    private void initgit() {
        final int request=++sent;
        // The page number is the only value sent with this request and is passed as a string, e.g.
        // page 3 becomes "3".
        CaipanOkhttp.post(APIpost.SIGNUP, String.valueOf(pageNumber), new OkhttpCallback() {
                    @Override
                    public void onCG(String str) {
                        // A reply that cannot be read (e.g. a server's error page) fails as onCW does.
                        if(request==sent&&!getJson(str)){
                            onCW();
                        }
                    }
                    @Override
                    public void onCW() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(request!=sent){
                                    return;
                                }
                                // A failed load-more puts its page back and ends the spinner, so
                                // the next pull asks for it again (page 1 until one has come).
                                if(pageNumber>1){
                                    pageNumber--;
                                }
                                refreshLayout.finishLoadmore(2000);
                            }
                        });
                    }
                });
    }

    /**
     * Parses data.records into SaishiBean entries appended to saishiBeanList, then signals the
     * handler. On a JSONException nothing is signalled and false is returned, so the caller fails
     * the request as onCW does.
     */
    private boolean getJson(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString yields an empty string when "address" is missing, so picture paths are
            // then used unprefixed.
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String title= jsonObject1.optString("title");
                String matchPicture= jsonObject1.optString("matchPicture");
                String site= jsonObject1.optString("site");
                String status = jsonObject1.optString("status");
                String id = jsonObject1.optString("id");
                String isPropagate = jsonObject1.optString("isPropagate");
                String fixtureStime=jsonObject1.optString("fixtureStime");
                String contentFormat=jsonObject1.optString("contentFormat");
                String cost=jsonObject1.optString("cost");
                String signNumber=jsonObject1.optString("signNumber");
                String number=jsonObject1.optString("number");

                SaishiBean saishiBean=new SaishiBean();
                saishiBean.setCost(cost);
                saishiBean.setSignNumber(signNumber);
                saishiBean.setNumber(number);
                saishiBean.setContentFormat(contentFormat);
                saishiBean.setFixtureStime(fixtureStime);
                saishiBean.setStatus(status);
                saishiBean.setIsPropagate(isPropagate);
                saishiBean.setId(id);
                // The picture URL is the server's address joined directly to the relative path,
                // with no separator added.
                saishiBean.setMatchPicture(address+matchPicture);
                saishiBean.setSite(site);
                saishiBean.setTitle(title);
                saishiBeanList.add(saishiBean);
            }
            Message message =new Message();
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any page above 1 is appended through the adapter. Page 1 builds the view afresh.
            if(pageNumber>1){
                adapter.loadMore(saishiBeanList);
                refreshLayout.finishLoadmore(2000);
            }else if(pageNumber==1){
                if(loadStage==1){
                    initVIew();
                    refreshLayout.finishLoadmore(2000);
                }
            }
        }
    };

    private void initVIew() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        signup_recycler.setLayoutManager(linearLayoutManager);
        adapter = new SignupRecycAdapter(getActivity(), saishiBeanList);
        signup_recycler.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        signup_recycler = (RecyclerView)inflate.findViewById(R.id.signup_recycler);
        // Added once per view; adding it on every page-1 reply would grow the spacing.
        SpaceItemDecoration spacesItemDecoration = new SpaceItemDecoration(10);
        signup_recycler.addItemDecoration(spacesItemDecoration);
    }
}
