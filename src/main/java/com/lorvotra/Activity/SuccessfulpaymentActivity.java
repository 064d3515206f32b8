/*
 * Shows the payment-success screen. Both back controls close it, and the lookorder image opens
 * MycampaignActivity and then closes this screen.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.R;

public class SuccessfulpaymentActivity extends BasActivity implements View.OnClickListener {
    private LinearLayout back;
    private ImageView lookorder,imageback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successfulpayment);
        init();
    }

    private void init(){
        back = (LinearLayout) findViewById(R.id.back);
        lookorder = (ImageView) findViewById(R.id.lookorder);
        imageback = (ImageView) findViewById(R.id.imageback);
        back.setOnClickListener(this);
        lookorder.setOnClickListener(this);
        imageback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.imageback:
                finish();
                break;
            case R.id.lookorder:
                // Finishing right after the start takes this screen off the back stack, so
                // pressing back from MycampaignActivity does not return to it.
                startActivity(new Intent(SuccessfulpaymentActivity.this,MycampaignActivity.class));
                finish();
                break;
        }
    }
}
