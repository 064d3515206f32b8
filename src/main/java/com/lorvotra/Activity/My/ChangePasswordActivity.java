/*
 * Changes the account password from three inputs: the old password, the new one and the new one
 * again. Tapping textedit runs updata, which reads the stored user id from the local Book table,
 * checks that all fields are filled and the two new entries match, and posts the change. Only a
 * reply whose msg equals the expected success text shows a toast, opens LoginActivity and closes
 * this screen. Any other reply, a parse error or a failed request shows nothing.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.ChangepasswordOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BasActivity implements View.OnClickListener {

    TextView   textedit;
    LinearLayout back;
    private EditText  editjiu;
    private EditText  editque;
    private EditText  editxin;
    /**
     * Read again on every submit, from the last row of the Book table. It stays null if the table
     * is empty.
     */
    String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    private void init() {
        editjiu = (EditText) findViewById(R.id.editjiu);
        editxin = (EditText) findViewById(R.id.editxin);
        editque = (EditText) findViewById(R.id.editque);
        textedit = (TextView) findViewById(R.id.textedit);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        textedit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.back:
                finish();
                break;
            case R.id.textedit:
                updata();
                break;
        }

    }

    /**
     * Inputs are trimmed first, so "abc " and "abc" count as matching. The empty check and the
     * match check each show their own toast and send nothing.
     */
    private void updata() {
        String jiu = editjiu.getText().toString().trim();
        String xin = editxin.getText().toString().trim();
        String que = editque.getText().toString().trim();
        //创建数据库
        SQLiteDatabase  db = new MyDatabaseHelper (ChangePasswordActivity.this,"book",null,1).getWritableDatabase();
        Cursor cursor = db.query("Book",null,null,null,null,null,null);
        if (cursor.moveToFirst()){
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));

            }while (cursor.moveToNext());
        }
        cursor.close();
        if(!TextUtils.isEmpty(jiu)&&!TextUtils.isEmpty(xin)&&!TextUtils.isEmpty(que)){
            if(xin.equals(que)){
                // que is sent as the new password. It equals xin once the check has passed.
                ChangepasswordOkhttp.post(APIpost.CHANGEPASSWORD, userID, jiu, que, new OkhttpCallback() {
                    @Override
                    public void onCG(String res) {
                        try {
                            JSONObject object = new JSONObject(res);
                            String msg = object.optString("msg");
                            // Only an exact match to this msg counts as success. Any other text is
                            // silently ignored.
                            if(msg.equals("重置成功")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ToastUtils(ChangePasswordActivity.this, "修改成功").show();
                                        startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
                                        finish();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCW() {

                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(ChangePasswordActivity.this, "两次密码不一致").show();
                    }
                });
            }
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(ChangePasswordActivity.this, "请完善信息").show();
                }
            });
        }
    }
}
