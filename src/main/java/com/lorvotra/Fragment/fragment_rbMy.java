/*
 * Shows the "my" screen: a name label plus order, message, feedback and agreement entries. On
 * every resume it reads the stored user from the local Book table, picks the label from what it
 * finds, and, when a user id exists, asks the server for the current name and updates the label on
 * the UI thread. The entries for personal centre, orders, messages and feedback go through go,
 * which sends users with no stored id to the login screen; only the agreement entry opens without
 * that check.
 */
package com.lorvotra.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.ClauseActivity;
import com.lorvotra.Activity.LoginBeasActivity.LoginActivity;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Activity.My.MyinformationActivity;
import com.lorvotra.Activity.My.PersonalCenterActivity;
import com.lorvotra.Activity.My.UserfeedbackActivity;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.Transcoding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：个人中心、订单、消息、反馈、用户协议的入口
 */
public class fragment_rbMy extends BeasFragment implements View.OnClickListener {
    View inflate;
    TextView textname, textorder, textmsg, textfeedback, textclause;
    /**
     * Both hold what the last onResume read; go decides from userID whether a tap needs login
     * first.
     */
    String userID, userName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_rbmy_layout, container, false);
        textname = inflate.findViewById(R.id.textname);
        textorder = inflate.findViewById(R.id.textorder);
        textmsg = inflate.findViewById(R.id.textmsg);
        textfeedback = inflate.findViewById(R.id.textfeedback);
        textclause = inflate.findViewById(R.id.textclause);
        textname.setOnClickListener(this);
        textorder.setOnClickListener(this);
        textmsg.setOnClickListener(this);
        textfeedback.setOnClickListener(this);
        textclause.setOnClickListener(this);
        return inflate;
    }

    /**
     * 每次回到这里都重新读本地用户（登录、退出登录之后会变）
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that, when the table is empty, the screen falls back to the logged-out
        // state instead of keeping values from an earlier resume.
        userID = null;
        userName = null;
        Cursor cursor = new MyDatabaseHelper(getActivity(), "book", null, 1).getWritableDatabase()
                .query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Each row overwrites both values, so with several rows the last one wins: for rows A
            // then B, userID ends up as B's name column. The user id is read from the column
            // called name.
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
                userName = cursor.getString(cursor.getColumnIndex("userName"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Three outcomes: no id shows the login prompt; an id with a stored name shows that name
        // after Transcoding.unicodeToString; an id with no name shows the personal-centre label.
        if (TextUtils.isEmpty(userID)) {
            textname.setText("点击登录");
        } else if (!TextUtils.isEmpty(userName)) {
            textname.setText(Transcoding.unicodeToString(userName));
        } else {
            textname.setText("个人中心");
        }
        // 名字可能在编辑资料里改过：和个人中心一样向服务器取当前的名字
        if (!TextUtils.isEmpty(userID)) {
            // The request carries only userID; on success the server name replaces the label, and
            // on failure the text read from the local table stays.
            NewsjinweiduOkhttp.post(APIpost.GERENZHONGXIN, userID, new OkhttpCallback() {
                @Override
                public void onCG(String json) {
                    try {
                        // getJSONObject throws when data is missing, which lands in the catch
                        // below; optString returns an empty string for a missing userName, and an
                        // empty name leaves the label unchanged.
                        final String name = new JSONObject(json).getJSONObject("data").optString("userName");
                        if (!TextUtils.isEmpty(name)) {
                            // 回调在网络线程，回主线程改
                            textname.post(new Runnable() {
                                @Override
                                public void run() {
                                    textname.setText(Transcoding.unicodeToString(name));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request changes nothing, so the label keeps the value chosen from the
                // local table.
                @Override
                public void onCW() {

                }
            });
        }
    }

    //没有登录先去登录
    private void go(Class<?> cls) {
        // userID reflects the last onResume, so a login finished in another activity counts once
        // this fragment resumes.
        if (TextUtils.isEmpty(userID)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), cls));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textname://个人中心
                go(PersonalCenterActivity.class);
                break;
            case R.id.textorder://我的订单
                go(MycampaignActivity.class);
                break;
            case R.id.textmsg://我的消息
                go(MyinformationActivity.class);
                break;
            case R.id.textfeedback://意见反馈
                go(UserfeedbackActivity.class);
                break;
            case R.id.textclause://用户协议
                // The agreement screen opens with extra i set to "1" and, unlike the other
                // entries, needs no login.
                startActivity(new Intent(getActivity(), ClauseActivity.class).putExtra("i", "1"));
                break;
        }
    }
}
