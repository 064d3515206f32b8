/*
 * Adds a favorite by POSTing seven form fields and passing the reply to an OkhttpCallback. The
 * call is queued asynchronously, so post returns before the server answers, and the caller learns
 * the outcome only through onCW or onCG.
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

//添加收藏
public class CollectionOkhttpwe {
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, String uid, String type, String nid, String title, String img, String content, String menuId, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("type", type)
                .add("nid", nid)
                .add("title", title)
                .add("img", img)
                .add("content", content)
                .add("menuId", menuId)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        // enqueue runs the request on OkHttp's dispatcher threads, so both callback methods below
        // fire off the Android main thread.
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

        // Always null; nothing is known yet when post returns.
        return null;
    }
}
