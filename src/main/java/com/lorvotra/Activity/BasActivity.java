package com.lorvotra.Activity;

import android.support.v7.app.AppCompatActivity;

//基类Activity
public class BasActivity extends AppCompatActivity {
}
