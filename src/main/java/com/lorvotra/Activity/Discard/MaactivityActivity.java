/*
 * Hosts a three-page swiping screen with tabs and changes the header title as pages change.
 * onCreate calls init first to look up the views and wire the back and add buttons. It then calls
 * initView, which relies on those fields to set up the tabs, fragments, adapter and page listener.
 * An int extra chooses the starting page, and the add button opens the event publishing screen.
 */
package com.lorvotra.Activity.Discard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.Activity.BasActivity;
import com.lorvotra.Activity.EventPublishingActivity;
import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_Buytickets;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_achievement;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_signup;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

public class MaactivityActivity extends BasActivity implements View.OnClickListener {
    private  LinearLayout back;
    private   TabLayout tablayout;
    private ViewPager tyviewpager;
    private List<String>tablist;
    private List<BeasFragment> fragments;
    private TextView textx_sashi;
    private ImageView image_add;
    private TextView textpo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maactivity);
        init();
        initView();
    }

    private void initView() {
        tablist = new ArrayList<>();
        tablist.add("报名");
        tablist.add("购票");
        tablist.add("成绩");
        // textpo is looked up here rather than in init, but before the page listener that writes
        // to it is added below.
        textpo = (TextView) findViewById(R.id.textpo);
        //设置TabLayout的模式
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        //为TabLayout添加tab名称
        tablayout.addTab(tablayout.newTab().setText(tablist.get(0)));
        tablayout.addTab(tablayout.newTab().setText(tablist.get(1)));
        tablayout.addTab(tablayout.newTab().setText(tablist.get(2)));

        fragments = new ArrayList<>();
        fragments.add(new Cfragment_signup());
        fragments.add(new Cfragment_Buytickets());
        fragments.add(new Cfragment_achievement());

        //布局完成后设置下划线宽度
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                new SetIndicatorWidth().setIndicatorWidth(tablayout,40);
            }
        });

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // 初始化适配器
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(supportFragmentManager, tablist, fragments);
        //预加载的页面数
        tyviewpager.setOffscreenPageLimit(3);
        //设置适配器
        tyviewpager.setAdapter(myPagerAdapter);
        //绑定TabLayout和ViewPager
        tablayout.setupWithViewPager(tyviewpager);

        // A missing extra defaults to 0, which leaves the first page selected. A value of 1 or 2
        // jumps to the second or third page, and any other value is ignored.
        int piao = getIntent().getIntExtra("piao", 0);
        if (piao==1){
            tyviewpager.setCurrentItem(1);
        }if (piao==2){
            tyviewpager.setCurrentItem(2);
        }
        // The listener is added after the jump above, so the header text is changed only by later
        // page selections.
        tyviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page index maps to a pair of header texts: a Chinese title in textx_sashi
                // and an English one in textpo.
                if (position==0){
                    textx_sashi.setText("赛事报名");
                    textpo.setText("Tournament Registration");
                }else if (position==1){
                    textx_sashi.setText("购票预订");
                    textpo.setText(" Booking booking");
                }else if (position==2){
                    textx_sashi.setText("成绩查询");
                    textpo.setText(" Score query");
                }else if (position==3){
                    textx_sashi.setText("赛事直播");
                    textpo.setText("Live matches");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Must run before initView, which dereferences tablayout, tyviewpager and textx_sashi that are
     * assigned here.
     */
    private void init() {
        back =(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        image_add =(ImageView) findViewById(R.id.image_add);
        textx_sashi =(TextView) findViewById(R.id.textx_sashi);
        tablayout =(TabLayout) findViewById(R.id.tablayout);
        tyviewpager =(ViewPager) findViewById(R.id.tyviewpager);
        image_add.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Handles the two buttons registered in init. Back closes this screen, and add opens
        // EventPublishingActivity on top of it.
        switch ( v.getId()){
            case R.id.back:
                 finish();
                break;
                case R.id.image_add:
                    startActivity(new Intent(this, EventPublishingActivity.class));
                    break;
        }
    }
}
