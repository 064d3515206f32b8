/*
 * Shows a list of BodyBean items as rows of title and creation time, and a tap opens
 * InformationdetailsActivity with that item's content, id, title and thumbnail URL. The
 * constructor copies the given items into the adapter's own ArrayList. loadMore appends later
 * pages to that list and redraws every row. onCreateViewHolder inflates one row layout, ViewHolder
 * looks up its two text views once, and onBindViewHolder fills them from the item at the holder's
 * adapter position.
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
import com.lorvotra.Bean.BodyBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩法介绍的适配器
 */

public class introductionplay_recycler_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BodyBean> list;

    public introductionplay_recycler_Adapter(Context context, List<BodyBean> list) {
        this.context = context;
        // A fresh list is filled here, so later changes to the caller's list do not reach the
        // adapter; only loadMore adds rows after construction.
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.introductiontoplay_recycler_layout,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder= (ViewHolder) viewHolder;
        // The row reads its item through getAdapterPosition, the same lookup the click handler
        // repeats when the row is tapped.
        holder.texttitle.setText(list.get(viewHolder.getAdapterPosition()).getTitle());
        holder.textdata.setText(list.get(viewHolder.getAdapterPosition()).getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, so the extras describe the item the
                // row shows when tapped; "menuId" and "biaoti" are fixed for this list. Right after
                // a data change it is not known yet, and the tap opens nothing.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                context.startActivity(new Intent(context, InformationdetailsActivity.class).putExtra("content",list.get(viewHolder.getAdapterPosition()).getContent())
                .putExtra("id",list.get(viewHolder.getAdapterPosition()).getId()).putExtra("title",list.get(viewHolder.getAdapterPosition()).getTitle())
                .putExtra("img",list.get(viewHolder.getAdapterPosition()).getThumbnailUrl()).putExtra("menuId","2010175")
                        .putExtra("biaoti","玩法介绍"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public  void loadMore(List<BodyBean> list){
        this.list.addAll(list);
        // notifyDataSetChanged rebinds every row, not only the new ones; an empty page leaves the
        // size unchanged but still redraws.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView texttitle,textdata;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            texttitle=itemView.findViewById(R.id.texttitle);
            textdata=itemView.findViewById(R.id.textdata);

        }
    }
}
