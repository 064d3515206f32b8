/*
 * Loads the page at APIpost.WEBVIEW and turns every navigation the page starts into a file
 * download. The intercepting WebViewClient hides the WebView, records the URL and passes it to
 * get. get asks DownloadUtil to save the file under the external storage root as pdf.pdf and only
 * logs the outcome.
 */
package com.lorvotra.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotra.API.APIpost;
import com.lorvotra.API.DownloadUtil;
import com.lorvotra.R;

import java.io.File;

public class LotteryinformationActivity extends AppCompatActivity {
    WebView webview;
    /**
     * Resolved once when the activity is created; the external storage root is the target
     * directory for every download.
     */
    String file = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotteryinformation);
        init();
        initView();


    }

    String urla;


    private void initView() {
        webview.loadUrl(APIpost.WEBVIEW);

        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        //拦截链接，隐藏WebView并下载该链接
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("这个是我的", url + "================================================");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        urla = url;
                        view.setVisibility(View.GONE);
                    }
                });

                webview.getSettings().setUseWideViewPort(true);
//            内容缩放至屏幕宽度
                webview.getSettings().setLoadWithOverviewMode(true);
                get(url);
                // Returning true stops the WebView from loading the URL itself, so only the
                // download happens.
                return true;
            }

        });

    }

    private void init() {
        webview = (WebView) findViewById(R.id.web);
    }


    private void get(String url) {
        // Every download is given the same directory and the fixed name pdf.pdf, so each tapped
        // link targets the same path. Progress updates are ignored.
        DownloadUtil.get().download(url, file, "pdf.pdf", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
//下载完成进行相关逻辑操作
                Log.i("这俄格是我得到", file + "=============================================");

            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
//下载异常进行相关提示操作
                Log.i("我失败了", e.getMessage() + "=============================================");
            }
        });
    }
}
