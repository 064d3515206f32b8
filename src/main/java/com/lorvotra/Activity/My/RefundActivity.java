/*
 * Sends a refund request for one order. The order id and buyNum arrive as intent extras, the
 * reason is typed by the user, and tapping the submit image posts all three. An empty reason is
 * stopped locally with a toast. A JSON reply has its msg field shown as a toast and clears the
 * reason; a reply that is not JSON clears it and shows a generic error toast instead.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.RefundOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款申请
 */
public class RefundActivity extends BasActivity implements View.OnClickListener{


    private LinearLayout back;
    private EditText edit;
    private ImageView imagecomite;
    /**
     * Both extras are passed to the request unchanged, and a missing extra stays null.
     */
    String id;
    private String buyNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        buyNum = intent.getStringExtra("buyNum");
        init();
    }

    private void init() {
        back = (LinearLayout) findViewById(R.id.back);
        edit = (EditText) findViewById(R.id.edit);
        imagecomite = (ImageView) findViewById(R.id.imagecomite);
        imagecomite.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.back:
               finish();
               break;
           case R.id.imagecomite:
               refund();
               break;
       }

    }

    //退货申请
    private void refund() {
         String s = edit.getText().toString();
         // Only a non-empty reason reaches the network. Whitespace-only text counts as non-empty,
         // because TextUtils.isEmpty checks only for null or zero length.
         if(!TextUtils.isEmpty(s)){
             Log.i("退款申请返回结果",id+buyNum+s+"+===================================="  );
             RefundOkhttp.post(APIpost.REFUND, id, buyNum, s, new OkhttpCallback() {
               @Override
               public void onCG(String json) {
                   try {
                       JSONObject jsonObject = new JSONObject(json);
                       final String msg = jsonObject.optString("msg");
                       // The edit field and the toast are handled inside runOnUiThread, so they
                       // run on the UI thread whatever thread delivers the reply.
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               edit.getText().clear();
                               new ToastUtils(RefundActivity.this,msg).show();
                           }
                       });
                   } catch (JSONException e) {
                       e.printStackTrace();
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               edit.getText().clear();
                               new ToastUtils(RefundActivity.this,"遇到预期以外错误请联系管理员").show();
                           }
                       });
                   }

               }

               @Override
               public void onCW() {

               }
           });

             }else {
             new ToastUtils(this,"请输入退款原因").show();
         }
    }


}
