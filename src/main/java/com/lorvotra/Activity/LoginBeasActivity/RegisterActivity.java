/*
 * Registers an account with a phone number, an SMS code and a password. Typing exactly 11
 * characters while no countdown runs reveals the send button. Tapping it requests the SMS and
 * starts a worker thread that counts anInt down once a second and posts to handler1, which shows
 * the seconds left and, at zero, restores the send button and resets the count to 60. HEDD is the
 * flag that the watcher, the worker thread and handler1 share. The confirm button posts number,
 * password and code to the register API and closes the screen when the reply contains a data
 * object.
 */
package com.lorvotra.Activity.LoginBeasActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.RegisterOkhttp;
import com.lorvotra.Okhttp.VerificationOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：注册页面
 */

public class RegisterActivity extends BasActivity{
    private EditText username;//账户
    private ImageView duanxinyanzheng;//短信验证
    private EditText dter;//短信验证编辑框
    private FrameLayout dad;//发送按钮
    private Button gg;//确定按钮
    //定义计时器
    private int anInt = 60;
    /**
     * Volatile, so a write on one thread is seen by the other. While it is true the watcher keeps
     * the send button hidden, and its turning false ends the worker loop.
     */
    private volatile boolean HEDD=false;//60s倒计时的开关
    private FrameLayout framelayout1;//倒计时帧布局
    private TextView huoqu;//倒计时
    private ImageView imageda;//发送按钮
    private EditText password;//登录密码
    private ImageView clean;//清除输入内容的红色叉图标
    private LinearLayout linear_back;//返回按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
        initView();
    }
    private void initView() {
        //返回
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        //输入手机号码
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            //输入文字的时候执行
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            //输入完后执行
            public void afterTextChanged(Editable s) {
                // Kept in a field because the send button's click reads it later.
                username1 = username.getText().toString().trim();

                if (!TextUtils.isEmpty(username1)){
                    clean.setVisibility(View.VISIBLE);

                }else {
                    clean.setVisibility(View.GONE);
                }

                //判断手机号是不是11位
                if (username1.length()==11 && !HEDD){
                    imageda.setVisibility(View.VISIBLE);
                    framelayout1.setVisibility(View.GONE);
                    imageda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(username1)){
                                imageda.setVisibility(View.GONE);
                                framelayout1.setVisibility(View.VISIBLE);
                                HEDD=true;
                                // Each pass sleeps 1000 ms, then decrements; the step from 1 to 0
                                // clears HEDD, so the loop posts one last message and exits.
                                // Trace: 60 passes take about 60 s, the last post shows "0S", and
                                // handler1 sets anInt back to 60.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        while(HEDD){
                                            SystemClock.sleep(1000);
                                            if (--anInt == 0) HEDD = false;//倒计时减一秒，到0停
                                            Message  message=new Message();
                                            handler1.sendMessage(message);
                                        }
                                    }
                                }.start();
                                //请求短信验证网络
                                VerificationOkhttp.post(APIpost.VERIFICATION, username1, "1", new OkhttpCallback() {
                                    @Override
                                    public void onCG(String response) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new ToastUtils(RegisterActivity.this,"短信已发送请注意查收").show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onCW() {

                                    }
                                });

                            }

                            else
                                new ToastUtils(RegisterActivity.this,"请输入手机号").show();

                        }
                    });
                }

                else {
                    imageda.setVisibility(View.GONE);
                    framelayout1.setVisibility(View.VISIBLE);
                }
               }
        });
        //注册
        gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are read at click time and posted as they are, so the server
                // does the validation.
                code = dter.getText().toString().trim();
                username1 = username.getText().toString().trim();
                String pass = password.getText().toString().trim();

                RegisterOkhttp.post(APIpost.REGISTER,username1,pass,code, new OkhttpCallback() {
                    @Override
                    public void onCG(String response) {
                        // Success is decided by the presence of data: getJSONObject throws when it
                        // is absent, and the catch block then shows the server's msg.
                        try {
                            JSONObject jsonObject =new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String id = data.optString("id");
                            Log.i("注册成功",response+"===================================");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new ToastUtils(RegisterActivity.this,"注册成功").show();
                                    finish();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();

                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                final String msg = jsonObject.optString("msg");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ToastUtils(RegisterActivity.this,msg).show();
                                    }
                                });
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onCW() {

                    }
                });
            }
        });

        //清除点击事件
       clean.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               username.getText().clear();
           }
       });
        // Shrinks the confirm button to 95% while pressed; returning false keeps the click
        // listener working.
        gg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下

                        if (v.getId() == R.id.gg) {
                            gg.setScaleX(0.95f);
                            gg.setScaleY(0.95f);

                        }
                        break;
                    case MotionEvent.ACTION_UP://离开
                        if (v.getId() == R.id.gg) {
                            gg.setScaleX(1);
                            gg.setScaleY(1);
                        }
                        break;
                }
                return false;
            }
        });

    }
    /**
     * Shared by the watcher, the send click and the confirm click.
     */
    private String username1;
    private  String code;
    //定义handler计时器
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = Integer.toString(anInt);
            huoqu.setText(str + "S");
            if (anInt == 0) {//如果倒计时变为0则恢复发送按钮
                imageda.setVisibility(View.VISIBLE);
                framelayout1.setVisibility(View.GONE);
                HEDD=false;//倒计时关闭
                anInt=60;//重新将时间设置为60s
            }
        }

    };
    /**
     * Binds all view fields; it must run before initView, which attaches listeners to them.
     */
    private void init(){
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        password = (EditText) findViewById(R.id.password);
        framelayout1 = (FrameLayout) findViewById(R.id.framelayout1);
        huoqu = (TextView) findViewById(R.id.huoqu);
        imageda = (ImageView) findViewById(R.id.imageda);
        username = ( EditText) findViewById(R.id.username);
        duanxinyanzheng = (ImageView) findViewById(R.id.duanxinyanzheng);
        dter = (EditText) findViewById(R.id.dter);
        dad = (FrameLayout) findViewById(R.id.dad);
        gg = (Button) findViewById(R.id.gg);
        clean = (ImageView) findViewById(R.id.clean);
    }
}
