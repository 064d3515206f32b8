/*
 * Lists the user's orders in a pull-to-refresh RecyclerView, one server page at a time, and shows
 * a no-data text if the first page cannot be loaded. intget reads the user id from the local
 * SQLite table and posts it with the current page. A reply that is still current goes through
 * getJson, which fills allPrderBeanList and signals handler, and handler alone updates the views.
 * The load-more and refresh listeners adjust pageNo and sent before each call to intget. A request
 * number taken from sent then filters out superseded replies.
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
import com.lorvotra.RecyclerView.mymacthRecycAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views, record list and paging fields are created in onCreateView, in the order
 * view lookup, first fetch, then the two listeners.
 */
public class Mymatchfragment extends BeasFragment {


    View inflate;
    TextView textnoodder;
    RefreshLayout refreshLayout;
    /**
     * One-based page index. Load-more increments it once page 1 has built the adapter, and refresh
     * sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;
    private mymacthRecycAdapter adapter;
    private RecyclerView recycler;


    /**
     * Holds just the records of the most recent fetch. Both listeners clear it before fetching,
     * and getJson appends to it.
     */
    List<AllPrderBean> allPrderBeanList;

    /**
     * Overwritten on every fetch with the "name" of the last row in the local Book table. It is
     * null until a row is read.
     */
    String userID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.mymatchfragment_layout, container, false);

        allPrderBeanList = new ArrayList<>();
        // inti must come before the listeners and the first reply, since both use the views it
        // looks up.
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
                // Clearing the list means the reply to this load-more holds only the next page
                // when it reaches loadMore.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if(adapter!=null){
                    pageNo=pageNo+1;
                }
                intget();
                // The load-more indicator is closed after a fixed 2000 ms delay, independent of
                // when the reply comes.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void iniss() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh re-fetches page 1, whose reply builds a new adapter.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Because pageNo is 1, intget takes a new request number here, and any pending
                // load-more reply is then discarded.
                pageNo=1;
                intget();
                refreshlayout.finishRefresh(2000);
                // Notifies the current adapter right after the list was emptied. The page-1 reply
                // then installs a new adapter.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();

                }
            }
        });

    }




    private void intget() {
        // Page-1 requests take a fresh number, and later pages share the current one. Example: the
        // initial load is request 1, and a quick refresh is request 2, so reply 1 is dropped. A
        // load-more then sends page 2 as request 2, and a refresh before its reply raises sent to
        // 3 and discards it.
        final int request = pageNo == 1 ? ++sent : sent;
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(getActivity(), "book", null, 1);



        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The whole Book table is scanned; rows carry no filter or order here.
        Cursor cursor = db.query("Book", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {


                // Each iteration replaces userID, leaving the last row's value.
                userID = cursor.getString(cursor.getColumnIndex("name"));



            } while (cursor.moveToNext());
        }

        cursor.close();
        // The reply comes back through this callback, which reaches the views only by sending
        // messages to handler.
        NXOrderShowOkhttp.post(APIpost.ORDERSGOW, userID,"1", String.valueOf(pageNo), new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                Log.i("我成功了", result + "+=======================================================");

                // Replies to superseded requests are skipped, so they add no records and change no
                // views.
                if(request==sent){
                    getJson(result);
                }
            }

            @Override
            public void onCW() {
                // A failure of a superseded request leaves pageNo and the views as they are.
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
     * Builds one AllPrderBean from each entry of data.records and appends it, then sends what 0.
     * If "data" or "records" is absent, JSONException sends what 1. optString turns a missing
     * field into an empty string. An empty records array still sends what 0, so page 1 shows an
     * empty list, not the no-data text.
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
            // Records appended before the error remain in the list, yet only the no-data message
            // goes out.
            e.printStackTrace();

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment, which runs every view
     * change. what 0 means records were parsed, and what 1 means no data.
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
                    // On the first page the list is attached afresh. Other pages are appended via
                    // loadMore.
                    if (pageNo == 1) {
                        initRecyclerView();
                    } else {
                        // pageNo is checked when the message is handled; a reply for a later page
                        // appends its records to the adapter built by page 1.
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
     * Runs for each page-1 reply. The layout manager and spacing decoration are set once, while
     * the adapter is replaced every time with the shared list and current userID.
     */
    private void initRecyclerView() {

        // The guard keeps repeated first-page loads from stacking another SpaceItemDecoration.
        if (adapter == null) {

            LinearLayoutManager layout = new LinearLayoutManager(getActivity());


            recycler.setLayoutManager(layout);

            recycler.addItemDecoration(new SpaceItemDecoration(10));

        }
        // Each page-1 reply, a refresh's too, gets a new adapter, as the adapter keeps its own copy.
        adapter = new mymacthRecycAdapter(getActivity(), allPrderBeanList,userID);
        recycler.setAdapter(adapter);

    }






    /**
     * Finds the no-data text, refresh layout and list in the inflated view, so inflate must be set
     * first.
     */
    private void inti() {
        textnoodder = (TextView) inflate.findViewById(R.id.textnoodder);

        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        // The list is visible from the start, before any what 1 message can hide it.
        recycler.setVisibility(View.VISIBLE);
    }
}
