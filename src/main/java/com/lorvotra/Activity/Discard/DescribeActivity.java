/*
 * Lets the user type a description and toggle tags from a fixed list, then returns the text with
 * the chosen tags appended as the activity result. onCreate builds the views through init, which
 * fills the list and binds a tag adapter whose check boxes record their selection in
 * mSelectedPositions, keyed by position. Tapping the save view runs getTag, which joins each
 * selected tag wrapped in '#' and finishes with result code 5. Tapping back finishes without
 * setting a result.
 */
package com.lorvotra.Activity.Discard;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.Activity.BasActivity;
import com.lorvotra.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DescribeActivity extends BasActivity implements View.OnClickListener {
    private TagFlowLayout flowLayout;
    TextView preservation;
    LinearLayout back;
    EditText edit;
    /**
     * Accumulated tag text. Each selected tag adds '#tag#', so picking the first and third entries
     * gives '#第一个##第三个#'.
     */
    String k = "";
    List<String> list = new ArrayList<>();
    /**
     * Selection state per tag index. A position that has never been toggled reads as false.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe);
        init();
    }

    private void init() {
        list.add("第一个");
        list.add("第二个safasdsdsa");
        list.add("第三个");
        list.add("第四个dasdasf");
        list.add("第五个sfa");
        edit = (EditText) findViewById(R.id.edit);
        flowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // Each tag's view gets its own click listener that flips that position in
        // mSelectedPositions, so the stored state follows the check box's own toggling.
        flowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, final int position, String t) {
                View view = LayoutInflater.from(DescribeActivity.this).inflate(R.layout.tagflowlayout_layout, null);
                CheckBox textView = (CheckBox) view.findViewById(R.id.button);
                textView.setText(t);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isItemChecked(position)) {
                            setItemChecked(position, false);
                        } else {
                            setItemChecked(position, true);
                        }
                    }
                });
                return view;
            }
        });

        preservation = (TextView) findViewById(R.id.preservation);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        preservation.setOnClickListener(this);
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a missing key, so unselected tags need no
        // entry.
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.preservation:
                getTag();
                break;
        }
    }

    private void getTag() {
        // Walking by index keeps the tags in list order, not in the order they were tapped.
        for (int i = 0; i < list.size(); i++) {
            if (isItemChecked(i)) {
                String s = list.get(i);
                k = k + "#" + s + "#";
            }
        }
        Intent intent = new Intent();
        // The typed text comes first, then the tag string. With no tags selected, the result is
        // the text alone.
        intent.putExtra("result", edit.getText().toString() + k);
        // The caller tells this result apart by code 5.
        setResult(5, intent);
        finish();
    }
}
