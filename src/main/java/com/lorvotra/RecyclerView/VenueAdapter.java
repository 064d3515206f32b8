/*
 * Lists one group's electronic cards and class-center entries in a single RecyclerView with one
 * row layout, showing a name and a creation time per row. Both outer lists are held by reference
 * and indexed by groupIndex on every count and bind. Callers can therefore change the inner lists
 * and then call setOpenList to redraw. Card rows open SellingcardsActivity and class rows open
 * CourseDetailsActivity, each with the entry's id.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.Activity.CourseDetailsActivity;
import com.lorvotra.Activity.SellingcardsActivity;
import com.lorvotra.Bean.Venue.classCenterListBean;
import com.lorvotra.Bean.Venue.electronicCardListBean;
import com.lorvotra.R;

import java.util.List;

/**
 * The list shows one group, selected by groupIndex. Its electronic cards come first, then its
 * class-center entries. For example, with 3 cards and 2 classes, positions 0 to 2 are cards and
 * positions 3 to 4 are classes 0 to 1.
 */
public class VenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<List<classCenterListBean>>  classCentlists;
    List<List<electronicCardListBean>>electroniclists;
    /**
     * The group is fixed for the adapter's life because no setter changes it.
     */
    int groupIndex;

    /**
     * groupIndex must be a valid index into both outer lists, otherwise getItemCount and the bind both
     * throw.
     */
    public VenueAdapter(Context context, List<List<classCenterListBean>> classCentlists, List<List<electronicCardListBean>> electroniclists, int groupIndex) {
        this.context = context;
        this.classCentlists = classCentlists;
        this.electroniclists = electroniclists;
        this.groupIndex = groupIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.venue_crad_recycler,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
          //电子卡
        if(position-electroniclists.get(groupIndex).size()<0){
             ViewHolder holder = (ViewHolder) viewHolder;
             holder.textdata.setText(electroniclists.get(groupIndex).get(position).getCreateTime());
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The listener looks the entry up again at click time using the bound
                     // position. A list change without a refresh can therefore give another
                     // entry's id or an index outside the list.
                     context.startActivity(new Intent(context, SellingcardsActivity.class)
                                 .putExtra("id",electroniclists.get(groupIndex).get(position).getId())
                     );
                 }
             });
             holder.textcrad.setText(electroniclists.get(groupIndex).get(position).getName());
        }
        else {
             ViewHolder holder = (ViewHolder) viewHolder;
             // The class index is the position minus the card count. This is recomputed in each of
             // the three lookups in this branch, so all three read the same entry.
             holder.textdata.setText(classCentlists.get(groupIndex).get(position-electroniclists.get(groupIndex).size()).getCreateTime());
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     context.startActivity(new Intent(context, CourseDetailsActivity.class)
                             .putExtra("id",classCentlists.get(groupIndex).get(position-electroniclists.get(groupIndex).size()).getId())
                     );
                 }
             });
             holder.textcrad.setText(classCentlists.get(groupIndex).get(position-electroniclists.get(groupIndex).size()).getName());
         }


    }

    @Override
    public int getItemCount() {
        // An empty group in both lists gives 0 rows, and no bind runs.
        return electroniclists.get(groupIndex).size()+classCentlists.get(groupIndex).size();
    }
    static class ViewHolder extends  RecyclerView.ViewHolder{
        TextView textcrad;
        TextView textdata;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textcrad = itemView.findViewById(R.id.textcrad);
            textdata = itemView.findViewById(R.id.textdata);
        }
    }
    /**
     * Only triggers a full rebind. The data is whatever the shared inner lists hold at that
     * moment.
     */
    public void setOpenList() {
        notifyDataSetChanged();
    }
}
