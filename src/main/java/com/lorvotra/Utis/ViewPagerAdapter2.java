/*
 * A PagerAdapter that shows venue cards in a pager that seems endless. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each position onto the list with a modulo. Each card
 * gets the venue image loaded through Glide plus humidity, room temperature and water temperature
 * text. setPrimaryItem stores the page on screen so getPrimaryItem can return it, but every
 * instantiateItem call also overwrites that same field.
 */
package com.lorvotra.Utis;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvotra.Bean.Venue.CVenueBean;
import com.lorvotra.R;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter implements ViewPager.PageTransformer {
    List<CVenueBean> cVenueBeanList;
    Context context;
    /**
     * Holds whichever page was inflated or made primary most recently.
     */
    View inflate;

    /**
     * These refer to the views of the most recently inflated card only.
     */
    private TextView textShidu, textShinei, textShuiwen;

    public ViewPagerAdapter2(Context context, List<CVenueBean> cVenueBeanList) {
        this.context = context;
        this.cVenueBeanList = cVenueBeanList;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * With an empty list, an unfilled card is still added, so the pager gets a view for every
     * position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //这里使用glide加载网络图片
        inflate = LayoutInflater.from(context).inflate(R.layout.venue_lunbo, container, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        textShuiwen = (TextView) inflate.findViewById(R.id.text_shuiwen);
        textShidu = (TextView) inflate.findViewById(R.id.text_shidu);
        textShinei = (TextView) inflate.findViewById(R.id.text_shinei);

        // 没有场馆时只放一张空卡片
        if (cVenueBeanList.isEmpty()) {
            container.addView(inflate);
            return inflate;
        }
        // Maps the pager position onto the list: with 3 venues, position 7 gives 7 % 3 = 1, which
        // is the second venue.
        int of = position % cVenueBeanList.size();
        if (of < 0) {
            of = cVenueBeanList.size() + position;
        }

        // When the image URL is null or fails to load, the placeholder image is shown.
        Glide.with(context).load(cVenueBeanList.get(of).getAttachment()).error(R.mipmap.iz_zhanwei).fallback(R.mipmap.iz_zhanwei).into(imageView);
        // The bean's values are shown with % appended for humidity and ℃ appended for both
        // temperatures.
        textShidu.setText(cVenueBeanList.get(of).getHumidity() + "%");
        textShinei.setText(cVenueBeanList.get(of).getRoomTm() + "℃");
        textShuiwen.setText(cVenueBeanList.get(of).getWaterTm() + "℃");

        container.addView(inflate);


        return inflate;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page was added as its own view, so the object passed in is the view to remove.
        container.removeView((View) object);
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this with the page that currently has focus.
        inflate = (View) object;
    }

    public View getPrimaryItem() {
        return inflate;
    }

    @Override
    public int getCount() {
        //这个值设置为Integer.MAX_VALUE，可以实现图片无限轮播
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //固定写法
        return view == object;
    }
}
