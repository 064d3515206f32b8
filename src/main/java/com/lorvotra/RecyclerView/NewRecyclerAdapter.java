/*
 * Shows news items with a title, a creation time and a Glide thumbnail built from the address
 * prefix plus each item's thumbnail path. Tapping a row opens InformationdetailsActivity with the
 * item's id, title and image path, a fixed section title and the fixed menu id "20101". The list
 * is held by reference, and the adapter has no method that changes it.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Bean.PagerBean;
import com.lorvotra.R;

import java.util.List;

public class NewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PagerBean> list;
    String address;
    public NewRecyclerAdapter(Context context,List<PagerBean> list,String address){

        this.context=context;
        this.list=list;
        this.address=address;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.newconsultation_layout,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder. Each bind sets a
        // new listener, replacing the one a recycled row had.
        ViewHolder holder= (ViewHolder) viewHolder;
//        条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "img" extra is the thumbnail path alone, without the address prefix used for
                // the row image.
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                .putExtra("id",list.get(i).getId())//id
                        .putExtra("title",list.get(i).gettitle())//标题
                        .putExtra("img",list.get(i).getThumbnailUrl())//图片地址
                        .putExtra("biaoti","新闻资讯")
                        .putExtra("menuId","20101")
                );
            }
        });
        holder.text1.setText(list.get(i).gettitle());
        holder.daytext.setText(list.get(i).getCreateTime());
        Log.i("这个我的地址",address+list.get(i).getThumbnailUrl()+"==========================================");

        // A failed load shows the placeholder mipmap, and DiskCacheStrategy.ALL keeps both the
        // source and the resized copy on disk for reuse.
        Glide.with(context)
                .load(address+list.get(i).getThumbnailUrl())
                .error(R.mipmap.iz_zhanwei)
                //指定缓存策略
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.iz_zhanwei)
                .into(holder.image1);

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the caller must notify this adapter after changing
        // it.
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView text1;
        TextView daytext;
        ImageView image1;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.text_1);
            image1=itemView.findViewById(R.id.image1);
            daytext=itemView.findViewById(R.id.daytext);
        }
    }

}
