/*
 * Runs a password-recovery screen: the user types a phone number, asks for an SMS code, then
 * submits the number, a new password and the code. onCreate must call init before initView,
 * because every listener set in initView uses the views that init looks up. A code request starts
 * a background thread that ticks once a second and posts empty messages to handler1. handler1
 * updates the countdown text on the main thread. The thread and handler1 share secondsLeft and
 * HEDD, and handler1 resets both once the count reaches zero. Submitting posts the three values
 * and reads a JSON reply whose status decides whether the screen closes.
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
import android.widget.Toast;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.RegisterOkhttp;
import com.lorvotra.Okhttp.VerificationOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveActivity extends BasActivity {
    /**
     * 返回
     */
    private LinearLayout linear_back;
    /**
     * 密码
     */
    private EditText password;
    /**
     * 验证码
     */
    private ImageView duanxinyanzheng;
    /**
     * 几秒倒计时
     */
    private TextView countdownText;
    /**
     * 短信的背景
     */
    private ImageView imageda;
    /**
     * 用户名
     */
    private EditText username;
    /**
     * Text field read on submit and sent as the verification code argument.
     */
    private EditText dter;
    /**
     * Trimmed phone input, refreshed after every edit and again on submit; the send-code click
     * sends whatever value it holds at click time.
     */
    private String username1;
    private String code;
    private Button submitButton;
    /**
     * Toggled opposite to imageda: whenever the send-code image is hidden this frame is shown, and
     * the reverse.
     */
    private FrameLayout framelayout1;
    /**
     * 清除
     */
    private ImageView clean;
    private FrameLayout countdownContainer;
    /**
     * 计时器
     */
    private int secondsLeft = 60;
    /**
     * This is the loop flag for the countdown thread. True keeps it ticking (and the send-code
     * image hidden); the thread clears it when secondsLeft reaches 0.
     */
    private volatile boolean HEDD = false;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        // Order matters: initView dereferences the fields assigned in init, so swapping these
        // calls would hit null views.
        init();
        initView();
    }

    /**
     * 关联布局
     */
    private void init() {
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        password = (EditText) findViewById(R.id.password);
        framelayout1 = (FrameLayout) findViewById(R.id.framelayout1);
        countdownText = (TextView) findViewById(R.id.huoqu);
        imageda = (ImageView) findViewById(R.id.imageda);
        username = (EditText) findViewById(R.id.username);
        duanxinyanzheng = (ImageView) findViewById(R.id.duanxinyanzheng);
        dter = (EditText) findViewById(R.id.dter);
        countdownContainer = (FrameLayout) findViewById(R.id.dad);
        submitButton = (Button) findViewById(R.id.gg);
        clean = (ImageView) findViewById(R.id.clean);
    }

    /**
     * view的点击效果
     */
    private void initView() {
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                RetrieveActivity.this.finish();
            }
        });
        //输入框
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in the field rather than a local so the send-code click handler sees the
                // latest text.
                username1 = username.getText().toString().trim();
                if (!TextUtils.isEmpty(username1)) {
                    clean.setVisibility(View.VISIBLE);
                } else {
                    clean.setVisibility(View.GONE);
                }
                // The send-code image is shown only when the trimmed input is exactly 11
                // characters and no countdown runs. Otherwise the countdown container shows
                // instead.
                if (username1.length() == 11 && !HEDD) {
                    imageda.setVisibility(View.VISIBLE);
                    framelayout1.setVisibility(View.GONE);
                    // A new listener replaces the old one each time an edit leaves exactly 11
                    // characters; it holds no number of its own and reads username1 when clicked.
                    imageda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(username1)) {
                                // The reply body is not inspected; any success callback is treated
                                // as the SMS having gone out. The UI work is posted through
                                // runOnUiThread.
                                VerificationOkhttp.post(APIpost.VERIFICATION, username1, "2", new OkhttpCallback() {
                                    @Override
                                    public void onCG(String response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new ToastUtils(RetrieveActivity.this, "短信已发送请注意查收").show();
                                                imageda.setVisibility(View.GONE);
                                                framelayout1.setVisibility(View.VISIBLE);
                                                // HEDD is set true here, because no countdown runs
                                                // yet (or an earlier one left it false) and the new
                                                // thread's loop would otherwise exit at once.
                                                HEDD = true;
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        // The loop ends when secondsLeft reaches 0, which
                                                        // this thread marks by clearing HEDD, so no tick
                                                        // follows handler1's reset. Starting from 60, that
                                                        // is after about 60 one-second ticks.
                                                        while (HEDD) {
                                                            // Worked count from 60: the first tick, after one
                                                            // second, shows 59S, and the sixtieth tick brings
                                                            // secondsLeft to 0, clears HEDD and sends a final
                                                            // message that shows 0S.
                                                            SystemClock.sleep(1000);
                                                            if (--secondsLeft == 0) HEDD = false;
                                                            // The message carries no data; handler1 reads
                                                            // secondsLeft directly when it runs.
                                                            Message message = new Message();
                                                            handler1.sendMessage(message);
                                                        }
                                                    }

                                                }.start();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCW() {

                                    }
                                });
                            } else {
                                new ToastUtils(RetrieveActivity.this, "请输入手机号").show();
                            }
                        }
                    });
                } else {
                    imageda.setVisibility(View.GONE);
                    framelayout1.setVisibility(View.VISIBLE);
                }
            }
        });
        //找回密码忘记密码
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read at click time and sent as they are, with no empty or
                // length check.
                code = dter.getText().toString().trim();
                username1 = username.getText().toString().trim();
                String pass = password.getText().toString().trim();
                // Arguments go in the order phone, new password, code.
                RegisterOkhttp.post(APIpost.RETRIEVE, username1, pass, code, new OkhttpCallback() {
                    @Override
                    public void onCG(String response) {
                        try {
                            JSONObject objectApi = new JSONObject(response);
                            // optString gives an empty string for a missing key, so a reply
                            // without status fails the "200" check below and shows msg.
                            String status = objectApi.optString("status");
                            String msg = objectApi.optString("msg");
                            Log.i("设置成功", response + "===================================");
                            // Status is compared as text. Success shows msg in a long toast, then
                            // closes the screen; any other status only shows msg.
                            if (status.equals("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RetrieveActivity.this, msg, Toast.LENGTH_LONG).show();
                                        RetrieveActivity.this.finish();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ToastUtils(RetrieveActivity.this, msg).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Malformed JSON only prints a stack trace; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCW() {

                    }
                });
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the clear icon and the
                // send-code image, since the length is then 0.
                username.getText().clear();
            }
        });
        submitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Press feedback: the button shrinks to 95% while held and returns to full
                    // size on release.
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.gg) {
                            submitButton.setScaleX(0.95f); // 缩小为原来的 95%
                            submitButton.setScaleY(0.95f); // 缩小为原来的 95%
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.gg) {
                            submitButton.setScaleX(1.0f);  // 恢复原始大小
                            submitButton.setScaleY(1.0f);  // 恢复原始大小
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives it and submit fires after the press animation.
                return false;
            }
        });
    }

    /**
     * 根据子线程的倒计时更新界面
     */
    private Handler handler1 = new Handler() {
        // Created as a field during construction, so the no-argument Handler is bound to the main
        // thread's looper and view updates here run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the remaining seconds with an S suffix, for example 42S.
            String s = Integer.toString(secondsLeft);
            countdownText.setText(s + "S");
            // At zero the send-code image returns and secondsLeft goes back to 60, so the next
            // request counts down from the full minute again.
            if (secondsLeft == 0) {
                imageda.setVisibility(View.VISIBLE);
                framelayout1.setVisibility(View.GONE);
                HEDD = false;
                secondsLeft = 60;
            }
        }
    };
}
