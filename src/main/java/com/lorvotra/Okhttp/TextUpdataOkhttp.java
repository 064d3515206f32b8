/*
 * Uploads membership details for an association by posting name, phone, idCard, societyId and
 * attachment as form fields to the given URL in the background. attachment is sent as plain text,
 * like every other field. A network failure calls onCW, and any reply calls onCG with its body.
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

//体育协会入会信息上传
public class TextUpdataOkhttp {
    /**
     * Shared by all calls of this class, so they reuse one connection pool.
     */
    static OkHttpClient okHttpClient = new OkHttpClient();

    public static String post(String pvurl, String name, String phone, String idCard, String societyId, String attachment, final OkhttpCallback okhttpCallback) {
        FormBody body = new FormBody.Builder()
                .add("name", name)
                .add("phone", phone)
                .add("idCard", idCard)
                .add("societyId", societyId)
                .add("attachment", attachment)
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
                // Called on OkHttp's worker thread; the body is read fully into a string before
                // the callback sees it.
                okhttpCallback.onCG(response.body().string());
            }
        });

        // Always null; callers must wait for onCG or onCW.
        return null;
    }
}
