/*
 * Shows sports entries with a picture, a society name and an introduction, and tapping one opens
 * SportsdetailsActivity with its id. The adapter keeps the caller's list object itself rather than
 * a copy. loadMore therefore adds new items to that same list, and the caller sees them too.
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
import com.lorvotra.Activity.SportsdetailsActivity;
import com.lorvotra.Bean.Sports.sportsBean;
import com.lorvotra.R;

import java.util.List;

public class SportsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<sportsBean> sportsBeanList;

    public SportsRecyclerAdapter(Context context, List<sportsBean> sportsBeanList) {
        this.context = context;
        // Not copied: this is the caller's list, shared with loadMore and with any code that holds
        // a reference to it.
        this.sportsBeanList = sportsBeanList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sports_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Set before the holder cast. When tapped, the listener reads the row at the position
        // captured by this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SportsdetailsActivity.class).putExtra("id",sportsBeanList.get(position).getId()));

            }
        });

        final ViewHolder viewHolder = (ViewHolder) holder;
        // The attachment is the picture source. The placeholder appears when it is null or fails
        // to load, and both the source and the resized image are cached on disk.
        Glide.with(context).load(sportsBeanList.get(position).getAttachment())
                .error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.ix_lunbozhanwei)
                .into(viewHolder.iq_sports);
        viewHolder.name.setText(sportsBeanList.get(position).getSocietyName());
        viewHolder.texta.setText(sportsBeanList.get(position).getSocietyIntroduction());
    }

    @Override
    public int getItemCount() {
        return sportsBeanList.size();
    }

    /**
     * Appends to the shared list, which is also the caller's list, then rebinds all visible rows.
     */
    public void loadMore(List<sportsBean> b) {
        sportsBeanList.addAll(b);
        notifyDataSetChanged();
    }

    /**
     * Caches the picture and the two text views so binds do not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iq_sports;
        TextView name;
        TextView texta;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iq_sports = itemView.findViewById(R.id.iq_sports);
            name = itemView.findViewById(R.id.name);
            texta = itemView.findViewById(R.id.texta);
        }
    }

}
