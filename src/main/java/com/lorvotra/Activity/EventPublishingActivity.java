/*
 * Runs a screen where the user fills in and publishes an event: title, head count, contact, phone,
 * address, start and end times, a cost description, a cropped cover picture and agreement to the
 * terms. The signed-in user id is read from a local SQLite table in onStart, and when it is empty
 * the publish tap opens the login screen instead. A picked image goes through the system gallery
 * into a crop view, and the confirmed crop is saved as a PNG in external storage under a name
 * fixed when the activity is created. Publishing first uploads that PNG and takes the "data" value
 * from the JSON reply. A Handler message then triggers a second post of the form with that value
 * and the user id, and the screen closes on success.
 */
package com.lorvotra.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.Discard.DescribeActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.PictureUpdata;
import com.lorvotra.Okhttp.SaishiUpdataOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDatePicker;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.DateFormatUtils;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.SeniorCropImageView;
import com.lorvotra.Utis.SportUtils;
import com.lorvotra.Utis.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Every clickable view registers this activity as its listener, so onClick dispatches on the view
 * id.
 */
public class EventPublishingActivity extends BasActivity implements View.OnClickListener {


    RelativeLayout relative;
    TextView price;
    EditText editserach;
    RadioButton radiotongyi;
    EditText editphon;
    EditText editlianxiren;
    EditText editxiangmu;
    EditText editrenshu;
    EditText editzhuti;
    ImageView setupimage;
    EditText editaddress;
    ImageView imageaddress;
    TextView textend;
    TextView textstart;
    ImageView delete_image_view;
    FrameLayout fragm;
    Button button_clear;
    ImageView image2;
    Button button;
    SeniorCropImageView image1;
    TextView textxieyi;
    FrameLayout frameLayout;
    ImageView image;
    LinearLayout back;


