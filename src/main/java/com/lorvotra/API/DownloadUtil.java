/*
 * Downloads a URL to a file on OkHttp's asynchronous queue and reports failure, percentage
 * progress and the finished file through a listener. get() hands out one lazily created shared
 * instance, whose single OkHttpClient serves every download made through it. The response body is
 * streamed in 2048-byte chunks to the target file, and both streams are closed in the finally
 * block whatever the outcome.
 */
package com.lorvotra.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//单例类，通过 get() 获取实例
public class DownloadUtil  {
    private static DownloadUtil downloadUtil;//私有的DownloadUtil对象
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on the first call and returns the same one afterwards. The constructor
     * is also public, so separate instances can still be made with new.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();//如果为空就重新实例化
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url 下载连接
     *
     * @param destFileDir 下载的文件储存目录
     * @param destFileName 下载文件名称
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        // enqueue returns at once, and the callbacks below run later on OkHttp's thread rather
        // than the caller's. A listener that touches views must switch to the main thread itself.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              //下载失败
            listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
              int len;
                FileOutputStream fos = null;
                //储存下载文件的目录
                File dir = new File(destFileDir);
                if ( !dir.exists()) {
                    // mkdirs also creates any missing parent folders. Its boolean result is not
                    // checked, so a directory that cannot be created shows up later as an
                    // exception from FileOutputStream, which is reported through onDownloadFailed.
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
              try {
                    is = response.body().byteStream();
                    //服务器报错（如404）时没有文件可存
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received against the Content-Length. For example,
                        // 512 of 2048 bytes gives 25; the int cast truncates the float result.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                    listener.onDownloading(progress);
                    }
                    fos.flush();
                    //下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Any exception, including the non-success status thrown above, goes to this
                    // same failure callback.
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        public void onDownloadSuccess(File file);

        /**
         * @param progress
         * 下载进度
         */
        public void onDownloading(int progress);

        /**
         * 下载失败
         */
        public void onDownloadFailed(Exception e);
    }
}
