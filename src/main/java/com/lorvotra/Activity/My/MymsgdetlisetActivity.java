/*
 * Shows the text of one message. The two ids from the intent are posted to the detail endpoint,
 * data.replyContent from the reply is stored in a field, and an empty message to the handler then
 * puts that text into the title view on the UI thread.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.InformationOkhttp;
import com.lorvotra.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息详情
 */
public class MymsgdetlisetActivity extends BasActivity implements View.OnClickListener {


    LinearLayout back;
    TextView texttetle;
    private String myMsgId;
    private String id;
    private String replyContent;

    /**
     * Any message, whatever its what value, sets the text. The field is written before
     * sendMessage, so the handler always reads the new value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            texttetle.setText(replyContent);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymsgdetliset);
        Intent intent = getIntent();
        myMsgId = intent.getStringExtra("myMsgId");
        id = intent.getStringExtra("id");
        // init runs before getdata, so texttetle already exists when the reply's message is
        // handled.
        init();
        getdata();

    }

    private void getdata() {
        InformationOkhttp.post(APIpost.MYMSGDITAEE, id, myMsgId, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                Log.i("这个是我得到得诗句", json+"==========================================");
                getJson(json);

            }

            @Override
            public void onCW() {

            }
        });

    }

    private void getJson(String json) {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("data");
            // If replyContent is absent, optString gives an empty string. If the data object is
            // missing, an exception is thrown before any message is sent, and the view keeps its
            // current text.
            replyContent = object.optString("replyContent");

            Message message = new Message();
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        texttetle = (TextView) findViewById(R.id.texttetle);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
}
