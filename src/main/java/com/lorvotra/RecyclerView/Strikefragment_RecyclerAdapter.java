/*
 * Shows notices with creation time and title, and a tap opens InformationdetailsActivity with the
 * notice id and a fixed heading. The constructor keeps the given list in list and a copy in
 * noticeBeanList. Binding, counting and loadMore use only the copy.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Bean.NewBean.NoticeBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class Strikefragment_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<NoticeBean> list;
    List<NoticeBean> noticeBeanList;

    public Strikefragment_RecyclerAdapter(Context context, List<NoticeBean> list) {
        this.context = context;
        this.list = list;
        noticeBeanList=new ArrayList<>();
        // Rows come from this copy, so later edits to the passed list are not shown.
        noticeBeanList.addAll(list);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.strikefragment_recycler_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.text_datan.setText(noticeBeanList.get(position).getCreateTime());
        viewHolder.text_titlen.setText(noticeBeanList.get(position).getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and a fixed "biaoti" heading are sent; this adapter passes no title
                // or img extras.
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                        .putExtra("id", noticeBeanList.get(position).getId())
                        .putExtra("biaoti", "打击黑彩"));

            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    /**
     * Appends to the copy only, leaving list and the caller's list unchanged, then rebinds all
     * visible rows.
     */
    public void loadMore(List<NoticeBean> b) {
        noticeBeanList.addAll(b);
        notifyDataSetChanged();
    }

    /**
     * Caches the title and time views for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_titlen;
        TextView text_datan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_titlen = itemView.findViewById(R.id.text_titlen);
            text_datan = itemView.findViewById(R.id.text_datan);
        }
    }
}
