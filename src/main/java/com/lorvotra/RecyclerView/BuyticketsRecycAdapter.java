/*
 * Shows ticket items as cards, each with a thumbnail, site, name, start time, price and a badge
 * image chosen from the item's status string. The constructor copies the given list into
 * piaowuBeanLister. Every bind, click and count reads only that copy. loadMore appends further
 * pages to the copy and redraws the whole list. Tapping any card opens ReserveActivity with the
 * item's id as the "id" extra, whatever its status.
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
import com.lorvotra.Activity.ReserveActivity;
import com.lorvotra.Bean.Match.PiaowuBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class BuyticketsRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<PiaowuBean>piaowuBeanList;
    /**
     * Adapter-owned copy that backs getItemCount and every bind, so appending to it through
     * loadMore leaves the caller's list untouched.
     */
    List<PiaowuBean>piaowuBeanLister;
    public  BuyticketsRecycAdapter(Context context, List<PiaowuBean>piaowuBeanList){
        this.context=context;
        this.piaowuBeanList=piaowuBeanList;
        piaowuBeanLister=new ArrayList<>();
        piaowuBeanLister.addAll(piaowuBeanList);

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.cm_buytickets_f_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Status decides only the badge: "7" and "10" each get their own image and any other value
        // falls through to a third, while the click action is identical in all three branches.
        // getStatus() must not return null, or equals throws here.
        if (piaowuBeanLister.get(position).getStatus().equals("7")) {
            ViewHolder  viewHolder=(ViewHolder) holder;
            viewHolder.jingruchang.setImageResource(R.mipmap.iw_lijibaoming);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position given at bind time and reads the id from
                    // the owned copy when the card is tapped.
                    context.startActivity(new Intent(context, ReserveActivity.class).putExtra("id",piaowuBeanLister.get(position).getId()));
                }
            });
        } else if (piaowuBeanLister.get(position).getStatus().equals("10")) {
            ViewHolder  viewHolder=(ViewHolder) holder;
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jijiang);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ReserveActivity.class).putExtra("id",piaowuBeanLister.get(position).getId()));
                }
            });
        } else {
            ViewHolder  viewHolder=(ViewHolder) holder;
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jieshu);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ReserveActivity.class).putExtra("id",piaowuBeanLister.get(position).getId()));
                }
            });
        }
        // Glide loads the thumbnail URL with full disk caching; error shows the placeholder when a
        // load fails and fallback shows the same placeholder when the URL is null.
        Glide.with(context).load(piaowuBeanLister.get(position).getThumbnailUrl()).error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei).into(((ViewHolder) holder).image);
        ((ViewHolder)holder).textaddress.setText(piaowuBeanLister.get(position).getSite());
        ((ViewHolder)holder).texttitle.setText(piaowuBeanLister.get(position).getName());
        ((ViewHolder)holder).textdata.setText(piaowuBeanLister.get(position).getStartTime());
        ((ViewHolder)holder).textmath.setText(piaowuBeanLister.get(position).getPrice()+"元");
    }

    @Override
    public int getItemCount() {
        return piaowuBeanLister.size();
    }
    /**
     * Appends the next page to the end of the owned copy and calls notifyDataSetChanged, so every
     * visible row is rebound, not only the new ones; an empty list adds nothing but still triggers
     * the redraw.
     */
    public void loadMore(List<PiaowuBean>list){
        piaowuBeanLister.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Looks up the card's views once, when the holder is created, so each rebind only sets values
     * on them.
     */
    class ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView image,jingruchang;
        private TextView texttitle,textaddress,textdata,textmath;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.image);
            texttitle=(TextView) itemView.findViewById(R.id.texttitle);
            textaddress=(TextView) itemView.findViewById(R.id.textaddress);
            textdata=(TextView) itemView.findViewById(R.id.textdata);
            textmath=(TextView) itemView.findViewById(R.id.textmath);
            jingruchang=(ImageView)itemView.findViewById(R.id.jingruchang);
        }
    }
}
