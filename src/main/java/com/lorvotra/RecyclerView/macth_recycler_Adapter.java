/*
 * Shows the match-highlights list of SdBean items, each drawn either as a video card or as an
 * article card inside the same row layout. onBindViewHolder picks the card from the item's video
 * field. A non-empty value shows video_layout with the title and video picture; otherwise relative
 * shows the title, creation time and thumbnail. Image paths are prefixed with address, the base
 * passed to the constructor, and Glide loads them with full disk caching and a placeholder for a
 * failed load or a null model. A tap opens ttttActivity with the address, content, video, id,
 * title and thumbnail, plus fixed name, biaoti and menuId.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.Activity.ttttActivity;
import com.lorvotra.Bean.NewBean.SdBean;
import com.lorvotra.R;

import java.util.List;

/**
 * 赛事掠影的适配器
 */

public class macth_recycler_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SdBean> list;
    String address;

    public macth_recycler_Adapter(Context context, List<SdBean> list, String address) {
        this.context = context;
        // The caller's list object is kept as is, so loadMore adds into that same list and the
        // caller sees the appended items.
        this.list = list;
        this.address=address;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.match_consultation_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        if (!list.get(i).getVideo().equals("")) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Both branches set the visibility of both containers, because a recycled row may last
            // have shown the other card type.
            holder.video_layout.setVisibility(View.VISIBLE);
            holder.relative.setVisibility(View.GONE);
            holder.text_tilte.setText(list.get(i).getTitle());
            // With address A and vpicture p, Glide loads the string A followed by p; error covers
            // a failed load and fallback covers a null model, both with ix_lunbozhanwei.
            Glide.with(context).load(address+list.get(i).getVpicture()).error(R.mipmap.ix_lunbozhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei)
                    .into(holder.imgae_suonue);
        } else {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.video_layout.setVisibility(View.GONE);
            holder.relative.setVisibility(View.VISIBLE);
            holder.text_1.setText(list.get(i).getTitle());
            holder.text_data.setText(list.get(i).getCreateTime());
            Glide.with(context).load(address+list.get(i).getThumbnailUrl()).error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.iz_wandian)
                    .into(holder.image1);
        }


        ((ViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the bind-time index i, and the video value travels under the key
                // "void".
                context.startActivity(new Intent(context, ttttActivity.class).putExtra("address",address)
                        .putExtra("d",list.get(i).getContent()).putExtra("void",list.get(i).getVideo())
                .putExtra("name","赛事掠影").putExtra("id",list.get(i).getId())
                .putExtra("title",list.get(i).getTitle()).putExtra("img",list.get(i).getThumbnailUrl())
                .putExtra("biaoti","赛事掠影").putExtra("menuId","2010109"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public  void loadMore(List<SdBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative;
        TextView text_1, text_data,text_tilte;
        ImageView image1,imgae_suonue;
        LinearLayout video_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relative = itemView.findViewById(R.id.relative);
            text_1 = itemView.findViewById(R.id.text_1);
            text_data = itemView.findViewById(R.id.text_data);
            image1 = itemView.findViewById(R.id.image1);
            video_layout = itemView.findViewById(R.id.video_layout);
            text_tilte = itemView.findViewById(R.id.text_tilte);
            imgae_suonue = itemView.findViewById(R.id.imgae_suonue);
        }
    }

}
