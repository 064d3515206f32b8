/*
 * Searches referees by project and level with paging: post builds a form that holds only the
 * filters the caller filled in, then queues the call and reports through an OkhttpCallback.
 */
package com.lorvotra.Okhttp;

import android.text.TextUtils;

import com.lorvotra.Infter.OkhttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//裁判按项目、等级筛选
public class RefereeOkhttp {
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, String registeredProject, String refereeLevel, String current, final OkhttpCallback okhttpCallback) {
        //为空的条件不传，即不按它筛选
        FormBody.Builder builder = new FormBody.Builder();
        // TextUtils.isEmpty is true for both null and "". With project "", level "2" and current
        // "1", the body is refereeLevel=2&current=1.
        if (!TextUtils.isEmpty(registeredProject)) {
            builder.add("registeredProject", registeredProject);
        }
        if (!TextUtils.isEmpty(refereeLevel)) {
            builder.add("refereeLevel", refereeLevel);
        }
        // current is always added and must be non-null, since it skips the emptiness checks.
        FormBody body = builder.add("current", current).build();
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
