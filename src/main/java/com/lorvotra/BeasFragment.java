package com.lorvotra;

import android.support.v4.app.Fragment;

//基类Fragment
public class BeasFragment extends Fragment {
}
