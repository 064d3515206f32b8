/*
 * Shows saved search history entries, each with its text and a delete area, and forwards taps to
 * an OnItemClickListner supplied by the caller. A tap on the row passes the entry's content to
 * onItemLongClick. A tap on the delete area passes the entry's id, parsed as an int, to
 * onItemClick. The list is held by reference, so the caller's edits appear once the caller
 * notifies the adapter.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.Bean.Search.HistoryBean;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;

import java.util.List;

public class SerachRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<HistoryBean> historyBeanList;
    OnItemClickListner onItemClickListner;

    public SerachRecyclerAdapter(Context context, List<HistoryBean> historyBeanList, OnItemClickListner onItemClickListner) {
        this.context = context;
        this.historyBeanList = historyBeanList;
        this.onItemClickListner = onItemClickListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the layout's root are ignored and the
        // LayoutManager supplies default layout parameters for the row.
        View view = LayoutInflater.from(context).inflate(R.layout.search_recycler_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap sends the entry's content string, read at the position captured at
                // bind.
                onItemClickListner.onItemLongClick(historyBeanList.get(position).getContent());

            }
        });

        viewHolder.texttitle.setText(historyBeanList.get(position).getContent());

        viewHolder.imagedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored as a string. A non-numeric id throws NumberFormatException when
                // tapped, not when bound.
                onItemClickListner.onItemClick(Integer.parseInt(historyBeanList.get(position).getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return historyBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView texttitle;
        LinearLayout imagedelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            texttitle = itemView.findViewById(R.id.texttitle);
            // The delete target is a LinearLayout, so the whole container receives the tap.
            imagedelete = (LinearLayout) itemView.findViewById(R.id.imagedelete);

        }
    }

}
