/*
 * Shows coach avatars and names in a list whose length comes from visibleCount, not from the data
 * size. The constructor starts it collapsed at two rows, or one row for a single coach, or none
 * for an empty list. setHideList collapses it again and setOpenList expands it, and both trigger a
 * full redraw. Each row shows a circular avatar through GlideCircleTransform.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.Bean.Venue.CoachBean;
import com.lorvotra.R;
import com.lorvotra.Utis.GlideCircleTransform;

import java.util.List;

public class CourseDetails_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CoachBean>coachBeanList;
    /**
     * Row count reported to RecyclerView. Every position below it is read from coachBeanList, so
     * it must not exceed the list size.
     */
    int visibleCount=0;
    public CourseDetails_RecyclerAdapter(Context context, List<CoachBean>coachBeanList){
        this.context=context;
        this.coachBeanList=coachBeanList;
        // Initial count: 5 coaches give 2 rows, 1 coach gives 1 row, and an empty list keeps the
        // default 0.
        if(coachBeanList.size()>1){
            visibleCount=2;
        }
        if(coachBeanList.size()==1){
            visibleCount=1;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  =LayoutInflater.from(context).inflate(R.layout.coursedetails_recycler_layout,null);
          ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder   viewHolder = (ViewHolder)holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (coachBeanList.size()>0){
            ((ViewHolder) holder).textname.setText(coachBeanList.get(position).getName1());
            // The avatar is drawn as a circle; error covers a failed load and fallback covers a
            // null URL, both with the default head image.
            Glide.with(context).load(coachBeanList.get(position).getAttachment1()).error(R.mipmap.ih_touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context))
                    .crossFade()
                    .dontAnimate().fallback(R.mipmap.ih_touxiang).into(( viewHolder).imagetou);
        }
    }
    /**
     * Collapses to the requested count, except that a single coach always gives 1 row and an empty
     * list gives 0. For example, setHideList(2) with 4 coaches shows 2 rows.
     */
    public void setHideList(int visibleCount) {
        if(coachBeanList.size()>=1){
            if(coachBeanList.size()==1){
                this.visibleCount = 1;
            }else{
                this.visibleCount = visibleCount;
            }

        }else{
            this.visibleCount = 0;
        }
        notifyDataSetChanged();
    }
    /**
     * Expands to the given count; zero or negative values are ignored and cause no redraw.
     */
    public void setOpenList(int visibleCount) {
        if(visibleCount>0){
            this.visibleCount = visibleCount;
        notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return visibleCount;
    }

    class  ViewHolder  extends RecyclerView.ViewHolder{
        ImageView imagetou;
        TextView textname;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imagetou=(ImageView)itemView.findViewById(R.id.imagetou);
            textname=(TextView) itemView.findViewById(R.id.textname);
        }
    }
}
