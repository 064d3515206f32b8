/*
 * Shows a paged list of referees that can be narrowed by level, by project or by typed text, and
 * opens the publish and search screens. Every list request ends in setJson, which fills the shared
 * beanList and sends message 3 to the main-thread handler. On page 1 that builds a fresh
 * caipanRecyclerAdapter; later pages are appended with loadMore. The level and project panels
 * share recycler_f: message 1 fills it from the fixed listdj, message 2 from the fetched listxm,
 * and a pick there stores dj or xm and refetches. page and biaoshi are shared by every fetch path
 * and by the load-more listener.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Referee.RefereeBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Infter.RefereeCallback;
import com.lorvotra.Infter.ShowCallBack;
import com.lorvotra.Okhttp.CaipanOkhttp;
import com.lorvotra.Okhttp.RefereeOkhttp;
import com.lorvotra.Okhttp.RefereeserchOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.RefRecycAdapter;
import com.lorvotra.RecyclerView.caipanRecyclerAdapter;
import com.lorvotra.Utis.HiddenAnimUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists referees with four fetch modes held in biaoshi: "1" all, "2" level filter, "3" text
 * search, "4" project filter. The load-more listener reads the mode to pick the next request, so
 * every path that changes the query must also set biaoshi and reset page to 1.
 */
