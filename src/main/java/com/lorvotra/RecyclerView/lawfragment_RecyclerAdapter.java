/*
 * Lists NoticeBean items for the law-and-regulations section, showing each item's title and
 * creation time. A tap opens InformationdetailsActivity with the item's content, id, title and
 * thumbnail URL, plus fixed biaoti and menuId values. Rows come from noticeBeanList, a copy the
 * constructor fills from the given list. loadMore appends to that copy and redraws.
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

/**
 * 法律法规的适配器
 */

public class lawfragment_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<NoticeBean> list,noticeBeanList;

    public lawfragment_RecyclerAdapter(Context context, List<NoticeBean> list) {
        this.context = context;
        this.list=list;
        // getItemCount and onBindViewHolder both read this copy, so rows appear only for items
        // passed here or through loadMore.
        noticeBeanList=new ArrayList<>();
        noticeBeanList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.lawfragment_recycler_layout,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder= (ViewHolder) viewHolder;
        holder.text_datan.setText(noticeBeanList.get(i).getCreateTime());
        holder.text_titlen.setText(noticeBeanList.get(i).getTitle());
        // The click handler keeps the bind-time index i, so the extras come from whatever item
        // sits at that index in noticeBeanList at the moment of the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                        .putExtra("content",noticeBeanList.get(i).getContent())
                        .putExtra("id",noticeBeanList.get(i).getId())
                        .putExtra("title",noticeBeanList.get(i).getTitle())
                        .putExtra("img",noticeBeanList.get(i).getThumbnailUrl())
                        .putExtra("biaoti","法律法规")
                        .putExtra("menuId","2010150"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }
    public  void loadMore(List<NoticeBean> list){
        // New items go after the current last one; an empty page changes nothing but still rebinds
        // all rows.
        noticeBeanList.addAll(list);
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView text_titlen,text_datan;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_titlen=itemView.findViewById(R.id.text_titlen);
            text_datan=itemView.findViewById(R.id.text_datan);
        }
    }
}
