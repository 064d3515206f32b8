/*
 * Lists campaign entries as cards with a picture, site, title, fixture start time and a badge that
 * reflects status and whether places remain. The incoming list is copied into the adapter's own
 * field at construction, bound from that copy and grown through loadMore. Tapping a card opens
 * NewsSignupActivity with the entry's id.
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
import com.lorvotra.Activity.NewsSignupActivity;
import com.lorvotra.Bean.Campign.CanfristBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class CampignRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CanfristBean>canfristBeanList;
    public  CampignRecycAdapter(Context context, List<CanfristBean>canfristBeanList){
        this.context=context;
        // Own copy of the entries, so later loadMore calls never modify the list the caller passed
        // in.
        this.canfristBeanList=new ArrayList<>();
        this.canfristBeanList.addAll(canfristBeanList);

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.campaign_recycler_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
           ViewHolder viewHolder=(ViewHolder)holder;
        viewHolder.textaddress.setText(canfristBeanList.get(position).getSite());
        viewHolder.texttitle.setText(canfristBeanList.get(position).getTitle());
        viewHolder.textdata.setText(canfristBeanList.get(position).getFixtureStime());
        // Badge from status: "4" and any unmatched value share one image, while "7" and "10" get
        // their own; a null status throws on equals.
        if (canfristBeanList.get(position).getStatus().equals("4")){
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jieshu);

        }else if (canfristBeanList.get(position).getStatus().equals("7")){
            viewHolder.jingruchang.setImageResource(R.mipmap.iw_lijibaoming);
        }else if (canfristBeanList.get(position).getStatus().equals("10")){
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jijiang);
        }else {
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jieshu);

        }
        // Replaces the status badge once the entry is full. For example, number "20" and
        // signNumber "20" give 0, so the full badge overwrites whatever was set above. Both fields
        // must parse as integers, or parseInt throws NumberFormatException and the bind fails.
        if(Integer.parseInt(canfristBeanList.get(position).getNumber()) - Integer.parseInt(canfristBeanList.get(position).getSignNumber())<=0){

            viewHolder.jingruchang.setImageResource(R.mipmap.yiman);
        }
        // error covers a failed load and fallback covers a null picture URL, both showing the
        // placeholder image.
        Glide.with(context).load(canfristBeanList.get(position).getMatchPicture()).error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei).into(viewHolder.image);
       // The whole card is clickable; the id is read from the owned copy at the position captured
       // at bind time.
       viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                context.startActivity(new Intent(context, NewsSignupActivity.class).putExtra("id",canfristBeanList.get(position).getId()));
           }
       });

    }

    @Override
    public int getItemCount() {
        return canfristBeanList.size();
    }
    /**
     * Appends a page at the end and rebinds every row through notifyDataSetChanged.
     */
    public  void loadMore(List<CanfristBean>list){
        canfristBeanList.addAll(list);
        notifyDataSetChanged();
    }
    class  ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView image,jingruchang;
        private TextView texttitle,textaddress,textdata;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            jingruchang=(ImageView) itemView.findViewById(R.id.jingruchang);
            image=(ImageView)itemView.findViewById(R.id.image);
            texttitle=(TextView) itemView.findViewById(R.id.texttitle);
            textaddress=(TextView) itemView.findViewById(R.id.textaddress);
            textdata=(TextView) itemView.findViewById(R.id.textdata);
        }
    }
}
