/*
 * Binds a list of strings to rows inflated from refrecyc_item_layout, one text per row. The
 * adapter holds the caller's list itself, and each row's click listener is set again on every
 * bind.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.Infter.RefereeCallback;
import com.lorvotra.Infter.ShowCallBack;
import com.lorvotra.R;

import java.util.List;

/**
 * 裁判筛选列表（等级或项目）。点一项：先把文字交给 refereeCallback，再用 showCallBack 收起列表。
 */
public class RefRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Not copied: changes to the caller's list show up once the adapter is notified, and
     * getItemCount reads its current size.
     */
    List<String> list;
    RefereeCallback refereeCallback;
    ShowCallBack showCallBack;

    public RefRecycAdapter(Context context, List<String> list, RefereeCallback refereeCallback, ShowCallBack showCallBack) {
        this.context = context;
        this.list = list;
        this.refereeCallback = refereeCallback;
        this.showCallBack = showCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.refrecyc_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this class's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.text.setText(list.get(position));
        // Setting the listener at bind time lets each click read the text for the position this
        // row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereeCallback.get(list.get(position));
                showCallBack.get();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the text view once per row, so later binds reuse it instead of searching the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
