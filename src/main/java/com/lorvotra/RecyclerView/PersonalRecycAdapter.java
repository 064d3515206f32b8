/*
 * Shows a list of CanfristBean entries as cards with site, title, a time value, a status badge and
 * a picture loaded by Glide, and tapping a card opens RegistrationActivity. The constructor copies
 * the given list into its own ArrayList. loadMore appends further pages to that copy and redraws,
 * so edits to the caller's list after construction never appear here. Each bind reads the row by
 * position and installs a fresh click listener, which replaces the one a recycled view carried.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.Activity.RegistrationActivity;
import com.lorvotra.Bean.Campign.CanfristBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   Context context;
    List<CanfristBean> canfristBeanList;

    public PersonalRecycAdapter(Context context, List<CanfristBean> canfristBeanList) {
        this.context = context;
        // This is the adapter's own copy, so loadMore never changes the caller's list.
        this.canfristBeanList = new ArrayList<>();
        this.canfristBeanList.addAll(canfristBeanList);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.campaign_recycler_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textaddress.setText(canfristBeanList.get(position).getSite());
        viewHolder.texttitle.setText(canfristBeanList.get(position).getTitle());
        viewHolder.textdata.setText(canfristBeanList.get(position).getFixtureStime());

        // The status is compared as a string. "7" and "10" get their own badges and any other
        // value gets the third. A null status throws NullPointerException at equals during bind.
        if (canfristBeanList.get(position).getStatus().equals("7")) {
            viewHolder.jingruchang.setImageResource(R.mipmap.iw_lijibaoming);
        } else if (canfristBeanList.get(position).getStatus().equals("10")) {
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jijiang);
        } else {
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jieshu);

        }

        // error shows the placeholder when loading fails, and fallback shows it when the picture
        // model is null. DiskCacheStrategy.ALL keeps both the source and the resized image on
        // disk.
        Glide.with(context).load(canfristBeanList.get(position).getMatchPicture())
                .error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.ix_lunbozhanwei)
                .into(viewHolder.image);


        // The listener keeps the position captured at this bind, so the intent carries that row's
        // id and status under "id" and "zt".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegistrationActivity.class)
                        .putExtra("id", canfristBeanList.get(position).getId())
                        .putExtra("zt", canfristBeanList.get(position).getStatus()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return canfristBeanList.size();
    }

    /**
     * New rows go after the current ones, and notifyDataSetChanged rebinds every visible row, not
     * just the added ones.
     */
    public void loadMore(List<CanfristBean> b) {
        canfristBeanList.addAll(b);
        notifyDataSetChanged();

    }

    /**
     * Finds the five views once per inflated card, so later binds do not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView jingruchang;
        private ImageView image;
        private TextView texttitle;
        private TextView textaddress;
        private TextView textdata;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            jingruchang = itemView.findViewById(R.id.jingruchang);
            image = itemView.findViewById(R.id.image);
            texttitle = itemView.findViewById(R.id.texttitle);
            textaddress = itemView.findViewById(R.id.textaddress);
            textdata = itemView.findViewById(R.id.textdata);

        }
    }

}
