/*
 * Shows the details of one ticket order and lets the user act on it. onCreate reads the ids and a
 * status code from the launching Intent, binds the views, checks which of three map apps are
 * installed, then posts a detail request. The network callback parses the JSON into fields and
 * sends an empty Message to the handler, whose handleMessage calls setdata to fill the views. The
 * status code from the Intent picks the status text and decides whether the refund row stays
 * visible. Clicks either open the refund screen, close the page, or open a bottom dialog that
 * receives the map flags and the venue coordinates.
 */
package com.lorvotra.Activity.My;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.MynewOdreOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.reasonAialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @decription : 门票详情
 **/
public class CurriculumActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout back;
    ImageView imagerefund;
    RelativeLayout relativestart,relativeend;
    /**
     * id is sent with the detail request; orderId is filled from the response and only displayed.
     */
    String id, orderId;
    /**
     * zhuangtai is the status code string from the Intent, compared with "0" to "9" in setdata;
     * id2 is handed to the refund screen; myMsgId is sent with id in the request.
     */
    private String zhuangtai, id2, myMsgId;
    String site;
    private String name, typeName, payTime, buyNum, seatCode, totalAmount, createTime, startTime, endTime, qrCode;
    private TextView textcreate, textaddrs, textseat, texttype, textstart, textend, textorder, texttetle, textdata, price, textzhauntai;
    private ImageView  QRcode;
    RelativeLayout relativezhuantai;
    private RelativeLayout gotoaddress;
    /**
     * Venue coordinates for the map dialog, 0 when the response lacks them or has not arrived yet.
     */
    private double lat, lng;
    /**
     * Created without a Looper argument, so it is bound to the thread building the activity (the
     * main thread); setdata therefore touches views there, whatever thread the network callback
     * uses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setdata();

        }
    };

    /**
     * Each is set to "1" by goDanghang when the matching map app is installed and stays null
     * otherwise; onClick treats all three empty as no map available.
     */
    String baidu = null, gaode = null, gole = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        zhuangtai = intent.getStringExtra("zhuangtai");
        id2 = intent.getStringExtra("id2");
        myMsgId = intent.getStringExtra("myMsgId");
        textzhauntai = findViewById(R.id.textzhauntai);
        // init must come before getdata because setdata, reached through the handler, writes to
        // the views that init looks up.
        init();
        goDanghang();
        getdata();
    }
    //得到数据
    private void getdata() {
        // Posts id and myMsgId to the order detail endpoint; onCG hands the raw body to getJson,
        // while onCW does nothing, so on failure the views keep their layout defaults.
        MynewOdreOkhttp.post(APIpost.ORDERSGOWDETAILS, id,myMsgId, new OkhttpCallback() {
            @Override
            public void onCG(String responseBody) {
                getJson(responseBody);
            }

            @Override
            public void onCW() {
            }
        });
    }
    //解析数据
    private void getJson(String responseBody) {

        try {
            // A body that is not JSON or has no "data" object throws here, skips the handler
            // message, and setdata never runs.
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONObject data = jsonObject.getJSONObject("data");
            // On Android, optString gives "" for a missing key but the text "null" for a JSON null
            // value, which is why setdata compares against "null".
            orderId = data.optString("orderId");
            site = data.optString("site");
            name = data.optString("name");
            qrCode = data.optString("qrCode");
            typeName = data.optString("typeName");
            payTime = data.optString("payTime");
            buyNum = data.optString("buyNum");
            seatCode = data.optString("seatCode");
            totalAmount = data.optString("totalAmount");
            createTime = data.optString("createTime");
            startTime = data.optString("startTime");
            endTime = data.optString("endTime");
            //场地经纬度，导航用
            lat = data.optDouble("lat", 0);
            lng = data.optDouble("lng", 0);
            // The message carries nothing; the parsed fields themselves hold the result.
            Message message = new Message();
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // Fallback that reparses the body only to pull out "msg"; if the body is not JSON
                // at all this parse fails too and no toast appears, and a missing "msg" gives an
                // empty toast.
                JSONObject et = new JSONObject(responseBody);
                String msg = et.optString("msg");
                // The toast is shown on the main thread, so this callback thread is not held.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CurriculumActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void init() {

        gotoaddress = findViewById(R.id.gotoaddress);//去地址
        textaddrs = findViewById(R.id.textaddrs);
        textseat = findViewById(R.id.textseat);
        texttype = findViewById(R.id.texttype);
        relativezhuantai = findViewById(R.id.relativezhuantai);
        imagerefund = findViewById(R.id.imagerefund);
        relativeend = findViewById(R.id.relativeend);
        relativestart = findViewById(R.id.relativestart);
        textorder = findViewById(R.id.textorder);
        texttetle = findViewById(R.id.texttetle);
        textdata = findViewById(R.id.textdata);
        QRcode = findViewById(R.id.QRcode);
        price = findViewById(R.id.price);
        textcreate = findViewById(R.id.textcreate);
        textstart = findViewById(R.id.textstart);
        textend = findViewById(R.id.textend);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        imagerefund.setOnClickListener(this);

        gotoaddress.setOnClickListener(this);
    }

    private void setdata() {
        //设置获得数据
        if (!"null".equals(seatCode)) {
            textseat.setVisibility(View.VISIBLE);
            textseat.setText("座位号："+seatCode);
        } else {
            textseat.setVisibility(View.GONE);
        }
        if (!"null".equals(typeName)) {
            texttype.setVisibility(View.VISIBLE);
            texttype.setText("门票类型："+typeName);
        } else {
            texttype.setVisibility(View.GONE);
        }
        textorder.setText(orderId);
        texttetle.setText(name);
        textaddrs.setText(site);
        if (!"null".equals(payTime)) {
            textdata.setVisibility(View.VISIBLE);
            textdata.setText(payTime + "入场");
        } else {
            textdata.setVisibility(View.GONE);
        }
        // For example totalAmount "30" and buyNum "2" produce "30元 数量(2张)".
        price.setText(totalAmount + "元 " + "数量(" + buyNum + "张)");
        textstart.setText(startTime);
        textend.setText(endTime);
        textcreate.setText(createTime);
        // startTime and endTime are never null here, because setdata only runs after getJson has
        // set them with optString.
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

        // An empty or undecodable qrCode makes stringtoBitmap return null, and
        // setImageBitmap(null) leaves the QR view empty.
        Bitmap bitmap = stringtoBitmap(qrCode);
        QRcode.setImageBitmap(bitmap);
        // The status comes from the Intent, not from the response; a code outside "0" to "9"
        // leaves the status text as laid out and the row visible.
        if (zhuangtai.equals("0")) {
            textzhauntai.setText("待支付");
            // Only status 0 swaps the refund button image; the click handler is the same for every
            // status and opens RefundActivity.
            imagerefund.setImageResource(R.mipmap.quzhifu);
        } else if (zhuangtai.equals("1")) {
            textzhauntai.setText("过期支付");
            // Statuses 1, 3, 4, 6, 7 and 9 hide relativezhuantai, while 0, 2, 5 and 8 keep it
            // visible.
            relativezhuantai.setVisibility(View.GONE);
            textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中间有一条线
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
            textorder.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中间有一条线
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

    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Base64 errors and bitmap decoding problems are caught here, so the method returns null
        // instead of throwing.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagerefund:     //申请退款
                // Sends id2, not id, along with buyNum as parsed from the response, which is still
                // null if the details never loaded.
                startActivity(new Intent(this, RefundActivity.class).putExtra("id", id2).putExtra("buyNum", buyNum));
                break;
            case R.id.back:     //返回
                finish();
                break;

            case R.id.gotoaddress: //去地址
                // All three flags empty means goDanghang found none of the map apps, so only a
                // short toast is shown.
                if (TextUtils.isEmpty(baidu) && TextUtils.isEmpty(gaode) && TextUtils.isEmpty(gole)) {
                    Toast.makeText(CurriculumActivity.this, "未检测到可用地图", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog receives the three flags and the coordinates; if tapped before
                    // the response arrives, lat and lng are still 0.0.
                    reasonAialog reasonAialog = new reasonAialog(CurriculumActivity.this, R.style.testDialog, baidu, gaode, gole, lat, lng);
                    reasonAialog.getWindow().setGravity(Gravity.BOTTOM);
                    reasonAialog.show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 检测是否安装第三方app
     * @param context 上下文
     * @param packageName 要检测的包名
     * @return 已安装返回true
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Copies every installed package name into a list and then searches it linearly, so an
            // unknown packageName simply yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 检测当前手机可用地图
     */
    private void goDanghang() {

        // Runs once from onCreate; each call rescans the full package list, and the flags are only
        // ever set, never cleared.
        Boolean isInstalls = isAvilible(this, "com.baidu.BaiduMap");
        if (isInstalls) {
            baidu = "1";
        }
        Boolean isInstalls1 = isAvilible(this, "com.autonavi.minimap");
        if (isInstalls1) {
            gaode = "1";
        }
        Boolean isInstalls2 = isAvilible(this, "com.google.android.apps.maps");
        if (isInstalls2) {
            gole = "1";
        }
    }
}
