/*
 * Sends a GET or a paged form POST through a static OkHttp client owned by this class and forwards
 * each outcome to an OkhttpCallback. The page number arrives as an int and is turned into text
 * before posting. Callbacks run on an OkHttp background thread after the method has already
 * returned null.
 */
package com.lorvotra.Okhttp;

import android.content.Context;

import com.lorvotra.Infter.OkhttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OfficialOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();
    Context context;

    public static String get(String pvurl,  final OkhttpCallback okhttpCallback) {
        final Request request = new Request.Builder().url(pvurl)
                .get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //显示失败状态
                okhttpCallback.onCW();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
    /**
     * Body order is fromu, current, size: fromu "3", current 1, size "20" posts
     * fromu=3&current=1&size=20.
     */
    public static String post(String pvurl, String fromu, int current,  String size, final OkhttpCallback okhttpCallback){
        FormBody body = new FormBody.Builder()
                .add("fromu", fromu)
                .add("current", String.valueOf(current))
                .add("size", size)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        // No reference to the Call is kept, so the request can't be cancelled from here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //显示失败状态
                okhttpCallback.onCW();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fires for any HTTP status, off the main thread, with the body read once into a
                // String.
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
}
