/*
 * Shows one order for an activity the user started, with the people signed up for it. onCreate
 * reads the order id and a status code from the Intent, binds the views, then posts the id to the
 * order-details endpoint. getJson parses the reply into fields and a registrant list, then sends
 * message 0 to the handler, whose setdata fills the views and attaches the list adapter. The
 * registrant list is shared: getJson appends to it, setdata hands it to the adapter, and onClick
 * widens the adapter to its full size.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Bean.My.MyactivityBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.OdreOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.MyactivitydatailRecycAdapter;
import com.lorvotra.Utis.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的活动的订单详情：订单信息和报名人列表
 */
public class MyactivitydetalsActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    private TextView texttetle, textzhauntai, textorder, textcreate, textaddrs, textdata, textstart, textend, price, textmore;
    private RecyclerView recycler;
    private MyactivitydatailRecycAdapter adapter;
    /**
     * id is sent as the request payload in getdata; zhuangtai is the status code string that
     * setdata turns into text.
     */
    private String id, zhuangtai;
    /**
     * All of these are assigned in getJson before message 0 is sent, so setdata always reads
     * values from a single reply.
     */
    private String orderId, name, site, payTime, buyNum, totalAmount, createTime, startTime, endTime, typeId;
    /**
     * Created in onCreate before the request so getJson can append to it; the same instance is
     * later handed to the adapter.
     */
    List<MyactivityBean> myactivityBeanList;
    //状态码 0~9 对应的文字
    private String[] zhuangtais = {"待支付", "过期支付", "支付成功", "申请退款待审核", "待退款", "退款不通过", "退款成功", "已使用", "可再次退款", "不可再次退款"};

    /**
     * Created while the activity is built on the main thread, so setdata runs where views may be
     * touched; only what == 0 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setdata();
                    break;
            }
        }
    };

    /**
     * The list must exist before getdata because getJson appends to it, and init must run before
     * any reply can reach setdata.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivitydetals);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        zhuangtai = intent.getStringExtra("zhuangtai");
        myactivityBeanList = new ArrayList<>();
        init();
        getdata();
    }

    private void init() {
        back = (LinearLayout) findViewById(R.id.back);
        texttetle = (TextView) findViewById(R.id.texttetle);
        textzhauntai = (TextView) findViewById(R.id.textzhauntai);
        textorder = (TextView) findViewById(R.id.textorder);
        textcreate = (TextView) findViewById(R.id.textcreate);
        textaddrs = (TextView) findViewById(R.id.textaddrs);
        textdata = (TextView) findViewById(R.id.textdata);
        textstart = (TextView) findViewById(R.id.textstart);
        textend = (TextView) findViewById(R.id.textend);
        price = (TextView) findViewById(R.id.price);
        textmore = (TextView) findViewById(R.id.textmore);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back.setOnClickListener(this);
        textmore.setOnClickListener(this);
    }

    private void getdata() {
        // onCW is empty, so a failed request leaves only the layout's default content on screen.
        OdreOkhttp.post(APIpost.ORDERSGOWDETAILS, id, new OkhttpCallback() {
            @Override
            public void onCG(String res) {
                getJson(res);
            }

            @Override
            public void onCW() {

            }
        });
    }

    // 在回调线程里解析，界面交给 handler
    private void getJson(String res) {
        try {
            JSONObject object = new JSONObject(res);
            String address = object.optString("address");
            // getJSONObject throws when "data" is missing or not an object, which sends control to
            // the catch block and skips the handler message.
            JSONObject data = object.getJSONObject("data");
            orderId = data.optString("orderId");
            name = data.optString("name");
            site = data.optString("site");
            payTime = data.optString("payTime");
            buyNum = data.optString("buyNum");
            totalAmount = data.optString("totalAmount");
            createTime = data.optString("createTime");
            startTime = data.optString("startTime");
            endTime = data.optString("endTime");
            typeId = data.optString("typeId");
            //报名人
            JSONArray userList = data.getJSONArray("userList");
            for (int i = 0; i < userList.length(); i++) {
                JSONObject o = userList.getJSONObject(i);
                MyactivityBean bean = new MyactivityBean();
                bean.setUserName(o.optString("userName"));
                bean.setPhonenumber(o.optString("phonenumber"));
                // The avatar path is prefixed with the reply's top-level address, e.g. address
                // "A/" and avatar "b.png" give "A/b.png".
                bean.setAvatar(address + o.optString("avatar"));
                myactivityBeanList.add(bean);
            }
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // Falls back to the reply's "msg" field and toasts it on the UI thread; if the
                // reply is not JSON at all, this parse fails too and is only logged.
                final String msg = new JSONObject(res).optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(MyactivitydetalsActivity.this, msg).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    // 服务器的 JSON null 读出来是 "null"，这些行就不显示
    private void setdata() {
        texttetle.setText(name);
        textorder.setText(orderId);
        textcreate.setText(createTime);
        textaddrs.setText("地址：" + site);
        // e.g. totalAmount "30" and buyNum "2" show as "30元 数量(2)".
        price.setText(totalAmount + "元" + " 数量" + "(" + buyNum + ")");
        textdata.setText(payTime);
        textdata.setVisibility("null".equals(payTime) ? View.GONE : View.VISIBLE);
        textstart.setText("开始时间：" + startTime);
        textstart.setVisibility("null".equals(startTime) ? View.GONE : View.VISIBLE);
        textend.setText("结束时间：" + endTime);
        textend.setVisibility("null".equals(endTime) ? View.GONE : View.VISIBLE);
        // typeId "5" takes precedence over the passed status code and shows 报名成功.
        if ("5".equals(typeId)) {
            textzhauntai.setText("报名成功");
        } else {
            // Compares zhuangtai with the indexes 0 to 9, e.g. "3" picks 申请退款待审核; any other value,
            // null included, leaves the status text as it was.
            for (int i = 0; i < zhuangtais.length; i++) {
                if (String.valueOf(i).equals(zhuangtai)) {
                    textzhauntai.setText(zhuangtais[i]);
                }
            }
        }
        // The adapter is built only here, after the registrant list is complete.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyactivitydatailRecycAdapter(this, myactivityBeanList);
        recycler.setAdapter(adapter);
        // 超过 6 人才有"查看更多"
        textmore.setVisibility(myactivityBeanList.size() > 6 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textmore:
                // Passing the full list size lets the adapter show every registrant; the link is
                // then hidden because nothing more is left to show.
                adapter.setVisibleCount(myactivityBeanList.size());
                textmore.setVisibility(View.GONE);
                break;
        }
    }
}
