/*
 * Shows one group's photo URLs as thumbnails, chosen by groupIndex from a list of lists. Tapping
 * any thumbnail builds a LookpciterDialog, passes it the whole list of lists and groupIndex, and
 * shows it. The dialog's callback dismisses it. The tapped position is not passed, so every
 * thumbnail in the group opens the same dialog input.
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
import com.lorvotra.Infter.Callkback;
import com.lorvotra.R;
import com.lorvotra.Utis.LookpciterDialog;

import java.util.List;

public class VeunetupianRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<List<String>>  photostringList;
    int groupIndex;
    /**
     * Holds the most recently opened dialog. Each tap replaces it.
     */
    LookpciterDialog  lookpciterDialog;
    public VeunetupianRecycAdapter(Context context, List<List<String>> photostringList,int groupIndex) {
        this.context = context;
        this.photostringList = photostringList;
        this.groupIndex = groupIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the layout_ attributes from the XML are dropped, and the layout
        // manager supplies default layout params for the row.
        View view = LayoutInflater.from(context).inflate(R.layout.venue_layout,null);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback reads the field when it runs, not when it was created. It therefore
                // dismisses whichever dialog the field holds at that time.
                lookpciterDialog =new LookpciterDialog(context, R.style.testDialog, new Callkback() {
                    @Override
                    public void get(boolean flag) {
                        lookpciterDialog.dismiss();
                    }
                },
                        photostringList,
                        groupIndex);
                lookpciterDialog.show();
            }
        });
      // Glide shows the placeholder while loading, the error image when the load fails, and the
      // fallback image for a null URL.
      Glide.with(context).load(photostringList.get(groupIndex).get(position)).error(R.mipmap.ix_lunbozhanwei)
              .placeholder(R.mipmap.ix_lunbozhanwei).fallback(R.mipmap.ix_lunbozhanwei).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return photostringList.get(groupIndex).size();
    }

    static class ViewHolder extends  RecyclerView.ViewHolder{
         ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
    /**
     * Rebinds all thumbnails from the shared group list.
     */
    public void setOpenList() {
        notifyDataSetChanged();
    }
}
