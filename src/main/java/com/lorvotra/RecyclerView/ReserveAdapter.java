/*
 * Lists ticket types with name, price and a remaining-count label, and reports a tap on a type
 * that still has tickets to the ReserveCallback with its name and position. The list is held by
 * reference, so the caller's changes appear once the caller notifies the adapter. The remaining
 * count arrives as a numeric string and is parsed on every bind. It decides the label colour, the
 * label text and whether the row gets a click listener.
 */
package com.lorvotra.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotra.Bean.ReserveBean;
import com.lorvotra.Infter.ReserveCallback;
import com.lorvotra.R;

import java.util.List;

public class ReserveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ReserveBean> list;
    /**
     * Receives taps through get(typeName, position).
     */
    ReserveCallback reserveCallback;

    public ReserveAdapter(Context context, List<ReserveBean> list, ReserveCallback reserveCallback) {
        this.context = context;
        this.list = list;
        this.reserveCallback = reserveCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ref_recycler_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(list.get(position).getTypeName());
        // The price is shown as given with a fixed suffix appended; no number formatting happens.
        viewHolder.pice.setText(list.get(position).getPrice() + "元");



        // Color the remaining-ticket count by how many are left; only available types are clickable
        if (Integer.parseInt(list.get(position).getSellNum()) > 0 && Integer.parseInt(list.get(position).getSellNum()) < 3) {
            // Counts 1 and 2 land here. The count is parsed again in each test, so a non-numeric
            // value throws NumberFormatException during bind.
            viewHolder.yupiao.setTextColor(Color.parseColor("#b4101f"));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the index captured when this row was bound.
                    reserveCallback.get(list.get(position).getTypeName(), position);

                }
            });

        }else if ((3 < Integer.parseInt(list.get(position).getSellNum()) &&Integer.parseInt(list.get(position).getSellNum()) < 10)){
            // Counts 4 to 9 land here. A count of exactly 3 fails both this test and the one
            // above, so it falls to the next branch.
            viewHolder.yupiao.setTextColor(Color.parseColor("#ff644a"));
           viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   reserveCallback.get(list.get(position).getTypeName(), position);

               }
           });
        }else if (Integer.parseInt(list.get(position).getSellNum()) != 0 ){

            // Reached by the remaining nonzero counts: 3, any value of 10 and above, and negative
            // values.
            viewHolder.yupiao.setTextColor(Color.parseColor("#28bf8e"));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    reserveCallback.get(list.get(position).getTypeName(), position);

                }
            });

        }

        // This check runs after the colour branches and overrides the text and colour for a count
        // of zero. Zero clears the click listener, so a recycled view does not keep one bound by
        // an earlier row.
        if(Integer.parseInt(list.get(position).getSellNum())==0){
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.yupiao.setTextColor(Color.parseColor("#999999"));
            viewHolder.yupiao.setText("已售完");
        }else {
            // The count is inserted as given, so "5" is shown as 余票(5张).
            viewHolder.yupiao.setText("余票(" + list.get(position).getSellNum() + "张)");

        }




    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name, price and remaining-count views for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView pice;
        TextView yupiao;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            pice = itemView.findViewById(R.id.pice);
            yupiao = itemView.findViewById(R.id.yupiao);

        }
    }


}
