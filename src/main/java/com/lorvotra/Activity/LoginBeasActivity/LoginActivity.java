/*
 * Signs the user in by account and password, by WeChat authorization or by QQ login. It skips
 * itself when a stored user id already exists. A sign-in that completes on this screen stores the
 * user id and name in the local Book table, and onCreate reads that table on the next launch to go
 * straight to MainActivity. The WeChat path spans several callbacks: the click sets biaoshi and
 * sends the auth request, then onResume reads the returned code from the code preferences,
 * gettoken exchanges it for access_token and openid, and message 0 goes to the handler. Both
 * third-party paths end in isbinding, whose extensionData reply either opens BindingActivity
 * (messages 1 and 4) or finishes this screen (message 2).
 */
package com.lorvotra.Activity.LoginBeasActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.ClauseActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.MainActivity;
import com.lorvotra.Okhttp.AllOkhttp;
import com.lorvotra.Okhttp.ChangepasswordOkhttp;
import com.lorvotra.Okhttp.EntryOkhttp;
import com.lorvotra.Push.MyApplication;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登陆页面
 */

public class LoginActivity extends BasActivity implements  View.OnClickListener,View.OnTouchListener{


    /**
     * Shrinks to 95% while pressed (see onTouch) and starts log() on click.
     */
    ImageView  loginbotton;
    TextView register;

    private ImageView  tuchu;
    private ImageView clean;//清除输入内容的红色叉图标
    private EditText username;
    private EditText password;
    private TextView  text_retrieve;//忘记密码

    private ImageView wxlogin;

    private TextView textclause;

    private  ImageView qqlogin;
    private Tencent mTencent;

    private  String qqopenidString;//qq 的 openid

    /**
     * Filled in onCreate with the name column of the last row read from Book; a non-empty value
     * sends the user straight to MainActivity.
     */
    String userID;//是否第一次登陆

    /**
     * Set from the server's userName by getLogen and getuserinfor; it is not the text typed into
     * the username field.
     */
    String userName;
    private String nickname;
    /**
     * Filled by getWXopenid and read by handler messages 0 and 1 to build the WeChat binding
     * request.
     */
    private String access_token ;
    private String openid ;
    /**
     * "0" means the account is not bound yet; any other value is read as a finished login carrying
     * a data object.
     */
    private  String extensionData;//判断微信登陆是否绑定的表示
    /**
     * Set to 1 by the WeChat click, so onResume runs the code exchange only after that click;
     * reset to 0 when request 10 returns.
     */
    private  int biaoshi=0;//控制回到当前界面是否为微信
    /**
     * Created either in onResume for WeChat or in BaseUiListener.onComplete for QQ, and dismissed
     * by handler messages 1, 2 and 4 or by a failed request.
     */
    CustomDialog customDialog;

/**
 * Filled by BaseUiListener and passed as the token extra when a QQ account must be bound.
 */
private String  qqaccess_token;

