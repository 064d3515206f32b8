/*
 * Sends an asynchronous form POST with one field, current, to the given URL and reports through
 * OkhttpCallback: onCW on a network failure, onCG with the body text otherwise, whatever the HTTP
 * status. The static client is shared by every call, and post returns null at once.
 */
package com.lorvotra.Okhttp;

import com.lorvotra.Infter.OkhttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//分页列表请求(赛事、票务、成绩、裁判)
public class CaipanOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, String current, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("current", current)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //显示失败状态
                okhttpCallback.onCW();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The callback runs on OkHttp's background thread, so callers must switch threads
                // before touching views.
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
}
