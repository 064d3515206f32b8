/*
 * Shows the splash layout, then a background thread sleeps two seconds, starts MainActivity and
 * finishes this activity.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.lorvotra.MainActivity;
import com.lorvotra.R;

public class InitializationActivity extends BasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialization);
        new Thread() {
            @Override
            public void run() {
                //设置子线程睡眠时间
                SystemClock.sleep(2000);
                super.run();
                // finish removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                startActivity(new Intent(InitializationActivity.this, MainActivity.class));
                finish();

            }
        }.start();
    }
}