    /**
     * Built on the main thread with no looper argument, so handleMessage runs there and can touch
     * dialogs and start activities. Codes: 0 WeChat openid ready, 1 WeChat needs binding, 2
     * already bound, 3 QQ openid ready, 4 QQ needs binding.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://拿到了微信的 openid

                    // openId is the request parameter name isbinding posts, the same for WeChat
                    // and QQ.
                    Map<String,String> wxMap = new HashMap<>();
                    wxMap.put("openId",openid);
                    //验证微信是否绑定
                     isbinding(wxMap,"w");
                    break;
                case 1://去绑定

                    customDialog.dismiss();
                    // Request code 10 and type "2" mark a WeChat binding; onActivityResult uses
                    // code 10 to clear biaoshi.
                    startActivityForResult(new Intent(LoginActivity.this,BindingActivity.class).putExtra("token",access_token).putExtra("openid",openid).putExtra("type","2"),10);
                    break;
                case 2://已经绑定
                    customDialog.dismiss();

                    // getuserinfor has already written the user into Book before sending message
                    // 2, so closing here leaves the user signed in.
                    finish();
                    break;
                case 3://拿到qq的 openid
                    Map<String,String> qqMap = new HashMap<>();
                    qqMap.put("openId",qqopenidString);
                    //这里验证qq
                    isbinding(qqMap,"q");
                    break;

                case 4://去绑定

                    customDialog.dismiss();
                    // Request code 11 and type "1" mark a QQ binding; the result is only passed on
                    // to the Tencent SDK.
                    startActivityForResult(new Intent(LoginActivity.this,BindingActivity.class).putExtra("token",qqaccess_token).putExtra("openid",qqopenidString).putExtra("type","1"),11);
                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The instance must exist before qqlogin's click and before onActivityResult forwards QQ
        // results.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        //已经登录到主页面
        MyDatabaseHelper dbHelper =new MyDatabaseHelper(this,"book",null,1);
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        Cursor cursor=db.query("Book",null,null,null,null,null,null);
         // Each pass overwrites userID, so only the last row's name survives.
         if (cursor.moveToFirst()){
             do {
                 userID = cursor.getString(cursor.getColumnIndex("name"));
             }while (cursor.moveToNext());
         }
         cursor.close();
        // finish() only schedules the close, so init and initView below still run before the
        // activity goes away.
        if (!TextUtils.isEmpty(userID)){
            //若登录信息不为空则登陆过没必要再登陆
            startActivity(new Intent(this, MainActivity.class));
            //退出这个活动
            finish();}
        //初始化控件
        init();
        initView();

    }
    //初始化点击事件
    private void initView() {
        //注册绑定点击事件
        register.setOnClickListener(this);
        //登陆绑定点击事件
        loginbotton.setOnClickListener(this);
        //退出点击事件
        tuchu.setOnClickListener(this);
        //清除点击事件
        clean.setOnClickListener(this);
        //点击找回密码
        text_retrieve.setOnClickListener(this);
        //微信登陆事件
        wxlogin.setOnClickListener(this);
    }
    /**
     * Binds every view field; it must run before initView, which attaches listeners to these
     * fields. The QQ and clause clicks are wired here, the rest in initView.
     */
    private void init(){
        qqlogin= (ImageView) findViewById(R.id.qqlogin);
        wxlogin = (ImageView) findViewById(R.id.wxlogin);
        text_retrieve = (TextView) findViewById(R.id.text_retrieve);
        clean = (ImageView) findViewById(R.id.clean);
        username = ( EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        register = (TextView) findViewById(R.id.register);
        loginbotton = (ImageView) findViewById(R.id.loginbotton);
        loginbotton.setOnTouchListener(this);
        tuchu = (ImageView) findViewById(R.id.tuchu);
        textclause = (TextView) findViewById(R.id.textclause);
        textclause.setOnClickListener(this);
        qqlogin.setOnClickListener(this);


        // Shows the clear icon only while the trimmed account text is non-empty.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //输入文字的时候执行
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            //输入完后执行
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(username.getText().toString().trim())){
                    clean.setVisibility(View.VISIBLE);
                }else {
                    clean.setVisibility(View.GONE);
                }

            }

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.tuchu:
                finish();
                break;
            case R.id.loginbotton:
                log();
                break;
            case R.id.text_retrieve:
                startActivity(new Intent(this,RetrieveActivity.class));
                break;
            case  R.id.clean:
                username.getText().clear();
                break;

                //查看协议
           case R.id.  textclause:
               startActivity(new Intent(this,ClauseActivity.class).putExtra("i","1"));
                break;
          case R.id.  wxlogin:
              //标识回来调的是微信
              biaoshi=1;
              //点击绑定微信登陆
              if(!MyApplication.mWxApi.isWXAppInstalled()){
                  return;
              }
              // The snsapi_userinfo scope asks for profile access, and state is sent back with the
              // authorization reply.
              SendAuth.Req req = new SendAuth.Req();
              req.scope = "snsapi_userinfo";
              req.state = "diandi_wx_login";
              MyApplication.mWxApi.sendReq(req);
              break;
           case R.id.  qqlogin://qq登陆事件
                // The result reaches BaseUiListener either directly or through onActivityResult.
                mTencent.login(this, "get_simple_userinfo", new BaseUiListener());

