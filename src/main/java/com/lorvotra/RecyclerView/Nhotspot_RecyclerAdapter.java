/*
 * Shows hot-event items in one row layout with two alternative blocks. Items with a video show a
 * title and a video cover; all others show a title, a time and a thumbnail. Both images load
 * through Glide from the address prefix plus the item's path. Tapping any row opens ttttActivity
 * with the address, content, video value, id and title, plus fixed labels. The list is held by
 * reference from the constructor.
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

public class Nhotspot_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SdBean> list;
    String address;
    public Nhotspot_RecyclerAdapter(Context context,List<SdBean> list,String address){
        this.context=context;
        this.list=list;
        this.address=address;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.hotspot_recycler_layout,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
//解决多视图复用bug
     if (!list.get(i).getVideo().equals("")){
//         有的话显示视频
         ((ViewHolder)viewHolder).video_layout.setVisibility(View.VISIBLE);
         ((ViewHolder)viewHolder).relative.setVisibility(View.GONE);
         ((ViewHolder)viewHolder).text_tilte.setText(list.get(i).getTitle());
         // The video cover comes from vpicture, not thumbnailUrl, and uses a different placeholder
         // from the plain block.
         Glide.with(context)
                 .load(address+list.get(i).getVpicture())
                 .error(R.mipmap.ix_lunbozhanwei)
                 //指定缓存策略
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .fallback(R.mipmap.ix_lunbozhanwei)
                 .into(((ViewHolder) viewHolder).imgae_suonue);
     }else {
//         没有的话不显示
         ((ViewHolder)viewHolder).video_layout.setVisibility(View.GONE);
         ((ViewHolder)viewHolder).relative.setVisibility(View.VISIBLE);
         ((ViewHolder)viewHolder).text_1.setText(list.get(i).getTitle());
         ((ViewHolder)viewHolder).text_data.setText(list.get(i).getCreateTime());

         // Plain items fill only text_1 and text_data, so text_tilte in the hidden video block
         // keeps whatever a previous bind put there.
         Glide.with(context)
                 .load(address + list.get(i).getThumbnailUrl())
                 .error(R.mipmap.iz_wandian)
                 //指定缓存策略
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .fallback(R.mipmap.iz_wandian)
                 .into(((ViewHolder) viewHolder).image1);
     }

//        条目点击事件

       viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
           // The content, video value and address all travel as extras, so the opened page gets
           // everything from the Intent. "biaoti" and "name" are the same for every item.
           @Override
           public void onClick(View v) {
               //给了详情页地址，详情页数据，title、id、详情页content,全部信息
               context.startActivity(new Intent(context, ttttActivity.class)
               .putExtra("address",address)
               .putExtra("d",list.get(i).getContent())
               .putExtra("void",list.get(i).getVideo())
               .putExtra("name","热点赛事")
               .putExtra("id",list.get(i).getId())
               .putExtra("title",list.get(i).getTitle())

               .putExtra("biaoti","官方公告")

               );
           }
       });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Caches the views of both blocks once per inflated row, so each bind only has to toggle the
     * blocks and fill them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView text_1,text_data;
        ImageView image1;
        LinearLayout video_layout;
        TextView text_tilte;
        ImageView imgae_suonue;
        RelativeLayout relative;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relative=itemView.findViewById(R.id.relative);
            text_1=itemView.findViewById(R.id.text_1);
            text_data=itemView.findViewById(R.id.text_data);
            image1=itemView.findViewById(R.id.image1);
            video_layout=itemView.findViewById(R.id.video_layout);
            text_tilte=itemView.findViewById(R.id.text_tilte);
            imgae_suonue=itemView.findViewById(R.id.imgae_suonue);
        }
    }


}
