/*
 * Shows one club's details, loaded by the "id" extra, and offers joining and sharing. onCreate
 * creates the Weibo share handler, finds the views and posts the id. getJosn stores the reply's
 * fields, and a handler message fills the name, president, member count, details text and picture,
 * and only then enables the join button. The share button opens a bottom dialog that is given the
 * Weibo handler and the id. Share results come back through onActivityResult for QQ and through
 * onNewIntent for Weibo, and the Weibo path ends in the three WbShareCallback toasts.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Utis.ShareDialog;
import com.lorvotra.Utis.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsdetailsActivity extends BasActivity implements View.OnClickListener, WbShareCallback {

    private String address;
    LinearLayout back;
    private ImageView Join_Association;
    TextView textsai;
    String id;
    private String societyName;
    TextView csname;
    private String societyNum;
    private String president;
    TextView text_ren;
    TextView text_name;
    LinearLayout renshu;
    private String societyDetails;
    private String attachment;
    ImageView imaddd;
    ImageView qq_spaceshare;
    /**
     * Created in onCreate, before any share can start, and used by both the share dialog and
     * onNewIntent.
     */
    WbShareHandler shareHandler;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The member-count row hides only when societyNum is the text "null", which Android's
            // optString returns for a JSON null. A missing key gives an empty string instead, and
            // the row then shows with blank text.
            if (!societyNum.equals("null")) {
                renshu.setVisibility(View.VISIBLE);
            } else {
                renshu.setVisibility(View.GONE);
            }
            textsai.setText(societyDetails);
            // The image path is address followed directly by attachment, and a failed load shows
            // the placeholder.
            Glide.with(SportsdetailsActivity.this)
                    .load(address + attachment)
                    .error(R.mipmap.ix_lunbozhanwei)         //Set error page
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.ix_lunbozhanwei)
                    .into(imaddd);
            csname.setText(societyName);
            text_name.setText(president);
            text_ren.setText(societyNum);
            // Join becomes clickable only here, after the details have loaded; a failed request
            // leaves the button without a listener.
            Join_Association.setOnClickListener(SportsdetailsActivity.this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportsdetails);
        // The Weibo handler has to exist before onNewIntent can pass a share result to it.
        shareHandler = new WbShareHandler(this);
        init();
        initVIew();
    }

    private void initVIew() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        getdiatl();

    }

    private void getdiatl() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // onCW does nothing, so a failed request leaves the layout defaults in place and join
        // stays inert.
        AllOkhttp.post(APIpost.XHDIDA, params, new OkhttpCallback() {
            @Override
            public void onCG(String responseMsg) {
                getJosn(responseMsg);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJosn(String responseMsg) {
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            address = jsonObject.optString("address");
            // A missing "data" object throws, and no handler message is sent.
            JSONObject data = jsonObject.getJSONObject("data");
            societyName = data.optString("societyName");
            president = data.optString("president");
            attachment = data.optString("attachment");
            societyDetails = data.optString("societyDetails");
            societyNum = data.optString("societyNum");
            Message message = new Message();
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        qq_spaceshare = findViewById(R.id.qq_spaceshare);
        renshu = findViewById(R.id.renshu);
        textsai = findViewById(R.id.textsai);
        csname = findViewById(R.id.csname);
        text_ren = findViewById(R.id.text_ren);
        text_name = findViewById(R.id.text_name);
        imaddd = findViewById(R.id.imaddd);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        qq_spaceshare.setOnClickListener(this);
        Join_Association = findViewById(R.id.Join_Association);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.Join_Association: {
                // Only the club id is passed on to the verification screen.
                startActivity(new Intent(SportsdetailsActivity.this, SportsverificationActivity.class).putExtra("id", id));
                break;
            }
            case R.id.qq_spaceshare: {
                // 分享dialog
                final ShareDialog dialog = new ShareDialog(SportsdetailsActivity.this, R.style.testDialog, shareHandler, id, "4");
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Every result is first passed to the Tencent SDK with a new MyShareListener. The
            // second call below runs only for the QQ API request code together with one of the
            // three share result codes.
            Tencent.onActivityResultData(requestCode, resultCode, data, new MyShareListener(this));
            // QQ SDK request and share result codes
            if (requestCode == Constants.REQUEST_API) {
                if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                    Tencent.handleResultData(data, new MyShareListener(this));
                }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //在 onNewIntent 中也要调用 SDK 内部的 doResultIntent 方法
        shareHandler.doResultIntent(intent, this);
    }
    /**
     * 微博分享回调
     */
    @Override
    public void onWbShareSuccess() {
        // Shows "share succeeded"; the cancel and fail callbacks below show "share cancelled" and
        // "share failed".
        ToastUtils toastUtils = new ToastUtils(SportsdetailsActivity.this, "分享成功");
        toastUtils.show();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils toastUtils = new ToastUtils(SportsdetailsActivity.this, "取消分享");
        toastUtils.show();
    }

    @Override
    public void onWbShareFail() {
        ToastUtils toastUtils = new ToastUtils(SportsdetailsActivity.this, "分享失败");
        toastUtils.show();
    }
}
