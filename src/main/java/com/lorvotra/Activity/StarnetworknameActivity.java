/*
 * Detail screen for one outlet. Name, phone, address, picture URL and id come in as intent extras.
 * The id is posted to the detail endpoint for coordinates and a date, and a handler message then
 * fills the views. At start the activity checks which of three map apps are installed to decide
 * whether the navigation dialog can open, and it forwards share results to the Weibo and QQ SDK
 * callbacks.
 */
package com.lorvotra.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.reasonAialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarnetworknameActivity extends BasActivity implements View.OnClickListener, WbShareCallback {
    private LinearLayout back;
    private ImageView go;
    ImageView qq_spaceshare;
    WbShareHandler shareHandler;
    EditText editserach;
    /**
     * Coordinates start at 0.0 and stay there until the detail response sets them; the navigation
     * dialog receives whatever values are current when it is tapped.
     */
    double latitudes = 0.00;
    double longitude = 0.00;
    /**
     * null means the matching map package is not installed, and "1" means it is; set once in
     * goDanghang.
     */
    String baidu = null;
    String gaode = null;
    String gole = null;
    String phone;
    String name;
    String zaddress;
    String ntime;
    String listPicture;
    String id;
    private ImageView image;
    private TextView textData;
    private TextView textDz;
    private TextView textName;
    private TextView textPhon;

    /**
     * Runs on the main looper, so initData never touches views from the network callback directly.
     * The message code is ignored, and any message refills the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starnetworkname);
        shareHandler = new WbShareHandler(this);
        // The map-app check runs first, so the go button knows the installed apps before the user
        // can tap it.
        goDanghang();
        initView();
        get();
        init();
    }

    private void initData() {
        textData.setText(ntime);
        textDz.setText(zaddress);
        textName.setText(name);
        textPhon.setText(phone);
        // listPicture is already a full URL built by StarNetworkActivity. The placeholder shows
        // during the load and is kept on error.
        Glide.with(StarnetworknameActivity.this).load(listPicture)
                .error(R.mipmap.iz_wandian)
                .placeholder(R.mipmap.iz_wandian)
                .fallback(R.mipmap.iz_wandian)
                .into(image);

    }

    private void initView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        zaddress = intent.getStringExtra("zaddress");
        listPicture = intent.getStringExtra("listPicture");


    }

    private void init() {

        qq_spaceshare = findViewById(R.id.qq_spaceshare);
        editserach = findViewById(R.id.editserach);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        editserach.setOnClickListener(this);

        textName = (TextView) findViewById(R.id.text_name);
        textData = (TextView) findViewById(R.id.text_data);
        textPhon = (TextView) findViewById(R.id.text_phon);
        textDz = (TextView) findViewById(R.id.text_dz);
        image = (ImageView) findViewById(R.id.image);

        go = findViewById(R.id.go);
        go.setOnClickListener(this);
        qq_spaceshare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.qq_spaceshare:
                // The share dialog gets the Weibo share handler and this outlet's id; its window
                // gravity is set before show so it opens at the bottom.
                ShareDialog shareDialog = new ShareDialog(StarnetworknameActivity.this, R.style.testDialog, shareHandler, id, "5");
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                shareDialog.show();
                break;
            case R.id.go:
                // The dialog opens only when at least one of the three map packages was found;
                // otherwise a toast reports that no map app is available.
                if (TextUtils.isEmpty(baidu) && TextUtils.isEmpty(gaode) && TextUtils.isEmpty(gole)) {
                    Toast.makeText(this, "未检测到可用地图", Toast.LENGTH_SHORT).show();
                } else {
                    //跳转判断
                    reasonAialog danag = new reasonAialog(StarnetworknameActivity.this, R.style.testDialog, baidu, gaode, gole, latitudes, longitude);
                    Window window1 = danag.getWindow();
                    window1.setGravity(Gravity.BOTTOM);
                    danag.show();

                }
                break;

        }
    }

    private void get() {
        NewsjinweiduOkhttp.post(APIpost.XINJIWANGDIANXQ, id, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJson(result);
            }

            @Override
            public void onCW() {

            }
        });

    }

    private void getJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing data object throws, so no message is sent and the date, name and other
            // text views stay empty.
            JSONObject obj = jsonObject.getJSONObject("data");
            // A missing or non-numeric lat or lng leaves that coordinate at 0.0, and the outlet's
            // date still shows.
            latitudes = obj.optDouble("lat", 0.00);
            longitude = obj.optDouble("lng", 0.00);
            // optString yields an empty string when ntime is missing, so the date view is cleared
            // rather than showing null.
            ntime = obj.optString("ntime");
            Message msg = new Message();
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAvilible(Context context, String packageName) {
        // Lists every installed package and checks for an exact name match, so the result is false
        // for any package the platform does not report.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    private void goDanghang() {
        if (isAvilible(StarnetworknameActivity.this, "com.baidu.BaiduMap")) {
            baidu = "1";
        }

        if (isAvilible(StarnetworknameActivity.this, "com.autonavi.minimap")) {
            gaode = "1";
        }
        if (isAvilible(StarnetworknameActivity.this, "com.google.android.apps.maps")) {
            gole = "1";
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK returns its share result through a new intent; doResultIntent routes it to
        // the onWbShare callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        new ToastUtils(this, "分享成功").show();
    }

    @Override
    public void onWbShareCancel() {
        new ToastUtils(this, "取消分享").show();
    }

    @Override
    public void onWbShareFail() {
        new ToastUtils(this, "分享失败").show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the QQ SDK first; share-specific result codes under
        // REQUEST_API are then also passed to handleResultData with a new listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new MyShareListener(this));

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, new MyShareListener(this));

            }

        }
    }
}
