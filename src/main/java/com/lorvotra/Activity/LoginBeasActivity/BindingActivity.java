/*
 * Binds a phone number to an account, using an SMS code and the token, openid and type received in
 * the starting intent. getcode watches the phone field. For an 11-character entry it offers a send
 * button that requests a code from APIpost.WXCODE and starts a countdown that handler1 draws. The
 * confirm button posts the phone, code and intent values to APIpost.WXSURE. gotologin stores the
 * returned user in the local Book table and, on status 200, registers the id as the push alias and
 * opens MainActivity. HEDD and anInt are shared by the text watcher, the countdown thread and
 * handler1.
 */
package com.lorvotra.Activity.LoginBeasActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.MainActivity;
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BasActivity implements View.OnClickListener {

    private LinearLayout linearBack;
    private ImageView ccc;
    private EditText username;
    private ImageView clean;
    private ImageView duanxinyanzheng;
    private EditText dter;
    private FrameLayout dad;
    private ImageView imageda;
    private FrameLayout framelayout1;
    private TextView huoqu;
    private Button gg;
    /**
     * Seconds left in the countdown. The countdown thread decrements it, and handler1 reads it and
     * resets it to 60.
     */
    private int anInt = 60;
    /**
     * Keeps the background countdown thread looping. The thread clears it when the count hits 0,
     * so no tick follows the reset; while it is set the send button stays hidden.
     */
    private volatile boolean HEDD = false;
    private String token;
    private String openid;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        openid = intent.getStringExtra("openid");
        // getStringExtra returns null for an absent extra. These values are passed unchanged into
        // both requests, with type sent as "state" in the code request.
        type = intent.getStringExtra("type");
        init();

        // Only installs the text watcher. Nothing is sent until the user types a number and taps
        // the send button.
        getcode();
    }

    private void init() {
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        ccc = (ImageView) findViewById(R.id.ccc);
        username = (EditText) findViewById(R.id.username);
        clean = (ImageView) findViewById(R.id.clean);
        duanxinyanzheng = (ImageView) findViewById(R.id.duanxinyanzheng);
        dter = (EditText) findViewById(R.id.dter);
        dad = (FrameLayout) findViewById(R.id.dad);
        imageda = (ImageView) findViewById(R.id.imageda);
        framelayout1 = (FrameLayout) findViewById(R.id.framelayout1);
        huoqu = (TextView) findViewById(R.id.huoqu);
        gg = (Button) findViewById(R.id.gg);
        // imageda is not registered here. Its click listener is set by the text watcher in
        // getcode.
        gg.setOnClickListener(this);
        linearBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.gg:
                getsure();
                break;
            case R.id.imageda:
                break;
        }
    }

    private void getsure() {
        String phone = username.getText().toString();
        String code = dter.getText().toString();
        // Both fields must be non-empty. Otherwise the tap does nothing and shows no message.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Map<String, String> map = new HashMap<>();
            map.put("openId", openid);
            map.put("accessToken", token);
            map.put("phone", phone);
            map.put("code", code);
            map.put("type", type);
            // onCW is empty, so a failed request leaves the screen as it is.
            AllOkhttp.post(APIpost.WXSURE, map, new OkhttpCallback() {
                @Override
                public void onCG(String response) {
                    gotologin(response);
                }

                @Override
                public void onCW() {

                }
            });
        }

    }

    private void gotologin(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("status");
            // getJSONObject throws if "data" is missing or is not an object. Control then goes to
            // the catch block, which shows the server's msg instead.
            JSONObject data = jsonObject.getJSONObject("data");
            final String id = data.optString("id");
            final String userName = data.optString("userName");

            // The row is written before status is checked, so it is stored for any response that
            // carries a data object.
            SQLiteDatabase db = new MyDatabaseHelper(this, "book", null, 1).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", id);
            values.put("userName", userName);
            db.insert("Book", null, values);
            if (code.equals("200")) {
                Set<String> set = new HashSet<String>();
                set.add(id);
                String alias = id;
                // The id is set as both the alias and the only tag, so pushes can target this
                // user. The callback ignores the outcome.
                JPushInterface.setAliasAndTags(getApplicationContext(), alias, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });

                // runOnUiThread posts to the main thread, so the toast and navigation work
                // whichever thread delivers onCG.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(BindingActivity.this, "登陆成功").show();
                        startActivity(new Intent(BindingActivity.this, MainActivity.class));
                        finish();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(BindingActivity.this, "登陆失败").show();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Reparses the same response only to pull out msg. If the response was not valid JSON,
            // this parse fails too and nothing is shown.
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                final String msg = jsonObject1.optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(BindingActivity.this, "" + msg).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    private void getcode() {

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read and trimmed on every edit. The click listener below captures this value, so
                // a tap sends the number as it was when that listener was set.
                final String phone = username.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    clean.setVisibility(View.VISIBLE);
                } else {
                    clean.setVisibility(View.GONE);
                }
                // The send button appears only for exactly 11 characters while no countdown runs.
                // A 10-character entry, for example, keeps the countdown frame showing instead.
                if (phone.length() == 11 && !HEDD) {
                    imageda.setVisibility(View.VISIBLE);
                    framelayout1.setVisibility(View.GONE);
                    // The listener is replaced on every qualifying edit, so the latest
                    // 11-character value is the one sent.
                    imageda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(phone)) {
                                imageda.setVisibility(View.GONE);
                                framelayout1.setVisibility(View.VISIBLE);
                                Map<String, String> map = new HashMap<>();
                                map.put("phoneNum", phone);
                                map.put("state", type);

                                // Each tap starts a countdown thread; the button stays hidden
                                // until it ends, so only one runs.
                                HEDD = true;
                                new Thread(){
                                    @Override
                                    public void run() {
                                        // Ticks about once per second and stops at zero.
                                        while (HEDD) {
                                            SystemClock.sleep(1000);
                                            // Pre-decrement: starting from 60, the first tick
                                            // leaves 59 and the sixtieth leaves 0. Reaching 0
                                            // clears HEDD, so the loop exits right after posting
                                            // that final message.
                                            if (--anInt == 0) HEDD = false;
                                            // An empty message is enough, because handler1 reads
                                            // anInt directly rather than anything in the message.
                                            Message message = new Message();
                                            handler1.sendMessage(message);
                                        }
                                    }
                                }.start();

                                // The code request runs alongside the countdown. If it fails,
                                // nothing is reported and the countdown continues.
                                AllOkhttp.post(APIpost.WXCODE, map, new OkhttpCallback() {
                                    @Override
                                    public void onCG(String response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new ToastUtils(BindingActivity.this, "短信已发送请注意查收").show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onCW() {

                                    }
                                });
                            } else {
                                new ToastUtils(BindingActivity.this, "请输入手机号").show();
                            }
                        }
                    });
                } else {
                    imageda.setVisibility(View.GONE);
                    framelayout1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created on the main thread along with the activity, so messages from the countdown thread
     * are handled there and can safely touch views.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = Integer.toString(anInt);
            // After the first tick this shows "59S".
            huoqu.setText(s + "S");
            // At zero the send button comes back and the counter returns to 60 for the next
            // request. Clearing HEDD here lets the text watcher offer the button again.
            if (anInt==0){
                imageda.setVisibility(View.VISIBLE);
                framelayout1.setVisibility(View.GONE);
                HEDD = false;
                anInt=60;
            }
        }
    };
}
