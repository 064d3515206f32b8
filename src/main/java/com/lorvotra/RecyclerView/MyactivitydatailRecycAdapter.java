/*
 * Lists the participants of an activity with name, phone number and a circular avatar, limiting
 * rows through visibleCount instead of the data size. The list is held by reference. The
 * constructor sets the initial cap, and setVisibleCount replaces it and redraws all rows.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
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
import com.lorvotra.Bean.My.MyactivityBean;
import com.lorvotra.R;
import com.lorvotra.Utis.GlideCircleTransform;

import java.util.List;

public class MyactivitydatailRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   Context context;
   List<MyactivityBean>myactivityBeanList;
    /**
     * Number of rows reported to RecyclerView. Each bound position indexes myactivityBeanList
     * directly, so the value must stay within the list size.
     */
    int visibleCount ;

    public MyactivitydatailRecycAdapter(Context context, List<MyactivityBean>myactivityBeanList){
        this.context=context;
        this.myactivityBeanList=myactivityBeanList;
        // Caps the first display at six rows; for example, ten participants show six until setVisibleCount
        // raises the count.
        if(myactivityBeanList.size()>6){
            visibleCount = 6;
        }else { visibleCount =myactivityBeanList.size();}


    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.myactivitydetals_recycler_layout,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder) holder;
        viewHolder.textname.setText(myactivityBeanList.get(position).getUserName());
        viewHolder.textphone.setText(myactivityBeanList.get(position).getPhonenumber());

        // Logs the avatar URL on every bind under an info tag; a null avatar logs as "null"
        // through string concatenation.
        Log.i("这个是我得到的图片地址",myactivityBeanList.get(position).getAvatar()+"======================================================");

        // The avatar is cropped to a circle; error covers a failed load and fallback covers a null
        // URL, both with the default head image.
        Glide.with(context).load(myactivityBeanList.get(position).getAvatar()).error(R.mipmap.ih_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(new GlideCircleTransform(context))
                .crossFade()
                .dontAnimate().fallback(R.mipmap.ih_touxiang).into(((ViewHolder) holder).imagetou);

    }

    @Override
    public int getItemCount() {
        return visibleCount;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textname,textphone;
        ImageView imagetou;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textname=(TextView) itemView.findViewById(R.id.textname);
            textphone=(TextView) itemView.findViewById(R.id.textphone);
            imagetou=(ImageView)itemView.findViewById(R.id.imagetou);
        }
    }
    /**
     * Replaces the row count and rebinds everything. For example,
     * setVisibleCount(myactivityBeanList.size()) shows every participant.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        notifyDataSetChanged();
    }
}
