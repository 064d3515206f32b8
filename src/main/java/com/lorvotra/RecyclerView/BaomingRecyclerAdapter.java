/*
 * Shows a row of images, each loaded into the tou view from address plus one path string taken
 * from the caller's list. Items are read directly from that list, and the adapter neither copies
 * it nor changes it.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.R;
import com.lorvotra.Utis.GlideCircleTransform;

import java.util.List;

public class BaomingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<String> stringList;
    /**
     * Prefix joined in front of each path string; e.g. "base/" and "u1.png" load "base/u1.png".
     */
    String address;

    public BaomingRecyclerAdapter(Context context, List<String> stringList, String address) {
        this.context = context;
        this.stringList = stringList;
        this.address = address;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.baoming_recyc_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Loads the image at 80 by 80 pixels through GlideCircleTransform. dontAnimate, called
        // after crossFade, turns the fade off. The ih_touxiang image serves as both the error
        // placeholder and the fallback placeholder.
        Glide.with(context).load(address + stringList.get(i)).error(R.mipmap.ih_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context)).crossFade()
                .dontAnimate()
                .override(80, 80)
                .fallback(R.mipmap.ih_touxiang).into(((ViewHolder) holder).tou);


    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tou;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tou = itemView.findViewById(R.id.tou);
        }
    }
}
