/*
 * Shows a paged list of BodyBean entries. Each row has a time, a title and an image whose URL is
 * address followed by the entry's thumbnail path. The constructor copies the given list into
 * bodyBeanList, and binding, clicks and the item count all read that copy. loadMore appends pages
 * to the copy and remveup empties it, and each is followed by a full refresh. Tapping a row opens
 * InformationdetailsActivity with the entry's id.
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
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Bean.BodyBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

//体彩信息适配器
public class TicaiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BodyBean>list;
    /**
     * This is the adapter's own backing list. addAll copies the element references, so adding to
     * or removing from the caller's list later does not change what this adapter shows.
     */
    List<BodyBean>bodyBeanList;
    /**
     * The prefix is joined to each thumbnail path by plain string concatenation with no separator,
     * so the prefix or the path must supply any slash between them.
     */
    String address;

    public TicaiRecyclerAdapter(Context context, List<BodyBean>list,String address) {
        this.context = context;
        this.list = list;
        this.address =address;
        bodyBeanList = new ArrayList<>();
        bodyBeanList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false gives the row layout params from the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ticai_xinxi_layout,parent,false);
        ViewHolder    viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        //时间
        holder.textdata.setText(bodyBeanList.get(position).getCreateTime());
        //标题
        holder.texy1.setText(bodyBeanList.get(position).getTitle());
        //图片
        Glide.with(context).load(address+bodyBeanList.get(position).getThumbnailUrl())
                .error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.ix_lunbozhanwei)
                .into(holder.image1);

        // The click reads the position captured when the row was bound, so the list must not
        // change without a refresh in between.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, InformationdetailsActivity.class)
                        .putExtra("id",bodyBeanList.get(position).getId())
                        .putExtra("biaoti","玩转体彩"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return bodyBeanList.size();
    }
    static class  ViewHolder extends  RecyclerView.ViewHolder{
        private TextView texy1,textdata;
         ImageView image1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            texy1 = itemView.findViewById(R.id.text_1);
             textdata = itemView.findViewById(R.id.textdata);
            image1 = itemView.findViewById(R.id.image1);
        }
    }

    //加载更多
    public void  loadMore(List<BodyBean>list){
        // Appends after the rows already shown. notifyDataSetChanged then rebinds every row, not
        // just the new ones.
        bodyBeanList.addAll(list);
        notifyDataSetChanged();
    }
    //清空
    public  void remveup(){
        // After clearing, getItemCount returns 0 until loadMore adds entries again.
        bodyBeanList.clear();
        notifyDataSetChanged();
    }
}
