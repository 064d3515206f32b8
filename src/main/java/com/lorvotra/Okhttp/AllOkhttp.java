/*
 * Sends an asynchronous form POST whose fields come from the caller's map. The result arrives only
 * through OkhttpCallback: onCW on a network failure, onCG with the response body text otherwise.
 * One static client is shared by every call, and post returns null at once, before any reply.
 */
package com.lorvotra.Okhttp;

import com.lorvotra.Infter.OkhttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//表单字段由调用方的 Map 给出
public class AllOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, Map<String, String> params, final OkhttpCallback okhttpCallback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // FormBody.Builder throws NullPointerException for a null key or value; fields are
            // sent in the map's iteration order, and an empty map still sends an empty form.
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody body = builder.build();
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
                // onResponse runs for any HTTP status, so error pages also reach onCG; string()
                // reads the whole body on OkHttp's background thread.
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
}