    private CustomDatePicker mDatePicker, mTimerPicker;
    /**
     * Root of external storage; the crop is written here and setup uploads from the same
     * directory.
     */
    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    Calendar now = new GregorianCalendar();
    /**
     * simpleDate turns the construction time into a 14-digit yyyyMMddHHmmss string for fileName,
     * so saving, deleting and uploading the crop all use one name for the activity's lifetime, and
     * a second confirmed crop overwrites the first.
     */
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once at construction and used as the lower bound of both pickers, so it does not
     * move forward while the screen stays open.
     */
    Date curDate = new Date(System.currentTimeMillis());
    //为传出的数据动态命名
    String fileName = simpleDate.format(now.getTime());
    /**
     * setup fills these with the form values, and textupdata reads them later from the upload
     * callback, so they must be set before the picture upload starts; data holds the value taken
     * from the upload reply.
     */
    String userID,data,zhuti,renshu,cost,xiangmu,address,start,end,lianxiren,phon;
    /**
     * Written by updateWithNewLocation, from the device fix or from fixed fallback values when
     * there is none.
     */
    double lat, lng;
    /**
     * Created fresh on each valid publish and dismissed by whichever network callback ends the
     * flow.
     */
    CustomDialog customDialog;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread, so textupdata starts from there after getJson posts message 4; other message codes
     * are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                textupdata();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_publishing);
        RxPermissions rxPermissions = new RxPermissions(this); // 管理动态权限申请
        // The observer ignores every outcome, so init runs whether or not storage access is
        // granted.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each row overwrites userID, so the name column of the last row wins; with no rows userID
        // keeps its earlier value, null on first start. Because this runs in every onStart, a
        // login finished in another screen is picked up on return.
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
        relative=(RelativeLayout)findViewById(R.id.relative) ;
        price = (TextView) findViewById(R.id.price);
        editserach = (EditText) findViewById(R.id.editserach);
        radiotongyi = (RadioButton) findViewById(R.id.radiotongyi);
        editphon = (EditText) findViewById(R.id.editphon);
        editlianxiren = (EditText) findViewById(R.id.editlianxiren);
        editxiangmu = (EditText) findViewById(R.id.editxiangmu);
        editrenshu = (EditText) findViewById(R.id.editrenshu);
        editzhuti = (EditText) findViewById(R.id.editzhuti);
        setupimage = (ImageView) findViewById(R.id.setupimage);
        editaddress = (EditText) findViewById(R.id.editaddress);
        imageaddress = (ImageView) findViewById(R.id.imageaddress);
        textend = (TextView) findViewById(R.id.textend);
        textstart = (TextView) findViewById(R.id.textstart);
        delete_image_view = (ImageView) findViewById(R.id.delete_image_view);
        fragm = (FrameLayout) findViewById(R.id.fragm);
        button_clear = (Button) findViewById(R.id.button_clear);
        image2 = (ImageView) findViewById(R.id.image2);
        button = (Button) findViewById(R.id.button);
        image1 = (SeniorCropImageView) findViewById(R.id.image1);
        textxieyi = (TextView) findViewById(R.id.textxieyi);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        image = (ImageView) findViewById(R.id.image);
        back = (LinearLayout) findViewById(R.id.back);


        textend.setOnClickListener(this);//活动结束时间
        textstart.setOnClickListener(this);//活动开始时间
        back.setOnClickListener(this);//返回
        editserach.setOnClickListener(this);//项目
        image.setOnClickListener(this);//图片
        setupimage.setOnClickListener(this);//发布信息
        button.setOnClickListener(this);//图片裁剪
        delete_image_view.setOnClickListener(this);//图片删除
        button_clear.setOnClickListener(this);//重新选择
        imageaddress.setOnClickListener(this);//获取位置
        textxieyi.setOnClickListener(this);//服务协议
        price.setOnClickListener(this);//获取费用

        relative.setVisibility(View.GONE);
        //时间选择器
        initDatePicker();
        initTimerPicker();



        }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
                //费用描述
            case R.id.price:
             // Request code 10; DescribeActivity answers with result code 5 and a "result" extra,
             // which onActivityResult puts into price.
             intent=new Intent(EventPublishingActivity.this,DescribeActivity.class).putExtra("i","1");
                startActivityForResult(intent,10);
                break;
                //服务协议
            case R.id.textxieyi:
                 intent=new Intent(EventPublishingActivity.this, ClauseActivity.class).putExtra("i", "1");
                startActivity(intent);
                break;
                //重新选择
            case R.id.button_clear:
                // Same gallery request as the image view, so a re-pick replaces the image in the
                // crop view.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);

                break;

                //项目
            case R.id.editserach:
                intent=new Intent(EventPublishingActivity.this, SeachActivity.class);
                startActivity(intent);
                break;

                //发布事件
            case R.id.setupimage://完成信息发布
                // A null or empty userID sends the user to login, and nothing is validated or
                // uploaded.
                if(TextUtils.isEmpty(userID)){
                    intent =new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }else{
                    setup();
                }
                break;

                //获取当前位置
            case R.id.imageaddress:
                // beginLocatioon may return null (no provider, no location permission, or no
                // cached fix); updateWithNewLocation then uses its fallback coordinates.
                updateWithNewLocation(beginLocatioon());

                break;

                //选择照片
            case R.id.image:
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);


                break;

                //开始时间选择
            case R.id.textstart:
                // Each picker opens on the text its field shows; textstart uses mTimerPicker and
                // textend uses mDatePicker.
                mTimerPicker.show(textstart.getText().toString());
                break;

                //结束时间选择
            case R.id.textend:
                mDatePicker.show(textend.getText().toString());
                break;
                //确定图片裁剪
            case R.id.button:
                // Order matters: the crop view is hidden and the parent may intercept touches
                // again before saveCrop produces the bitmap shown in image2.
                frameLayout.setVisibility(View.GONE);
                image1.getParent().requestDisallowInterceptTouchEvent(false);
                Bitmap finalBitmap = image1.saveCrop();
                image2.setImageBitmap(finalBitmap);
                image.setVisibility(View.GONE);
                fragm.setVisibility(View.VISIBLE);
                try {
                    // Written to storagePath + "/" + fileName + ".png"; an IOException is only
                    // logged, and the preview is still shown.
                    SportUtils.saveBitmap(finalBitmap, storagePath, "/" + fileName + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

                //删除照片
            case R.id.delete_image_view:
                fragm.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // The saved crop goes too, so a publish after the delete does not upload it.
                new File(storagePath, fileName + ".png").delete();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 comes from both the pick-image and the re-pick
        // buttons, so either one opens the cropper with the chosen image.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The chosen image's path goes to the crop view at a ratio of 1.7777778, which is 16/9
            // (for example 1920 by 1080).
            String imagePath = SportUtils.initPA(data, this);
            frameLayout.setVisibility(View.VISIBLE);
            image1.setImagePath(imagePath);
            image1.setCropRatio(1.7777778f);

        }
        // Only result code 5 updates price; cancelling DescribeActivity leaves the previous text.
        if (requestCode == 10) {
            if (resultCode == 5) {
                String result = data.getStringExtra("result");
                price.setText(result);

            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatePicker.onDestroy();
    }

    private void updateWithNewLocation(Location location) {
        // Stays as the field text when there is no fix, no address is found, or the geocoder
        // throws.
        String locationText = "no address \n";
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            String a = "Latitude：" + lat;
            String b = "\nLongitude：" + lng;
            // 利用地址解析类获取输入的经纬度对应的省、市、区
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // 存储地址信息
            List<Address> addresses = null;
            try {
                //取到第一个地址
                addresses = geocoder.getFromLocation(lat, lng, 1);
                StringBuilder cityAddress = new StringBuilder();
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        cityAddress.append(address.getAddressLine(i)).append(" ");
                    }
                    cityAddress.append(address.getAddressLine(0));
                    locationText = cityAddress.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // With no fix, fixed coordinates are stored and the text stays "no address".
            lat=39.25631486;
            lng=115.63478961;

        }

        // 更新视图
        if (locationText.length()>30){
            // Only the first 30 characters are kept, so a 45-character address shows its first 30.
            editaddress.setText(locationText.substring(0, 30));
        }else{
            editaddress.setText(locationText);
        }

    }

    /**
     * 获取location provider的类
     */
    private String judgeProvider(LocationManager lm) {
        // Only enabled providers are listed; the network provider is preferred over GPS, and when
        // neither is enabled a toast is shown and null returned.
        List<String> prodiverlist = lm.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            new ToastUtils(this,"没有可用的位置提供器").show();
        }
        return null;
    }

    /**
     * 获取最新的GPS信息
     */
    public Location beginLocatioon() {
        Location location;
        // 获取地理位置管理器
        LocationManager lm;
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 获取Location Provider
        String provider = judgeProvider(lm);

        if (provider != null) {
            // Either fine or coarse permission is enough; with neither, null is returned and no
            // permission is requested.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return null;
            }
            // Returns the provider's cached fix without asking for a new one, so it can be null
            // even when the provider is enabled.
            location = lm.getLastKnownLocation(provider);
            return location;
        } else {
            // When judgeProvider found nothing it has already shown its own toast, so two toasts
            // appear.
            new ToastUtils(this,"不存在位置提供器的情况").show();
        }
        return null;
    }


    /**
     * 日期选择
     */
    private void initDatePicker() {
        // The picker range runs from construction time to the fixed end string.
        String now = formatter.format(curDate);
        // The field starts at the current time formatted with the false flag, while picked times
        // use the true flag, which the pickers are set to allow with setCanShowPreciseTime.
        textend.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                textend.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, now, "2050-1-1 00:00");
        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(true);
        mDatePicker.setScrollLoop(true);
        mDatePicker.setCanShowAnim(true);
    }
    /**
     * 时间选择
     */
    private void initTimerPicker() {
        // Set up the same way as the end picker, but it writes into textstart.
        String beginTime = formatter.format(curDate);
        textstart.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                textstart.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, beginTime, "2050-1-1 00:00");
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }
    private void getJson(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A missing "data" key makes optString give an empty value, which is still sent on to
            // textupdata.
            data = object.optString("data");
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void textupdata(){
        // Sends the fields captured by setup plus the uploaded picture's data value, the user id
        // and cost, in the order SaishiUpdataOkhttp.post expects.
        SaishiUpdataOkhttp.post(APIpost.SAISHIHUODONG, zhuti,start,end,renshu,address
                , "1", lianxiren,phon,data, userID,cost, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                Log.i("终于上传成功","主题"+zhuti+"开始时间"+start+"结束"+end
                        +"人数"+renshu+"地址"+address+"联系人"+
                        lianxiren+"电话"+phon+data+"用户id"+userID+"描述"+cost+"+=================================");
                // On success the dialog closes, and a review-pending toast and finish run on the
                // UI thread.
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(EventPublishingActivity.this,"发布成功请等待审核").show();
                        finish();
                    }
                });

            }

            @Override
            public void onCW() {
                // On failure only the dialog closes, and the form stays filled for another try.
                customDialog.dismiss();
            }
        });
    }

    private void setup() {
        zhuti = editzhuti.getText().toString().trim();//主题
        renshu = editrenshu.getText().toString().trim();//人数
        xiangmu = editxiangmu.getText().toString().trim();//项目名称
        lianxiren = editlianxiren.getText().toString().trim();//联系人
        phon = editphon.getText().toString().trim();//电话
        // Unlike the other fields, the address is not trimmed.
        address = editaddress.getText().toString();//地址
        start = textstart.getText().toString().trim();//开始日期
        end = textend.getText().toString().trim();//结束日期
        cost = price.getText().toString().trim();
        // Title, head count, contact, phone, address, cost, start and end must be non-empty and
        // the agreement checked; xiangmu is read but not required.
        if (!TextUtils.isEmpty(zhuti) && !TextUtils.isEmpty(renshu)
                && !TextUtils.isEmpty(lianxiren) && !TextUtils.isEmpty(phon) && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(cost) && !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)
                && radiotongyi.isChecked()) {
            // The dialog stays up across both requests, the picture upload and then the event
            // post.
            customDialog = new CustomDialog(EventPublishingActivity.this, "正在上传请稍后...");
            customDialog.show();
            // Uploads the file saved by the crop button under storagePath with the same fileName.
            // If no crop was confirmed, or it was deleted, that file may not exist.
            PictureUpdata.updata(storagePath, fileName, new OkhttpCallback() {
                @Override
                public void onCG(String result) {
                    Log.i("上传成功", result + "+=======================");


                    getJson(result);

                }

                @Override
                public void onCW() {
                    // A failed picture upload closes the dialog and shows a toast on the UI
                    // thread, and the event post is not attempted.
                    customDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(EventPublishingActivity.this,"请输入正确信息").show();
                        }
                    });
                }
            });
        }else {
            // Shown when any required field is empty or the agreement is unchecked.
            new ToastUtils(EventPublishingActivity.this,"请完善信息").show();
        }

    }


}
