/*
 * Collects a person's name, phone and ID number plus a cropped picture, then uploads them in two
 * steps. Picking a gallery image loads it into the crop view at 16:9, and confirming crops it,
 * saves it as a PNG under the external storage root and shows the preview. The upload button posts
 * the picture first, takes the "data" field from the reply, then posts the text fields, the
 * launching intent's id and that value together. The handler runs these steps on the main thread
 * by message codes 0, 2 and 4, and the fields idCard, name, phon, data and customDialog carry
 * state from one step to the next.
 */
package com.lorvotra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.PictureUpdata;
import com.lorvotra.Okhttp.TextUpdataOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.SeniorCropImageView;
import com.lorvotra.Utis.SportUtils;
import com.lorvotra.Utis.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsverificationActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;

    EditText editserach;
    EditText editphon;
    EditText edidname;
    EditText editid;

    ImageView imageupdata;
    ImageView imagebeijing;
    ImageView delete_image_view;
    FrameLayout fragm;
    Button button_clear;

    Button button;
    ImageView image;
    /**
     * Holds the latest crop, filled by message 0 and written to disk by set().
     */
    Bitmap imageViewBitmap = null;
    ImageView image2;
    SeniorCropImageView imagew;
    FrameLayout frameLayout;

    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    Calendar now = new GregorianCalendar();
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Formatted once when the activity is built, so every crop in one visit reuses this name and
     * overwrites the earlier file, and the picture upload reads the same name.
     */
    String fileName = simpleDate.format(now.getTime());
    String data;
    String idCard;
    String name;
    String phon;
    CustomDialog customDialog;
    /**
     * The handler is created on the main thread, so these steps run there. Code 0 means the crop
     * was confirmed, 2 means the picture was removed, and 4 means the picture upload finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    frameLayout.setVisibility(View.GONE);
                    imagebeijing.setVisibility(View.GONE);
                    // The crop must be taken before set() runs, because set() saves whatever
                    // imageViewBitmap holds at that moment.
                    imageViewBitmap = imagew.saveCrop();
                    image2.setImageBitmap(imageViewBitmap);
                    image.setVisibility(View.GONE);
                    fragm.setVisibility(View.VISIBLE);
                    set();
                    break;
                case 2:
                    // This only restores the picker views. The saved PNG and imageViewBitmap are
                    // left as they are.
                    imagebeijing.setVisibility(View.VISIBLE);
                    fragm.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // The second upload goes through the handler, so it starts on the main thread
                    // after getJson has stored data.
                    textupdata();
                    break;
            }
        }
    };
    /**
     * Taken from the "id" extra, which is null if the caller didn't supply it. It is only passed
     * on to the text upload.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportsverification);
        id = getIntent().getStringExtra("id");
        init();
    }

    private void init() {
        editserach = (EditText) findViewById(R.id.editserach);
        editphon = (EditText) findViewById(R.id.editphon);
        edidname = (EditText) findViewById(R.id.edidname);
        editid = (EditText) findViewById(R.id.editid);

        imageupdata = (ImageView) findViewById(R.id.imageupdata);
        imagebeijing = (ImageView) findViewById(R.id.imagebeijing);
        delete_image_view = (ImageView) findViewById(R.id.delete_image_view);
        fragm = (FrameLayout) findViewById(R.id.fragm);
        button_clear = (Button) findViewById(R.id.button_clear);

        image2 = (ImageView) findViewById(R.id.image2);
        button = (Button) findViewById(R.id.buttonqd);
        imagew = (SeniorCropImageView) findViewById(R.id.imagew);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        image = (ImageView) findViewById(R.id.image);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        image.setOnClickListener(this);
        button.setOnClickListener(this);
        delete_image_view.setOnClickListener(this);
        button_clear.setOnClickListener(this);
        imageupdata.setOnClickListener(this);
        editserach.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageupdata:
                updata();
                break;
            case R.id.button_clear:
                // This uses the same gallery request as tapping the image, so onActivityResult
                // handles both with request code 1.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, 1);
                break;
            case R.id.delete_image_view:
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                break;
            case R.id.image:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.buttonqd:
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                break;
            case R.id.editserach:
                startActivity(new Intent(SportsverificationActivity.this, SeachActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void updata() {
        idCard = editid.getText().toString().trim();
        name = edidname.getText().toString().trim();
        phon = editphon.getText().toString().trim();
        // The values are trimmed first, so input made only of spaces counts as empty and nothing
        // is uploaded. They are kept in fields because textupdata reads them later.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phon)) {
            new ToastUtils(this, "请完善个人信息").show();
        } else {
            // The dialog stays open across both requests and is dismissed by whichever callback
            // ends the chain.
            customDialog = new CustomDialog(SportsverificationActivity.this, "正在上传请稍后...");
            customDialog.show();
            // This sends the file named by storagePath and fileName whether or not a crop was
            // saved during this visit.
            PictureUpdata.updata(storagePath, fileName, new OkhttpCallback() {
                @Override
                public void onCG(String json) {
                    getJson(json);
                }

                @Override
                public void onCW() {
                    // A failed picture upload stops the chain here, so the text request never
                    // runs.
                    customDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(SportsverificationActivity.this, "上传超时").show();
                        }
                    });
                }
            });

        }
    }

    private void getJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string when "data" is missing, and message 4 is still sent.
            // A reply that is not JSON is only logged, and the second step does not run.
            data = jsonObject.optString("data");
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void textupdata() {
        TextUpdataOkhttp.post(APIpost.TEXTUPADTA, name, phon, idCard, id, data, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                // The success path closes the dialog and shows the toast on the UI thread before
                // finishing the activity.
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(SportsverificationActivity.this, "上传成功").show();
                    }
                });
                finish();
            }

            @Override
            public void onCW() {
                // If the text upload fails, the dialog is closed without a message and the
                // activity stays open.
                customDialog.dismiss();

            }
        });
    }

    private void set() {
        // png 图片
        try {
            // The target path is storagePath + "/" + fileName + ".png", for example
            // <root>/20240101120000.png for that timestamp. A write failure is only logged.
            SportUtils.saveBitmap(imageViewBitmap, storagePath, "/" + fileName + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {

                // Turns the pick result into a file path for the crop view.
                String path = SportUtils.initPA(data, SportsverificationActivity.this);
                frameLayout.setVisibility(View.VISIBLE);
                imagew.setImagePath(path);
                // The float cast keeps the ratio near 1.778. Plain integer 16 / 9 would give 1, a
                // square crop.
                imagew.setCropRatio((float) 16 / 9);
            }
        }
    }
}
