/*
 * Shows one order's details, fetched from the server by the intent's "id", and lets the user pay
 * for it or go on to refunds. onCreate reads the intent extras, checks which map apps are
 * installed, reads the stored user id from the local SQLite "Book" table, binds the views and then
 * posts the detail request. The reply is parsed into fields on the callback thread, and message
 * what 0 on handler makes setdata fill the views on the main thread. When zhuangtai is "0",
 * tapping imagerefund starts payment. payType "1" turns the JSON reply into a WeChat PayReq
 * through message what 1. Any other payType gets an Alipay orderInfo and runs PayTask on a worker
 * thread, whose result comes back through mHandler.
 */
package com.lorvotra.Activity.My;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.SuccessfulpaymentActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.OdreOkhttp;
import com.lorvotra.Okhttp.ReserveerciOkhttpwe;
import com.lorvotra.Okhttp.erClasspayOkhttpwe;
import com.lorvotra.Okhttp.erciZFBPayOkhttp;
import com.lorvotra.Pay.PayResult;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.reasonAialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitydetlisetActivity extends BasActivity implements View.OnClickListener {
    /**
     * Key sent with the detail request.
     */
    String id;
    /**
     * Passed only to RefundActivity as its "id" extra.
     */
    private String id2;
    private ImageView QRcode;
    TextView texttitle;
    private TextView textcreate, textaddrs, textorder, texttetle, textstart, textend, textdata, price, textzhauntai, tishi;
    LinearLayout back;
    RelativeLayout relativezhuantai, relativeend, relativestart;
    ImageView imagerefund;
    /**
     * Both come from the intent, not the server. zhuangtai sets the status text and decides
     * whether imagerefund pays or opens refunds. payType picks the payment path.
     */
    private String zhuangtai, payType;
    /**
     * Each stays null unless goDanghang finds the matching package, and then becomes "1". The
     * address tap checks all three.
     */
    String baidu = null, gaode = null, gole = null;
    /**
     * Stay 0.0 when the reply leaves lng or lat out or sends them as null, and are then passed
     * unchanged to the map dialog.
     */
    private double lat,lng;
    String orderId;
    String site;
    private String qrCode;
    /**
     * Filled by getJson from the reply's data object. setdata and the payment requests read them.
     */
    private String payTime,totalAmount, startTime, endTime, name, buyNum, optid, typeId, signId, createTime,ticketId,ticketTypeId;
    /**
     * Built during field initialisation on the main thread, so handleMessage runs there. what 0
     * comes from getJson and what 1 from wexin.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    setdata();
                    break;
                case 1:
                    sendWeixinPayReq();
                    break;
            }
        }
    };
    /**
     * Set in init from the last row of the Book table, or left null if the table is empty. Sent as
     * the user in every payment request.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitydetliset);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        id2 = intent.getStringExtra("id2");
        zhuangtai = intent.getStringExtra("zhuangtai");
        payType = intent.getStringExtra("payType");
        textzhauntai = (TextView) findViewById(R.id.textzhauntai);
        goDanghang();
        Log.i("我得到的东西", id + "===================================================");
        // init must run before getdata so the views exist by the time setdata is posted.
        init();
        getdata();
    }

    private void getdata() {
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

    /**
     * getJSONObject("data") throws when data is missing or not an object, and the catch then
     * parses again only to show the reply's msg. For example, {"msg":"x"} with no data shows "x".
     * A reply that is not JSON at all fails the second parse too, and nothing is shown.
     */
    private void getJson(String res) {
        try {
            JSONObject object = new JSONObject(res);
            JSONObject data = object.getJSONObject("data");
            // On Android, optString gives "" for a missing key and the text "null" for a JSON
            // null. That is why later checks compare against "null".
            orderId = data.optString("orderId");
            site = data.optString("site");
            name = data.optString("name");
            qrCode = data.optString("qrCode");
            payTime = data.optString("payTime");
            optid = data.optString("id");
            buyNum = data.optString("buyNum");
            totalAmount = data.optString("totalAmount");
            createTime = data.optString("createTime");
            startTime = data.optString("startTime");
            endTime = data.optString("endTime");
            ticketId = data.optString("ticketId");
            ticketTypeId = data.optString("ticketTypeId");
            signId = data.optString("signId");
            typeId = data.optString("typeId");
            String lngStr = data.optString("lng");
            // Skips both the empty and the "null" case so that parseDouble only sees a real value.
            if (!TextUtils.isEmpty(lngStr)&&!"null".equals(lngStr)) {
                lng = Double.parseDouble(lngStr);
            }
            String latStr = data.optString("lat");
            if (!TextUtils.isEmpty(latStr)&&!"null".equals(latStr)) {
                lat= Double.parseDouble(latStr);
            }
            // The fields are written on the callback thread, and this message moves the view
            // updates onto the main thread.
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject(res);
                String msg = object.optString("msg");
                // The toast is shown on the main thread, so this callback thread is not held.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivitydetlisetActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * The loop overwrites userID on every row, so the last row wins.
     */
    private void init() {
        SQLiteDatabase db = new MyDatabaseHelper(ActivitydetlisetActivity.this, "book", null, 1).getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        tishi = (TextView) findViewById(R.id.tishi);
        textaddrs = (TextView) findViewById(R.id.textaddrs);
        relativezhuantai = (RelativeLayout) findViewById(R.id.relativezhuantai);
        imagerefund = (ImageView) findViewById(R.id.imagerefund);
        relativeend = (RelativeLayout) findViewById(R.id.relativeend);
        relativestart = (RelativeLayout) findViewById(R.id.relativestart);
        textorder = (TextView) findViewById(R.id.textorder);
        texttetle = (TextView) findViewById(R.id.texttetle);
        textdata = (TextView) findViewById(R.id.textdata);
        QRcode = (ImageView) findViewById(R.id.QRcode);
        price = findViewById(R.id.price);
        textcreate = (TextView) findViewById(R.id.textcreate);
        textstart = (TextView) findViewById(R.id.textstart);
        textend = (TextView) findViewById(R.id.textend);

        back = (LinearLayout) findViewById(R.id.back);
        // Looks up the same id as texttetle, so both fields point at one TextView and the name is
        // written to it twice.
        texttitle = (TextView) findViewById(R.id.texttetle);
        back.setOnClickListener(this);
        imagerefund.setOnClickListener(this);
        textaddrs.setOnClickListener(this);

    }

    /**
     * Runs only from handler what 0, after getJson has set every field.
     */
    private void setdata() {

        textcreate.setText(createTime);
        textorder.setText(orderId);
        texttetle.setText(name);
        textaddrs.setText("地址：" + site);
        // Only the literal "null" hides the pay time. An empty value still shows an empty, visible
        // row.
        if (!payTime.equals("null")) {
            textdata.setText(payTime);
            textdata.setVisibility(View.VISIBLE);
        } else {
            textdata.setVisibility(View.GONE);
        }
        // For example, totalAmount "12.5" and buyNum "2" give "12.5元 数量(2)".
        price.setText(totalAmount + "元" + " 数量" + "(" + buyNum + ")");
        textstart.setText(startTime);
        textend.setText(endTime);
        //二维码：Base64 的图片，没有时为 "null"，解不出图就留空
        byte[] qr = Base64.decode(qrCode, Base64.DEFAULT);
        QRcode.setImageBitmap(BitmapFactory.decodeByteArray(qr, 0, qr.length));
        // A free order such as totalAmount "0" parses to 0.0, which is below the threshold, so the
        // status and action row is hidden. The small bound catches amounts that print as zero.
        if(Double.parseDouble(totalAmount)<0.0000000001){
            relativezhuantai.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(name)&&!name.equals("null")) {
            texttitle.setText(name);
        }
        if (startTime.equals("null")) {
            relativestart.setVisibility(View.GONE);
        } else {
            relativestart.setVisibility(View.VISIBLE);
        }
        if (endTime.equals("null")) {
            relativeend.setVisibility(View.GONE);
        } else {
            relativeend.setVisibility(View.VISIBLE);
        }
        // typeId "5" shows a fixed status whatever zhuangtai is. Otherwise each of "0" to "9" sets
        // its own text. A value outside that range leaves the layout's text as it is.
        if (typeId.equals("5")) {
            textzhauntai.setText("报名成功");

        } else {
            if (zhuangtai.equals("0")) {
                textzhauntai.setText("待支付");
                // Only state "0" turns imagerefund into a pay button. onClick checks the same "0"
                // to decide between pay and refund.
                imagerefund.setImageResource(R.mipmap.quzhifu);
                tishi.setText("快去支付吧,不然会过期哟!");
            } else if (zhuangtai.equals("1")) {
                textzhauntai.setText("过期支付");
                relativezhuantai.setVisibility(View.GONE);
                // States "1" and "6" strike through the order number.
                textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (zhuangtai.equals("2")) {
                textzhauntai.setText("支付成功");
            } else if (zhuangtai.equals("3")) {
                textzhauntai.setText("申请退款待审核");
                relativezhuantai.setVisibility(View.GONE);
            } else if (zhuangtai.equals("4")) {
                textzhauntai.setText("待退款");
                relativezhuantai.setVisibility(View.GONE);
            } else if (zhuangtai.equals("5")) {
                textzhauntai.setText("退款不通过");
            } else if (zhuangtai.equals("6")) {
                textzhauntai.setText("退款成功");
                relativezhuantai.setVisibility(View.GONE);
                textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else if (zhuangtai.equals("7")) {
                textzhauntai.setText("已使用");
                relativezhuantai.setVisibility(View.GONE);
            } else if (zhuangtai.equals("8")) {
                textzhauntai.setText("可再次退款");
            } else if (zhuangtai.equals("9")) {
                textzhauntai.setText("不可再次退款");
                relativezhuantai.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.back:
                finish();
                break;
            case R.id.imagerefund:
                // Any state other than "0" opens RefundActivity with id2 and buyNum. In the states
                // that hide relativezhuantai, the button is not visible.
                if (zhuangtai.equals("0")) {
                    pay();
                } else {
                    startActivity(new Intent(this,RefundActivity.class).putExtra("id",id2).putExtra("buyNum",buyNum));
                }
                break;
            case R.id.textaddrs:
                // The dialog opens only if at least one map app was found. It gets all three flags
                // and the coordinates.
                if(TextUtils.isEmpty(baidu)&&TextUtils.isEmpty(gaode)&&TextUtils.isEmpty(gole)){
                    Toast.makeText(this, "未检测到可用地图", Toast.LENGTH_SHORT).show();
                }else {
                    reasonAialog reasonAialog = new reasonAialog(ActivitydetlisetActivity.this, R.style.testDialog, baidu,gaode,gole,lat,lng);
                    reasonAialog.getWindow().setGravity(Gravity.BOTTOM);
                    reasonAialog.show();
                }
                break;
        }

    }

    /**
     * Only "1" selects WeChat. Every other payType goes through Alipay.
     */
    private void pay() {
        if (payType.equals("1")) {
            weixinpay();
        } else {
            zhifubao();
        }
    }

    private void weixinpay() {
        // typeId "2" uses the request that also carries signId. Other types use erClasspayOkhttpwe
        // without it. Both replies go to wexin.
        if (typeId.equals("2")) {
            erciZFBPayOkhttp.post(APIpost.ZFBPAY, userID, ticketId, buyNum, typeId, name, signId, totalAmount, payType, optid,orderId,
                    new OkhttpCallback() {
                        @Override
                        public void onCG(String res) {
                        wexin(res);

                        }

                        @Override
                        public void onCW() {

                        }
                    });
        } else {
            erClasspayOkhttpwe.post(APIpost.ZFBPAY, userID, ticketId, buyNum, typeId, name, totalAmount, payType, optid,orderId,
                    new OkhttpCallback() {
                        @Override
                        public void onCG(String res) {
                            wexin(res);

                        }

                        @Override
                        public void onCW() {

                        }
                    });
        }
    }

    /**
     * Runs on the callback thread. It stores the signing fields that sendWeixinPayReq reads later,
     * so what 1 must only be sent after they are set.
     */
    private void wexin(String res) {
        try {
            JSONObject object = new JSONObject(res);
            JSONObject data = object.getJSONObject("data");
            partnerid = data.optString("partnerid");
            appid = data.optString("appid");
            prepayid = data.optString("prepayid");
            noncestr = data.optString("noncestr");
            timestamp = data.optString("timestamp");
            aPackage = data.optString("package");
            sign = data.optString("sign");
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // As in getJson, a reply without a data object only shows its msg.
            try {
                JSONObject object = new JSONObject(res);
                String msg = object.optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(ActivitydetlisetActivity.this,msg).show();
                    }
                });
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Registers appid before sending, and every field of the request comes from the last wexin
     * reply.
     */
    private void sendWeixinPayReq() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ActivitydetlisetActivity.this, appid);
        msgApi.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        msgApi.sendReq(request);
    }

    /**
     * prepayid to sign are shared between wexin and sendWeixinPayReq. data holds the Alipay
     * orderInfo string between startAlipay and the pay thread.
     */
    private String data, prepayid, partnerid, aPackage, appid, noncestr, timestamp, sign;

    private void zhifubao() {
        // typeId "2" uses ReserveerciOkhttpwe, which sends ticketTypeId and a literal "2" in the
        // pay-type slot. Other types reuse erClasspayOkhttpwe with payType, the same request as
        // the WeChat path.
        if (typeId.equals("2")) {
            ReserveerciOkhttpwe.post(APIpost.ZFBPAY, userID, ticketId, buyNum, typeId, name, totalAmount, ticketTypeId, "2", optid,orderId,
                    new OkhttpCallback() {
                        @Override
                        public void onCG(String res) {
                            startAlipay(res);
                        }

                        @Override
                        public void onCW() {

                        }
                    });
        } else {
            erClasspayOkhttpwe.post(APIpost.ZFBPAY, userID, ticketId, buyNum, typeId, name, totalAmount, payType, optid,orderId,
                    new OkhttpCallback() {
                        @Override
                        public void onCG(String res) {
                            startAlipay(res);
                        }

                        @Override
                        public void onCW() {

                        }
                    });
        }
    }

    /**
     * If parsing fails, data keeps whatever value it had before, because it is a field. An empty
     * result shows the order-failed toast instead of paying.
     */
    private void startAlipay(String res) {
        try {
            JSONObject object = new JSONObject(res);
            JSONObject data = object.getJSONObject("data");
            this.data = data.optString("orderInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread and not on the main thread.
                    PayTask alipay = new PayTask(ActivitydetlisetActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    // Sent to mHandler, not handler, so the 1 here does not clash with handler's
                    // what 1.
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // As in getJson, the toast is shown on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(ActivitydetlisetActivity.this, "订单失败").show();
                }
            });
        }
    }

    /**
     * Tag that mHandler uses to recognise Alipay results. Any other what is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(new Intent(ActivitydetlisetActivity.this, SuccessfulpaymentActivity.class));
                        finish();
                    } else {
                        new ToastUtils(ActivitydetlisetActivity.this, "支付失败").show();
                        finish();
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };
    //判断是否安装
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Gathers every installed package name and checks for an exact match. If the list is null,
        // the answer is false.
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Runs once in onCreate, so an app installed while the screen is open is not seen until the
     * screen is opened again.
     */
    private void goDanghang() {
        if (isAvilible(ActivitydetlisetActivity.this,"com.baidu.BaiduMap")){
            baidu="1";
        }
        if (isAvilible(ActivitydetlisetActivity.this,"com.autonavi.minimap")){
            gaode="1";
        }
        if (isAvilible(ActivitydetlisetActivity.this,"com.google.android.apps.maps")){
            gole="1";
        }


    }
}
