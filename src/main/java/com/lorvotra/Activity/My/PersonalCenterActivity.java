/*
 * Shows the profile of the user whose id is stored last in the local Book table, and routes to the
 * edit, password and logout actions. Each onStart finds the views, reads the id, posts it to the
 * profile endpoint and registers click handlers. getJson stores the parsed fields and then sends
 * message 0, whose handler renders them through setdata. Without a stored id, the login screen
 * opens instead. Each edit entry sends the current avatar URL, the shown name re-encoded and the
 * shown sex label to EditActivity.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.GlideCircleTransform;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.Transcoding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BasActivity implements View.OnClickListener {

    LinearLayout back;
    TextView textedit;
    RelativeLayout nrelative;
    RelativeLayout xrelative;
    ImageView imagetou;
    TextView textname;
    TextView textsex;
    ImageView translate;
    RelativeLayout grelative;
    RelativeLayout trelative;

    /**
     * getJson writes these fields before message 0 is sent, so setdata and onClick read values
     * that are already assigned.
     */
    String userID;
    /**
     * Prefix read from the top level of the reply, not from data. It is placed before any avatar
     * value that does not start with http.
     */
    String address;
    String sex;
    String avatar;
    String userName;
    String loginName;
    private String s;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
    }

    @Override
    protected void onStart() {
        super.onStart();
        init();
        initdata();
        intVIew();
    }

    //查询数据库，得到个人信息
    private void initdata() {
        SQLiteDatabase db;
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this, "book", null, 1);
        db = myDatabaseHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {

            do {

                // As in the other screens, the last row's name column becomes userID.
                userID = cursor.getString(cursor.getColumnIndex("name"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!TextUtils.isEmpty(userID)) {
            //调用个人信息 okhttp
            NewsjinweiduOkhttp.post(APIpost.GERENZHONGXIN, userID, new OkhttpCallback() {
                @Override
                public void onCG(String json) {
                    getJson(json);
                }

                @Override
                public void onCW() {

                }
            });

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    //解析个人信息数据
    private void getJson(String json) {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(json);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            loginName = data.optString("loginName");
            userName = data.optString("userName");
            String s = data.optString("avatar");
            // Example: an avatar value starting with http is used as it is, while a relative value
            // such as /img/a.png becomes address + "/img/a.png".
            if (s.startsWith("http")) {
                avatar = s;
            } else {
                avatar = address + s;
            }
            sex = data.optString("sex");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Message 0 is sent even after a parse failure. setdata then shows whatever the fields
        // already hold, and Glide uses the default head image when avatar is null.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    //点击事件，以及退出登入
    private void intVIew() {
        back.setOnClickListener(this);
        textedit.setOnClickListener(this);
        translate.setOnClickListener(this);
        grelative.setOnClickListener(this);
        xrelative.setOnClickListener(this);
        nrelative.setOnClickListener(this);
        trelative.setOnClickListener(this);
        imagetou.setOnClickListener(this);
    }

    //初始化控件
    private void init() {
        nrelative = findViewById(R.id.nrelative);
        xrelative = findViewById(R.id.xrelative);
        textedit = findViewById(R.id.textedit);
        back = findViewById(R.id.back);
        imagetou = findViewById(R.id.imagetou);
        textname = findViewById(R.id.textname);
        textsex = findViewById(R.id.textsex);
        translate = findViewById(R.id.translate);
        grelative = findViewById(R.id.grelative);
        trelative = findViewById(R.id.trelative);
    }

    //数据设置
    private void setdata() {
        // With the disk cache off, each visit fetches the avatar again. The circle transform crops
        // it, and one default image covers loading, errors and a null URL.
        Glide.with(this).load(avatar).error(R.mipmap.ih_touxiang).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(this)).
                crossFade().placeholder(R.mipmap.ih_touxiang).fallback(R.mipmap.ih_touxiang).into(imagetou);
        // userName is preferred, and loginName is used when userName is empty. Either one is
        // passed through Transcoding.unicodeToString before it is shown.
        if (!TextUtils.isEmpty(userName)) {
            String s = Transcoding.unicodeToString(userName);
            textname.setText(s);
        } else {
            String s = Transcoding.unicodeToString(loginName);
            textname.setText(s);
        }

        // Server code "0" shows the male label and "1" the female label; anything else, including
        // an empty value, shows the unknown label.
        if("0".equals(sex)){
            textsex.setText("男");
        }else if("1".equals(sex)){
            textsex.setText("女");
        }else{
            textsex.setText("未知");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imagetou:
                final String s = textsex.getText().toString();
                final String s1 = textname.getText().toString();

                // The displayed name is re-encoded with stringToUnicode before being passed to the
                // edit screen. The sex extra carries the displayed label, not the server code.
                String s2 = Transcoding.stringToUnicode(s1);

                startActivity(new Intent(PersonalCenterActivity.this,EditActivity.class).putExtra("tou",avatar).putExtra("username",s2).
                        putExtra("sex",s));

                break;
            // Same launch as the head image. The five edit entries differ only in which view was
            // tapped.
            case R.id.textedit:
                final String s4 = textsex.getText().toString();
                final String s5 = textname.getText().toString();

                String s6 = Transcoding.stringToUnicode(s5);

                startActivity(new Intent(PersonalCenterActivity.this,EditActivity.class).putExtra("tou",avatar).putExtra("username",s6).
                        putExtra("sex",s4));

                break;
            case R.id.nrelative:
                final String s8 = textsex.getText().toString();
                final String s9 = textname.getText().toString();

                String s10 = Transcoding.stringToUnicode(s9);

                startActivity(new Intent(PersonalCenterActivity.this,EditActivity.class).putExtra("tou",avatar).putExtra("username",s10).
                        putExtra("sex",s8));

                break;
            case R.id.xrelative:
                final String s11 = textsex.getText().toString();
                final String s12 = textname.getText().toString();

                String s13 = Transcoding.stringToUnicode(s12);

                startActivity(new Intent(PersonalCenterActivity.this,EditActivity.class).putExtra("tou",avatar).putExtra("username",s13).
                        putExtra("sex",s11));
                break;
            case R.id.trelative:
                final String s15 = textsex.getText().toString();
                final String s16 = textname.getText().toString();

                String s17 = Transcoding.stringToUnicode(s16);

                startActivity(new Intent(PersonalCenterActivity.this,EditActivity.class).putExtra("tou",avatar).putExtra("username",s17).
                        putExtra("sex",s15));
                break;
            case R.id.grelative:
                startActivity(new Intent(PersonalCenterActivity.this, ChangePasswordActivity.class));
                break;
            // Logout deletes every row of Book, which removes the stored user id, then closes this
            // screen.
            case R.id.translate:
                SQLiteDatabase db;
                MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this, "book", null, 1);
                db = myDatabaseHelper.getWritableDatabase();
                db.execSQL("delete from Book");
                finish();
                break;
        }
    }


}
