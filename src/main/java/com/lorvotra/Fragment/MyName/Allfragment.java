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
import com.lorvotra.Okhttp.OrderShowOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.Allfragment_RecyclerAdapter;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists all of the user's orders, paged, using the user id stored in the local
 * "book" database. A loading dialog stays up until the first page arrives, parsing fails or the
 * request fails.
 */
public class Allfragment extends BeasFragment{
    View inflate;
    RefreshLayout refreshLayout;
    RecyclerView recycler;
    CustomDialog customDialog;
    String userID;
    List<AllPrderBean> allPrderBeanList;
    TextView textnoodder;
    private Allfragment_RecyclerAdapter adapter;
    int pageNumber=1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.allfragment_layout,container,false);
        allPrderBeanList=new ArrayList<>();
        // init() must run first because it finds the views and shows the dialog that the handler
        // later dismisses.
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
                // Each load-more replaces the list with just the next page, and the handler hands
                // that page to adapter.loadMore.
                if(allPrderBeanList.size()>0){
                    allPrderBeanList.clear();
                }
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if(adapter!=null){
                    pageNumber++;
                }
                intget();
                // The footer is finished at once with a delay instead of waiting for the response.
                // The handler also calls finishLoadmore when a later page arrives.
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
                // The adapter does not exist until the first page has loaded, so a refresh before
                // then skips the redraw.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void intget() {
        final int request=pageNumber==1?++sent:sent;
        // Takes userID from the last row of table "Book", column "name". If there are no rows,
        // userID keeps its previous value, which is null on the first call.
        MyDatabaseHelper myDatabaseHelper=new MyDatabaseHelper(getActivity(),"book",null,1);
        SQLiteDatabase db =myDatabaseHelper.getWritableDatabase();
        Cursor cursor=db.query("Book",null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                userID = cursor.getString(cursor.getColumnIndex("name"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        // The order request sends the user id and the page number as a string.
        OrderShowOkhttp.post(APIpost.ORDERSGOW, userID, String.valueOf(pageNumber),new OkhttpCallback() {
            @Override
            public void onCG(String str) {
                Log.i("我成功了",str+"+=======================================================");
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
     * Turns data.records into AllPrderBean orders. what 0 means parsed; what 1 means the JSON
     * could not be read (onCW sends it too, for a failed first page), which the handler shows as
     * the no-data state.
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
                    // Page 1 builds the adapter around this same list object. Later pages are
                    // appended through loadMore.
                    if(pageNumber==1){
                        initView();
                    }else{
                        adapter.loadMore(allPrderBeanList);
                        refreshLayout.finishLoadmore(2000);
                    }
                    break;
                case 1:
                    //关闭dialog提示无数据
                    customDialog.dismiss();
                    textnoodder.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void initView() {
        customDialog.dismiss();
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        // The adapter receives the user id alongside the orders.
        adapter = new Allfragment_RecyclerAdapter(getActivity(), allPrderBeanList,userID);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    private void init() {
        textnoodder=(TextView)inflate.findViewById(R.id.textnoodder);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        customDialog=new CustomDialog(getActivity(),"正在加载...");
        customDialog.show();
    }
}
