/*
 * Signs a person up with an electronic card by POSTing user, match and personal fields as a form,
 * and reports the reply through an OkhttpCallback.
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

//电子卡报名
public class SigonOkhttpwe {
    static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Seven strings in a fixed order; idCard, name, type, sex and phone describe the person
     * signing up, and none may be null.
     */
    public static String post(String pvurl, String userId, String matchId, String idCard, String name, String type, String sex, String phone, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("matchId", matchId)
                .add("idCard", idCard)
                .add("name", name)
                .add("type", type)
                .add("sex", sex)
                .add("phone", phone)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        // The request runs on an OkHttp worker thread, and post has already returned by then.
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

        // Null in all cases.
        return null;
    }
}
