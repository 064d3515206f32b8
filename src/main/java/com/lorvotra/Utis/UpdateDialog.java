/*
 * A full-screen update dialog that shows a title and, when the update text is tapped, downloads
 * the file at address into the root of external storage under a timestamp name. DownloadUtil
 * reports progress to a listener, which stores it in the progress field and signals a Handler with
 * an empty message. The Handler copies the value to the progress bar and the button text. On
 * success the downloaded File goes to the listener given to the constructor; on failure the error
 * is only logged.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotra.API.DownloadUtil;
import com.lorvotra.Activity.OnupdataClickListner;
import com.lorvotra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    ImageView imagedismss;
    ProgressBar progressbar;
    TextView textupdata, texttetle;
    String address;
    OnupdataClickListner onItemClickListner;
    /**
     * Latest percentage, written by the download callback and read by the Handler; the messages
     * carry no data, so this field is their only payload.
     */
    int progress;

    /**
     * Directory and file name are fixed when the dialog is constructed. The name is the creation
     * time as fourteen digits, from year down to second, with no extension.
     */
    String addressfile = Environment.getExternalStorageDirectory().getAbsolutePath();
    Calendar now = new GregorianCalendar();
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    String fileName = simpleDate.format(now.getTime());

    public UpdateDialog(@NonNull Context context, int themeResId, String title, String address, OnupdataClickListner onItemClickListner) {
        super(context, themeResId);
        this.onItemClickListner = onItemClickListner;
        this.address = address;
        View inflate = LayoutInflater.from(context).inflate(R.layout.updatedialog_layout, null);
        setContentView(inflate);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions come from the display size, so the window fills the screen.
        params.width = (int) (point.x * 1);
        params.height = (int) (point.y * 1);
        window.setAttributes(params);

        imagedismss = (ImageView) inflate.findViewById(R.id.imagedismss);
        imagedismss.setOnClickListener(this);
        // progressbar is found through the dialog and the other views through the inflated root;
        // both lookups work because that root is the content view.
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        textupdata = (TextView) inflate.findViewById(R.id.textupdata);
        texttetle = (TextView) inflate.findViewById(R.id.texttetle);
        textupdata.setOnClickListener(this);

        texttetle.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagedismss:
                dismiss();
                break;
            case R.id.textupdata:
                // Taps are disabled before the download starts, so repeated taps cannot start a
                // second download into the same file name.
                textupdata.setClickable(false);
                progressbar.setVisibility(View.VISIBLE);

                DownloadUtil.get().download(address, addressfile, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // The downloaded file reaches the caller through onItemLongClick.
                        onItemClickListner.onItemLongClick(file);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // The value is stored on the outer dialog, and a message is sent so the
                        // view update runs on the Handler's thread.
                        UpdateDialog.this.progress = progress;
                        Message message = new Message();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.i("这个是我的下载进度", e.fillInStackTrace() + "=====================================================");
                    }
                });
                break;
        }
    }

    /**
     * Bound to the looper of the thread that built the dialog. Each message refreshes the bar and
     * the label from the shared field; for example, progress 42 shows 正在下载(42%).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressbar.setProgress(progress);
            Log.i("这个是我的下载进度", progress + "=====================================================");
            String donwload = "正在下载(" + progress + "%)";
            textupdata.setText(donwload);
        }
    };
}
