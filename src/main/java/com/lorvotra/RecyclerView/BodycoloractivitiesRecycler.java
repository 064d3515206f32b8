/*
 * Lists BodycolordBean items in one row layout that has two forms: a video form with a title and
 * the video picture, and an article form with a title, a creation time and a thumbnail. A
 * non-empty video field selects the video form. Tapping any row opens ttttActivity with the item's
 * id and a fixed title extra. The constructor copies the given items into bodycolordBeans, and
 * binding, counting and loadMore all use that copy.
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
import com.lorvotra.Bean.NewBean.BodycolordBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class BodycoloractivitiesRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list as passed; rows are drawn from the bodycolordBeans copy instead.
     */
    List<BodycolordBean> list;
    String address;

    List<BodycolordBean> bodycolordBeans;

    public BodycoloractivitiesRecycler(Context context, List<BodycolordBean> list, String address) {
        this.context = context;
        this.list = list;
        this.address = address;

        // Copying here lets loadMore append pages without changing the caller's list; e.g. 10
        // initial items plus a 10-item page give getItemCount() 20.
        bodycolordBeans = new ArrayList<>();
        bodycolordBeans.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bodycoloractivities_recycler_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // Each branch sets the visibility of both forms because holders are recycled between video
        // items and article items. Without the GONE call, a holder that last showed a video item
        // would keep its video form when bound to an article item.
        if (!bodycolordBeans.get(i).getVideo().equals("")) {
            ((ViewHolder) holder).video_layout.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).relative.setVisibility(View.GONE);
            ((ViewHolder) holder).text_tilte.setText(bodycolordBeans.get(i).getTitle());
            // Video rows load getVpicture under the address prefix and show ix_lunbozhanwei if the
            // load fails.
            Glide.with(context)
                    .load(address + bodycolordBeans.get(i).getVpicture())
                    .error(R.mipmap.ix_lunbozhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.ix_lunbozhanwei).into(((ViewHolder) holder).imgae_suonue);
        } else {
            ((ViewHolder) holder).video_layout.setVisibility(View.GONE);
            ((ViewHolder) holder).relative.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).text_1.setText(bodycolordBeans.get(i).getTitle());
            ((ViewHolder) holder).text_data.setText(bodycolordBeans.get(i).getCreateTime());
            // Article rows load getThumbnailUrl under the address prefix and show iz_wandian if
            // the load fails.
            Glide.with(context).load(address + bodycolordBeans.get(i).getThumbnailUrl())
                    .error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.iz_wandian).into(((ViewHolder) holder).image1);
        }


        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The biaoti extra is the same fixed string for every row in this adapter; only
                // the id changes per row.
                context.startActivity(new Intent(context, ttttActivity.class)
                        .putExtra("id", bodycolordBeans.get(i).getId())
                        .putExtra("biaoti", "体彩动态"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return bodycolordBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative;
        TextView text_1;
        TextView text_data;
        ImageView image1;
        LinearLayout video_layout;
        TextView text_tilte;
        ImageView imgae_suonue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relative = itemView.findViewById(R.id.relative);
            text_1 = itemView.findViewById(R.id.text_1);
            text_data = itemView.findViewById(R.id.text_data);
            image1 = itemView.findViewById(R.id.image1);
            video_layout = itemView.findViewById(R.id.video_layout);
            text_tilte = itemView.findViewById(R.id.text_tilte);
            imgae_suonue = itemView.findViewById(R.id.imgae_suonue);
        }
    }

    /**
     * Appends to the copy, not the caller's list, and redraws all rows.
     */
    public void loadMore(List<BodycolordBean> more) {
        bodycolordBeans.addAll(more);
        notifyDataSetChanged();
    }

}