public class RefereeInformationActivity extends BasActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView text_all, text_qb, jt_dengji, text_dj, jt_xiangmu, text_xm;
    ImageView image_add, image_serch;
    /**
     * Starts at "1" to match the unfiltered fetch that onCreate sends.
     */
    String biaoshi = "1";
    /**
     * One-based page number, sent as a string with every list request; load-more raises it and
     * loadFailed lowers it again.
     */
    int page = 1;
    private TextView text;
    private RecyclerView recyceler_ALL;
    private RecyclerView recycler_f;
    /**
     * listdj holds the five fixed level labels added in init; listxm holds project names from the
     * server and is cleared before each fetch.
     */
    List<String> listdj;
    List<String> listxm;
    RefreshLayout refreshLayout;
    EditText editserach, edit_serch;

    private LinearLayout linear_f, linear_all, linear_xm, linear_dj;
    private ImageView jiantou, jiantou1;

    /**
     * Holds only the records of the latest response, because each fetch path clears it before
     * setJson appends to it.
     */
    List<RefereeBean> beanList;
    /**
     * Stays null until the first page has been shown, and the load-more listener checks for that.
     */
    caipanRecyclerAdapter adapter;
    /**
     * Chosen level and project; null until picked and after the "all" reset. okhttp sends both
     * together, so the two filters combine.
     */
    String dj, xm;

    /**
     * Created on the main thread, so it runs there; parsed network results reach the views only
     * through these messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    data();
                    break;
                case 2:
                    getdata();
                    break;
                case 3:
                    // For example, a first response of 10 records (page 1) builds a new adapter
                    // over them, while page 2 hands only that page's records to loadMore.
                    if (page > 1) {
                        adapter.loadMore(beanList);
                        refreshLayout.finishLoadmore(2000);
                    } else {
                        setrecycler();
                    }
                    break;
                case 4:
                    // Sent when a response cannot be parsed: ends the spinner and shows the text
                    // view in place of the list.
                    refreshLayout.finishLoadmore(2000);
                    recyceler_ALL.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referee_information);
        beanList = new ArrayList<>();
        // Sends the first unfiltered request with page 1.
        initData();
        init();
        initVIew();
        // Must run after init, which finds refreshLayout.
        initRefreshLayout();

        edit_serch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("这个是我的动态", s.toString() + "================================");
                // Every keystroke restarts at page 1 and sends a new search. Empty text sends
                // nothing but still switches the mode to "3".
                page = 1;
                serch(s.toString());
                biaoshi = "3";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs for every page-1 response, replacing any earlier adapter. It also makes adapter
     * non-null, which enables load-more.
     */
    private void setrecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyceler_ALL.setLayoutManager(linearLayoutManager);

        adapter = new caipanRecyclerAdapter(this, beanList);
        recyceler_ALL.setAdapter(adapter);

    }

    private void initRefreshLayout() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Nothing to add to until a first page has been shown.
                if (adapter == null) {
                    refreshlayout.finishLoadmore(0);
                    return;
                }
                // The page is raised before the request, and beanList is cleared so that setJson
                // fills it with only the next page's records, which case 3 then appends.
                page += 1;
                beanList.clear();
                if (biaoshi.equals("1")) {
                    initData();
                } else if (biaoshi.equals("2")) {

                    okhttp();
                } else if (biaoshi.equals("3")) {
                    String trim = edit_serch.getText().toString().trim();
                    serch(trim);
                } else if (biaoshi.equals("4")) {

                    okhttp();
                }
                // Ends the spinner after 10000 ms. Case 3 and loadFailed call finishLoadmore again
                // with shorter delays.
                refreshLayout.finishLoadmore(10000);
            }
        });

    }

    private void initData() {
        // The page is sent as a string; the response is parsed by setJson, and a failed request
        // (onCW) leaves the current list unchanged and puts a load-more's page back.
        CaipanOkhttp.post(APIpost.CAIPAN, String.valueOf(page), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                setJson(json);
            }

            @Override
            public void onCW() {
                loadFailed();
            }
        });
    }

    // A failed load-more puts its page back and ends the spinner, so the next pull asks for it again.
    private void loadFailed() {
        // Posted to the handler so that page and refreshLayout are changed on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: a failed pull for page 3 sets page back to 2, so the next pull's
                // increment asks for 3 again. A failed page-1 request changes nothing.
                if (page > 1) {
                    page -= 1;
                    refreshLayout.finishLoadmore(0);
                }
            }
        });
    }

    private void initVIew() {

        back.setOnClickListener(this);
        linear_dj.setOnClickListener(this);
        linear_all.setOnClickListener(this);
        linear_xm.setOnClickListener(this);
        text_qb.setOnClickListener(this);
        image_serch.setOnClickListener(this);
        image_add.setOnClickListener(this);
        // editserach opens a separate search screen, while edit_serch filters this list in place
        // through its TextWatcher.
        editserach.setOnClickListener(this);

    }

    private void init() {
        editserach = findViewById(R.id.editserach);
        refreshLayout = findViewById(R.id.refreshLayout);
        image_add = findViewById(R.id.image_add);
        edit_serch = findViewById(R.id.edit_serch);
        image_serch = findViewById(R.id.image_serch);
        text = findViewById(R.id.text);
        recyceler_ALL = findViewById(R.id.recyceler);
        text_all = findViewById(R.id.text_all);
        text_qb = findViewById(R.id.text_qb);
        jt_dengji = findViewById(R.id.jt_dengji);
        text_dj = findViewById(R.id.text_dj);
        jt_xiangmu = findViewById(R.id.jt_xiangmu);
        text_xm = findViewById(R.id.text_xm);
        back = findViewById(R.id.back);
        recycler_f = findViewById(R.id.recycler_f);
        linear_f = findViewById(R.id.linear_f);
        linear_all = findViewById(R.id.linear_all);
        linear_xm = findViewById(R.id.linear_xm);
        linear_dj = findViewById(R.id.linear_dj);
        jiantou = findViewById(R.id.jiantou);
        jiantou1 = findViewById(R.id.jiantou1);

        listxm = new ArrayList<>();
        listdj = new ArrayList<>();
        // These labels are what the level panel shows and what is sent as dj when one is picked.
        listdj.add("国际");
        listdj.add("国家");
        listdj.add("一级");
        listdj.add("二级");
        listdj.add("三级");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text_qb:
                // Resets both filters and the search text and returns to the unfiltered first
                // page. Clearing the text fires onTextChanged, which switches to mode "3" but
                // sends nothing because the text is now empty, so biaoshi is set back to "1"
                // afterwards.
                edit_serch.getText().clear();
                dj = null;
                xm = null;
                biaoshi = "1";
                text_xm.setTextColor(Color.parseColor("#999999"));
                text_dj.setTextColor(Color.parseColor("#999999"));
                text_qb.setTextColor(Color.parseColor("#283575"));
                jt_dengji.setVisibility(View.GONE);
                jt_xiangmu.setVisibility(View.GONE);
                text_all.setVisibility(View.VISIBLE);
                recycler_f.setVisibility(View.GONE);
                linear_f.setVisibility(View.GONE);
                beanList.clear();
                page = 1;
                initData();
                break;
            case R.id.image_serch:

                // Empty trimmed text sends no request but still switches the mode to "3".
                page = 1;
                String trim = edit_serch.getText().toString().trim();
                serch(trim);
                biaoshi = "3";
                break;
            case R.id.image_add:
                startActivity(new Intent(this, EventPublishingActivity.class));

                break;
            case R.id.editserach:
                Intent intent = new Intent(this, SeachActivity.class);
                startActivity(intent);

                break;

            case R.id.linear_xm:
                // Clearing the text fires onTextChanged, which sets mode "3" and sends nothing;
                // mode "4" is assigned afterwards. dj is not reset, so a project pick still
                // carries any earlier level.
                edit_serch.getText().clear();
                text_xm.setTextColor(Color.parseColor("#283575"));
                text_qb.setTextColor(Color.parseColor("#999999"));
                jt_xiangmu.setVisibility(View.VISIBLE);
                text_all.setVisibility(View.GONE);
                linear_f.setVisibility(View.VISIBLE);
                // Cleared so that the refetched project names do not pile up on the old ones.
                listxm.clear();
                page = 1;
                xm();
                biaoshi = "4";
                break;
            case R.id.linear_all:


                break;
            case R.id.linear_dj:

                text_dj.setTextColor(Color.parseColor("#283575"));
                text_qb.setTextColor(Color.parseColor("#999999"));
                jt_dengji.setVisibility(View.VISIBLE);
                text_all.setVisibility(View.GONE);
                linear_f.setVisibility(View.VISIBLE);
                // dj only toggles the panel; listdj is fixed, so message 1 builds the level list
                // at once without a request. Search text and xm are left as they are here.
                dj();
                page = 1;
                biaoshi = "2";
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

                break;
        }
    }

    private void serch(String serch) {

        // With empty text no request is sent and the shown list stays as it is.
        if (!TextUtils.isEmpty(serch)) {
            RefereeserchOkhttp.post(APIpost.CAIPAN, serch, String.valueOf(page), new OkhttpCallback() {
                @Override
                public void onCG(String json) {
                    Log.i("这个是我的动态", json + "================================");
                    // Cleared before parsing so that this response replaces the list rather than
                    // adding to it.
                    beanList.clear();
                    setJson(json);
                }

                @Override
                public void onCW() {
                    loadFailed();
                }
            });

        }
    }


    public void dj() {
        // dj and xm toggle the same panel (recycler_f in linear_f) with the same 200 value and
        // differ only in the arrow view passed.
        HiddenAnimUtils.newInstance(this, recycler_f, jiantou1, linear_f, 200).toggle();
    }

    public void xm() {
        HiddenAnimUtils.newInstance(this, recycler_f, jiantou, linear_f, 200).toggle();


        // Project names are requested with the current page, which onClick has just set to 1. A
        // failed request does nothing, so the panel stays empty.
        CaipanOkhttp.post(APIpost.CAIPANXM, String.valueOf(page), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                xmJson(json);
            }

            @Override
            public void onCW() {

            }
        });

    }


    /**
     * Expects an object whose "data" object holds a "records" array. optString turns a missing
     * field into an empty string. A missing "data" or "records" throws JSONException, which sends
     * message 4 instead of 3.
     */
    private void setJson(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");

            // The visibility change runs on the UI thread because this method runs inside a
            // request callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    text.setVisibility(View.GONE);
                    recyceler_ALL.setVisibility(View.VISIBLE);
                }
            });
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject recordsData = records.getJSONObject(i);
                String name = recordsData.optString("name");
                String age = recordsData.optString("age");
                String sex = recordsData.optString("sex");
                String refereeCertificate = recordsData.optString("refereeCertificate");
                String registeredProject = recordsData.optString("registeredProject");
                String refereeLevel = recordsData.optString("refereeLevel");
                String id = recordsData.optString("id");


                RefereeBean caipanBean = new RefereeBean();
                caipanBean.setName(name);
                caipanBean.setAge(age);
                caipanBean.setSex(sex);
                caipanBean.setId(id);
                caipanBean.setRefereeCertificate(refereeCertificate);
                caipanBean.setRegisteredProject(registeredProject);
                caipanBean.setRefereeLevel(refereeLevel);

                beanList.add(caipanBean);
            }
            // Sent only after every record has been added, so case 3 sees the whole page.
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
            Message message2 = new Message();
            message2.what = 4;
            handler.sendMessage(message2);
        }

    }

    /**
     * Expects "data" to be an array of objects and appends each "sportName" to listxm. On a parse
     * error no message is sent and the project panel is not built.
     */
    private void xmJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject Data = data.getJSONObject(i);
                String sportName = Data.optString("sportName");
                listxm.add(sportName);
            }
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the level panel from listdj. A pick stores dj and refetches with the current page,
     * and the ShowCallBack hides the panel.
     */
    private void data() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RefereeInformationActivity.this);
        recycler_f.setLayoutManager(linearLayoutManager);
        RefRecycAdapter refRecycAdapter = new RefRecycAdapter(this, listdj, new RefereeCallback() {
            @Override
            public void get(String s) {
                dj = s;
                okhttp();

            }
        }, new ShowCallBack() {
            @Override
            public void get() {
                recycler_f.setVisibility(View.GONE);
                linear_f.setVisibility(View.GONE);
            }
        });
        recycler_f.setAdapter(refRecycAdapter);
    }

    /**
     * Same as data but over the fetched listxm; a pick stores xm.
     */
    private void getdata() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RefereeInformationActivity.this);
        recycler_f.setLayoutManager(linearLayoutManager);
        RefRecycAdapter refRecycAdapter = new RefRecycAdapter(this, listxm, new RefereeCallback() {
            @Override
            public void get(String s) {
                xm = s;
                okhttp();

            }
        }, new ShowCallBack() {
            @Override
            public void get() {
                recycler_f.setVisibility(View.GONE);
                linear_f.setVisibility(View.GONE);
            }
        });
        recycler_f.setAdapter(refRecycAdapter);

    }

    /**
     * Sends project, level and page together, with null for any filter not yet picked. The list is
     * cleared only once a response arrives, so a failure leaves it shown.
     */
    private void okhttp() {
        RefereeOkhttp.post(APIpost.CAIPAN, xm, dj, String.valueOf(page), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                beanList.clear();
                setJson(json);

            }

            @Override
            public void onCW() {
                loadFailed();
            }
        });
    }


}
