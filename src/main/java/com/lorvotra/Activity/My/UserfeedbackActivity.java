/*
 * Collects user feedback text and posts it with the user's ID and name read from the local Book
 * table. A submit click reads the database each time; with no stored user ID it opens the login
 * screen instead of posting. With a user ID but blank text, nothing happens. Server callbacks
 * switch to the main thread before showing a toast, and on success the text box is cleared.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.FankuiOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

//用户反馈
public class UserfeedbackActivity extends BasActivity implements View.OnClickListener {
    EditText edit;
    FrameLayout comite;
    /**
     * userID and userName are reloaded from the database on every submit; infor holds the trimmed
     * feedback text.
     */
    String userID, infor,userName;
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        init();
    }

    private void init() {
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        comite = findViewById(R.id.comite);
        comite.setOnClickListener(this);
        edit = findViewById(R.id.edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            finish();
            break;
            case R.id.comite:
                submit();
                break;
        }
    }

    /**
     * Every row of Book is read and each overwrites the user fields, so the last row decides who
     * is submitting.
     */
    private void submit() {
        infor = edit.getText().toString().trim();
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
                 userName = cursor.getString(cursor.getColumnIndex("userName"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!TextUtils.isEmpty(userID)) {
            if (!TextUtils.isEmpty(infor)) {
                // Both callbacks wrap their UI work in runOnUiThread before touching views.
                FankuiOkhttp.post(APIpost.FANKUI, userID, infor,userName,new OkhttpCallback() {
                    @Override
                    public void onCG(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(UserfeedbackActivity.this, "提交成功我们会尽快处理").show();
                              // The text is cleared only after a successful post, so a failed
                              // submission keeps the user's text for a retry.
                              edit.getText().clear();
                            }
                        });
                    }

                    @Override
                    public void onCW() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(UserfeedbackActivity.this, "提交失败").show();
                            }
                        });
                    }
                });

            }
        } else {

           // No stored user ID means no login, so the user is sent to log in before feedback can
           // be posted.
           startActivity(new Intent(this,LoginActivity.class));
        }

    }

}
