/*
 * Fetches one page of a news list by POSTing menu, display type and page number, and passes the
 * reply to an OkhttpCallback asynchronously.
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

//新闻分页列表
public class NewsfyOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Unlike the other list requests, the page arrives as an int and is converted here, so that
     * field can never be null.
     */
    public static String post(String pvurl, String menuId, String showType, int current, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("menuId", menuId)
                .add("showType", showType)
                .add("current", String.valueOf(current))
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
                okhttpCallback.onCG(response.body().string());
            }
        });

        return null;
    }
}
