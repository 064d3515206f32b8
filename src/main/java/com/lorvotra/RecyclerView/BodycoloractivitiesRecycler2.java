/*
 * Lists BodycolordBean items in a row layout with two forms: a video form with a title and the
 * video picture, or an article form with a title, a creation time and a thumbnail. The form is
 * chosen by whether the item's video field is empty. Tapping any row opens ttttActivity with the
 * item's id and a fixed title extra. The constructor copies the given items into list, and
 * binding, counting and loadMore read only that copy.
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

public class BodycoloractivitiesRecycler2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list as passed; only the list copy below feeds the rows.
     */
    List<BodycolordBean> bodycolordBeans;
    String address;
    /**
     * Adapter-owned copy; loadMore appends here, so the caller's list keeps its size, e.g. 8 items
     * plus a 5-item page give a count of 13 here.
     */
    List<BodycolordBean> list;

    public BodycoloractivitiesRecycler2(Context context, List<BodycolordBean> bodycolordBeans, String address) {
        this.context = context;
        this.bodycolordBeans = bodycolordBeans;
        this.address = address;
        list = new ArrayList<>();
        list.addAll(bodycolordBeans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bodycoloractivities_recycler_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // Each branch sets the visibility of both forms because holders are recycled, and a holder
        // bound earlier to the other kind of item would otherwise keep showing its old form.
        if (!list.get(i).getVideo().equals("")) {
            ((ViewHolder) holder).video_layout.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).relative.setVisibility(View.GONE);
            ((ViewHolder) holder).text_tilte.setText(list.get(i).getTitle());
            // Video rows take their image from getVpicture under the address prefix, with
            // ix_lunbozhanwei shown if the load fails.
            Glide.with(context)
                    .load(address + list.get(i).getVpicture())
                    .error(R.mipmap.ix_lunbozhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.ix_lunbozhanwei).into(((ViewHolder) holder).imgae_suonue);
        } else {
            ((ViewHolder) holder).video_layout.setVisibility(View.GONE);
            ((ViewHolder) holder).relative.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).text_1.setText(list.get(i).getTitle());
            ((ViewHolder) holder).text_data.setText(list.get(i).getCreateTime());
            // Article rows take their image from getThumbnailUrl under the address prefix, with
            // iz_wandian shown if the load fails.
            Glide.with(context).load(address + list.get(i).getThumbnailUrl())
                    .error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.iz_wandian).into(((ViewHolder) holder).image1);
        }


        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The biaoti extra is a fixed string that differs from the one in
                // BodycoloractivitiesRecycler, so the two adapters open ttttActivity with
                // different titles.
                context.startActivity(new Intent(context, ttttActivity.class).putExtra("id", list.get(i).getId()).putExtra("biaoti", "派奖活动"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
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
     * Appends a page to the copy and redraws every row.
     */
    public void loadMore(List<BodycolordBean> more) {
        list.addAll(more);
        notifyDataSetChanged();
    }
}
