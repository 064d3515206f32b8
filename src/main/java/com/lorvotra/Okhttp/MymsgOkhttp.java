/*
 * Sends form-encoded POST requests through one static OkHttp client and reports each outcome to an
 * OkhttpCallback instead of through the return value. Both methods enqueue their call and return
 * null at once. The callback runs later on an OkHttp background thread, so the receiver must move
 * any view work to the main thread.
 */
package com.lorvotra.Okhttp;

import android.content.Context;
import android.util.Log;

import com.lorvotra.Infter.OkhttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MymsgOkhttp {
    /**
     * Static, so every request from either method shares this client's connection pool and
     * dispatcher.
     */
    static OkHttpClient okHttpClient = new OkHttpClient();
    Context context;

    /**
     * Despite its name this issues a POST, and the reply text reaches the caller only through
     * onCG.
     */
    public static String get(String pvurl, String username, String password, final OkhttpCallback okhttpCallback) {
        // 账号和密码放在请求体里，不进网址
        FormBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        final Request request = new Request.Builder().url(pvurl)
                .post(body).build();


        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("登陆错误", e + "===================================");
                okhttpCallback.onCW();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so an error page body is passed on
                // the same way as a success; string() reads the whole body and closes it.
                okhttpCallback.onCG(response.body().string());

            }
        });

        return null;
    }


    /**
     * Field order follows the add calls: uid "5" and current "2" give the body uid=5&current=2.
     */
    public static String post(String pvurl,String uid,String current, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("current", current)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okhttpCallback.onCW();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
}
