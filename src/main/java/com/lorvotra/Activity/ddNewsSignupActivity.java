/*
 * Collects a participant's name, sex, ID card number and phone for an event whose title and id
 * arrive as intent extras, then submits the signup. The user id comes from the local "book"
 * database, and without one the user is sent to LoginActivity. A successful signup response is
 * parsed into the uid, signup id, ticket id and cost fields. A Handler message then moves control
 * to gotopay, which either calls the pay endpoint directly for a zero cost or hands the raw
 * response to MatchPayActivity.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.SigonOkhttpwe;
import com.lorvotra.Okhttp.ZFBPayOkhttp;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;
import com.lorvotra.Utis.CollageDialog;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ddNewsSignupActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    EditText editserach;
    TextView textname,textphone,textidcard,textsex;
    String fixtureStime;
    String site;
    String totalAmount;
    String title,id,userID;
    /**
     * Raw signup response, kept so gotopay can pass it unchanged to MatchPayActivity as the "q"
     * extra.
     */
    String signupResponse;
    /**
     * uid, signId and ticketId are filled by getJson from a successful signup, together with
     * totalAmount, and pay() sends them all to the pay endpoint.
     */
    private String uid;
    private String signId;
    private String ticketId;
    ImageView image_add,purchase_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_news_signup);
        image_add = (ImageView) findViewById(R.id.image_add);
        purchase_re = (ImageView) findViewById(R.id.purchase_re);
        Intent intent = getIntent();
        // id is sent with the signup request, and title is forwarded to the payment step.
        title = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        image_add.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        purchase_re.setOnClickListener(this);
        editserach = (EditText) findViewById(R.id.editserach);
        textname = (TextView) findViewById(R.id.textname);
        editserach.setOnClickListener(this);
        textphone = (TextView) findViewById(R.id.textphone);
        textidcard = (TextView) findViewById(R.id.textidcard);
        textsex = (TextView) findViewById(R.id.textsex);
        // The sex field is filled only from the bottom dialog that Sex() opens.
        textsex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(this,SeachActivity.class));
                break;
            case R.id.image_add:
                startActivity(new Intent(this,EventPublishingActivity.class));
                break;
            case R.id.textsex:
                Sex();
                break;
            case R.id.purchase_re:
                singn();
                break;
        }
    }

    private void singn() {
        // Reads every row of the Book table and keeps the name column of the last row as the user
        // id. An empty or null value sends the user to LoginActivity instead of signing up.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!TextUtils.isEmpty(userID)) {
            String name = textname.getText().toString().trim();
            String sex = textsex.getText().toString().trim();
            String idcard = textidcard.getText().toString().trim();
            String phone = textphone.getText().toString().trim();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(phone)) {
                // Only lengths are checked here. An 18-character ID card with an 11-character
                // phone passes, while a 10-digit phone shows the correct-information toast.
                if (idcard.length() == 18&&phone.length()==11) {
                    // The signup is posted with the event id and the form values. A failed request
                    // reaches onCW, which does nothing, so the user sees no message.
                    SigonOkhttpwe.post(APIpost.SIGON, userID, id, idcard, name, "1", sex, phone, new OkhttpCallback() {
                        @Override
                        public void onCG(final String response) {
                            signupResponse=response;
                            getJson(response);
                        }

                        @Override
                        public void onCW() {

                        }
                    });
                } else {
                    new ToastUtils(this, "请输入正确的信息").show();
                }
            } else {
                new ToastUtils(this, "请完善信息").show();
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }
    //报名成功后 1 解析数据 uid signId ticketId totalAmount 备用
    private void getJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // data and data.match must both be objects, or getJSONObject throws and the catch
            // below shows the server's msg instead. optString turns an absent uid, id or cost into
            // an empty string rather than throwing.
            JSONObject data = jsonObject.getJSONObject("data");
            uid = data.optString("uid");
            signId = data.optString("id");
            JSONObject match = data.getJSONObject("match");
            ticketId=match.optString("id");
            totalAmount =match.optString("cost");
            // getJson runs inside the network callback, so the step to gotopay goes through the
            // handler instead of being called here.
            Message msg = new Message();
            msg.what=0;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            try { //报名失败返回msg信息 提供备用方案 数据解析失败，json 获取不到直接跳到catch 这里做判断
                JSONObject ob = new JSONObject(response);
                final String msg = ob.optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(ddNewsSignupActivity.this, msg).show();
                    }
                });
            } catch (JSONException t) {
                t.printStackTrace();
            }
        }
    }
    /**
     * Built with the activity, so it handles messages on the main thread. Every message, whatever
     * its what value, leads to gotopay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            gotopay();
        }
    };

    private void Sex() {
        // The dialog reports the chosen value through onItemLongClick, which writes it into
        // textsex; onItemClick is left empty.
        CollageDialog dialog = new CollageDialog(this, R.style.testDialog, new OnItemClickListner() {
            @Override
            public void onItemLongClick(String s) {
                textsex.setText(s);
            }

            @Override
            public void onItemClick(int position) {

            }
        });
        Window win = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen before it is shown.
        win.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void gotopay() {
        // A cost below 1e-9 counts as free. "0" or "0.00" parses to 0.0 and pays at once, while
        // "25" opens MatchPayActivity. Only that paid path finishes this screen.
        if (Double.parseDouble(totalAmount)<0.000000001) {
            pay();
        } else {
            // This flow sends typeld "2" with the raw signup response, whereas ddReserveActivity
            // sends "1" with separate booking fields.
            startActivity(new Intent(this,MatchPayActivity.class).putExtra("q",signupResponse).
                    putExtra("name",title).putExtra("typeld","2"));
            finish();
        }
    }

    private void pay() {
        // Posts the ids and cost taken from the signup response. On a reply the server's msg is
        // shown as a toast and MycampaignActivity is opened, while an unparsable reply only logs
        // the exception.
        ZFBPayOkhttp.post(APIpost.ZFBPAY, uid, ticketId, "1", "2", title, signId, totalAmount, "1", new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String msg = jsonObject.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(ddNewsSignupActivity.this, msg).show();
                        }
                    });
                    startActivity(new Intent(ddNewsSignupActivity.this, MycampaignActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCW() {

            }
        });
    }
}
