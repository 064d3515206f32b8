/*
 * Shows the news-express list of SdBean items with the same video-or-article card scheme as the
 * match-highlights adapter, inflated from shudi_layout. A non-empty video value shows video_layout
 * with the title and video picture; otherwise relative shows the title, creation time and
 * thumbnail. Both image paths are address plus the bean's path, and Glide loads them with full
 * disk caching and a placeholder for errors and null models. A tap opens ttttActivity with the
 * address, content, video, id, title and thumbnail, plus fixed biaoti and menuId, and sends no
 * name extra.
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
 * 新闻速递的适配器
 */

public class newsqun_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SdBean> list;
    String address;

    public newsqun_RecyclerAdapter(Context context, List<SdBean> list, String address) {
        this.context = context;
        // The list is held by reference, so loadMore grows the same list the caller passed in.
        this.list = list;
        this.address = address;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shudi_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // Only an exactly empty video string selects the article card; a string of spaces counts
        // as a video.
        if (!list.get(i).getVideo().equals("")) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Both containers get their visibility on every bind, since a recycled row may have
            // shown the other card.
            holder.video_layout.setVisibility(View.VISIBLE);
            holder.relative.setVisibility(View.GONE);
            holder.text_tilte.setText(list.get(i).getTitle());
            Glide.with(context).load(address+list.get(i).getVpicture()).error(R.mipmap.ix_lunbozhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei)
                    .into(holder.imgae_suonue);
        } else {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.video_layout.setVisibility(View.GONE);
            holder.relative.setVisibility(View.VISIBLE);
            holder.text_1.setText(list.get(i).getTitle());
            holder.text_data.setText(list.get(i).getCreateTime());
            // With address A and thumbnail path t, Glide loads A followed by t; a failed load or a
            // null model shows iz_wandian.
            Glide.with(context).load(address+list.get(i).getThumbnailUrl()).error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.iz_wandian)
                    .into(holder.image1);
        }


        ((ViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler uses the bind-time index i; the video goes under the key "void" and
                // the content under "d".
                context.startActivity(new Intent(context, ttttActivity.class).
                        putExtra("address",address).putExtra("d",list.get(i).getContent()).
                        putExtra("void",list.get(i).getVideo()).putExtra("id",list.get(i).getId()).
                        putExtra("title",list.get(i).getTitle()).putExtra("img",list.get(i).getThumbnailUrl())
                .putExtra("biaoti","新闻速递").putExtra("menuId","20101"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public  void loadMore(List<SdBean> list){
        this.list.addAll(list);
        // notifyDataSetChanged redraws all rows, including those already on screen.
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