               break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Scales the login button to 95% on press and back on release; returning false lets the
        // click listener still fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下

                if (v.getId() == R.id.loginbotton) {
                    loginbotton.setScaleX(0.95f);
                    loginbotton.setScaleY(0.95f);

                }
                break;
            case MotionEvent.ACTION_UP://离开
                if (v.getId() == R.id.loginbotton) {
                    loginbotton.setScaleX(1);
                    loginbotton.setScaleY(1);

                }
                break;


        }

        return false;
    }

    //登陆
    private void log() {
        String userName =username.getText().toString().trim();
        String password1 =password.getText().toString().trim();
        // Both trimmed fields must be non-empty; otherwise only a toast is shown and no request is
        // made.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password1)){
            EntryOkhttp.post(APIpost.ENTRY,userName,password1, new OkhttpCallback() {
                @Override
                public void onCG(String response) {
                    getLogen(response);
                }
                @Override
                public void onCW() {
                }
            });
        }else{
                new ToastUtils(LoginActivity.this,"账户或密码不能为空").show();
        }
    }

    /**
     * Parses the login reply. getJSONObject("data") throws when data is missing, which moves
     * control to the catch block. Example: {"status":"200","data":{...}} stores the user and
     * closes the screen; a reply with data but status "500" toasts 登陆失败; a reply with no data
     * toasts its msg.
     */
    private void getLogen(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            //成功失败标识
            final String status = jsonObject.optString("status");
            //数据
            JSONObject data = jsonObject.getJSONObject("data");
            //用户id
             String id = data.optString("id");
            //用户令牌
              String appToken = data.optString("appToken");
            //用户名字
             userName = data.optString("userName");


            // Status is compared as a string. The inserted row is what onCreate checks on the next
            // launch, and author holds the app token.
            if (status.equals("200")){
            //把登陆信息存到数据库里
            MyDatabaseHelper dbHelper= new MyDatabaseHelper(this,"book",null,1);
            SQLiteDatabase db=dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("name",id);
            values.put("userName",userName);
            values.put("author",appToken);
            db.insert("Book",null,values);

                //设置别名
                String alias = id;
                //设置tag
                final Set<String> tagSet = new HashSet<>();
                tagSet.add(id);
                JPushInterface.setAliasAndTags(getApplicationContext(), alias, tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                // Toast and finish go through runOnUiThread because this code may run on the
                // request's callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(LoginActivity.this,"登陆成功").show();
                        finish();
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(LoginActivity.this,"登陆失败").show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The reply is parsed again only to read msg; if the reply is not JSON at all, this
            // parse also fails and nothing is shown.
            try {
                JSONObject jsonObject=new JSONObject(response);
                final  String msg=jsonObject.optString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(LoginActivity.this,msg).show();

                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 微信qq  绑定登陆
     * @param map 包含 openId 的请求参数
     * @param string "w" 为微信, "q" 为qq
     */
    private void isbinding(Map<String, String> map, final String  string) {

        // Posts the openId to the same WXLOGIN endpoint for both providers; the string tag travels
        // on to getuserinfor to pick the handler message. A failed request only dismisses the
        // loading dialog.
        AllOkhttp.post(APIpost.WXLOGIN, map, new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(LoginActivity.this,"到这二了").show();
                        }
                    });
                getuserinfor(response,string);

            }
            @Override
            public void onCW() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Routes the binding check. extensionData "0" sends message 1 for "w" and message 4 for any
     * other tag. Otherwise it stores id and userName from data into Book, with no author column
     * here, and sends message 2.
     */
    private void getuserinfor(String response,String string) {

        try {
            JSONObject jsonObject=new JSONObject(response);
                       extensionData = jsonObject.optString("extensionData");
                if ("0".equals(extensionData)){
                    //说明需要绑定
                    if ("w".equals(string)){
                    Message message = new Message();
                    message.what=1;
                    handler.sendMessage(message);

                    }else {

                        Message message = new Message();
                        message.what=4;
                        handler.sendMessage(message);

                    }
                }else {    //不需要进入下级界面
                    //登陆成功
                    JSONObject data = jsonObject.getJSONObject("data");
                    //用户id
                    String id = data.optString("id");
                    //用户名字
                     userName = data.optString("userName");


                    //把登陆信息存到数据库里
                    MyDatabaseHelper dbHelper= new MyDatabaseHelper(this,"book",null,1);
                    SQLiteDatabase db=dbHelper.getWritableDatabase();
                    ContentValues values=new ContentValues();
                    values.put("name",id);
                    values.put("userName",userName);
                    db.insert("Book",null,values);


                                Message message = new Message();
                                message.what=2;
                                handler.sendMessage(message);

                 }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //获取access_toke  openid 的网址
    private String url;
    /**
     * Acts only after the WeChat click (biaoshi 1). It shows the loading dialog, then reads key
     * "code" from the private "code" preferences; an empty code closes the dialog, and any other
     * code starts the token exchange.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (biaoshi==1){

            customDialog = new CustomDialog(this, "正在加载...");
            customDialog.show();
        SharedPreferences codePrefs = getSharedPreferences("code", Context.MODE_PRIVATE);
        String code = codePrefs.getString("code", null);
            if (TextUtils.isEmpty(code)){

                customDialog.dismiss();

            }else {
//拿到token
                gettoken(code);
            }

        }
    }

    /*
    * 根据code获取access——token
    * */
    private void gettoken(String code) {
        // Builds the OAuth access_token request from the app id, the secret and the one-time
        // authorization code.
        url="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+"YOUR_WX_APP_ID"+"&secret="+"YOUR_WX_APP_SECRET"+"&code="+code+"&grant_type=authorization_code";
        ChangepasswordOkhttp.get(url, new OkhttpCallback() {
            @Override
            public void onCG(String response) {
               //获取微信 的 access_token 和openid
                getWXopenid(response);

            }

            @Override
            public void onCW() {
                customDialog.dismiss();
            }
        });
    }

    /*
    * 获取微信 的 access_token 和openid
    * */
    private void getWXopenid(String response) {
        try {
            JSONObject jsonObject =new JSONObject(response);
             // optString returns "" for missing keys, so message 0 is sent even when the reply
             // carries an error instead of an openid.
             access_token = jsonObject.optString("access_token");
             openid = jsonObject.optString("openid");
            //去请求登陆
            Message message = new Message();
            message.what=0;
            handler.sendMessage(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
    /**
     * 到达绑定后activity   finsh 后回到登陆页面
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 10 resets biaoshi so later resumes stop repeating the WeChat exchange. Every
        // result is then passed to Tencent.onActivityResultData so a QQ login result reaches
        // BaseUiListener, and REQUEST_API with result 11101 is also handed to handleResultData.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10){
            biaoshi=0;
            //返回标识默认值
        }
        Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());

        if(requestCode == Constants.REQUEST_API){
            if(resultCode == 11101){
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }


    }


    /**
     * Receives QQ login results. onComplete expects a JSONObject holding openid and access_token,
     * shows the loading dialog and sends message 3; an exception for a missing key leaves the
     * dialog shown and sends nothing. Errors and cancels are ignored.
     */
    private class BaseUiListener implements  IUiListener{

        @Override
        public void onComplete(Object o) {


            try {
                customDialog = new CustomDialog(LoginActivity.this, "正在加载...");
                customDialog.show();
                //拿到openid
                qqopenidString = ((JSONObject) o).getString("openid");
                //拿到令牌
                qqaccess_token = ((JSONObject) o).getString("access_token");


                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onError(UiError uiError) {
        }
        @Override
        public void onCancel() {
        }

    }

}
