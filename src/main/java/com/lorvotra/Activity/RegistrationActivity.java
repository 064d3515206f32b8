/*
 * Shows one event's registration details and lets the user sign up and then pay. onCreate checks
 * which map apps are installed, binds the views, reads the event id and status from the intent and
 * posts the id to the detail endpoint. The network callback parses the reply into fields and an
 * avatar list, then sends message 0 to the handler. The handler fills the views on the main thread
 * and enables the sign-up image only for status 7 or 10. Tapping sign-up reads the user id from
 * the local Book table and posts a registration; a parsable reply stores signId and fromId and
 * sends message 1, which starts the payment request.
 */
package com.lorvotra.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.Okhttp.PersonalOkhttpwe;
import com.lorvotra.Okhttp.SingupOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.BaomingRecyclerAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.reasonAialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//活动报名界面
public class RegistrationActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    private ImageView image;
    private TextView textstart, textend, textaddress, textpice, textnumber, texttitle, textname, textphon, textporjet, textsignNumber;
    private ImageView imagemore, imageadderss;
    /**
     * Event coordinates from the detail reply, defaulting to 0 when a key is absent; they are
     * passed as they are to the map dialog.
     */
    private double lat, lng;
    /**
     * Taken first from the intent extra, then overwritten by the status in the detail reply before
     * the handler compares it.
     */
    private String zt;
    private String introduction;
    RecyclerView recycler_bao;
    /**
     * Filled only in singup. pay sends whatever value it holds at that moment.
     */
    String userID;//用户ID
    /**
     * The 0 is replaced in onCreate by the id extra, which is null if the intent lacks it.
     */
    String id = "0";
    /**
     * getJson fills the detail fields and setJosn fills msg, signId and fromId. signId and fromId
     * stay null until a registration reply parses, and pay sends both.
     */
    String title, matchPicture, site, registrationStime, registrationEtime, number, project, linkman, cost, phone, signNumber, signId, fromId, address, msg;
    /**
     * goDanghang sets each of these three flags to 1 when the matching map app is installed;
     * otherwise it stays null. The address tap checks all three.
     */
    String baidu = null;//要跳转的地图
    String gaode = null;
    String gole = null;
    RelativeLayout relative;//搜索框
    EditText editserach;//搜索框
    ImageView signupimage;//报名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Runs before init because it needs only the package manager, not the views, and the flags
        // must be ready before any tap.
        goDanghang();
        // The list must exist before initget, since getJson appends to it from the network
        // callback.
        stringList = new ArrayList<>();
        // Views are bound before the request is sent, so they already exist whenever the handler
        // fills them.
        init();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        zt = intent.getStringExtra("zt");
        initget();
    }

    private void initget() {
        // onCG hands the raw body to getJson. Failures reach onCW and are ignored, so the views
        // stay unfilled and the sign-up image keeps its layout state.
        NewsjinweiduOkhttp.post(APIpost.GEREBHDXQ, id, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }

    List<String> stringList;

    /**
     * Runs on the network callback thread, so it only stores fields and queues message 0; every
     * view change happens in the handler.
     */
    private void getJson(String result) {
        Log.i("我的", result + "+=========================================");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // The image base address comes from the top level of the reply, not from data. set and
            // the avatar adapter both prefix their relative paths with it.
            address = jsonObject.optString("address");
            // getJSONObject throws when data is missing. That jumps to the catch, so no message is
            // sent and the screen is never filled.
            JSONObject dataobj = jsonObject.getJSONObject("data");
            title = dataobj.optString("title");
            matchPicture = dataobj.optString("matchPicture");
            site = dataobj.optString("site");
            registrationStime = dataobj.optString("registrationStime");
            registrationEtime = dataobj.optString("registrationEtime");
            number = dataobj.optString("number");
            project = dataobj.optString("project");
            linkman = dataobj.optString("linkman");
            cost = dataobj.optString("cost");
            phone = dataobj.optString("phone");
            signNumber = dataobj.optString("signNumber");
            zt = dataobj.optString("status");
            lat = dataobj.optDouble("lat", 0);
            lng = dataobj.optDouble("lng", 0);
            introduction = dataobj.optString("introduction");//介绍
            // Required array; at most its first three entries are kept. For example, five heads
            // give j = 3, two heads give j = 2, and an empty array adds nothing.
            JSONArray headPortrait = dataobj.getJSONArray("headPortrait");
            if (headPortrait.length() > 0) {
                int j;
                if (headPortrait.length() < 3) {
                    j = headPortrait.length();
                } else {
                    j = 3;
                }
                for (int i = 0; i < j; i++) {
                    String head = headPortrait.optString(i);
                    stringList.add(head);
                }
            }
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a looper argument during construction, so it runs on the main thread.
     * Message 0 renders the details; message 1 starts payment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    set();
                    initView();
                    // zt cannot be null here because optString returns an empty string for a
                    // missing key. Only 7 and 10 enable the tap; any other value shows the other
                    // image and disables clicks.
                    if (zt.equals("7") || zt.equals("10")) {
                        signupimage.setClickable(true);
                        signupimage.setImageResource(R.mipmap.ie_baominghuodong);
                    } else {
                        signupimage.setImageResource(R.mipmap.yijiezhi);
                        signupimage.setClickable(false);
                    }
                    break;
                case 1:
                    listene();
                    break;
            }
        }
    };

    /**
     * Lays the collected avatar entries out in a horizontal list and passes the image base address
     * to the adapter.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        BaomingRecyclerAdapter baomingRecyclerAdapter = new BaomingRecyclerAdapter(this, stringList, address);
        recycler_bao.setLayoutManager(linearLayoutManager);
        recycler_bao.setAdapter(baomingRecyclerAdapter);
    }

    private void set() {
        // Loads the banner from the base address joined with the relative picture path. The
        // placeholder shows on a load error or a null model, and results go to the disk cache.
        Glide.with(this).load(address + matchPicture).error(R.mipmap.ix_lunbozhanwei).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().fallback(R.mipmap.ix_lunbozhanwei).into(image);
        texttitle.setText(title);//标题
        textstart.setText(registrationStime);//开始日期
        textend.setText(registrationEtime);//结束日期
        textaddress.setText(site);//地址
        textpice.setText(introduction);//介绍
        // For example, number 50 shows 50人 and signNumber 12 shows 等12人参加.
        textnumber.setText(number + "人");//人数
        textsignNumber.setText("等" + signNumber + "人参加");
        textporjet.setText(project);//项目
        textname.setText(linkman);//联系人
        textphon.setText(phone);//电话

    }

    private void listene() {
        pay();
    }

    /**
     * Reached only through message 1, after a registration reply supplied signId and fromId. It
     * sends the user id, event id, title and those ids along with fixed values, then toasts the
     * reply's msg. Failures are ignored.
     */
    private void pay() {
        PersonalOkhttpwe.post(APIpost.ZFBPAY, userID, id, "1", "5", title, "0", "1", fromId, signId, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String msg = jsonObject1.optString("msg");
                // The result toast is shown on the main thread, so this callback thread is let go.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(RegistrationActivity.this, msg).show();
                    }
                });
            }

            @Override
            public void onCW() {

            }
        });
    }

    /**
     * Binds every view and registers this activity as the click listener. The search bar row is
     * hidden.
     */
    private void init() {
        imagemore = (ImageView) findViewById(R.id.imagemore);//更多图片
        imageadderss = (ImageView) findViewById(R.id.imageadderss);//地址
        relative = (RelativeLayout) findViewById(R.id.relative);
        editserach = (EditText) findViewById(R.id.editserach);
        signupimage = (ImageView) findViewById(R.id.signupimage);
        textphon = (TextView) findViewById(R.id.textphon);
        texttitle = (TextView) findViewById(R.id.texttitle);
        back = (LinearLayout) findViewById(R.id.back);
        recycler_bao = (RecyclerView) findViewById(R.id.recycler_bao);//横向人物列表
        back = (LinearLayout) findViewById(R.id.back);//返回
        image = (ImageView) findViewById(R.id.image);//图片
        textstart = (TextView) findViewById(R.id.textstart);//开始日期
        textend = (TextView) findViewById(R.id.textend);//结束时间
        textaddress = (TextView) findViewById(R.id.textaddress);//地址
        textpice = (TextView) findViewById(R.id.textpice);//介绍
        textnumber = (TextView) findViewById(R.id.textnumber);//人数
        textporjet = (TextView) findViewById(R.id.textporjet);//项目
        textname = (TextView) findViewById(R.id.textname);//联系人
        textsignNumber = (TextView) findViewById(R.id.textsignNumber);//圈子人数
        relative.setVisibility(View.GONE);
        editserach.setOnClickListener(this);
        signupimage.setOnClickListener(this);
        back.setOnClickListener(this);
        imageadderss.setOnClickListener(this);
        imagemore.setOnClickListener(this);
    }

    /**
     * Reads the user id from the Book table; with several rows, the last row's name column wins.
     * With no rows the field keeps any value read on an earlier tap. An empty id opens login
     * instead of registering.
     */
    private void singup() {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!TextUtils.isEmpty(userID)) {
            // Sends the user id, the event id and a fixed 2. A reply goes to setJosn; a failure
            // toasts that registration failed.
            SingupOkhttp.post(APIpost.GERENBAOMING, userID, id, "2", new OkhttpCallback() {
                @Override
                public void onCG(String result) {
                    setJosn(result);
                }

                @Override
                public void onCW() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(RegistrationActivity.this, "报名失败").show();
                        }
                    });
                }
            });
        }else{
            Intent in2=new Intent(this, LoginActivity.class);
            startActivity(in2);
        }

    }

    /**
     * msg is stored before any required field is read, so the catch can show the server's message.
     * A missing data or data.match object lands there instead of going on to payment.
     */
    private void setJosn(String result) {
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(result);
            msg = jsonObject1.optString("msg");
            JSONObject data = jsonObject1.getJSONObject("data");
            signId = data.optString("id");
            JSONObject match = data.getJSONObject("match");
            fromId = match.optString("fromId");
            // The handler turns message 1 into listene, which calls pay.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(RegistrationActivity.this, msg).show();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signupimage://报名
                singup();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.editserach://搜索框
                Intent intent111 = new Intent(this, SeachActivity.class);
                startActivity(intent111);
                break;
            case R.id.imagemore://更多图片
                // Expands the introduction by lifting its line limit and turns the arrow; nothing
                // here collapses it again.
                imagemore.setRotation(90);//图片翻转
                textpice.setMaxLines(1000);
                break;
            case R.id.imageadderss://地址
                // The dialog opens only if goDanghang found at least one map app. It receives all
                // three flags plus the coordinates.
                if (TextUtils.isEmpty(baidu)&&TextUtils.isEmpty(gaode)&& TextUtils.isEmpty(gole)) {
                    Toast.makeText(this,"未检测到可用地图",Toast.LENGTH_SHORT).show();
                } else {
                    reasonAialog aialog = new reasonAialog(RegistrationActivity.this, R.style.testDialog, baidu, gaode, gole, lat, lng);
                    aialog.getWindow().setGravity(Gravity.BOTTOM);
                    aialog.show();
                }
                break;
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Each call fetches and copies the full installed-package list, so goDanghang's three
        // checks list the packages three times.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Sets a flag to 1 only for an installed package. Flags for absent apps stay null, which
     * TextUtils.isEmpty treats as empty.
     */
    private void goDanghang() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            baidu = "1";
        }
        if (isAvilible(this, "com.autonavi.minimap")) {
            gaode = "1";
        }
        if (isAvilible(this, "com.google.android.apps.maps")) {
            gole = "1";
        }
    }
}
