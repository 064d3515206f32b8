/*
 * Shows a three-tab screen whose TabLayout and ViewPager are built from one title list and three
 * fragments, and keeps a header title and English subtitle in step with the selected page.
 * onCreate runs init() before initView(), because initView() uses tablayout, tyviewpager and
 * textx_sashi, which init() assigns. The "piao" intent extra picks the start page. Clicks on the
 * add image, the search box and the back layout open the publish screen, open search, or finish
 * this screen.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.Responsiblelottery.Lawfragment;
import com.lorvotra.Fragment.Responsiblelottery.Strikefragment;
import com.lorvotra.Fragment.Responsiblelottery.publicwelfarefragment;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

public class ResponsiblelotteryActivity extends BasActivity implements View.OnClickListener {


    private TabLayout tablayout;
    /**
     * Tab titles, added in the same order as fragments so that index i titles the page of fragment
     * i.
     */
    private List<String> tablist;
    private ViewPager tyviewpager;
    private List<BeasFragment>fragments;
    private LinearLayout back;
    private ImageView image_add;
    private TextView textx_sashi;
    EditText editserach;
    private TextView textpo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_responsiblelottery);
        init();
        initView();
    }

    private void initView() {
        /*tablist*/
        tablist = new ArrayList<>();
        tablist.add("法律法规");
        tablist.add("打击黑彩");
        tablist.add("公益彩票");
        textpo = (TextView) findViewById(R.id.textpo);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below removes these tabs and rebuilds them from the adapter's page
        // titles.
        tablayout.addTab(tablayout.newTab().setText(tablist.get(0)));
        tablayout.addTab(tablayout.newTab().setText(tablist.get(1)));
        tablayout.addTab(tablayout.newTab().setText(tablist.get(2)));

        /*fragment集合*/
        fragments = new ArrayList<>();

        fragments.add(new Lawfragment());
        fragments.add(new Strikefragment());
        fragments.add(new publicwelfarefragment());

        // post runs this later on the UI thread, once tablayout has been laid out and its tab
        // views have sizes; 40 is handed to SetIndicatorWidth as it is.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                /*动态设置tablayout下滑线的宽度*/
                new SetIndicatorWidth().setIndicatorWidth(tablayout, 40);
            }
        });

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(supportFragmentManager, tablist, fragments);
        // With three pages a limit of 3 covers every page besides the current one, so no fragment
        // is destroyed and recreated when tabs change.
        tyviewpager.setOffscreenPageLimit(3);
        tyviewpager.setAdapter(myPagerAdapter);
        tablayout.setupWithViewPager(tyviewpager);
        // The listener is added before the start page is set, so onPageSelected gives the start
        // page its header texts too.
        tyviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For positions 0 to 2, the Chinese header text matches the tab title at that
                // index, and textpo gets an English subtitle.
                if(position==0){
                    textx_sashi.setText("法律法规");
                    textpo.setText("Laws and regulations");
                }else  if(position==1){
                    textx_sashi.setText("打击黑彩");
                    textpo.setText(" Crack down on black color");
                }else  if(position==2){
                    textx_sashi.setText("公益彩票");
                    textpo.setText(" Public welfare lottery");
                }else  if(position==3){
                    textx_sashi.setText("赛事直播");
                    textpo.setText("Live matches");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A missing extra gives 0. Values 1 and 2 move the pager to that page, and any other value
        // leaves it on the first page without calling setCurrentItem.
        int page = getIntent().getIntExtra("piao",0);
        if (page==1){
            tyviewpager.setCurrentItem(1);
        }
        if (page==2){
            tyviewpager.setCurrentItem(2);
        }
    }

    /**
     * Binds the views and makes this activity the click listener for back, image_add and
     * editserach; onClick tells them apart by view id.
     */
    private void init() {
        editserach = (EditText) findViewById(R.id.editserach);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        image_add = (ImageView) findViewById(R.id.image_add);
        textx_sashi = (TextView) findViewById(R.id.textx_sashi);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        tyviewpager = (ViewPager) findViewById(R.id.tyviewpager);
        image_add.setOnClickListener(this);
        editserach.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_add:
                startActivity(new Intent(this, EventPublishingActivity.class));
                break;
            case R.id.editserach:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
