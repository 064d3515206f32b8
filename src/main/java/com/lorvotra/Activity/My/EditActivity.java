/*
 * Lets the user edit profile name, gender and avatar. The Intent supplies the current avatar URL,
 * the name and the gender text, which setdata shows. Picking a gallery image opens a crop frame,
 * and the crop button saves a PNG under external storage and marks hasCroppedImage. Save reads the
 * user id from the last row of a local SQLite table and maps the gender text to a code. It then
 * either uploads the picture first, whose reply "data" reaches setimageunp through the handler, or
 * posts the edit directly through setunp. Both requests close the page on success.
 */
package com.lorvotra.Activity.My;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.Edit2Okhttp;
import com.lorvotra.Okhttp.EditOkhttp;
import com.lorvotra.Okhttp.PictureUpdata;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;
import com.lorvotra.Utis.CollageDialog;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.GlideCircleTransform;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.SeniorCropImageView;
import com.lorvotra.Utis.SportUtils;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.Transcoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @decription : 编辑
 **/

public class EditActivity extends BasActivity implements View.OnClickListener {

    RelativeLayout relativeedit,relativesex,relativetou;
    LinearLayout back;
    EditText textname;
    TextView Preservation,textsex;
    /**
     * sex is the gender text from the Intent; sex1 is the text read back at save time and then
     * replaced by the code "0", "1" or "2".
     */
    String sex,sex1;       //性别
    FrameLayout frameLayout;
    SeniorCropImageView image1;
    Button button, button_clear;
    String name;
    /**
     * Directory where the cropped avatar is written and from which PictureUpdata later reads it.
     */
    String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    Calendar now = new GregorianCalendar();
    // 格式化时间
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * Computed once when the activity instance is created, as 14 digits of year to second, so
     * every crop in the same visit overwrites the same file.
     */
    String fileName = simpleDate.format(now.getTime());
    String tou;//头像
    String username;//名字
    ImageView imagetou;//头像
    /**
     * Becomes 1 once a crop has been saved; updata uses it to choose between uploading the image
     * and the text-only request, and nothing resets it.
     */
    int hasCroppedImage = 0;
    /**
     * Value of the upload reply's "data" field, passed to Edit2Okhttp together with the name and
     * gender.
     */
    String data;
    CustomDialog customDialog;


