/*
 * Hosts two fragment tabs in a ViewPager under a TabLayout, with a back button and a search field
 * that opens the search screen. init looks up the views and must run before initVIew, which builds
 * the tab titles and fragments and binds them through MyPagerAdapter.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.Bodycolordynamics.Bodycolordynamicsfragment;
import com.lorvotra.Fragment.Bodycolordynamics.Prizegivingactivitiesfragment;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

public class BodycolordynamicsActivity extends BasActivity implements View.OnClickListener {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private List<BeasFragment> fragments;
    private List<String> titlelist;
    private LinearLayout back;
    EditText editserach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bodycolordynamics);
        init();
        initVIew();
    }

    private void initVIew() {

        //title
        titlelist = new ArrayList<>();
        titlelist.add("体彩动态");
        titlelist.add("派奖活动");
        //fragment
        fragments = new ArrayList<>();
        fragments.add(new Bodycolordynamicsfragment());
        fragments.add(new Prizegivingactivitiesfragment());
        // Posted so it runs after the TabLayout has been laid out, once its tab views have sizes
        // to adjust.
        tablayout.post(new Runnable() {
            @Override

            public void run() {
                //设置指示器宽度
               new SetIndicatorWidth().setIndicatorWidth(tablayout, 50);
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(manager, titlelist, fragments);
        //设置适配器
        viewpager.setAdapter(adapter);
        //绑定
        tablayout.setupWithViewPager(viewpager);


    }
    private void init() {
         back = (LinearLayout)findViewById(R.id.back);
        tablayout = (TabLayout)findViewById(R.id.tablayout);
        viewpager = (ViewPager)findViewById(R.id.viewpager);
        back.setOnClickListener(this);
        // The search box acts as a button: tapping it opens SeachActivity rather than taking input
        // here.
        editserach = (EditText)findViewById(R.id.editserach);
        editserach.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                Intent intent = new Intent(this,SeachActivity.class);
                startActivity(intent);
                break;
        }
    }
}
