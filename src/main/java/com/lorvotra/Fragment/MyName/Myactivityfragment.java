/*
 * Shows the user's orders from the server as a paged, pull-to-refresh list, with a no-data text in
 * its place when the first page cannot be loaded. Each fetch in intget reads the user id from the
 * local SQLite table and posts it with pageNo. Its callback passes a current reply to getJson,
 * which appends the parsed records to allPrderBeanList and posts a message to handler. Only
 * handler changes the views. The refresh and load-more listeners set pageNo and sent before
 * calling intget, and these two fields decide which replies are used.
 */
package com.lorvotra.Fragment.MyName;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.My.AllPrderBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NXOrderShowOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.huodong_recycler_Adapter;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view fields, record list and paging state are all set up in onCreateView and then
 * driven by the two refresh listeners and the request callback.
 */
public class Myactivityfragment extends BeasFragment {


    View inflate;
    TextView textnoodder;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    /**
     * Page number sent to the server. It starts at 1, load-more increments it once page 1 has built
     * the adapter, and refresh sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;

    private huodong_recycler_Adapter adapter;
    /**
     * Holds only the records of the latest fetch, because both listeners clear it before calling
     * intget. Page 1 hands it to a new adapter, and later pages pass it to loadMore.
     */
    List<AllPrderBean> allPrderBeanList;

    /**
     * Taken from the "name" column of the last row in the local Book table on each fetch. With no
     * rows it keeps its earlier value, which is null before any row was read.
     */
    String userID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.myactivityfragment_layout, container, false);
        allPrderBeanList = new ArrayList<>();
        // init must run first: the listeners attach to refreshLayout, and the handler reached from
        // intget's reply uses the views that init finds.
        init();
        intget();
        initRefreshLayout();
        iniss();

        return inflate;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The list is emptied so that the next reply holds only the new page's records
                // when it is handed to loadMore.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if(adapter!=null){
                    pageNo=pageNo+1;
                }
                intget();
                // finishLoadmore(2000) ends the load-more indicator after 2000 ms, whether or not
                // the reply has arrived by then.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void iniss() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Going back to page 1 makes intget take a new request number, so replies still
                // pending from earlier requests, load-more ones included, are dropped.
                pageNo=1;
                intget();
                refreshlayout.finishRefresh(2000);
                // The existing adapter is told its data changed just after the list was cleared.
                // The page-1 reply then replaces it through initView.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();

                }
            }
        });

    }



    private void intget() {
        // Only a page-1 request takes a new number; a later page reuses the current one. Example:
        // the first load gets 1, and a refresh pulled before its reply gets 2, so reply 1 fails
        // request==sent and is dropped. A load-more after that sends page 2 as request 2, and a
        // further refresh (3) would drop it too.
        final int request = pageNo == 1 ? ++sent : sent;

        MyDatabaseHelper dbHelper = new MyDatabaseHelper(getActivity(), "book", null, 1);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.query("Book", null, null, null, null, null, null);

        // Every row overwrites userID, so the last row's name is the one sent.
        if (cursor.moveToFirst()) {
            do {


                userID = cursor.getString(cursor.getColumnIndex("name"));



            } while (cursor.moveToNext());
        }

        cursor.close();

        // The views are never changed in this callback. Changes go through handler messages sent
        // from getJson or onCW.
        NXOrderShowOkhttp.post(APIpost.ORDERSGOW, userID,"5", String.valueOf(pageNo), new OkhttpCallback() {
            @Override
            public void onCG(String result) {

                Log.i("我成功了", result + "+=======================================================");

                // A stale reply is ignored here, so it neither adds records nor changes the views.
                if(request==sent){
                    getJson(result);
                }


            }

            @Override
            public void onCW() {
                // A failure of a request that a later page-1 request has replaced changes nothing.
                if(request!=sent){
                    return;
                }
                // A failed load-more puts its page back; orders already on screen stay, and only
                // a failed first page shows the no-data state, as for a reply that cannot be read.
                if(pageNo>1){
                    pageNo--;
                }
                if(adapter!=null){
                    return;
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Appends one AllPrderBean per element of data.records, then sends what 0. If "data" or
     * "records" is missing, JSONException sends what 1 instead. A field missing from a record
     * becomes an empty string through optString. An empty records array still sends what 0, so
     * page 1 then shows an empty list rather than the no-data text.
     */
    private void getJson(String result) {
        try {
            JSONObject jsonObject1 = new JSONObject(result);


            JSONObject data = jsonObject1.getJSONObject("data");

            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {

                JSONObject object = records.getJSONObject(i);
                String orderId = object.optString("orderId");
                String subject = object.optString("subject");
                String payType = object.optString("payType");
                String createTime = object.optString("createTime");
                String totalAmount = object.optString("totalAmount");

                String id = object.optString("id");
                String payStatus = object.optString("payStatus");

                String typeId = object.optString("typeId");

                String qrCode = object.optString("qrCode");
                String eventOrganizer = object.optString("eventOrganizer");


                AllPrderBean allPrderBean = new AllPrderBean();
                allPrderBean.setId(id);
                allPrderBean.setPayType(payType);
                allPrderBean.setQrCode(qrCode);
                allPrderBean.setTypeId(typeId);
                allPrderBean.setPayStatus(payStatus);
                allPrderBean.setCreateTime(createTime);
                allPrderBean.setEventOrganizer(eventOrganizer);

                allPrderBean.setSubject(subject);

                allPrderBean.setOrderId(orderId);
                allPrderBean.setTotalAmount(totalAmount);

                allPrderBeanList.add(allPrderBean);

            }

            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);

        } catch (JSONException e) {
            // Records parsed before the error stay in the list, but only the no-data message is
            // sent.
            e.printStackTrace();

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }


    /**
     * Built on the thread that constructs the fragment, so its messages run on that thread's
     * looper. what 0 means records were parsed, and what 1 means no data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A reply shows the list again, which an earlier failure may have hidden.
                    textnoodder.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    // pageNo is read when the message is handled, not when the request was sent.
                    if (pageNo == 1) {
                        initView();
                    } else {
                        adapter.loadMore(allPrderBeanList);
                        refreshLayout.finishLoadmore(2000);
                    }

                    break;

                case 1:
                    textnoodder.setVisibility(View.VISIBLE);

                    recycler.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Runs on each page-1 reply, a refresh's too. Each run sets a new LinearLayoutManager and a
     * new adapter over the shared list and the current userID.
     */
    private void initView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        adapter = new huodong_recycler_Adapter(getActivity(), allPrderBeanList, userID);

        recycler.setLayoutManager(layout);

        recycler.setAdapter(adapter);
    }


    private void init() {
        // The no-data text, the refresh layout and the list are all looked up in the inflated
        // layout, so inflate must already be set.
        textnoodder = (TextView) inflate.findViewById(R.id.textnoodder);

        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        // The list starts visible and stays so until a what 1 message hides it.
        recycler.setVisibility(View.VISIBLE);
    }
}