    /**
     * Bound to the main thread; the upload callback sends message 0 here so the second request
     * starts from it, and msg.what is not inspected.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setimageunp();

        }
    };
    /**
     * Filled in updata from the local database before either request is sent.
     */
    String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        tou = intent.getStringExtra("tou");
        username = intent.getStringExtra("username");
        sex = intent.getStringExtra("sex");
        init();
        setdata();
    }
    //设置获取到的数据
    private void setdata() {
        textsex.setText(sex);
        // The username extra goes through Transcoding.unicodeToString before it is shown.
        String s = Transcoding.unicodeToString(username);//转码
        textname.setText(s);
        // DiskCacheStrategy.NONE makes Glide skip its disk cache for the avatar; the same default
        // image covers loading, error and a null URL.
        Glide.with(this).load(tou).error(R.mipmap.ih_touxiang).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(this)).crossFade().placeholder(R.mipmap.ih_touxiang).fallback(R.mipmap.ih_touxiang).into(imagetou);

    }

    private void init() {
        relativetou = findViewById(R.id.relativetou);  //头像
        button_clear = findViewById(R.id.button_clear);
        button = findViewById(R.id.button);
        image1 = findViewById(R.id.image1);
        frameLayout = findViewById(R.id.frameLayout);
        Preservation = findViewById(R.id.Preservation);
        textname = findViewById(R.id.textname);
        imagetou = findViewById(R.id.imagetou);
        back = findViewById(R.id.back);
        textsex = findViewById(R.id.textsex);
        relativesex = findViewById(R.id.relativesex);
        relativeedit = findViewById(R.id.relativeedit);
        relativeedit.setOnClickListener(this);
        relativesex.setOnClickListener(this);
        back.setOnClickListener(this);
        Preservation.setOnClickListener(this);
        imagetou.setOnClickListener(this);
        button.setOnClickListener(this);
        button_clear.setOnClickListener(this);
        relativetou.setOnClickListener(this);
        textname.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:     //返回
                finish();
                break;
            case R.id.button_clear:
                // button_clear and relativetou both launch the gallery picker with request code 1,
                // which onActivityResult handles.
                Intent intent = new Intent(
                        Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;

            case R.id.button:
                // Hides the crop frame and lets the parent intercept touches again once cropping
                // ends.
                frameLayout.setVisibility(View.GONE);
                image1.getParent().requestDisallowInterceptTouchEvent(false);

                // The cropped bitmap is compressed to PNG for the preview and also saved as
                // storageDir + "/" + fileName + ".png"; PNG ignores the quality value of 100.
                Bitmap bitmap = image1.saveCrop();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // 把压缩后的数据存放到stream中
                byte[] byteArray = stream.toByteArray();
                //图片
                Glide.with(this).load(byteArray).error(R.mipmap.ih_touxiang).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(this)).crossFade().placeholder(R.mipmap.ih_touxiang).fallback(R.mipmap.ih_touxiang).into(imagetou);
                try {
                    SportUtils.saveBitmap(bitmap, storageDir, "/" + fileName + ".png");
                    // Set only after the write succeeds, so a failed save keeps updata on the
                    // text-only path.
                    hasCroppedImage = 1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.textname:
                // Places the cursor after the existing text when the field is tapped.
                textname.setSelection(textname.getText().length());//光标移到末尾
                break;
            case R.id.Preservation:     //保存
                updata();
                break;
            case R.id.relativetou:
                Intent intent1 = new Intent(
                        Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, 1);
                break;
            case R.id.relativesex:     //修改性别
                Sex();
                break;

            case R.id.relativeedit:     //密码
                Intent intent2 = new Intent(EditActivity.this, ChangePasswordActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //保存上传
    private void updata() {
        name = textname.getText().toString();
        sex1 = textsex.getText().toString();
        // Opens the local database named "book", version 1, to read the stored user id.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(EditActivity.this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        // The loop overwrites userID on each row, so the last row wins; an empty table leaves
        // userID as it was, null on the first save.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出数据
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // "男" becomes "0", "女" becomes "1", and any other text becomes "2", so sex1 is never empty
        // and only an empty name triggers the prompt below.
        if (sex1.equals("男")) {
            sex1 = "0";
        } else if (sex1.equals("女")) {
            sex1 = "1";
        } else {
            sex1 = "2";
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex1)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastUtils(EditActivity.this, "请完善信息!").show();
                }
            });
        } else {
            // The dialog stays open until one of the request callbacks dismisses it.
            customDialog = new CustomDialog(EditActivity.this, "正在上传请稍后...");
            customDialog.show();
            if (hasCroppedImage == 1) {
                // Uploads the saved file; on success "data" is read from the reply (and left
                // unchanged if the reply is not JSON), then the handler starts setimageunp; on
                // failure a timeout toast is shown.
                PictureUpdata.updata(storageDir, fileName, new OkhttpCallback() {
                    @Override
                    public void onCG(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            data = jsonObject.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onCW() {
                        EditActivity.this.customDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtils(EditActivity.this, "上传超时").show();
                            }
                        });
                    }
                });
            } else {
                setunp();
            }

        }

    }

    //不上传图片发的请求
    private void setunp() {
        // Text-only edit with userID, name and sex1; success closes the activity, failure shows a
        // server error toast.
        EditOkhttp.post(APIpost.EDITGEREN, userID, name, sex1, new OkhttpCallback() {
            @Override
            public void onCG(String responseBody) {
                customDialog.dismiss();
                finish();
            }

            @Override
            public void onCW() {
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(EditActivity.this, "服务器错误!").show();
                    }
                });
            }
        });
    }

    //上传图片发的请求
    private void setimageunp() {
        // Same request as setunp but with the uploaded picture's data value added, and the same
        // success and failure handling.
        Edit2Okhttp.post(APIpost.EDITGEREN, userID, name, sex1, data, new OkhttpCallback() {
            @Override
            public void onCG(String responseBody) {
                customDialog.dismiss();
                finish();

            }

            @Override
            public void onCW() {
                customDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(EditActivity.this, "服务器错误!").show();
                    }
                });
            }
        });
    }

    private void Sex() {

        // CollageDialog reports the chosen gender text through onItemLongClick, which writes it
        // into textsex; onItemClick does nothing here.
        CollageDialog collageDialog = new CollageDialog(this, R.style.testDialog, new OnItemClickListner() {
            @Override
            public void onItemLongClick(String string) {
                textsex.setText(string);
            }

            @Override
            public void onItemClick(int view) {
            }
        });

        collageDialog.getWindow().setGravity(Gravity.BOTTOM);
        collageDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // SportUtils.initPA turns the picker result into a file path; when the path is empty
            // nothing on screen changes.
            String path = SportUtils.initPA(data, this);
            if (!TextUtils.isEmpty(path)) {
                // Previews the picked image as the avatar at once, then shows the crop frame at a
                // 1:1 ratio so the saved avatar is square.
                data(path);
                frameLayout.setVisibility(View.VISIBLE);
                image1.setImagePath(path);
                image1.setCropRatio(1.0F);
            }
        }
    }
    // 显示选中的图片
    private void data(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(path).error(R.mipmap.ih_touxiang).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(this)).crossFade().placeholder(R.mipmap.ih_touxiang).fallback(R.mipmap.ih_touxiang).into(imagetou);
        }
    }
}
