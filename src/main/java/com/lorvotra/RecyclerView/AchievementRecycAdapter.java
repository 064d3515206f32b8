/*
 * Shows a list of ChengjiBean items as rows with a thumbnail and a title, and tapping a row opens
 * AchievemrntActivity with that item's id. The constructor copies the given list into
 * chengjiBeanLister. Binding, counting and loadMore all work on that copy, so appended pages
 * extend what is shown without changing the list the caller passed in.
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
import com.lorvotra.Activity.AchievemrntActivity;
import com.lorvotra.Bean.Match.ChengjiBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class AchievementRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ChengjiBean> chengjiBeanList;
    List<ChengjiBean> chengjiBeanLister;

    public AchievementRecycAdapter(Context context, List<ChengjiBean> chengjiBeanList) {
        this.context = context;
        this.chengjiBeanList = chengjiBeanList;
        // The copy separates the adapter from the caller's list; e.g. a caller list of 10 items
        // followed by loadMore with 10 more gives a count of 20, while this adapter leaves the
        // caller's list at 10.
        chengjiBeanLister = new ArrayList<>();
        chengjiBeanLister.addAll(chengjiBeanList);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves adding the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.cm_achievement_f_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // The URL is passed unchanged, so a null URL shows the fallback image and a failed load
        // shows the error image; both use the same placeholder.
        Glide.with(context).load(chengjiBeanLister.get(i).getThumbnailUrl()).error(R.mipmap.ix_lunbozhanwei)
                .fallback(R.mipmap.ix_lunbozhanwei).into(((ViewHolder) holder).image);
        ((ViewHolder) holder).texttitle.setText(chengjiBeanLister.get(i).getTitle());
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AchievemrntActivity.class).putExtra("id", chengjiBeanLister.get(i).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return chengjiBeanLister.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView texttitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);

            texttitle = itemView.findViewById(R.id.texttitle);
        }
    }

    /**
     * Appends after the existing items and redraws every row, so items already shown keep their
     * positions.
     */
    public void loadMore(List<ChengjiBean> more) {
        chengjiBeanLister.addAll(more);

        notifyDataSetChanged();
    }
}
