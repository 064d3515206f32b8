/*
 * Shows the signed-in user's message list, loaded page by page from the server, with
 * pull-to-refresh, load-more and a swipe-to-delete action. Each request reads the user id from the
 * local Book table and posts it with the current page number. The reply is parsed into
 * mymsgBeanList and appended to allList. Results reach the views through the handler: message 0
 * builds the adapter or appends the page to it, and message 1 shows the empty layout. The fields
 * page, loadState and sent are shared by the refresh, load-more and reply paths, and deletion
 * depends on allList keeping the adapter's order.
 */
package com.lorvotra.Activity.My;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Bean.My.MymsgBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.MymsgOkhttp;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.MynewsRecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyinformationActivity extends BasActivity implements View.OnClickListener {


    /**
     * View references are filled by init; the handler, the listeners and initView all read them.
     */
    LinearLayout back;
    SwipeMenuRecyclerView recycler;
    LinearLayout layout;
    RefreshLayout refreshLayout;

    /**
     * Holds only the records parsed from the latest reply. It is cleared before each refresh and
     * each load-more, then handed to the adapter either as its first rows or through loadMore.
     */
    List<MymsgBean> mymsgBeanList;
    /**
     * Collects every parsed record across all pages, less the deleted ones, so it stays in step
     * with the adapter. Deletion looks up the server id here by adapter position.
     */
    List<MymsgBean> allList;
    private MynewsRecyclerAdapter adapter;
    String userID;
    /**
     * Page number sent with each request, starting at 1. Load-more raises it only once an adapter
     * exists, and a failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Stays at 1 until a refresh sets it to 2 or a load-more adds 1. For example, one pull after
     * the first load gives 2 and a second pull gives 3, so both results are appended.
     */
    int loadState = 1;
    /**
     * Counts the page-1 requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled before the first reply came does not add page 1 twice.
     */
    int sent;

    /**
     * The handler is created while the activity is being built, so handleMessage runs on the UI
     * thread and may touch views even when getJson was called from the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Records show the list, also over an earlier empty state.
                    recycler.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    // loadState 1 only on the very first load, which builds the adapter. Refresh
                    // sets it to 2 and load-more increments it, so later results are appended with
                    // loadMore instead of replacing the adapter, once one was built: an empty or
                    // failed first load leaves it to the first records that arrive.
                    if (loadState == 1 || adapter == null) {
                        initView();
                    } else {
                        adapter.loadMore(mymsgBeanList);
                        refreshLayout.finishLoadmore(2000);
                    }
                    break;
                // Reached when the reply cannot be parsed, or when a page has no records and
                // nothing has been shown yet. The list is hidden and the empty layout is shown
                // instead.
                case 1:
                    recycler.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinformation);
        mymsgBeanList = new ArrayList<>();
        allList = new ArrayList<>();

        // initget runs before init, but the reply is only handled through the handler, after
        // onCreate has returned and the views have been found.
        initget();
        init();
        initRefreshLayout();

    }

    private void initRefreshLayout() {
        // This registers a process-wide default header creator, so every SmartRefreshLayout
        // created afterwards uses the classic header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh empties the page buffer, the accumulated list and the adapter before
                // asking for page 1 again. page is reset while loadState stays above 1, so the
                // new result is appended rather than rebuilding the adapter.
                mymsgBeanList.clear();
                allList.clear();
                if (adapter != null) {
                    adapter.clearAll();
                }
                loadState = 2;
                page = 1;
                initget();


                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // reply has arrived by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The previous page's records are dropped so that getJson fills the buffer with
                // the next page only; allList still keeps them.
                if (mymsgBeanList.size() > 0) {
                    mymsgBeanList.clear();
                }
                loadState +=1 ;
                // Until a first page has built the adapter, load-more asks for page 1 again.
                if (adapter != null) {
                    page +=1;
                }
                initget();
                // Like refresh, the load-more indicator closes after 2000 ms regardless of when
                // the reply comes.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void initget() {
        // Page-1 requests take a new number and later pages reuse the current one. Example: the
        // first load sends with sent 1; a refresh before that reply makes sent 2, so the reply
        // tagged 1 fails request == sent and is ignored.
        final int request = page == 1 ? ++sent : sent;
        SQLiteDatabase db;
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this, "book", null, 1);
        db = myDatabaseHelper.getWritableDatabase();
        // The loop overwrites userID row after row, so the last row's name column wins. An empty
        // table leaves whatever value userID already held.
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {

            do {

                userID = cursor.getString(cursor.getColumnIndex("name"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Without a stored id, the login screen is opened and no request is sent.
        if (!TextUtils.isEmpty(userID)) {
            //获取消息列表数据
            MymsgOkhttp.post(APIpost.MYMSG, userID, String.valueOf(page), new OkhttpCallback() {
                @Override
                public void onCG(final String json) {
                    if (request == sent) {
                        getJson(json);
                    }
                }

                @Override
                public void onCW() {
                    if (request != sent) {
                        return;
                    }
                    // A failed load-more puts its page back, so the next pull asks for it again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 is never decremented, so page stays at 1 or above.
                            if (page > 1) {
                                page -= 1;
                            }
                        }
                    });
                }
            });

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    /**
     * getJson needs data.records to be an array; if either key is missing, a JSONException is
     * handled as message 1. Absent fields inside a record become empty strings through optString.
     */
    private void getJson(String json) {
        Log.i("这俄格死", json + "=========================================");
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("data");
            JSONArray records = object.getJSONArray("records");
            // An empty page that follows earlier pages changes nothing on screen. The empty layout
            // appears only when allList is also empty.
            if(records.length()>0){
                for (int i = 0; records.length() > i; i++) {
                    JSONObject object1 = records.getJSONObject(i);
                    String alert = object1.optString("alert");
                    String title = object1.optString("title");
                    String createTime = object1.optString("createTime");
                    String type = object1.optString("type");
                    String conentId = object1.optString("conentId");
                    String isread = object1.optString("isread");
                    String id = object1.optString("id");
                    MymsgBean mymsgBean = new MymsgBean();
                    mymsgBean.setAlert(alert);
                    // The content id goes into id, while the record's own id goes into MyMsgId. MyMsgId is
                    // what the delete request sends.
                    mymsgBean.setId(conentId);
                    mymsgBean.setType(type);
                    mymsgBean.setIsread(isread);
                    mymsgBean.setMyMsgId(id);
                    mymsgBean.setUpdateTime(createTime);
                    mymsgBean.setReplyContent(title);
                    mymsgBeanList.add(mymsgBean);

                }
                // The page is added to allList before message 0 is sent, so a delete on any row
                // that is shown finds its record.
                allList.addAll(mymsgBeanList);
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }else if(allList==null||allList.size()==0){
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Creates the adapter over the current page's records and attaches the layout manager, a
     * tinted divider, the swipe menu and its click handler to the list.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new MynewsRecyclerAdapter(this, mymsgBeanList);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#38d1cfcf")));
        // 设置监听器。
        recycler.setSwipeMenuCreator(mSwipeMenuCreator);
        recycler.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recycler.setAdapter(adapter);
    }

    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        layout = (LinearLayout) findViewById(R.id.layout);
        recycler = (SwipeMenuRecyclerView) findViewById(R.id.recycler);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The menu width is read from the dp_70 dimension resource, converted to pixels; the
            // height matches the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // MATCH_PARENT 自适应高度，保持和Item一样高;

            {  // 添加右侧的，如果不添加，则右侧不会出现菜单。
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyinformationActivity.this)
                        .setBackground(R.drawable.swipe_menu_shap)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            }
        }
    };


    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The right menu holds a single item, so position 0 is the delete button. The row
            // leaves the adapter first, then delete removes the same position from allList and
            // sends the server request.
            if (menuPosition == 0) {
                adapter.removeItem(adapterPosition);
                adapter.notifyDataSetChanged();
                delete(adapterPosition);

            }
        }
    };

    /**
     * adapterPosition must still index allList, which holds when the two lists were filled and
     * trimmed together. The reply's msg field is shown as a toast; a failed request shows nothing,
     * and the row stays removed locally.
     */
    private void delete(int adapterPosition) {
        // The record is taken out of the accumulated list at the same position the adapter just
        // removed, so both stay in step, before the server request is sent.
        String s1 = allList.remove(adapterPosition).getMyMsgId();

        Log.i("这个是id：", adapterPosition+"=========================================");

        NewsjinweiduOkhttp.post(APIpost.SAHBCHU, s1, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                Log.i("这个是我删除：", json+"=========================================");

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(MyinformationActivity.this,msg).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCW() {

            }
        });
    }


}
