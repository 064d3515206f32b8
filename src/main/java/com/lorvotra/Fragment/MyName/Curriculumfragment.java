/*
 * Shows the user's orders, paged, fetched through NXOrderShowOkhttp with the user id read from the
 * local "book" database plus the fixed argument "4". onCreateView finds the views, sends the
 * page-1 request and then installs the load-more and refresh listeners. Each reply is parsed in
 * getJson, which signals the handler. The handler builds a new adapter for page 1 and hands later
 * pages to adapter.loadMore. pageNumber, sent and allPrderBeanList are shared by all of these
 * steps, and a failed first page switches the screen to the no-data text.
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
import com.lorvotra.RecyclerView.CurriculumRecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Curriculumfragment extends BeasFragment{
    View inflate;
    RecyclerView recycler;
    RefreshLayout refreshLayout;
    String userID;
    /**
     * Holds only the newest page, because load-more and refresh clear it before each request. Page
     * 1 hands this same object to the adapter's constructor, and later pages pass it to loadMore.
     */
    List<AllPrderBean> allPrderBeanList;
    TextView textnoodder;
    private CurriculumRecyclerAdapter adapter;
    /**
     * The page the next request asks for. Load-more raises it only once an adapter exists, refresh
     * resets it to 1, and a failed page above 1 lowers it again.
     */
    int pageNumber=1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.curriculumfragment_layout,container,false);
        allPrderBeanList=new ArrayList<>();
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
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if(adapter!=null){
                    pageNumber++;
                }
                intget();
                // Ends the spinner with a 2000 ms delay as soon as the request is sent, whether or
                // not a reply ever comes.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void iniss() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh asks for page 1 again, whose reply builds a new adapter.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                pageNumber=1;
                intget();
                refreshlayout.finishRefresh(2000);
               // Runs before any reply arrives, so it redraws the adapter's view of the
               // just-cleared list.
               if(adapter!=null){
                   adapter.notifyDataSetChanged();
               }
            }
        });
    }

    private void intget() {
        // Only a page-1 request takes a new number; a load-more reuses the current one, so its
        // reply still counts unless a newer page-1 request was sent. Example: the first load takes
        // sent=1, and a refresh before its reply takes sent=2, so the reply tagged 1 is dropped.
        final int request=pageNumber==1?++sent:sent;
        MyDatabaseHelper myDatabaseHelper=new MyDatabaseHelper(getActivity(),"book",null,1);
        SQLiteDatabase db =myDatabaseHelper.getWritableDatabase();
        Cursor cursor=db.query("Book",null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                // The loop keeps the last row's "name". On an empty table userID keeps its earlier
                // value, which is null on the first call.
                userID = cursor.getString(cursor.getColumnIndex("name"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        NXOrderShowOkhttp.post(APIpost.ORDERSGOW, userID, "4",String.valueOf(pageNumber),new OkhttpCallback() {
            @Override
            public void onCG(String str) {
                if(request==sent){
                    getJson(str);
                }
            }
            @Override
            public void onCW() {
                if(request!=sent){
                    return;
                }
                // A failed load-more puts its page back; orders already on screen stay, and only
                // a failed first page shows the no-data state, as for a reply that cannot be read.
                if(pageNumber>1){
                    pageNumber--;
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
     * Missing fields in a record become "" through optString. A missing data object or records
     * array throws JSONException, which sends what 1, the same signal as a failed first page.
     */
    private void getJson(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String orderId=jsonObject1.optString("orderId");
                String subject=jsonObject1.optString("subject");
                String payType=jsonObject1.optString("payType");
                String createTime=jsonObject1.optString("createTime");
                String totalAmount=jsonObject1.optString("totalAmount");
                String id=jsonObject1.optString("id");
                String payStatus=jsonObject1.optString("payStatus");
                String typeId=jsonObject1.optString("typeId");
                String qrCode=jsonObject1.optString("qrCode");
                String eventOrganizer=jsonObject1.optString("eventOrganizer");
                AllPrderBean allPrderBean=new AllPrderBean();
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
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A reply shows the list again, which an earlier failure may have hidden.
                    textnoodder.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    // Page 1 replaces any earlier adapter with a new one over the cleared list, so
                    // after a refresh only the new first page is shown.
                    if(pageNumber==1){
                        initView();
                    }else{
                        // The list holds only this page here, so loadMore receives just the new
                        // records.
                        adapter.loadMore(allPrderBeanList);
                        refreshLayout.finishLoadmore(2000);
                    }
                    break;
                case 1:
                    //提示无数据
                    textnoodder.setVisibility(View.VISIBLE);
                    // Hides the list even if earlier pages were on screen, since a parse failure
                    // on any page sends what 1.
                    recycler.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * The layout manager is set anew on each page-1 reply together with the adapter.
     */
    private void initView() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        adapter = new CurriculumRecyclerAdapter(getActivity(), allPrderBeanList,userID);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    private void init() {
        textnoodder=(TextView)inflate.findViewById(R.id.textnoodder);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        // Starts with the list visible and the no-data text as the layout defines it, until the
        // first handler message decides which one to show.
        recycler.setVisibility(View.VISIBLE);
    }
}
