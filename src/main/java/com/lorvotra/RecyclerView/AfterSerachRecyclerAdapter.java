/*
 * Lists search results, each row showing the search text, the type and an image fetched from
 * address plus the item's image path. Tapping a row opens SearchdetailsActivity with the item's
 * id, title and image path. The adapter reads the caller's list directly, so the caller must
 * notify the adapter after changing that list.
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
import com.lorvotra.Activity.SearchdetailsActivity;
import com.lorvotra.Bean.Search.SearchBean;
import com.lorvotra.R;

import java.util.List;

public class AfterSerachRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SearchBean> searchBeanList;

    /**
     * Prefix joined in front of each item's image path; e.g. address "base/" and img "a.jpg" load
     * "base/a.jpg".
     */
    String address;

    public AfterSerachRecyclerAdapter(Context context, List<SearchBean> searchBeanList, String address) {
        this.context = context;
        this.searchBeanList = searchBeanList;
        this.address = address;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView supplies default layout params when it adds the
        // row.
        View v = LayoutInflater.from(context).inflate(R.layout.aftersearch_recycler_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The img extra carries the path without the address prefix, not the full URL used
                // for the thumbnail below.
                context.startActivity(new Intent(context, SearchdetailsActivity.class)
                        .putExtra("id", searchBeanList.get(i).getId())
                        .putExtra("title", searchBeanList.get(i).getTitle())
                        .putExtra("img", searchBeanList.get(i).getImg()));
            }
        });
        ((ViewHolder) holder).text_1.setText(searchBeanList.get(i).getSearch());
        ((ViewHolder) holder).textdata.setText(searchBeanList.get(i).getType());
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // and the iz_wandian image replaces a download that fails.
        Glide.with(context).load(address + searchBeanList.get(i).getImg())
                .error(R.mipmap.iz_wandian)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.iz_wandian).into(((ViewHolder) holder).image1);
    }

    @Override
    public int getItemCount() {
        return searchBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        TextView textdata;
        TextView text_1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            textdata = itemView.findViewById(R.id.textdata);
            text_1 = itemView.findViewById(R.id.text_1);
        }
    }

}
