/*
 * A share dialog that registers the app with the Weibo, QQ and WeChat SDKs, inflates five share
 * buttons and sizes its window to the full screen width and 28% of the screen height. A tap turns
 * the button into a code from 1 to 5. getshare posts the stored type and id to the share endpoint
 * while a loading dialog shows. getJson copies links, title and picture from the response's data
 * object into fields and sends the code to a Handler. The Handler dismisses the loading dialog and
 * calls the matching share helper with those fields, which each tap overwrites.
 */
package com.lorvotra.Utis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.R;
import com.lorvotra.Share.MyShareListener;
import com.lorvotra.Share.QQshareclass;
import com.lorvotra.Share.WbShareclass;
import com.lorvotra.Share.WxShareclass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The five share buttons; their view ids are what onClick switches on to pick a share code.
     */
    private LinearLayout shareWxp, shareWx, shareQqk, shareQq, shareWb;
    /**
     * Request parameters fixed in the constructor and sent unchanged with every share request.
     */
    private String id, type;
    /**
     * Loading dialog created anew for each tap; it is dismissed either in the failure callback or
     * in the Handler just before sharing.
     */
    private CustomDialog customDialog;
    /**
     * Share payload written by getJson and read by the Handler; a key absent from the response
     * yields an empty string, because optString is used.
     */
    private String links, title, picture;
    /**
     * Kept as an Activity because the failure path calls runOnUiThread on it and every share
     * helper receives it.
     */
    private Activity context;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI iwxapi;
    /**
     * QQ client instance used for both the QQ Zone share (code 3) and the QQ share (code 4).
     */
    private Tencent mTencent;
    /**
     * Result listener passed to both QQ share calls.
     */
    private MyShareListener myShareListener;
    /**
     * Weibo share handler supplied by the caller; it is registered in the constructor and passed
     * to the Weibo helper for code 5.
     */
    WbShareHandler shareHandler;

    /**
     * 微博微博分享所需要的参数
     **/
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * Permission scope passed, together with REDIRECT_URL, into the Weibo AuthInfo built in the
     * constructor.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    /**
     * shareHandler must be non-null, since registerApp is called on it directly; SDK registration
     * runs on every construction, before any view work.
     */
    public ShareDialog(Activity context, int themeResId, WbShareHandler shareHandler, String id, String type) {
        super(context, themeResId);
        this.shareHandler = shareHandler;
        this.id = id;
        this.type = type;
        AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", REDIRECT_URL, SCOPE);
        WbSdk.install(context, mAuthInfo);
        shareHandler.registerApp();

        /**qq分享需要的代码**/
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());

        /***微信分享需要的代码**/
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        this.context = context;
        myShareListener = new MyShareListener(context);

        // Inflated without a parent and then set as the content view, so the dialog's own
        // findViewById can resolve the buttons below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout, null);
        setContentView(inflate);
        shareWxp = (LinearLayout) findViewById(R.id.share_wxp);
        shareWx = (LinearLayout) findViewById(R.id.share_wx);
        shareQqk = (LinearLayout) findViewById(R.id.share_qqk);
        shareQq = (LinearLayout) findViewById(R.id.share_qq);
        shareWb = (LinearLayout) findViewById(R.id.share_wb);

        shareWxp.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        shareQqk.setOnClickListener(this);
        shareQq.setOnClickListener(this);
        shareWb.setOnClickListener(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080x1920 screen gives a 1080x537 window, because 1920 * 0.28 = 537.6 and the
        // int cast truncates it.
        params.width = (int) (point.x * 1);
        params.height = (int) (point.y * 0.28);
        window.setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        // Code map read by the Handler: 1 and 2 both go to the WeChat web share, with its first
        // flag false and true respectively; 3 is QQ Zone, 4 is QQ and 5 is Weibo.
        switch (v.getId()) {
            case R.id.share_wxp:
                getshare(1);
                break;
            case R.id.share_wx:
                getshare(2);
                break;
            case R.id.share_qqk:
                getshare(3);
                break;
            case R.id.share_qq:
                getshare(4);
                break;
            case R.id.share_wb:
                getshare(5);
                break;
        }
    }

    /**
     * The payload is fetched again on every tap; mold is captured by the callback and passed
     * unchanged to getJson.
     */
    private void getshare(final int mold) {
        customDialog = new CustomDialog(context, "正在加载.....");
        customDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        AllOkhttp.post(APIpost.GETSHARE, map, new OkhttpCallback() {
            @Override
            public void onCG(String data) {
                // The response body is parsed together with the code of the button that started
                // this request.
                getJson(data, mold);
            }

            @Override
            public void onCW() {
                // Dismissed here because no message reaches the Handler when the request fails.
                customDialog.dismiss();
                // The share data did not come, so the share failed.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(context, "分享失败").show();
                    }
                });
            }
        });
    }

    /**
     * Expects an object holding a data object. A malformed body or a missing data key throws
     * JSONException, which is only logged, so no message is sent and nothing is shared.
     */
    private void getJson(String data, int what) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject data1 = object.getJSONObject("data");
            links = data1.optString("links");
            title = data1.optString("title");
            picture = data1.optString("picture");
            // The fields are assigned before the message is sent, so the Handler reads the values
            // from this response.
            Message message = new Message();
            message.what = what;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound to the looper of the thread that built the dialog, so the share calls run there. The
     * loading dialog is dismissed before dispatching on msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WxShareclass weChatUtils = new WxShareclass();
            customDialog.dismiss();
            switch (msg.what) {
                case 1:
                    weChatUtils.shareWeb(false, iwxapi, links, title, picture, context);
                    break;
                case 2:
                    weChatUtils.shareWeb(true, iwxapi, links, title, picture, context);
                    break;
                case 3:
                    QQshareclass.shareToQQZone(context, mTencent, myShareListener, links, title, picture);
                    break;
                case 4:
                    QQshareclass.shareToQQ(context, mTencent, myShareListener, links, title, picture);
                    break;
                case 5:
                    //微博分享
                    WbShareclass wbShareclass = new WbShareclass();
                    wbShareclass.shareToWeibo(true, true, shareHandler, context, links, title, picture);
                    break;
            }
        }
    };

}
