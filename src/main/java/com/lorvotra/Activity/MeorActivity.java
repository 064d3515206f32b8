/*
 * Menu screen whose tiles each open another screen, with onClick as its only logic, switching on
 * the tapped view's id. The same MaactivityActivity is opened from three tiles, and they are told
 * apart only by the integer extra "piao".
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lorvotra.Activity.Discard.MaactivityActivity;
import com.lorvotra.R;

public class MeorActivity extends BasActivity implements View.OnClickListener{
     LinearLayout brack1;
     private LinearLayout banshang;
     private RadioButton saishi;
     private LinearLayout chengji;
     private LinearLayout tiyu;
     private LinearLayout piaowu;
     private LinearLayout xinwen;
     private LinearLayout caipan;
     private LinearLayout zeren;
     private LinearLayout wanfa;
     private LinearLayout xinji;
     private LinearLayout dongtai;
    EditText editserach;
    ImageView image_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meor);
        init();
        initView();
    }

    /**
     * Finds every tile and registers this activity as the click listener for each of them; a view
     * left out here would never reach onClick.
     */
    private void init() {
        banshang = (LinearLayout) findViewById(R.id.banshang);
        saishi = (RadioButton) findViewById(R.id.saishi);
        chengji=findViewById(R.id.chengji);
        tiyu=findViewById(R.id.tiyu);
        piaowu=findViewById(R.id.piaowu);
        xinwen=findViewById(R.id.xinwen);
        caipan=findViewById(R.id.caipan);
        zeren=findViewById(R.id.zeren);
        wanfa=findViewById(R.id.wanfa);
        xinji=findViewById(R.id.xinji);
        dongtai=findViewById(R.id.dongtai);
        editserach=findViewById(R.id.editserach);
        // The back control uses the layout id bracke, which onClick matches to close this screen.
        brack1=findViewById(R.id.bracke);
        image_add=findViewById(R.id.image_add);
        image_add.setOnClickListener(this);
        brack1.setOnClickListener(this);
        saishi.setOnClickListener(this);
        chengji.setOnClickListener(this);
        tiyu.setOnClickListener(this);
        piaowu.setOnClickListener(this);
        xinwen.setOnClickListener(this);
        caipan.setOnClickListener(this);
        zeren.setOnClickListener(this);
        wanfa.setOnClickListener(this);
        editserach.setOnClickListener(this);
        dongtai.setOnClickListener(this);
        xinji.setOnClickListener(this);
        banshang.setOnClickListener(this);
    }


    private void initView() {

    }

    /**
     * Each case either starts a screen or closes this one; an id without a case is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.banshang:
                startActivity(new Intent(this,FamouslistActivity.class));
                break;
            case R.id.bracke:
                finish();
                break;
            case R.id.image_add:
                startActivity(new Intent(this,EventPublishingActivity.class));
                break;
            // The saishi tile opens MaactivityActivity with no piao extra, while piaowu passes 1
            // and chengji passes 2; the extra is the only difference between the three.
            case R.id.saishi:
                startActivity(new Intent(this,MaactivityActivity.class));
                break;
            case R.id.caipan:
                startActivity(new Intent(this,RefereeInformationActivity.class));
                break;
            case R.id.chengji:
                startActivity(new Intent(this,MaactivityActivity.class).putExtra("piao",2));
                break;
            case R.id.dongtai:
                startActivity(new Intent(this,BodycolordynamicsActivity.class));
                break;
            case R.id.editserach:
                startActivity(new Intent(this,SeachActivity.class));
                break;
            case R.id.piaowu:
                startActivity(new Intent(this,MaactivityActivity.class).putExtra("piao",1));
                break;
            case R.id.tiyu:
                startActivity(new Intent(this,SportsActivity.class));
                break;
            case R.id.wanfa:
                startActivity(new Intent(this,IntroductiontoplayActivity.class));
                break;
            case R.id.xinji:
                startActivity(new Intent(this,StarNetworkActivity.class));
                break;
            case R.id.xinwen:
                // News opens with the extra "xinwen" set to the String "1", unlike piao, which is
                // an int.
                startActivity(new Intent(this,NewsActivity.class).putExtra("xinwen","1"));
                break;
            case R.id.zeren:
                startActivity(new Intent(this,ResponsiblelotteryActivity.class));
                break;
        }
    }
}
