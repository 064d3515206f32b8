/*
 * Fetches news titles and images by posting id and showType as a form to the given URL without
 * blocking. It reports a network failure through onCW and the reply text through onCG.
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

//新闻标题和图片
public class ticailunboOkhttp {
    /**
     * Shared by all calls of this class.
     */
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, String id, String showType, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("id", id)
                .add("showType", showType)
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
                // Runs on OkHttp's worker thread, and error statuses are delivered here too.
                okhttpCallback.onCG(response.body().string());
            }
        });

        // Always null; results arrive only via the callback.
        return null;
    }
}
