/*
 * Checkout screen for one item whose id, price, name and typeld arrive as intent extras, paid
 * through either the WeChat or the Alipay SDK. The user id comes from the local SQLite Book table.
 * A tap on pay shows a loading dialog, picks pay type "1" or "2" from the two checkboxes and posts
 * an order to the server. The reply is parsed either into WeChat request fields, which handler
 * sends to WeChat, or into an Alipay order string that payV2 runs on a worker thread before
 * mHandler reads the status. The dialog created in onClick is shared state that each outcome path
 * dismisses, and both handlers end by finishing the activity.
 */
package com.lorvotra.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.ClasspayOkhttpwe;
import com.lorvotra.Pay.PayResult;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.MyDatabaseHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class ClassPayActivity extends BasActivity implements View.OnClickListener {
TextView  textmatch;
    CheckBox  check_weixin,check_zhifubao;
    LinearLayout back ;
    EditText  editserach ;
    ImageView image_add , pay ;
    String id ;
    String price   ;
    String  name;
    String userID ;
    /**
     * WeChat request fields, filled by wexin from the order reply and read later by
     * sendWeixinPayReq on the main thread; they stay null until an order reply has been parsed.
     */
    String  typeld  ,
            appid,//  APP_ID
            prepayid,//  微信返回的支付交易会话ID
            partnerid,//  商户号
            noncestr,//  随机字符串
            timestamp;//  时间戳
    private String aPackage;
    private String sign;//  sign签名
   /**
    * Created anew on each pay tap in onClick; each branch of the payment flow dismisses it when it
    * ends.
    */
   CustomDialog  customDialog;
    // 支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Alipay order string, kept in a field so the payment Runnable started in startAlipayPayment
     * can read it.
     */
    String data;
    /**
     * Created during field initialization on the main thread, so its messages run there whatever
     * thread sends them. What 0 only shows the price; what 1 also launches the WeChat request
     * built from the fields above.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) { //判断标志位
                case 0:
                    textmatch.setText(price+"元");
                    break;
                case 1:
                    sendWeixinPayReq();
                    textmatch.setText(price+"元");
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_pay);
        data() ;
        Intent intent = getIntent() ;
        id = intent.getStringExtra("id");
        price =intent.getStringExtra("price") ;
        name = intent.getStringExtra("name") ;
        typeld =intent.getStringExtra("typeld") ;
        // Posted rather than calling setText directly: the message is handled only after onCreate
        // returns, by which time init has bound textmatch, so e.g. price "20" shows as "20元".
        Message  message =new Message() ;
        message.what =0 ;
        handler.sendMessage(message);
        init();
        initlistent();
        initView();

    }

    /**
     * Reads every row of the Book table and keeps the "name" column of the last row as userID;
     * with an empty table userID stays null and is passed on as null to the order request.
     */
    private void  data(){
        MyDatabaseHelper dbhelper = new MyDatabaseHelper(ClassPayActivity.this, "book", null, 1);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor get = db.query("Book", new String[]{}, null, null, null, null, null);
        if (get.moveToFirst()) {
            do {
                String num = get.getString(get.getColumnIndex("name"));
                userID = num ;
            } while (get.moveToNext());
        }
        get.close();
    }

    private void init() {
        textmatch = findViewById(R.id.textmatch);
        image_add =findViewById(R.id.image_add);
        pay =findViewById(R.id.pay);
        check_weixin = findViewById(R.id.check_weixin);
        check_zhifubao =findViewById(R.id.check_zhifubao) ;
        back = findViewById(R.id.back);
        editserach =findViewById(R.id.editserach);
    }
    private void initView() {
        image_add.setOnClickListener(this);
        back.setOnClickListener(this);
        pay.setOnClickListener(this);
        editserach.setOnClickListener(this);

    }
    /**
     * Keeps the two payment checkboxes mutually exclusive: checking one unchecks the other, but
     * unchecking leaves both clear, which Pay answers with a toast.
     */
    private void initlistent() {
        check_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (check_zhifubao.isChecked()) {
                    // 两个支付方式 只能单选
                    check_weixin.setChecked(false);

                }
            }
        });
        check_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (check_weixin.isChecked()) {
                    // 两个支付方式 只能单选
                    check_zhifubao.setChecked(false);

                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add:
                // 添加赛事
                startActivity(new Intent(this, EventPublishingActivity.class));
                break;
            case R.id.editserach:
                // 搜索赛事
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.pay:
                // 支付
                customDialog =new CustomDialog(this,"正在加载...");
                // The dialog is shown before Pay decides anything, so every later path, including
                // the no-selection case, has to dismiss it.
                customDialog.show();
                Pay();
                break;
            case R.id.back:
                finish();
                break;

            default:
                break;

        }
    }
    // 支付
    private void Pay() {
        // Maps the checked box to the pay type string sent to the server: "1" for WeChat, "2" for
        // Alipay.
        if (check_weixin.isChecked()) {
            permission("1");
        } else if (check_zhifubao.isChecked()) {
            permission("2") ;
        }else{
            customDialog.dismiss();
            Toast.makeText(this, "请选择支付类型", Toast.LENGTH_LONG).show();
        }
    }
    //请求服务端生成订单
    private void zfbpay(final String  payType) {
        // With an empty or null price no order is requested; the pay button is only re-enabled.
        if (!TextUtils.isEmpty(price)) {
            //请求
          ClasspayOkhttpwe.post(APIpost.ZFBPAY, userID, id, "1", typeld, name, price, payType, new OkhttpCallback() {
              @Override
              public void onCG(String result) {
              if(payType.equals("1")){
                  wexin(result);
              }else{
                  //解析支付宝订单字符串
                  startAlipayPayment(result);
              }

              }

              @Override
              public void onCW() {
                  customDialog.dismiss();
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          Toast.makeText(ClassPayActivity.this, "订单失败", Toast.LENGTH_LONG).show();
                      }
                  });
              }
          });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pay.setEnabled(true);
                }
            });
        }
    }
    /**
     * Subscribes to a request for network, Wi-Fi, phone-state and storage permissions, but the
     * observer callbacks are empty and zfbpay is called straight after subscribing, so the order
     * goes out whatever the user answers.
     */
    private void  permission( String  payType ){
        // 权 限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
        zfbpay(payType);
    }
    //支付宝支付
    private     void  startAlipayPayment(String  result   ){
        //解析支付宝订单字符串
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject js = jsonObject.getJSONObject("data");
            // optString yields "" when orderInfo is absent; if the reply has no "data" object the
            // exception is logged and data keeps whatever it held before.
            data =js.optString("orderInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            // payV2 waits for the Alipay flow to return its result map, so it runs on its own
            // thread and hands the map back through mHandler instead of touching views here.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ClassPayActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());
                    customDialog.dismiss();
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            customDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "订单失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Parses the WeChat parameters from the reply's "data" object and posts message 1 so handler
     * sends the request on the main thread. If "data" is missing, e.g. a reply like {"msg":"..."},
     * getJSONObject throws and the top-level msg is shown as a toast; if the reply is not JSON at
     * all, only the dialog is dismissed.
     */
    private void  wexin(final String result ){
        //解析微信支付参数
        try {
            JSONObject jsonObject = new JSONObject(result);
             JSONObject data = jsonObject.getJSONObject("data");
            partnerid =data.optString("partnerid");
            appid = data.optString("appid");
            prepayid =data.optString("prepayid");
            noncestr =data.optString("noncestr");
            timestamp = data.optString("timestamp");
            aPackage = data.optString("package");
            sign = data.optString("sign");
            Message message =new Message() ;
            message.what =1 ;
           handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject(result);
                final String msg= jsonObject.optString("msg");
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            Toast.makeText(ClassPayActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
                customDialog.dismiss();
            }

        }
    }
    //调起微信支付
    private  void sendWeixinPayReq(){
        // The API object is created and registered with the appid taken from the order reply
        // before the request is sent.
        IWXAPI api =WXAPIFactory.createWXAPI(ClassPayActivity.this, appid);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId =prepayid;
        request.nonceStr =noncestr;
        request.timeStamp =timestamp;
        request.packageValue = aPackage;
        request.sign =sign;
        api.sendReq(request);
        customDialog.dismiss();
        // The activity finishes right after handing the request to WeChat, so this screen never
        // sees the WeChat payment outcome.
        finish();

    }



    /**
     * Runs on the main thread and handles only SDK_PAY_FLAG messages carrying the map from payV2.
     * A success status opens SuccessfulpaymentActivity; any other status shows a failure toast.
     * Both paths finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(new Intent(ClassPayActivity.this,SuccessfulpaymentActivity.class));
                        finish();
                    } else {
                        Toast.makeText(ClassPayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
