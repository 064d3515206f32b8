/*
 * Uploads a PNG from local storage as a multipart form to a fixed upload endpoint and reports the
 * server reply through an OkhttpCallback.
 */
package com.lorvotra.Okhttp;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//图片上传
public class PictureUpdata {
    //不留空闲连接：图片文件不存在时请求只写了一半，这个连接再用会把下一次上传弄乱
    static OkHttpClient okHttpClient = new OkHttpClient.Builder().connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS)).build();

    //上传 dir/fileName.png 到体育图片上传接口
    public static String updata(String dir, String fileName, final OkhttpCallback okhttpCallback) {
        String pvurl = APIpost.TYUPDATA;
        // The .png suffix is always appended: fileName "head" becomes head.png inside dir.
        File file = new File(dir, fileName + ".png");
        // The single part is named file and carries the file's own name, head.png in that example,
        // with type image/png.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        Request request = new Request.Builder()
                .url(pvurl)
                .post(body)
                .build();

        // The file is read only when OkHttp writes the body on its worker thread, so a missing or
        // unreadable file shows up as onCW, not as an exception from updata.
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
