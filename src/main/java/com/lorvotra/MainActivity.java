package com.lorvotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.My.MyinformationActivity;
import com.lorvotra.Activity.NewsSignupActivity;
import com.lorvotra.Activity.OnupdataClickListner;
import com.lorvotra.Activity.RegistrationActivity;
import com.lorvotra.Fragment.fragment_rbBodycolor;
import com.lorvotra.Fragment.fragment_rbCampaign;
import com.lorvotra.Fragment.fragment_rbHomepage;
import com.lorvotra.Fragment.fragment_rbMy;
import com.lorvotra.Fragment.fragment_rbVenue;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.PayOkhttp;
import com.lorvotra.Okhttp.SearchHisotroyOkhttp;
import com.lorvotra.Push.ExampleUtil;
import com.lorvotra.Push.LocalBroadcastManager;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.UpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主页
public class MainActivity extends BasActivity implements View.OnClickListener {
    //定义一个布局
    private LinearLayout v4Drawerlayout;
    //定义RadioButton对象
    private RadioButton rbHomepage, rbBodycolor, rbCampaign, rbVenue, rbMy;
    private Drawable drawableTop;
    private FrameLayout f1Content;
    private List<BeasFragment> fragments;
    private String apkAddress, address, remark, versionNum;
    private String isset;
    String userID;
    FrameLayout framelayoutdian;
    /**
     * Created on the main thread with the activity, so messages run there; network callbacks post
     * here so that only the main thread touches views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 means version info was parsed, 1 means the unread count is above zero, 5 means the
            // tab settings request ended, whether it worked or not.
            switch (msg.what) {
                case 0:
                    setapk();
                    break;
                case 1:
                    framelayoutdian.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    //回来时页面已关掉（返回键）就不再加Fragment
                    if (isDestroyed()) {
                        break;
                    }
                    initView();

                    // isset "0" hides the Bodycolor tab. "1", an empty string or null (failed
                    // request or bad JSON) all keep it visible.
                    if ("0".equals(isset)) {
                        rbBodycolor.setVisibility(View.GONE);
                    } else if ("1".equals(isset)) {
                        rbBodycolor.setVisibility(View.VISIBLE);
                    } else {
                        rbBodycolor.setVisibility(View.VISIBLE);

                    }

                    break;
            }

        }
    };

    //定义数组来存放按钮图片
    int homepageIcons[] = {R.mipmap.iy_homepager, R.mipmap.iy_homepagerno};
    int bodycolorIcons[] = {R.mipmap.iy_bodycolor, R.mipmap.iy_bodycolorno};
    int campaignIcons[] = {R.mipmap.iy_campaign, R.mipmap.iy_campaignno};
    int venueIcons[] = {R.mipmap.iy_venue, R.mipmap.iy_venueno};
    int myIcons[] = {R.mipmap.iy_my, R.mipmap.iy_myno};
    //Fragment对象
    private fragment_rbHomepage homepage;
    private fragment_rbBodycolor bodycolor;
    private fragment_rbCampaign campaign;
    private fragment_rbVenue venue;
    private fragment_rbMy my;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //重建时沿用恢复的Fragment
        homepage = (fragment_rbHomepage) getSupportFragmentManager().findFragmentByTag("0");
        bodycolor = (fragment_rbBodycolor) getSupportFragmentManager().findFragmentByTag("1");
        campaign = (fragment_rbCampaign) getSupportFragmentManager().findFragmentByTag("2");
        venue = (fragment_rbVenue) getSupportFragmentManager().findFragmentByTag("3");
        my = (fragment_rbMy) getSupportFragmentManager().findFragmentByTag("4");
        Intent intent = getIntent();
        // Extras from a push tap: type picks the screen to open first, and conentId is passed on
        // as "id".
        String conentId = intent.getStringExtra("conentId");
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        // Types "1" and "4" open the same screen, and any other non-empty type opens the details
        // page. With no type, nothing opens. All use request code 10, but onActivityResult does
        // not check the code.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                startActivityForResult(new Intent(this, MyinformationActivity.class), 10);
            } else if (type.equals("2")) {
                startActivityForResult(new Intent(this, RegistrationActivity.class).putExtra("id", conentId), 10);

            } else if (type.equals("3")) {
                startActivityForResult(new Intent(this, NewsSignupActivity.class).putExtra("id", conentId), 10);
            } else if (type.equals("4")) {
                startActivityForResult(new Intent(this, MyinformationActivity.class), 10);
            } else {
                startActivityForResult(new Intent(this, InformationdetailsActivity.class).putExtra("id", conentId), 10);
            }
        }

        // init() must run before the requests below, because handler cases 1 and 5 and setmy() use
        // the views it looks up.
        init();
        initGons();
        getvresion();
        initer();

        registerMessageReceiver();  // used for receive msg

    }

    private void initGons() {
        // This map is only printed, in no fixed order since it is a HashMap. Nothing from it is
        // sent with the request.
        Map<String, String> m = new HashMap<>();
        m.put("第一", "1");
        m.put("第二", "2");
        m.put("第三", "3");
        m.put("第四", "4");
        m.put("第五", "5");
        for (Map.Entry<String, String> entry : m.entrySet()) {
            System.out.println("这个是key" + entry.getKey());
            System.out.println("这个是value" + entry.getValue());
        }

        // Home is first shown only when this request ends, on success or failure, through handler
        // message 5.
        PayOkhttp.post(APIpost.GONS, new OkhttpCallback() {
            @Override
            public void onCG(String data) {
                getGons(data);
            }

            @Override
            public void onCW() {
                //取不到设置也显示首页
                handler.sendEmptyMessage(5);
            }
        });
    }

    private void getGons(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optString gives "" for a missing "data" key. On a parse error isset keeps its old
            // value (null at first), and message 5 is still sent below.
            isset = object.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message m = new Message();
        m.what = 5;
        handler.sendMessage(m);

    }

    private void initView() {
//实例化集合对象
        fragments = new ArrayList<>();

        // Shows Home on first load. isset must already be set, because it is copied into Home's
        // arguments when Home is created.
        showFragment(0);
    }

    //初始化控件
    private void init() {
        framelayoutdian = (FrameLayout) findViewById(R.id.framelayoutdian);
        f1Content = (FrameLayout) findViewById(R.id.f1_content);
        v4Drawerlayout = (LinearLayout) findViewById(R.id.v4_drawerlayout);
        f1Content = (FrameLayout) findViewById(R.id.f1_content);
        rbHomepage = (RadioButton) findViewById(R.id.rb_homepage);
        rbBodycolor = (RadioButton) findViewById(R.id.rb_Bodycolor);
        rbCampaign = (RadioButton) findViewById(R.id.rb_campaign);
        rbVenue = (RadioButton) findViewById(R.id.rb_Venue);
        rbMy = (RadioButton) findViewById(R.id.rb_My);
        rbHomepage.setOnClickListener(this);
        rbBodycolor.setOnClickListener(this);
        rbCampaign.setOnClickListener(this);
        rbVenue.setOnClickListener(this);
        rbMy.setOnClickListener(this);
        rbHomepage.setChecked(true);
        gettext();

    }

    //用户ID存放
    private void gettext() {
        // Reads every row of table Book and keeps the "name" of the last one as userID. With no
        // rows userID stays null and no unread request is made.
        Cursor cursor = new MyDatabaseHelper(this, "book",
                null, 1).getWritableDatabase().query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!TextUtils.isEmpty(userID)) {
            SearchHisotroyOkhttp.post(APIpost.ZHUANGTAI, userID, new OkhttpCallback() {
                @Override
                public void onCG(String data) {
                    getUnreadCount(data);
                }

                @Override
                public void onCW() {
                }
            });
        }
    }

    private void getUnreadCount(String data) {
        try {
            JSONObject o = new JSONObject(data);
            String count = o.optString("data");
            if (!TextUtils.isEmpty(count)) {
                // A count of "3" shows the dot through message 1. "0", negative or blank leaves
                // the dot as it is, and non-numeric text is caught and ignored.
                if (Integer.parseInt(count) > 0) {
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // In each icon array, index 0 is the selected image and index 1 the unselected one. Every
        // case resets all five tabs so only the tapped one is red.
        switch (v.getId()) {
            case R.id.rb_homepage:
                rbHomepage.setTextColor(Color.parseColor("#BA1C22"));
                drawableTop = getResources().getDrawable(homepageIcons[0]);
                rbHomepage.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(bodycolorIcons[1]);
                rbBodycolor.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(campaignIcons[1]);
                rbCampaign.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(venueIcons[1]);
                rbVenue.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(myIcons[1]);
                rbMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                rbBodycolor.setTextColor(Color.parseColor("#999999"));
                rbCampaign.setTextColor(Color.parseColor("#999999"));
                rbVenue.setTextColor(Color.parseColor("#999999"));
                rbMy.setTextColor(Color.parseColor("#999999"));
                if (rbMy.isChecked()) {
                    rbMy.setChecked(false);

                }
                showFragment(0);
                break;
            case R.id.rb_Bodycolor:
                rbBodycolor.setTextColor(Color.parseColor("#BA1C22"));
                drawableTop = getResources().getDrawable(homepageIcons[1]);
                rbHomepage.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(bodycolorIcons[0]);
                rbBodycolor.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(campaignIcons[1]);
                rbCampaign.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(venueIcons[1]);
                rbVenue.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(myIcons[1]);
                rbMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                rbHomepage.setTextColor(Color.parseColor("#999999"));
                rbCampaign.setTextColor(Color.parseColor("#999999"));
                rbVenue.setTextColor(Color.parseColor("#999999"));
                rbMy.setTextColor(Color.parseColor("#999999"));
                if (rbMy.isChecked()) {
                    rbMy.setChecked(false);

                }
                showFragment(1);
                break;
            case R.id.rb_campaign:
                rbCampaign.setTextColor(Color.parseColor("#BA1C22"));
                drawableTop = getResources().getDrawable(homepageIcons[1]);
                rbHomepage.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(bodycolorIcons[1]);
                rbBodycolor.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(campaignIcons[0]);
                rbCampaign.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(venueIcons[1]);
                rbVenue.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(myIcons[1]);
                rbMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                rbHomepage.setTextColor(Color.parseColor("#999999"));
                rbBodycolor.setTextColor(Color.parseColor("#999999"));
                rbVenue.setTextColor(Color.parseColor("#999999"));
                rbMy.setTextColor(Color.parseColor("#999999"));
                if (rbMy.isChecked()) {
                    rbMy.setChecked(false);

                }
                showFragment(2);

                break;
            case R.id.rb_Venue:
                rbVenue.setTextColor(Color.parseColor("#BA1C22"));
                drawableTop = getResources().getDrawable(homepageIcons[1]);
                rbHomepage.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(bodycolorIcons[1]);
                rbBodycolor.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(campaignIcons[1]);
                rbCampaign.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(venueIcons[0]);
                rbVenue.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                drawableTop = getResources().getDrawable(myIcons[1]);
                rbMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                rbHomepage.setTextColor(Color.parseColor("#999999"));
                rbCampaign.setTextColor(Color.parseColor("#999999"));
                rbBodycolor.setTextColor(Color.parseColor("#999999"));
                rbMy.setTextColor(Color.parseColor("#999999"));
                if (rbMy.isChecked()) {
                    rbMy.setChecked(false);

                }
                showFragment(3);
                break;
            case R.id.rb_My:
                setmy();
                break;
        }

    }

    private void setmy() {
        rbMy.setTextColor(Color.parseColor("#BA1C22"));
        // Opening My also hides the unread dot that handler message 1 showed.
        framelayoutdian.setVisibility(View.GONE);
        drawableTop = getResources().getDrawable(homepageIcons[1]);
        rbHomepage.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        drawableTop = getResources().getDrawable(bodycolorIcons[1]);
        rbBodycolor.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        drawableTop = getResources().getDrawable(campaignIcons[1]);
        rbCampaign.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        drawableTop = getResources().getDrawable(venueIcons[1]);
        rbVenue.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        drawableTop = getResources().getDrawable(myIcons[0]);
        rbMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        rbHomepage.setTextColor(Color.parseColor("#999999"));
        rbCampaign.setTextColor(Color.parseColor("#999999"));
        rbBodycolor.setTextColor(Color.parseColor("#999999"));
        rbVenue.setTextColor(Color.parseColor("#999999"));
        showFragment(4);
    }

    //定义一个hintFragment方法，功能是隐藏所有Fragment：
    public void hintFragment(FragmentTransaction transaction) {
        //如果不为空，就先隐藏起来
        if (homepage != null) {
            // Hides every tab created so far. Tabs still null were never added, so there is
            // nothing to hide.
            transaction.hide(homepage);
        }
        if (bodycolor != null) {
            transaction.hide(bodycolor);
        }
        if (campaign != null) {
            transaction.hide(campaign);
        }
        if (venue != null) {
            transaction.hide(venue);
        }
        if (my != null) {
            transaction.hide(my);
        }
    }

    //这个是显示ragment
    public void showFragment(int index) {
        // The tags "0" to "4" used here are the ones onCreate looks up after recreation, so a
        // change here needs the same change there. An index outside 0 to 4 only hides all tabs.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        hintFragment(transaction);
        switch (index) {
            case 0:
                // An existing or restored Home keeps the arguments it was built with, so a later
                // isset never reaches it. The callback is set again on every show, so a restored
                // Home also gets it.
                if (homepage != null) {
                    transaction.show(homepage);
                } else {
                    homepage = new fragment_rbHomepage();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", isset);
                    homepage.setArguments(bundle);
                    transaction.add(R.id.f1_content, homepage, "0");

                }
                //判断按钮返回的值
                homepage.setFragmentCallback(new fragment_rbHomepage.FragmentCallback() {
                    @Override
                    public void set(boolean isSet) {
                        showFragment(2);
                        rbCampaign.setChecked(true);
                    }
                });

                break;
            case 1:
                if (bodycolor != null) {
                    transaction.show(bodycolor);
                } else {
                    bodycolor = new fragment_rbBodycolor();
                    transaction.add(R.id.f1_content, bodycolor, "1");
                }
                break;
            case 2:
                if (campaign != null) {
                    transaction.show(campaign);
                } else {
                    campaign = new fragment_rbCampaign();
                    transaction.add(R.id.f1_content, campaign, "2");
                }
                break;

            case 3:
                if (venue != null) {
                    transaction.show(venue);
                } else {
                    venue = new fragment_rbVenue();
                    transaction.add(R.id.f1_content, venue, "3");
                }
                break;
            case 4:
                if (my != null) {
                    transaction.show(my);
                } else {
                    my = new fragment_rbMy();
                    transaction.add(R.id.f1_content, my, "4");
                }
                break;

        }
        //页面已保存状态后（如请求回来时已离开）也能提交
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("走这没有", "++=====================================");
        // Every returning activity switches to My, whatever the request or result code. This
        // includes the screens opened from onCreate (code 10) and the installer (code 119).
        setmy();

    }

    /***
     * 检查app更新
     */
    private void getvresion() {
        PayOkhttp.post(APIpost.BANBENG, new OkhttpCallback() {
            @Override
            public void onCG(String data) {
                getJson(data);
            }

            @Override
            public void onCW() {

            }
        });
    }

