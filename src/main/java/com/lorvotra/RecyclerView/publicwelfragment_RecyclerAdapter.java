/*
 * Binds notice entries into a RecyclerView list, showing each entry's creation time and title.
 * Tapping a row opens InformationdetailsActivity with that notice's id. The adapter keeps its own
 * copy of the starting list, and loadMore appends later pages to that copy and refreshes, so
 * paging only grows the list.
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

public class publicwelfragment_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<NoticeBean> list;
    private List<NoticeBean> noticeBeanList;
    public publicwelfragment_RecyclerAdapter(Context context, List<NoticeBean> list) {
        this.context = context;
        this.list = list;
        // A private copy, so later changes to the caller's list do not reach the adapter; only
        // loadMore adds rows.
        noticeBeanList= new ArrayList<>();
        noticeBeanList.addAll(list);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.publicwelfarefragment_recycler_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder= (ViewHolder) viewHolder;
        // Reads the holder's current adapter position rather than the position argument;
        // onCreateViewHolder always builds this inner ViewHolder, so the cast above holds.
        holder.text_datan.setText(noticeBeanList.get(viewHolder.getAdapterPosition()).getCreateTime());
        holder.text_titlen.setText(noticeBeanList.get(viewHolder.getAdapterPosition()).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up again at click time, so the id sent matches the row
                // the holder is bound to then; the second extra is a fixed title string.
                context.startActivity(new Intent(context,InformationdetailsActivity.class).putExtra("id",noticeBeanList.get(viewHolder.getAdapterPosition()).getId()).putExtra("biaoti","公益彩票"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    public void loadMore(List<NoticeBean> list) {
        noticeBeanList.addAll(list);
        // Rebinds every row, even when the appended page is empty.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView text_titlen;
        TextView text_datan;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_titlen =  itemView.findViewById(R.id.text_titlen);
            text_datan =  itemView.findViewById(R.id.text_datan);
        }
    }
}
