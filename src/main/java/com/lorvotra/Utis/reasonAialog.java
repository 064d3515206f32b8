/*
 * Offers three map apps for driving directions to one coordinate; each of the first three string
 * arguments only decides whether its option is shown, empty or null hiding it. The constructor
 * sizes the window to the screen width and wires every option to onClick, which builds a view
 * intent for the chosen app and then dismisses the dialog.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotra.R;

//选择地图导航：百度、高德、谷歌（参数不为空表示已安装）
public class reasonAialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Destination coordinates, put unchanged into every map URI.
     */
    double lat, lng;
    TextView textbaidu, textgaode, textgoogle, textcancel;

    public reasonAialog(Context context, int themeResId, String baidu, String gaode, String gole, double lat, double lng) {
        super(context, themeResId);
        this.context = context;
        this.lat = lat;
        this.lng = lng;
        View inflate = LayoutInflater.from(context).inflate(R.layout.reasonaialog_layout, null);
        setContentView(inflate);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is set, to the display width in pixels; the height keeps the window's
        // current value.
        params.width = point.x;
        window.setAttributes(params);

        textbaidu = (TextView) inflate.findViewById(R.id.textbaidu);
        textgaode = (TextView) inflate.findViewById(R.id.textgaode);
        textgoogle = (TextView) inflate.findViewById(R.id.textgoogle);
        textcancel = (TextView) inflate.findViewById(R.id.textcancel);
        // 没安装的地图不显示
        textbaidu.setVisibility(TextUtils.isEmpty(baidu) ? View.GONE : View.VISIBLE);
        textgaode.setVisibility(TextUtils.isEmpty(gaode) ? View.GONE : View.VISIBLE);
        textgoogle.setVisibility(TextUtils.isEmpty(gole) ? View.GONE : View.VISIBLE);
        textbaidu.setOnClickListener(this);
        textgaode.setOnClickListener(this);
        textgoogle.setOnClickListener(this);
        textcancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.textbaidu:
                // lat and lng are appended in Double's string form, so 31.2 and 121.5 become
                // "latlng:31.2,121.5".
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                        + lat + "," + lng + "|name:目的地&coord_type=gcj02&mode=driving"));
                // setPackage limits the intent to that one app instead of letting the system offer
                // a chooser.
                intent.setPackage("com.baidu.BaiduMap");
                break;
            case R.id.textgaode:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat="
                        + lat + "&dlon=" + lng + "&dname=目的地&dev=0&t=0"));
                intent.setPackage("com.autonavi.minimap");
                break;
            case R.id.textgoogle:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
                intent.setPackage("com.google.android.apps.maps");
                break;
        }
        // textcancel matches no case and leaves intent null, so that click only dismisses.
        if (intent != null) {
            context.startActivity(intent);
        }
        dismiss();
    }
}
