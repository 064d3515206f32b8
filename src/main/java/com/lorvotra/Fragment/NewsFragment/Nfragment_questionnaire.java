/*
 * Inflates the questionnaire layout and returns it, with no data loading, listeners or state
 * beyond the kept view.
 */
package com.lorvotra.Fragment.NewsFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotra.BeasFragment;
import com.lorvotra.R;

public class Nfragment_questionnaire extends BeasFragment {
    View inflate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes from the XML are not applied against
        // the container.
        inflate = inflater.inflate(R.layout.nfragment_question_layout, null);
        return inflate;
    }


}
