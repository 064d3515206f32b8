/*
 * Shows one ticket order fetched from the server and lets the user pay for it, open the refund
 * screen, or choose a map app to navigate to the venue. onCreate reads the intent extras, init
 * loads the local user ID and binds views, goDanghang records which map apps are installed, and
 * getdata requests the order. The response is parsed by getJson off the main thread, stored in
 * fields, and handed through handler to setdata for display. Paying goes either through wexin and
 * sendWeixinPayReq, or through startAlipay and mHandler. Both payment paths read the order fields,
 * so getJson must have finished before a pay click.
 */
package com.lorvotra.Activity.My;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import android.view.Window;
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
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.Okhttp.MynewOdreOkhttp;
import com.lorvotra.Okhttp.ReserveerciOkhttpwe;
import com.lorvotra.Okhttp.erClasspayOkhttpwe;
import com.lorvotra.Okhttp.erciZFBPayOkhttp;
import com.lorvotra.Pay.PayResult;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.reasonAialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketorderdetalisetActivity extends BasActivity implements View.OnClickListener {

    /**
     * The WeChat pay parameters below are filled by wexin and read by sendWeixinPayReq once
     * handler receives message 1.
     */
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String aPackage;
    LinearLayout back;
    RelativeLayout gotoaddress,relativeend,relativezhuantai,relativestart;
    ImageView imagerefund,QRcode;
    /**
     * id is the order key sent with the detail request; id2 is only forwarded to RefundActivity.
     */
    String id;
    String id2;
    /**
     * Status code string from the intent, expected as "0" to "9". It picks the status label, which
     * rows show, and whether the action button pays or opens a refund.
     */
    private String zhuangtai;
    String  site,orderId;
    private TextView textaddrs,textorder,texttetle,textdata,textseat,texttype;
    private TextView price,textcreate,textstart,textend,textzhauntai;
    private String qrCode;
    private String name;
    private String buyNum;
    private String seatCode;
    private String createTime;
    private String startTime;
    private String endTime;
    private String payTime;
    private String signId;
    private String ticketId;
    private String ticketTypeId;
    private String totalAmount;
    private String userID;
    private String typeName;
    private String optid;
    private String payType;
    /**
     * Venue coordinates, 0 when the response lacks them, passed to the map chooser dialog.
     */
    private double lat,lng;
    private String typeId;
    /**
     * Alipay orderInfo string. It is kept in a field so the worker-thread runnable in startAlipay
     * can read it.
     */
    private String data;
    private static final int SDK_PAY_FLAG = 1;
    private String myMsgId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketorder);
        Intent intent = getIntent();
        // setdata and onClick call equals on zhuangtai, so the launching screen must supply the
        // "zhuangtai" extra.
        id = intent.getStringExtra("id");
        zhuangtai=intent.getStringExtra("zhuangtai");
        id2=intent.getStringExtra("id2");
        myMsgId=intent.getStringExtra("myMsgId");
        textzhauntai=findViewById(R.id.textzhauntai);
        init();
        //判断是否安装其他地图应用
        goDanghang();
        // init runs first so every view field is bound before a response can reach setdata.
        getdata();

    }

    private void getdata() {
        // Sends the order id and message id; a successful body goes to getJson, and a failed
        // request changes nothing on screen.
        MynewOdreOkhttp.post(APIpost.ORDERSGOWDETAILS, id,myMsgId,new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }
    /**
     * Expects a body shaped like {"data":{...}}. optString turns a JSON null into the text "null",
     * which is why setdata compares fields against "null" rather than testing for empty.
     */
    private void getJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getJSONObject throws when "data" is absent or not an object, which moves control to
            // the catch block that shows the server's "msg".
            JSONObject data = object.getJSONObject("data");
             orderId = data.optString("orderId");
             site = data.optString("site");
             name = data.optString("name");
             qrCode = data.optString("qrCode");
            typeName= data.optString("typeName");
             payTime= data.optString("payTime");
            buyNum = data.optString("buyNum");
            seatCode  = data.optString("seatCode");
            ticketId  = data.optString("ticketId");
            ticketTypeId  = data.optString("ticketTypeId");
            totalAmount  = data.optString("totalAmount");
          // 交易创建时间
            createTime  = data.optString("createTime");
          // 开始时间
            startTime  = data.optString("startTime");
            //结束时间
           endTime = data.optString("endTime");
            // 签约id
            signId  = data.optString("signId");
            // 票务类型
            typeId = data.optString("typeId");
            //支付方式 微信：1  支付宝：2
            payType  = data.optString("payType");
            //票务订单id
            optid  = data.optString("id");
            //场地经纬度，导航用
            lat = data.optDouble("lat", 0);
            lng = data.optDouble("lng", 0);
            // getJson runs on the HTTP callback thread, so the UI update is posted to handler
            // instead of calling setdata directly.
            Message message = new Message();
            message.what=0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // The body is parsed again just to read "msg". If the body is not JSON at all,
                // this parse also throws and no message is shown.
                JSONObject object = new JSONObject(response);
               String msg = object.optString("msg");
                // The toast is shown on the main thread, so this callback thread is not held.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TicketorderdetalisetActivity.this,msg,Toast.LENGTH_LONG).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so both cases run there: 0 renders
     * the order after getJson, and 1 launches WeChat pay after wexin.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setdata();
                    break;
                case 1:
                    sendWeixinPayReq();
                    break;
            }
        }
    };
    private void init() {
        //本地userID
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        gotoaddress=findViewById(R.id.gotoaddress);
        textaddrs=findViewById(R.id.textaddrs);
        textseat=findViewById(R.id.textseat);
        texttype=findViewById(R.id.texttype);
        relativezhuantai=findViewById(R.id.relativezhuantai);
        imagerefund=findViewById(R.id.imagerefund);
        relativeend=findViewById(R.id.relativeend);
        relativestart=findViewById(R.id.relativestart);
        textorder=findViewById(R.id.textorder);
        texttetle=findViewById(R.id.texttetle);
        textdata=findViewById(R.id.textdata);
        QRcode=findViewById(R.id.QRcode);
        price=findViewById(R.id.price);
        textcreate=findViewById(R.id.textcreate);
        textstart=findViewById(R.id.textstart);
        textend=findViewById(R.id.textend);
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        imagerefund.setOnClickListener(this);
        gotoaddress.setOnClickListener(this);
    }


    /**
     * Each optional field is hidden when the server sent null, so the layout shrinks instead of
     * printing "null".
     */
    private void setdata() {
        //座位号
        if(!"null".equals(seatCode)){
            textseat.setVisibility(View.VISIBLE);
            textseat.setText("座位号："+seatCode);
        }else{
            textseat.setVisibility(View.GONE);
        }
        //门票类型
        if(!"null".equals(typeName)){
            texttype.setVisibility(View.VISIBLE);
            texttype.setText("门票类型："+typeName);
        }else{
            texttype.setVisibility(View.GONE);
        }

        textorder.setText(orderId);
        texttetle.setText(name);
        textaddrs.setText(site);
        //入场时间
        if(!"null".equals(payTime)){
           textdata.setVisibility(View.VISIBLE);
            textdata.setText(payTime+"入场");
        }else{
            textdata.setVisibility(View.GONE);
        }

        // For example, totalAmount "30" and buyNum "2" give "30元 数量(2张)".
        price.setText(totalAmount+"元 数量("+buyNum+"张)");
        textstart.setText(startTime);
        textend.setText(endTime);
        textcreate.setText(createTime);
        // startTime and endTime come from optString, so they are never null here; only the text
        // "null" hides their rows.
        if(startTime.equals("null")){
            relativestart.setVisibility(View.GONE);
        }else{
            relativestart.setVisibility(View.VISIBLE);
        }
        if(endTime.equals("null")){
            relativeend.setVisibility(View.GONE);
        }else{
            relativeend.setVisibility(View.VISIBLE);
        }
        //二维码
        Bitmap bitmap=stringtoBitmap(qrCode);
        QRcode.setImageBitmap(bitmap);
        // relativezhuantai holds the action button and is hidden for codes 1, 3, 4, 6, 7 and 9.
        // Code 0 swaps the button image to the pay image. Codes 2, 5 and 8 keep the button, which
        // then leads to refunds. Codes 1 and 6 strike through the order number, and any other code
        // leaves the label and row unchanged.
        if(zhuangtai.equals("0")) {
            textzhauntai.setText("待支付");
            imagerefund.setImageResource(R.mipmap.quzhifu);
        }else if(zhuangtai.equals("1")){
            textzhauntai.setText("过期支付");
            relativezhuantai.setVisibility(View.GONE);
            textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else if(zhuangtai.equals("2")){
            textzhauntai.setText("支付成功");
        }else if(zhuangtai.equals("3")){
            textzhauntai.setText("申请退款待审核");
            relativezhuantai.setVisibility(View.GONE);
        }else if(zhuangtai.equals("4")){
            textzhauntai.setText("待退款");
            relativezhuantai.setVisibility(View.GONE);
        }else if(zhuangtai.equals("5")){
            textzhauntai.setText("退款不通过");
        }else if(zhuangtai.equals("6")){
            textzhauntai.setText("退款成功");
            relativezhuantai.setVisibility(View.GONE);
            textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else if(zhuangtai.equals("7")){
            textzhauntai.setText("已使用");
            relativezhuantai.setVisibility(View.GONE);
        }else if(zhuangtai.equals("8")){
            textzhauntai.setText("可再次退款");
        }else if(zhuangtai.equals("9")){
            textzhauntai.setText("不可再次退款");
            relativezhuantai.setVisibility(View.GONE);
        }


    }
    /**
     * Decodes a Base64 image string. A bad or null string throws inside the try and returns null,
     * and bytes that are not an image make decodeByteArray return null.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型 
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray=null;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.gotoaddress:
                // Each marker is non-null only if goDanghang found that app installed; with none
                // found the user only gets a toast.
                if (TextUtils.isEmpty(baidu)&&TextUtils.isEmpty(gaode)&&TextUtils.isEmpty(gole)){
                    Toast.makeText(this, "未检测到可用地图", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog receives which apps are present plus the venue coordinates, and
                    // is pinned to the bottom of the screen.
                    reasonAialog aialog=new reasonAialog(this,R.style.testDialog,baidu,gaode,gole,lat,lng);
                    Window window = aialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    aialog.show();
                }
                break;
            case R.id.imagerefund:
                // Code "0" means the order is unpaid, so the button pays. Every other code that
                // still shows the button opens RefundActivity with id2 and the ticket count.
                if(zhuangtai.equals("0")){
                    pay();
                }else{
                    Intent intent = new Intent(this, RefundActivity.class);
                    intent.putExtra("id", id2);
                    intent.putExtra("buyNum",buyNum);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Map-app markers: null when the app is absent, "1" when goDanghang finds it.
     */
    String baidu=null;
    String gaode=null;
    String gole=null;
    //判断是否安装其他地图应用
    public static boolean isAvilible(Context context, String packageName) {
        //获取手机上的app集合
        final PackageManager packageManager = context.getPackageManager();
        // Lists every installed package and checks for an exact package-name match; a null list
        // counts as not installed.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        //收集当前已安装应用的包名
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //是否包含
        return packageNames.contains(packageName);
    }
    /**
     * Probes three map apps by package name and sets the matching marker for each one found. It
     * runs once in onCreate, so apps installed later are not seen until the screen is reopened.
     */
    private void goDanghang() {
        boolean baiduInstalled = isAvilible(this, "com.baidu.BaiduMap");
        if (baiduInstalled) {
            baidu="1";
        }
        boolean gaodeInstalled = isAvilible(this, "com.autonavi.minimap");;
        if (gaodeInstalled) {
            gaode="1";
        }
        boolean googleInstalled =isAvilible(this,"com.google.android.apps.maps");
        if (googleInstalled) {
            gole="1";
        }
    }
    /**
     * payType "1" takes the WeChat path; any other value, including an empty one, takes the Alipay
     * path.
     */
    private void pay() {
        //支付方式 微信：1  支付宝：2
        if(payType.equals("1")){
            weixinpay();
        }else{
            zhifubao();
        }
    }

    private void weixinpay() {
        // typeId "2" uses a request helper that also sends signId. Other types send a form map
        // that includes ticketTypeId and no signId. Both post to the same endpoint constant and
        // pass the response to wexin.
        if(typeId.equals("2")){
            erciZFBPayOkhttp.post(APIpost.ZFBPAY,  userID,
                    ticketId,  buyNum,  typeId,  name,  signId,  totalAmount,  payType,  optid,  orderId,  new OkhttpCallback() {
                        @Override
                        public void onCG(String result) {
                            wexin(result);
                        }

                        @Override
                        public void onCW() {
                        }
                    });

        }else {
            Map<String, String> querymap = new HashMap<String, String>();
            querymap.put("payUserId", userID);
            querymap.put("ticketId", ticketId);
            querymap.put("buyNum", buyNum);
            querymap.put("typeId", typeId);
            querymap.put("subject", name);
            querymap.put("totalAmount", totalAmount);
            querymap.put("payType", payType);
            querymap.put("id", optid);
            querymap.put("orderId", orderId);
            querymap.put("ticketTypeId", ticketTypeId);
            // Logs every order parameter sent in the payment request.
            Log.i("这个是我的道德诗句", userID + "------" + ticketId + "------" + buyNum + "------" + typeId + "------" +name+"------"+

                    totalAmount + "------" +  payType  + "------" + optid  + "------" + orderId + "+====================================");
            AllOkhttp.post(APIpost.ZFBPAY, querymap, new OkhttpCallback() {
                @Override
                public void onCG(String result) {
                    wexin(result);
                }

                @Override
                public void onCW() {

                }
            });
        }
    }
    /**
     * Reads the signed pay parameters from "data" into fields, then sends message 1 so the SDK
     * call happens on the main thread. On a parse failure it shows the server's "msg" instead.
     */
    private void wexin(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject json = object.getJSONObject("data");
            partnerid = json.optString("partnerid");
            appid = json.optString("appid");
            prepayid = json.optString("prepayid");
            noncestr = json.optString("noncestr");
            timestamp = json.optString("timestamp");
            aPackage = json.optString("package");
            sign = json.optString("sign");
            Message message = new Message();
            message.what=1;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject(response);
                String msg = object.optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(TicketorderdetalisetActivity.this,msg).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
    private void sendWeixinPayReq() {
        // The app id from the server response is used to create and register the API before the
        // PayReq built from wexin's fields is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        api.sendReq(request);
    }
    private void zhifubao() {
        // typeId "2" sends ticketTypeId with a fixed pay type of "2". Other types send the order's
        // payType and no ticketTypeId. Either response goes to startAlipay.
        if(typeId.equals("2")){
            ReserveerciOkhttpwe.post(APIpost.ZFBPAY,userID,ticketId,buyNum,typeId,name,totalAmount
                    ,ticketTypeId,"2",optid,orderId,new OkhttpCallback() {
                @Override
                public void onCG(String result) {
                    startAlipay(result);
                }

                @Override
                public void onCW() {

                }
            });

        }else{
            erClasspayOkhttpwe.post(APIpost.ZFBPAY,userID,ticketId,buyNum,typeId,name,totalAmount
                    ,payType,optid,orderId,new OkhttpCallback() {
                @Override
                public void onCG(String result) {
                    startAlipay(result);
                }
                @Override
                public void onCW() {

                }
            });
        }

    }
    /**
     * Takes "orderInfo" from the response's data. If parsing fails, data keeps its previous value,
     * which is null on the first attempt, and that leads to the "订单失败" toast.
     */
    private void startAlipay(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject json = object.getJSONObject("data");
            data = json.optString("orderInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            // 必须异步调用
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(TicketorderdetalisetActivity.this);
                    // payV2 blocks until the user leaves the Alipay flow, which is why it runs on
                    // a separate thread; the returned map holds the result fields.
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map is handed to mHandler so the outcome is handled on the main
                    // thread.
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // Same as in getJson: the toast is shown on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(TicketorderdetalisetActivity.this,"订单失败").show();
                }
            });
        }
    }
    /**
     * Wraps the Alipay result map in PayResult. Only status "9000" opens the success screen; every
     * other status shows a failure toast. Both branches finish this activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
// 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivity(new Intent(TicketorderdetalisetActivity.this, SuccessfulpaymentActivity.class ));
                        finish();
                    } else {
                        new ToastUtils(TicketorderdetalisetActivity.this,"支付失败").show();
                        // Finishing here too means the detail screen closes whether or not payment
                        // succeeded.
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
