/*
 * Shows one group of photo URLs full-screen in a ViewPager, one ImageView per page loaded through
 * Glide, with a "current/total" label. The constructor picks the group, builds the adapter and the
 * page listener, then sets the first label; the adapter and setIndex both read the same photos
 * list. A tap on any picture only passes true to the callback, and the dialog does not dismiss
 * itself.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvotra.Infter.Callkback;
import com.lorvotra.R;

import java.util.List;

//查看场馆图片（第 groupIndex 组），左右滑动，点击图片关闭
public class LookpciterDialog extends Dialog {
    Context context;
    Callkback callkback;
    List<String> photos;
    TextView textindex;

    public LookpciterDialog(Context context, int themeResId, Callkback callkback, List<List<String>> photostringList, int groupIndex) {
        super(context, themeResId);
        this.context = context;
        this.callkback = callkback;
        // groupIndex must be a valid index into photostringList; the adapter count and the label
        // both come from this one inner list.
        this.photos = photostringList.get(groupIndex);
        View inflate = LayoutInflater.from(context).inflate(R.layout.lookpciterdialog_layout, null);
        setContentView(inflate);
        Window window = getWindow();
        // Stretches the dialog window to the full screen width and height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        textindex = (TextView) inflate.findViewById(R.id.textindex);
        ViewPager viewpager = (ViewPager) inflate.findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(LookpciterDialog.this.context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The same drawable is shown while loading, when the load fails and when the URL
                // is null.
                Glide.with(LookpciterDialog.this.context).load(photos.get(position)).error(R.mipmap.ix_lunbozhanwei)
                        .placeholder(R.mipmap.ix_lunbozhanwei).fallback(R.mipmap.ix_lunbozhanwei).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LookpciterDialog.this.callkback.get(true);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // onPageSelected does not fire for the page shown first, so the label is set here to
        // "1/n".
        setIndex(0);
    }

    // 显示当前第几张
    private void setIndex(int position) {
        // Positions are zero-based: page index 2 of 5 shows "3/5".
        textindex.setText((position + 1) + "/" + photos.size());
    }
}
