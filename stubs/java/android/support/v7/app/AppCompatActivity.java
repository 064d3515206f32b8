// Stand-in for AppCompatActivity (android.support.v7.app, com.android.support:appcompat-v7), not served here: the
// screens only need what support-v4 r7's FragmentActivity gives (getSupportFragmentManager, Glide's support path).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * This stub does no Theme.AppCompat check. AppCompatActivity throws IllegalStateException without
 * one.
 */
public class AppCompatActivity extends FragmentActivity {
}
