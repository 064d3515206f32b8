/*
 * Lists official announcements by title only, binding straight to the list passed in rather than
 * to a copy. Tapping a row opens InformationdetailsActivity with the notice's content, id, title
 * and thumbnail URL. The intent also carries a fixed heading string as "biaoti" and a fixed
 * "menuId".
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

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<NoticeBean> noticeBeanList;

    public HomeRecyclerAdapter(Context context, List<NoticeBean> noticeBeanList) {
        this.context = context;
        // Stored by reference, not copied, so getItemCount reports the caller's list size at the
        // time of each call.
        this.noticeBeanList = noticeBeanList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.official_announcementlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All notice fields come from the entry at the position captured at bind time;
                // "biaoti" and "menuId" are the same constants for every row.
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                        .putExtra("content", noticeBeanList.get(position).getContent())
                        .putExtra("id", noticeBeanList.get(position).getId())
                        .putExtra("title", noticeBeanList.get(position).getTitle())
                        .putExtra("img", noticeBeanList.get(position).getThumbnailUrl())
                        .putExtra("biaoti", "官方公告")
                        .putExtra("menuId", "2010126")
                );
            }
        });

        // The row shows only the title; content and thumbnail are passed on tap and not displayed
        // here.
        viewHolder.text_da.setText(noticeBeanList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_da;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder, so rebinding a recycled row only changes its text.
            text_da=(TextView)itemView.findViewById(R.id.text_da);
        }
    }
}
