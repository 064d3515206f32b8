/*
 * Collects a ticket or registration payment. onCreate reads the order details from intent extras,
 * or from a JSON string passed as extra "q", and shows the amount. Tapping pay shows a loading
 * dialog, requests permissions and posts the order to the ZFBPAY endpoint through one of three
 * request helpers. The server reply then goes one of two ways: to the Alipay SDK on a worker
 * thread, whose result comes back through mHandler, or into WeChat fields that handler turns into
 * a PayReq on the main thread. The two checkboxes hold the chosen method, and the user id read
 * from the local Book table goes with the order.
 */
package com.lorvotra.Activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.ReserveOkhttpwe;
import com.lorvotra.Okhttp.ReserveerciOkhttpwe;
import com.lorvotra.Okhttp.ZFBPayOkhttp;
import com.lorvotra.Pay.PayResult;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class MatchPayActivity extends BasActivity implements View.OnClickListener {
    String json;
    EditText editserach;
    ImageView image_add;
    TextView textmatch;
    private static final int SDK_PAY_FLAG = 1;
    CheckBox check_weixin, check_zhifubao;
    ImageView pay;
    String totalAmount;
    String uid;
    LinearLayout back;
    /**
     * Filled from intent extras in onCreate; when price is non-empty these values build the order
     * request, and price times number gives the total shown.
     */
    String id, name, price, number, typeld, prices, ticketTypeId;
    private String signId1;
    CustomDialog customDialog;


    /**
     * Written by wexin from the server reply and read later by sendWeixinPayReq, which runs after
     * a message to handler, so they must be stored before that message is sent.
     */
    String partnerid;
    String appid;
    String prepayid;
    String noncestr;
    String timestamp;
    private String aPackage;
    private String sign;
    private String orderId;
    String userID;
    private String optid;

    /**
     * Created on the main thread, so its messages run there: what 0 shows the total parsed by
     * getJson, and what 1 sends the WeChat request once wexin has stored its fields.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    textmatch.setText(totalAmount + "元");
                    break;
                case 1:
                    sendWeixinPayReq();

                    break;
            }
        }
    };
    /**
     * Receives the Alipay result map posted from the worker thread in startAlipay. Any status
     * other than "9000" counts as a failure, and both outcomes close this screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(new Intent(MatchPayActivity.this, SuccessfulpaymentActivity.class));
                        finish();
                    } else {
                        new ToastUtils(MatchPayActivity.this, "支付失败").show();
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_pay);
        data();
        Intent intent = getIntent();
        json = intent.getStringExtra("q");//这是参赛人员信息回传
        id = intent.getStringExtra("id");//赛事id
        ticketTypeId = intent.getStringExtra("ticketTypeId");//门票的id
        number = intent.getStringExtra("number");//报名人数
        price = intent.getStringExtra("price");//门票价格
        name = intent.getStringExtra("name");
        typeld = intent.getStringExtra("typeld");//参赛方式
        optid = intent.getStringExtra("optid");//组队id
        orderId = intent.getStringExtra("orderId");//订单id
        signId1 = intent.getStringExtra("signId");
        // getJson posts message 0, which needs textmatch, and init only runs after it. The message
        // is handled after onCreate returns, so the view has been found by then.
        if (!TextUtils.isEmpty(json)) {
            getJson();
        }
        init();
        if (!TextUtils.isEmpty(price)) {
            // The total is price times number as doubles, e.g. price "30" and number "2" give
            // "60.0", shown as "60.0元"; number must parse whenever price is set, or parseDouble
            // throws.
            prices = String.valueOf(Double.parseDouble(price) * Double.parseDouble(number));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textmatch.setText(prices + "元");
                }
            });
        }
        initlistent();
        initView();
    }

    /**
     * Reads every row of the Book table and keeps the "name" column of the last row as userID,
     * e.g. rows "a" then "b" leave "b"; with no rows, userID stays null.
     */
    private void data() {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }


    private void init() {
        textmatch = findViewById(R.id.textmatch);
        image_add = findViewById(R.id.image_add);
        pay = findViewById(R.id.pay);
        check_weixin = findViewById(R.id.check_weixin);
        check_zhifubao = findViewById(R.id.check_zhifubao);
        back = findViewById(R.id.back);
        editserach = findViewById(R.id.editserach);
    }

    /**
     * Parses the "q" extra: data.uid and data.id go into uid and signId, and data.match.id and
     * match.cost go into ticketId and totalAmount, which the third branch of requestPayOrder
     * sends. A missing data or match object throws, which leaves the later fields unset and the
     * total not shown.
     */
    private void getJson() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            uid = data.optString("uid");
            signId = data.optString("id");
            JSONObject match = data.getJSONObject("match");
            ticketId = match.optString("id");
            totalAmount = match.optString("cost");
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        image_add.setOnClickListener(this);
        back.setOnClickListener(this);
        pay.setOnClickListener(this);
        editserach.setOnClickListener(this);
    }

    /**
     * Keeps the two payment checkboxes mutually exclusive. Checking one unchecks the other, whose
     * own listener then sees it unchecked and does nothing, so the calls do not loop. Both boxes
     * can still be unchecked at once.
     */
    private void initlistent() {
        check_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (check_zhifubao.isChecked()) {
                    check_weixin.setChecked(false);
                }
            }
        });
        check_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (check_weixin.isChecked()) {
                    check_zhifubao.setChecked(false);
                }
            }
        });
    }

    /**
     * Set by getJson, not from intent extras; signId is separate from signId1, which comes from
     * the "signId" extra.
     */
    String ticketId;
    String signId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.image_add:
                startActivity(new Intent(this, EventPublishingActivity.class));
                break;
            case R.id.pay:
                // The dialog is shown before Pay runs and is dismissed on the failure paths or
                // once a payment SDK call has been made.
                customDialog = new CustomDialog(this, "正在加载...");
                customDialog.show();
                Pay();
                break;
        }
    }

    /**
     * Maps the checked box to the pay type sent to the server: "1" for WeChat, "2" for Alipay,
     * with nothing sent when neither box is checked.
     */
    private void Pay() {
        if (check_weixin.isChecked()) {
            String zhifu = "1";
            permission(zhifu);
        } else if (check_zhifubao.isChecked()) {
            String zhifu = "2";
            permission(zhifu);
        } else {
            customDialog.dismiss();
            new ToastUtils(this, "请选择支付类型").show();
        }

    }

    //支付方式
    private void requestPayOrder(String payType) {
        // Picks the request by which data arrived. With a price, optid chooses between the team
        // request (which passes typeld, optid and orderId) and the single request (which passes
        // "1" in the typeld slot). With no price, the values parsed from json are sent. If neither
        // price nor json is set, nothing is sent.
        if (!TextUtils.isEmpty(price)) {
            if (!TextUtils.isEmpty(optid)) {
                ReserveerciOkhttpwe.post(APIpost.ZFBPAY, userID, id, number, typeld, name, price, ticketTypeId, payType, optid, orderId, new OkhttpCallback() {
                    @Override
                    public void onCG(String response) {
                        //再次调用支付接口 :由他返回给我们调起支付
                        if (payType.equals("1")) {
                            // Only "1" means WeChat; any other type, here "2", goes to Alipay.
                            wexin(response);
                        } else {
                            startAlipay(response);
                        }

                    }

                    @Override
                    public void onCW() {
                        customDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(MatchPayActivity.this, "订单失败").show();
                            }
                        });
                    }
                });
            } else {
                ReserveOkhttpwe.post(APIpost.ZFBPAY, userID, id, number, "1", name, price, ticketTypeId, payType, new OkhttpCallback() {
                    @Override
                    public void onCG(String response) {
                        //再次调用支付接口 :由他返回给我们调起支付

                        if (payType.equals("1")) {
                            wexin(response);
                        } else {
                            startAlipay(response);
                        }
                    }

                    @Override
                    public void onCW() {
                        customDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(MatchPayActivity.this, "订单失败").show();
                            }
                        });
                    }
                });
            }

        } else if (!TextUtils.isEmpty(json)) {
            ZFBPayOkhttp.post(APIpost.ZFBPAY, uid, ticketId, "1", typeld, name, signId, totalAmount, payType, new OkhttpCallback() {
                @Override
                public void onCG(String response) {
                    //再次调用支付接口 :由他返回给我们调起支付
                    if (payType.equals("1")) {
                        wexin(response);
                    } else {
                        startAlipay(response);
                    }
                }

                @Override
                public void onCW() {
                    customDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(MatchPayActivity.this, "订单失败").show();
                        }
                    });
                }
            });
        }

    }

    /**
     * Starts the runtime permission request and then sends the order straight away. The
     * subscriber's callbacks are empty, so requestPayOrder runs whether or not the permissions are
     * granted.
     */
    private void permission(String payType) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                    }
                });
        requestPayOrder(payType);//请求支付
    }

    /**
     * Holds the Alipay order string between the parse and the worker thread that reads it.
     */
    String data;

    private void startAlipay(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject data1 = jsonObject.getJSONObject("data");
            data = data1.optString("orderInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            // payV2 blocks until the user finishes in Alipay, so it runs on a new thread; its
            // result map is posted to mHandler as SDK_PAY_FLAG for handling on the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {

                    PayTask alipay = new PayTask(MatchPayActivity.this);

                    Map<String, String> result = alipay.payV2(data, true);//实现自带的进度条

                    Log.i("msp", result.toString());
                    customDialog.dismiss();

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }
            };
            new Thread(payRunnable).start();

        } else {
            customDialog.dismiss();
            // The toast is shown on the main thread, so this callback thread is let go.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(MatchPayActivity.this, "订单失败").show();
                }
            });
        }
    }

    /**
     * The WeChat fields are stored in members and read by sendWeixinPayReq on the main thread via message
     * 1.
     */
    private void wexin(String response) {
        // Only the JSONObject constructor and getJSONObject can throw here. optString returns ""
        // for a missing key, so a reply that has data but lacks WeChat fields still reaches
        // sendWeixinPayReq.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            partnerid = data.optString("partnerid");
            appid = data.optString("appid");
            prepayid = data.optString("prepayid");
            noncestr = data.optString("noncestr");
            timestamp = data.optString("timestamp");
            aPackage = data.optString("package");
            sign = data.optString("sign");
            // 调用支付后发送到handler中
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // When the reply is JSON but has no data object, its top-level "msg" is shown
                // instead; a reply without msg shows an empty toast.
                JSONObject jsonObject = new JSONObject(response);
                final String msg = jsonObject.optString("msg");
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(MatchPayActivity.this, msg).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Not JSON at all (e.g. a server's error page): the order failed.
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(MatchPayActivity.this, "订单失败").show();
                    }
                });
            }
        }
    }

    private void sendWeixinPayReq() {
        // Runs on the main thread through handler message 1. The app id from the reply is
        // registered before sending, and every other field comes from the members that wexin
        // filled.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appid);
        iwxapi.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;                  // 应用ID
        req.partnerId = partnerid;          // 商户号
        req.prepayId = prepayid;           // 预付款ID
        req.nonceStr = noncestr;             // 随机字符串
        req.timeStamp = timestamp;   //时间戳
        req.packageValue = "Sign=WXPay";          // 固定值
        req.sign = sign;
        iwxapi.sendReq(req);
        customDialog.dismiss();
        // The screen closes as soon as the request is handed to WeChat, so the payment outcome is
        // not handled here.
        finish();
    }

}
