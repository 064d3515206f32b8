/*
 * Shows a paged, pull-to-refresh list of the user's orders from the server, with a no-data text
 * instead when the first page fails. intget takes the user id from the local SQLite table and
 * posts it with the current page number. A current reply goes to getJson, which appends records to
 * allPrderBeanList and messages handler. handler is the only part that changes the views. The
 * listeners reset or advance pageNo and sent before each fetch, and the request number decides
 * whether the reply is used.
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
import com.lorvotra.RecyclerView.shouka_RecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views, list and paging fields are set up once in onCreateView and then changed by
 * the refresh listeners and the request callback.
 */
public class Sellingcardsfragment extends BeasFragment {




    View inflate;
    TextView textnoodder;
    RefreshLayout refreshLayout;
    /**
     * Current page. It starts at 1, load-more adds 1 once page 1 has built the adapter, and refresh
     * sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;
    private shouka_RecyclerAdapter adapter;
    private RecyclerView recycler;




    /**
     * Contains only the latest fetch's records. It is cleared by both listeners and filled by
     * getJson.
     */
    List<AllPrderBean> allPrderBeanList;

    /**
     * Reset on every fetch to the "name" of the last row in the local Book table. It stays null
     * until a row has been read.
     */
    String userID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.sellingcardsfragment_layout, container, false);
        allPrderBeanList = new ArrayList<>();
        // inti must run first, because the listeners and the handler use the views it finds.
        inti();
        intget();
        initRefreshLayout();
        iniss();

        return inflate;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Emptying the list lets the next reply carry just the new page into loadMore.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if(adapter!=null){
                    pageNo=pageNo+1;
                }
                intget();
                // Closes the load-more indicator 2000 ms later, without waiting for the reply.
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
                // With pageNo at 1, intget takes a new request number, which makes any reply still
                // pending stale.
                pageNo=1;
                intget();
                refreshlayout.finishRefresh(2000);
                // The existing adapter is notified just after the clear. The page-1 reply then
                // replaces it in initView.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();

                }
            }
        });

    }




    private void intget() {
        // Only page-1 requests take a new number, and later pages share it. Example: the first
        // load is request 1, and a refresh before its reply is request 2, so reply 1 is dropped. A
        // load-more then sends page 2 as request 2, which a refresh raising sent to 3 would drop.
        final int request = pageNo == 1 ? ++sent : sent;
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(getActivity(), "book", null, 1);



        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.query("Book", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {


                // Each row overwrites userID, so the last row's name is sent.
                userID = cursor.getString(cursor.getColumnIndex("name"));



            } while (cursor.moveToNext());
        }

        cursor.close();
        // Results return through this callback, which changes the views only by messages to
        // handler.
        NXOrderShowOkhttp.post(APIpost.ORDERSGOW, userID,"3", String.valueOf(pageNo), new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                Log.i("我成功了", result + "+=======================================================");
                // Stale replies are skipped, adding no records and changing no views.
                if(request==sent){
                    getJson(result);
                }
            }

            @Override
            public void onCW() {
                // A failure of a superseded request has no effect.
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
     * Turns each element of data.records into an AllPrderBean added to the list, then sends what
     * 0. A missing "data" or "records" throws JSONException and sends what 1. optString gives an
     * empty string for absent fields. An empty array still sends what 0, so page 1 shows an empty
     * list instead of the no-data text.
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
     * Runs messages on the looper of the thread that constructs the fragment, which is where the
     * views change. what 0 means records were parsed, and what 1 means no data.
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
                    // pageNo is read when the message is handled. Page 1 builds a fresh adapter,
                    // and later pages append to the current one.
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
     * Called for each page-1 reply, refreshes included. Each call sets a new LinearLayoutManager
     * and a new adapter over the shared list and the current userID.
     */
    private void initView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());


        adapter = new shouka_RecyclerAdapter(getActivity(), allPrderBeanList, userID);

        recycler.setLayoutManager(layout);

        recycler.setAdapter(adapter);
    }

    /**
     * Looks up the three views in the inflated layout and starts the list visible, before any
     * reply can hide it.
     */
    private void inti() {
        textnoodder = (TextView) inflate.findViewById(R.id.textnoodder);

        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
    }
}
