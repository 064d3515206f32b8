/*
 * Lists sports clubs in a two-column grid, one server page at a time, with load-more when the user
 * pulls at the bottom. initget fetches the page in pageIndex into sportsBeanList, and the
 * handler's what 0 builds the adapter over that list. initgeter fetches later pages into the
 * separate buffer sportsBeanListew, and what 1 hands it to the adapter. pageIndex is advanced
 * before each later request and stepped back when that request fails, so a retry asks for the same
 * page. The back, add and search listeners are attached in intiView, so they take effect only once
 * the first page request has been handled.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Sports.sportsBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.VenueOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.SportsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsActivity extends BasActivity {
    LinearLayout back;
    EditText editserach;
    ImageView image_add;
    private RecyclerView recycler_sports;
    SportsRecyclerAdapter adapter;
    /**
     * Holds every page-1 club and is the list the adapter is built over. It is never cleared, and
     * page 1 is only fetched again while it is empty.
     */
    List<sportsBean> sportsBeanList;
    /**
     * Buffer for one later page, cleared at the start of each next-page pull.
     */
    List<sportsBean> sportsBeanListew;
    RefreshLayout refreshLayout;
    /**
     * Page number sent to the server, starting at 1. It only goes past 1 after page 1 has produced
     * clubs.
     */
    int pageIndex = 1;
    String address;
    /**
     * what 0 is the first page and creates the adapter; what 1 appends a later page. A what 1
     * before the adapter exists would throw, so load-more waits until page 1 has been shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Each handled page-1 result, failed or not, rebuilds the grid and the adapter
                    // over sportsBeanList, so a retried page 1 replaces the adapter built over the
                    // earlier empty list.
                    if (pageIndex <= 1) {
                    intiView();

                    }
                    // Ends a pull that asked for page 1 again.
                    refreshLayout.finishLoadmore(0);
                    break;
                }
                case 1: {
                    adapter.loadMore(sportsBeanListew);
                    // The 2000 is a delay in milliseconds before the load-more footer closes.
                    refreshLayout.finishLoadmore(2000);
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        sportsBeanList = new ArrayList<>();
        sportsBeanListew = new ArrayList<>();
        // The request goes out before init() finds the views. This works because the handler runs
        // its messages only after onCreate returns, and by then refreshLayout and the grid exist.
        initget();
        init();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        //监听滑动到了底部
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No adapter yet means page 1 has not been handled, so the pull is closed at once
                // without a request.
                if (adapter == null) {
                    refreshlayout.finishLoadmore(0);
                    return;
                }
                // Page 1 failed (or had no clubs): the pull asks for it again.
                if (sportsBeanList.isEmpty()) {
                    initget();
                    return;
                }
                if (sportsBeanListew.size() > 0) {
                    sportsBeanListew.clear();
                }
                // Moves to the next page; a failed request moves it back.
                pageIndex += 1;
                // Worked example: with pages 1 and 2 shown, pageIndex goes from 2 to 3 and page 3
                // is requested. If that request fails, pageIndex returns to 2 and the next pull
                // asks for page 3 again.
                initgeter();
            }
        });
    }

    private void initget() {
        // Every list request sends the same fixed "3" and "1"; only the page number changes.
        VenueOkhttp.post(APIpost.VENUE, "3", "1", pageIndex + "", new OkhttpCallback() {

            @Override
            public void onCG(String responseMsg) {

                getJson(responseMsg);
            }

            @Override
            public void onCW() {
                // A failed page-1 request still sends what 0. The grid and the button listeners
                // are then set up over an empty list, and the next pull asks for page 1 again.
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void initgeter() {
        VenueOkhttp.post(APIpost.VENUE, "3", "1", pageIndex + "", new OkhttpCallback() {

            @Override
            public void onCG(String responseMsg) {
                // A reply that cannot be read (e.g. a server's error page) fails as onCW does.
                if (!getJsoner(responseMsg)) {
                    onCW();
                }
            }

            @Override
            public void onCW() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoing the increment made in onLoadmore keeps pageIndex on the last
                        // page actually shown.
                        pageIndex -= 1;
                        refreshLayout.finishLoadmore(0);
                    }
                });
            }
        });
    }

    /**
     * Parses page 1 into sportsBeanList; any missing "data" or "records" ends the parse, and the
     * grid is set up with what was read.
     */
    private void getJson(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            // address is read again on every page and put in front of each club's attachment to
            // form its image path.
            address = object.optString("address");
            JSONObject jsonobjectdata = object.getJSONObject("data");
            JSONArray jsonArray = jsonobjectdata.getJSONArray("records");
            // An empty records array adds nothing but still sends what 0, which leaves
            // sportsBeanList empty so the next pull asks for page 1 again.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.optString("id");
                String societyName = jsonObject.optString("societyName");
                String president = jsonObject.optString("president");
                String societyNum = jsonObject.optString("societyNum");
                String societyIntroduction = jsonObject.optString("societyIntroduction");
                String societyDetails = jsonObject.optString("societyDetails");
                String attachment = jsonObject.optString("attachment");
                sportsBean events = new sportsBean();
                events.setAttachment(address + attachment);
                events.setPresident(president);
                events.setId(id);
                events.setSocietyIntroduction(societyIntroduction);
                events.setSocietyNum(societyNum);
                events.setSocietyDetails(societyDetails);
                events.setSocietyName(societyName);
                sportsBeanList.add(events);
            }
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same parsing as getJson, but it fills the separate per-page buffer that the handler appends;
     * false means the reply could not be read.
     */
    private boolean getJsoner(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            address = object.optString("address");
            JSONObject jsonobjectdata = object.getJSONObject("data");
            JSONArray jsonArray = jsonobjectdata.getJSONArray("records");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.optString("id");
                String societyIntroduction = jsonObject.optString("societyIntroduction");
                String societyName = jsonObject.optString("societyName");
                String president = jsonObject.optString("president");
                String societyNum = jsonObject.optString("societyNum");
                String societyDetails = jsonObject.optString("societyDetails");

                String attachment = jsonObject.optString("attachment");


                sportsBean events = new sportsBean();
                events.setAttachment(address + attachment);
                events.setPresident(president);
                events.setId(id);
                events.setSocietyIntroduction(societyIntroduction);
                events.setSocietyNum(societyNum);
                events.setSocietyDetails(societyDetails);
                events.setSocietyName(societyName);
                sportsBeanListew.add(events);
            }
            Message message = new Message();
            message.what = 1;
            // The message is sent only after the loop finishes, so the handler appends a whole
            // page at once.
            handler.sendMessage(message);


        } catch (JSONException e) {
            // Clubs added before the failure stay in sportsBeanListew, but no what 1 is sent, and
            // onLoadmore clears them before the next request.
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private void intiView() {
        // Two clubs per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        //给recycler_sports设置排列方式
        recycler_sports.setLayoutManager(linearLayoutManager);
        //适配器
        adapter = new SportsRecyclerAdapter(this, sportsBeanList);

        recycler_sports.setAdapter(adapter);

        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据发布
                startActivity(new Intent(SportsActivity.this, EventPublishingActivity.class));

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//搜索跳转
        editserach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SportsActivity.this, SeachActivity.class));

            }
        });

    }

    private void init() {
        refreshLayout = findViewById(R.id.refreshLayout);
        editserach = findViewById(R.id.editserach);
        back = findViewById(R.id.back);
        image_add = findViewById(R.id.image_add);
        recycler_sports = findViewById(R.id.recycler_sports);
    }

}
