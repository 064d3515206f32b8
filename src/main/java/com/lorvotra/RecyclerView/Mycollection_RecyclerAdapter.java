/*
 * Shows a user's saved items in a RecyclerView. Each row has a title, a time and an image that
 * Glide loads from the address prefix plus the item's img path. onCreateViewHolder inflates a row,
 * and ViewHolder caches its four views. onBindViewHolder fills the views and wires two actions:
 * the delete icon hands the item's id to the OnItemClickListner callback, and a row tap on an item
 * of type "1" opens InformationdetailsActivity with a section title picked from the menu id. The
 * list is shared with the caller, and loadMore appends to it and redraws every row.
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
import com.lorvotra.Bean.My.CollectionBean;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;

import java.util.List;

public class Mycollection_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list is kept by reference, not copied. loadMore's addAll therefore also grows
     * the caller's list, and getItemCount reads that same list's size on each layout.
     */
    List<CollectionBean> collectionBeanList;
    OnItemClickListner onItemClickListner;
    String name;
    String address;
    /**
     * address is joined directly in front of each item's img value with no separator added, so it
     * must end the way the image paths expect.
     */
    public Mycollection_RecyclerAdapter(Context context, List<CollectionBean> collectionBeanList, OnItemClickListner onItemClickListner, String address){
        this.context=context;
        this.collectionBeanList=collectionBeanList;
        this.onItemClickListner=onItemClickListner;
        this.address=address;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.mycollection_recycler_layout,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
       return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
      // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
      final ViewHolder view= (ViewHolder) viewHolder;
      view.text_1.setText(collectionBeanList.get(i).getTitle());
      view.text_data.setText(collectionBeanList.get(i).getCtime());
      // Each bind replaces the listener a recycled holder had before, so a tap always uses the
      // position i from the latest bind.
      view.delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The delete tap is reported through onItemLongClick with the item's id, not its
              // list position, so the receiver gets an id to match against.
              onItemClickListner.onItemLongClick(collectionBeanList.get(i).getId());
          }
      });
      Log.i("这个是图片地址",collectionBeanList.get(i).getImg()+"+============================================");
      // The URL is plain string concatenation, e.g. an address ending in "/" plus img "a.jpg"
      // gives that address followed by "a.jpg". A failed load shows the placeholder mipmap, and
      // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
      Glide.with(context)
              .load(address+collectionBeanList.get(i).getImg())
              .error(R.mipmap.ix_lunbozhanwei)
              //指定缓存策略
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .fallback(R.mipmap.ix_lunbozhanwei)
              .into(view.image1);
        //设置点击事件
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据不同的页面分类显示不同的标题
                if (collectionBeanList.get(i).getType().equals("1")){

//分类显示标题------------------------------------------------------------------------------------------------------------------
                    if (collectionBeanList.get(i).getMenuId().equals("2010126")){//官方公告
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                .putExtra("id",collectionBeanList.get(i).getNid())
                                .putExtra("biaoti","官方公告")
                        );
                    }else if (collectionBeanList.get(i).getMenuId().equals("20101")){//新闻速递
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id",collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","新闻速递")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010109")){//赛事掠影
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id",collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","赛事掠影")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010138")){//星级动态
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id",collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","星级动态")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010144")){//派奖活动
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                .putExtra("id", collectionBeanList.get(i).getNid())
                                .putExtra("biaoti","派奖活动")
                        );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010145")){//体彩动态
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","体彩动态")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010150")){//法律法规
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","法律法规")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010151")){//打击黑彩
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","打击黑彩")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010152")){//公益彩票
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","公益彩票")
                                );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010175")){//玩法介绍
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                .putExtra("id", collectionBeanList.get(i).getNid())
                                .putExtra("biaoti","玩法介绍")
                        );
                    }else if (collectionBeanList.get(i).getMenuId().equals("2010169")){//成绩查询
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","成绩查询")
                                );
                    }else {
                        // Catches any menuId not matched above, so every type "1" item still opens
                        // its details page.
                        context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                        .putExtra("id", collectionBeanList.get(i).getNid())
                                        .putExtra("biaoti","新闻详情")
                                );
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so if the caller changes that list itself, it must
        // notify this adapter before the next layout.
        return collectionBeanList.size();
    }
    /**
     * Inner class that looks up the row's views once per inflated row, so binds don't repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView text_1,text_data;
        ImageView image1,delete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_1=itemView.findViewById(R.id.text_1);
            text_data=itemView.findViewById(R.id.text_data);
            delete=itemView.findViewById(R.id.delete);
            image1=itemView.findViewById(R.id.image1);
        }
    }
    /**
     * Appends the next page and redraws all rows. An empty list adds nothing but still triggers a
     * full refresh.
     */
    public void loadMore(List<CollectionBean>collectionBeans){
        this.collectionBeanList.addAll(collectionBeans);
//        更新数据
        notifyDataSetChanged();
    }
}
