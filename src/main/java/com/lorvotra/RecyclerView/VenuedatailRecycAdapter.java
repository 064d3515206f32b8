/*
 * Shows the coaches of one group, picked by groupIndex from a list of lists. Each row has a name
 * and a round avatar loaded by Glide. The outer list is kept by reference and re-read on every
 * count and bind, so setOpenList redraws whatever the chosen inner list now holds.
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
import com.lorvotra.Bean.Venue.coachListBean;
import com.lorvotra.R;
import com.lorvotra.Utis.GlideCircleTransform;

import java.util.List;

public class VenuedatailRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context  context;
    /**
     * Holds one coach list per group, and only the inner list at groupIndex is ever read.
     */
    List<List<coachListBean>> coalists;
    int groupIndex;

    public VenuedatailRecycAdapter(Context context, List<List<coachListBean>> coalists, int groupIndex) {
        this.context = context;
        this.coalists = coalists;
        this.groupIndex = groupIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.venuedatail_recycadapter_layout,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null name skips setText, so a recycled row keeps the name from its previous binding.
        if (coalists.get(groupIndex).get(position).getName() != null)
          holder.textname.setText(coalists.get(groupIndex).get(position).getName());
       // GlideCircleTransform crops the avatar. The error and fallback calls show the default
       // avatar when the load fails or the attachment is null. dontAnimate is called after
       // crossFade and replaces its animation, so the image appears without a fade.
       Glide.with(context)
                .load(coalists.get(groupIndex).get(position).getAttachment())
                .error(R.mipmap.ih_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .dontAnimate()
                .fallback(R.mipmap.ih_touxiang)
                .into( holder.imagetou);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the chosen group only, not the size of the outer list.
        return coalists.get(groupIndex).size();
    }
    static   class ViewHolder   extends RecyclerView.ViewHolder{
        TextView textname;
        ImageView imagetou;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            imagetou= itemView.findViewById(R.id.imagetou);
        }
    }
    /**
     * Rebinds all rows from the shared group list.
     */
    public void setOpenList() {
        notifyDataSetChanged();
    }
}