    //获取json
    private void getJson(String data) {
        try {
            // The download URL is the top-level "address" joined with the record's "address". Only
            // records[0] is read. An empty or missing array throws here, so message 0 is never
            // sent and no dialog appears.
            JSONObject object = new JSONObject(data);
            address = object.optString("address");
            JSONObject object1 = object.getJSONObject("data");
            JSONArray array = object1.getJSONArray("records");
            JSONObject object2 = array.getJSONObject(0);
            remark = object2.optString("remark");
            apkAddress = object2.optString("address");
            versionNum = object2.optString("versionNum");
            Message m = new Message();
            m.what = 0;
            handler.sendMessage(m);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when package info can't be read, so any positive versionNum then counts as newer.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void setapk() {
        try {

            // Compares integer version codes: with 12 installed, versionNum "13" shows the dialog
            // and "12" does not. An empty or non-numeric versionNum throws and is caught, so no
            // dialog appears.
            int apkver = Integer.parseInt(versionNum);

//软件版本大于原来版本 跟新
            if (getVersionCode() < apkver) {//通过版本号判断是否更新apk
                UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, R.style.testDialog, remark, address + apkAddress, new OnupdataClickListner() {
                    @Override
                    public void onItemClick(int position) {

                    }

                    @Override
                    public void onItemLongClick(File file) {
                        installApk(file);
                    }

                });
                updateDialog.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installApk(File file) {

        // setFlags replaces all flags. On N and above only the read grant is set, and below N only
        // NEW_TASK. The authority given to getUriForFile must match the declared provider, or the
        // call throws.
        Intent intent = new Intent("android.intent.action.VIEW");
        //判断是否是android7.0以上
        //android7.0以上获取uri的方式不一样了
        //使用FileProvider解决android 7.0以上报错FileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //给目标应用一个临时授权
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参照3  参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, "com.lorvotra.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Used only below N, where a file URI may still be handed to another app.
            intent.setDataAndType(Uri.parse("file://" + file),
                    "application/vnd.android.package-archive");
        }
        // Code 119 comes back through onActivityResult, which switches to My.
        startActivityForResult(intent, 119);  //安装界面点击返回回调 ActivityonActivityReenter() 执行打开App任务

    }


    //安装apk页面点击返回回调
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (resultCode == 119) {
            startAPP("com.lorvotra"); //打开app 包名
        }
    }

    //根据包名打开app
    public void startAPP(String appPackageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch entry. Any
            // failure while starting ends in the toast.
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "没有安装", Toast.LENGTH_LONG).show();
        }
    }

    //    1.极光集成
    private void initer() {
        JPushInterface.init(getApplicationContext());
    }

    //极光集成
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.lorvotra.MESSAGE_RECEIVED_ACTION";

    /**
     * One flag shared by all instances. It is true from onResume until onPause, and set before the
     * super calls.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //注销 广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * Called once from onCreate. onDestroy unregisters only the receiver held in mMessageReceiver,
     * so a second call would leave the first one registered.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("接受从广播中传过来的自定义消息内容是://///////");
            // Any exception while reading the extras is swallowed. Extras are appended only when
            // ExampleUtil.isEmpty says they are not empty.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");

                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {


    }
}
