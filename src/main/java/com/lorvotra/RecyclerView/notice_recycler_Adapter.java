/*
 * Shows official announcements as NoticeBean rows of title and creation time. A tap opens
 * InformationdetailsActivity for the item with its content, id, title and thumbnail, plus fixed
 * biaoti and menuId. The constructor keeps the caller's list itself, so loadMore appends into that
 * same list before redrawing every row. Binding reads each item through the holder's adapter
 * position, and the click handler repeats that lookup at tap time.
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

import java.util.List;

/**
 * 官方公告的适配器
 */

public class notice_recycler_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<NoticeBean> noticeBeanList;

    public notice_recycler_Adapter(Context context, List<NoticeBean> noticeBeanList) {
        this.context = context;
        // The list is held by reference, not copied, so items the caller adds to it later also
        // count toward getItemCount.
        this.noticeBeanList = noticeBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_notice_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Both text views use getAdapterPosition, the same lookup the click handler makes.
        holder.text_datan.setText(noticeBeanList.get(viewHolder.getAdapterPosition()).getCreateTime());
        holder.text_titlen.setText(noticeBeanList.get(viewHolder.getAdapterPosition()).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, so the extras match the row's current
                // item. Right after a data change it is not known yet, and the tap opens nothing.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                        .putExtra("content", noticeBeanList.get(viewHolder.getAdapterPosition()).getContent())
                        .putExtra("id", noticeBeanList.get(viewHolder.getAdapterPosition()).getId())
                        .putExtra("title", noticeBeanList.get(viewHolder.getAdapterPosition()).getTitle())
                        .putExtra("img", noticeBeanList.get(viewHolder.getAdapterPosition()).getThumbnailUrl())
                        .putExtra("biaoti", "官方公告")
                        .putExtra("menuId", "2010126"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the list shared with the caller.
        return noticeBeanList.size();
    }
    public  void loadMore(List<NoticeBean> list){
        noticeBeanList.addAll(list);
        // An empty page adds nothing but still triggers a full rebind.
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_titlen, text_datan;

        /**
         * text_titlen and text_datan are looked up once per inflated row and reused on every
         * rebind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_titlen = itemView.findViewById(R.id.text_titlen);
            text_datan = itemView.findViewById(R.id.text_datan);
        }
    }
}
