/*
 * Shows news items with creation time and title, and a tap opens InformationdetailsActivity with
 * the item's title, thumbnail URL and id plus two constant extras. The constructor copies the
 * passed list. loadMore appends to that copy and redraws, so rows change only through this
 * adapter.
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
import com.lorvotra.Bean.StarNetwork.DtBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class StartNetworkRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<DtBean> list;

    public StartNetworkRecycAdapter(Context context, List<DtBean> list) {
        this.context = context;

        // The adapter's own copy, so edits to the caller's list after construction are not shown.
        this.list = new ArrayList<>();
        this.list.addAll(list);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.startnetwork_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.text_data.setText(list.get(position).getCreateTime());
        viewHolder.text_title.setText(list.get(position).getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only title, img and id vary by row. "biaoti" and "menuId" carry the same fixed
                // strings for every item in this adapter.
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                .putExtra("title",list.get(position).getTitle())
                .putExtra("img",list.get(position).getThumbnailUrl())
                        .putExtra("id",list.get(position).getId())
                .putExtra("biaoti","星级动态")
                        .putExtra("menuId","2010138"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends after existing rows and rebinds every visible row.
     */
    public void loadMore(List<DtBean> dtBeans) {
        list.addAll(dtBeans);
        notifyDataSetChanged();

    }

    /**
     * Caches the title and time views for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_title;
        TextView text_data;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            text_title = itemView.findViewById(R.id.text_title);
            text_data = itemView.findViewById(R.id.text_data);
        }
    }


}
