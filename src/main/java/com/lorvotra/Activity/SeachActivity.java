/*
 * A search screen. It loads the user's search history from the server into one list, runs a
 * keyword search into another, and switches between the history panel and the results panel.
 * userID comes from the last "name" row of the local "book" database, or an empty string if there
 * is none, and is sent with every history, search and clear request. Each network reply is parsed
 * on the UI thread into a fresh list, then a Handler message (1 for results, 2 for history) builds
 * a new adapter. Loading more doubles pageSize and repeats the same search instead of asking for a
 * next page. Deleting one history entry or clearing all reloads the history on success.
 */
package com.lorvotra.Activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Search.HistoryBean;
import com.lorvotra.Bean.Search.SearchBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.Okhttp.SearchHisotroyOkhttp;
import com.lorvotra.Okhttp.SearchOkhttp;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.AfterSerachRecyclerAdapter;
import com.lorvotra.RecyclerView.SerachRecyclerAdapter;
import com.lorvotra.Utis.KeyWordUtil;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back, qingchu;
    EditText edittext;
    RecyclerView recycler;
    TextView search, cancle;
    List<HistoryBean> historyBeanList;
    String userID;
    List<SearchBean> searchBeanList;
    TextView textmei;
    LinearLayout linearserach, linearlishi;
    RecyclerView searchrecycler;
    /**
     * The last searched text, trimmed. getJson also uses it to highlight matches in each result
     * title.
     */
    String trim;
    /**
     * Read from each search reply and handed to the results adapter along with the list.
     */
    String address;
    /**
     * Starts at 10 and doubles on each load-more, so successive requests ask for 10, 20, 40
     * results.
     */
    int pageSize = 10;
    RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        fullScreen(this);
        init();
        // initRefreshLayout needs refreshLayout, which init() assigns, so init() must run first.
        initRefreshLayout();
        initdat();
    }

    /*下拉刷新和上拉加载*/
    private void initRefreshLayout() {
        // A static call on SmartRefreshLayout, so it sets the default header creator for the class
        // as a whole rather than only for refreshLayout; here it is the classic header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // The doubling happens before the request, so the first load-more asks for 20
                // results.
                pageSize = pageSize*2;
                getdata();
                // Ends the load-more animation after 2000 ms, whether or not the search reply has
                // arrived by then.
                refreshLayout.finishLoadmore(2000);
            }
        });

    }
    /**
     * Fetches the history for userID. onCW does nothing, so a failed request leaves the history
     * already on screen.
     */
    private void initdat() {
        SearchHisotroyOkhttp.post(APIpost.HOISTORY, userID, new OkhttpCallback() {
            @Override
            public void onCG(final String json) {
                // Each reply is read on the UI thread into a new list, so the list the history
                // adapter shows is never changed under it; message 2 then shows the new one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        historyBeanList = new ArrayList<>();
                        gethistory(json);
                    }
                });
            }

            @Override
            public void onCW() {

            }
        });
    }

    /**
     * Called on the UI thread with a new list; the view update goes through the handler.
     */
    private void gethistory(String json) {
        // Reads data.records into HistoryBean entries; optString turns missing fields into empty
        // strings.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i =0;i<records.length();i++){
                JSONObject jsonObject1 = records.getJSONObject(i);
                String content = jsonObject1.optString("content");
                String id = jsonObject1.optString("id");
                String createTime = jsonObject1.optString("createTime");
                HistoryBean historyBean = new HistoryBean();
                historyBean.setContent(content);
                historyBean.setCreateTime(createTime);
                historyBean.setId(id);
                historyBeanList.add(historyBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clears entries added before the parse error, so message 2 then shows an empty
            // history instead of a partial one.
            historyBeanList.clear();
        }
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * Builds a new history adapter on each call. onItemClick deletes the entry by its int id;
     * onItemLongClick puts its string into the search box and searches for it.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeachActivity.this);
        SerachRecyclerAdapter serachRecyclerAdapter = new SerachRecyclerAdapter(SeachActivity.this, historyBeanList, new OnItemClickListner() {
            @Override
            public void onItemClick(int id) {
                delete(id);
            }

            @Override
            public void onItemLongClick(String position) {
                edittext.setText(position);
                getdata();
            }
        });
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(serachRecyclerAdapter);
    }

    private void delete(int id) {
        // Sends the id as a string and reloads the history only on success; a failure changes
        // nothing on screen.
        NewsjinweiduOkhttp.post(APIpost.DELETEDAN, String.valueOf(id), new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                // The reload's reply builds a new list, so the one on screen is left as it is.
                initdat();
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        cancle = (TextView) findViewById(R.id.cancle);
        textmei = (TextView) findViewById(R.id.textmei);
        qingchu = (ImageView) findViewById(R.id.qingchu);
        searchrecycler = (RecyclerView) findViewById(R.id.searchrecycler);
        linearserach = (LinearLayout) findViewById(R.id.linearserach);
        linearlishi = (LinearLayout) findViewById(R.id.linearlishi);
        search = (TextView) findViewById(R.id.search);
        edittext = (EditText) findViewById(R.id.edittext);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        cancle.setOnClickListener(this);
        qingchu.setOnClickListener(this);
        // Reads every row of Book and keeps the "name" of the last one.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no rows, userID becomes "" so every request still sends a non-null value.
        if (userID == null) {
            userID = "";
        }
        searchBeanList = new ArrayList<>();
        historyBeanList = new ArrayList<>();
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text only shows the clear button. The results panel is shown only by
                // getdata(), while empty text switches back to the history panel.
                if (s.length() > 0) {
                    qingchu.setVisibility(View.VISIBLE);
                } else {
                    qingchu.setVisibility(View.GONE);
                    linearlishi.setVisibility(View.VISIBLE);
                    linearserach.setVisibility(View.GONE);
                }
            }
        });
    }


    // 全屏显示的设置
    private void fullScreen(Activity activity) {
        // On API 21 and up, content is laid out under a transparent status bar drawn by the
        // window. On API 19 and 20 only the translucent-status flag is set. Below 19 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
    /**
     * Empty or all-space input sends no request and leaves the panels as they are.
     */
    private void getdata() {
         trim = edittext.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
                // Callers run on the UI thread (click handlers and the load-more listener), so
                // runOnUiThread runs this at once, before the request is sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linearlishi.setVisibility(View.GONE);
                        linearserach.setVisibility(View.VISIBLE);
                    }
                });

            // Sends the keyword, userID and the current pageSize as a string. A failed request
            // leaves the previous results.
            SearchOkhttp.post(APIpost.SERACH, trim,userID,String.valueOf(pageSize), new OkhttpCallback() {
                @Override
                public void onCG(final String json) {
                    // Every response replaces the list, since each request fetches results from
                    // the start with a larger pageSize. It is read on the UI thread into a new
                    // list, so the list on screen is never changed under it and replies do not mix.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchBeanList = new ArrayList<>();
                            getJson(json);
                        }
                    });
                }
                @Override
                public void onCW() {

                }
            });
        }
    }
    /**
     * Parses a search reply into searchBeanList. optString gives "" for missing fields, while a
     * missing data or records throws before message 1 is sent, so the old results stay on screen.
     */
    private void getJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String id = jsonObject1.optString("id");
                String thumbnailUrl = jsonObject1.optString("thumbnailUrl");
                String title = jsonObject1.optString("title");
                String createTime = jsonObject1.optString("createTime");
                // Colours the parts of the title that match trim with colorAccent, using
                // KeyWordUtil.
                SpannableString spannableString= KeyWordUtil.matcherSearchTitle(SeachActivity.this.getResources().getColor(R.color.colorAccent), title, trim);
                SearchBean searchBean = new SearchBean();
                searchBean.setId(id);
                searchBean.setImg(thumbnailUrl);
                searchBean.setSearch(spannableString);
                searchBean.setTitle(title);
                // The type field holds createTime.
                searchBean.setType(createTime);
                searchBeanList.add(searchBean);
            }
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created without a Looper while the activity is constructed, so messages are handled on the
     * main thread. Message 1 shows the results and 2 the history; any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setadapter();
                    break;
                case 2:
                    initView();
                    break;
            }

        }
    };
    private void setadapter() {
        // An empty result shows the "none" text and takes the previous rows away.
        if(searchBeanList.size()>0){
            // A new layout manager and adapter are set each time, so after a load-more the list
            // starts again at the top.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeachActivity.this);
            AfterSerachRecyclerAdapter afterSerachRecyclerAdapter = new AfterSerachRecyclerAdapter(SeachActivity.this, searchBeanList, address);
            searchrecycler.setLayoutManager(linearLayoutManager);
            searchrecycler.setAdapter(afterSerachRecyclerAdapter);
            textmei.setVisibility(View.GONE);
        }else{
            textmei.setVisibility(View.VISIBLE);
            searchrecycler.setAdapter(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                getdata();
                break;
            case R.id.qingchu:
                // Clearing the text fires the watcher, which hides this button and switches back
                // to the history panel.
                edittext.getText().clear();
                break;
            case R.id.cancle:
                Cancle();
                break;
        }
    }

    /**
     * Asks the server to clear all history for userID, then reloads the history on success.
     */
    private void Cancle() {
        NewsjinweiduOkhttp.post(APIpost.CANCLEALL, userID, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                initdat();
            }

            @Override
            public void onCW() {

            }
        });
    }
}
