/*
 * Publishes a match event by POSTing eleven form fields, from title and sign-up window to contact,
 * picture and cost, and reports the reply through an OkhttpCallback once the queued call
 * completes.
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

//发布赛事活动
public class SaishiUpdataOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Every argument is a preformatted string: the sign-up start and end times, number and cost
     * are sent exactly as given, with no checks here.
     */
    public static String post(String pvurl, String title, String registrationStime, String registrationEtime, String number, String site, String type, String linkman, String phone, String matchPicture, String userId, String cost, final OkhttpCallback okhttpCallback) {
        // The builder throws on any null value, so optional fields need "".
        FormBody body = new FormBody.Builder()
                .add("title", title)
                .add("registrationStime", registrationStime)
                .add("registrationEtime", registrationEtime)
                .add("number", number)
                .add("site", site)
                .add("type", type)
                .add("linkman", linkman)
                .add("phone", phone)
                .add("matchPicture", matchPicture)
                .add("userId", userId)
                .add("cost", cost)
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        // enqueue hands the request to the client's dispatcher, and post returns at once.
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
