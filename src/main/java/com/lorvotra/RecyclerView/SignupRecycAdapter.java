/*
 * Shows event cards with picture, title, site, time, cost and a badge chosen from status and
 * remaining places, and every card opens NewsSignupActivity with the entry's id. The constructor
 * copies the given list into saishiBeanLister, and binding, counting and loadMore all use that
 * copy. Each bind runs three steps in order. The status branches pick the badge and its
 * visibility, then a capacity check may replace the badge with the full one, then the picture and
 * texts are filled.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.Activity.NewsSignupActivity;
import com.lorvotra.Bean.Match.SaishiBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class SignupRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SaishiBean> saishiBeanList;
    /**
     * Rows are read from this copy, and loadMore appends here.
     */
    List<SaishiBean> saishiBeanLister;

    public SignupRecycAdapter(Context context, List<SaishiBean> saishiBeanList) {
        this.context = context;
        this.saishiBeanList = saishiBeanList;
        // The copy is taken once, so later changes to the passed list do not reach the rows.
        saishiBeanLister= new ArrayList<>();
        saishiBeanLister.addAll(saishiBeanList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cm_signup_f_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;


        // Every branch opens the same screen with the id; only the badge and, in the last branch,
        // the hiding of a promoted entry differ.
        if (saishiBeanLister.get(position).getStatus().equals("7")) {
            viewHolder.jingruchang.setImageResource(R.mipmap.iw_lijibaoming);
            viewHolder.linf2.setVisibility(View.VISIBLE);
            viewHolder.jingruchang.setVisibility(View.VISIBLE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewsSignupActivity.class).putExtra("id", saishiBeanLister.get(position).getId()));
                }
            });
        } else if (saishiBeanLister.get(position).getStatus().equals("10")){
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jijiang);
            viewHolder.linf2.setVisibility(View.VISIBLE);
            viewHolder.jingruchang.setVisibility(View.VISIBLE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewsSignupActivity.class).putExtra("id", saishiBeanLister.get(position).getId()));
                }
            });
        }else{
            // Reached by any status other than "7" and "10". A null status has already thrown at
            // the first equals above.
            viewHolder.jingruchang.setImageResource(R.mipmap.ih_jieshu);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewsSignupActivity.class).putExtra("id", saishiBeanLister.get(position).getId()));
                }
            });

            // Only the fallback branch hides a promoted entry; statuses "7" and "10" show the badge
            // and panel again on a recycled view.
            if (saishiBeanLister.get(position).getIsPropagate().equals("1")) {
                viewHolder.linf2.setVisibility(View.GONE);
                viewHolder.jingruchang.setVisibility(View.GONE);

            }else {
                // Resetting to VISIBLE matters because a recycled holder may come from a promoted
                // row that hid both views.
                viewHolder.linf2.setVisibility(View.VISIBLE);
                viewHolder.jingruchang.setVisibility(View.VISIBLE);
            }
        }


        // No places left: show the "full" badge
        if(Integer.parseInt(saishiBeanLister.get(position).getNumber())-Integer.parseInt(saishiBeanLister.get(position).getSignNumber()) <= 0){
                // Places left is number minus signNumber. For example, 50 and 50 gives 0 and 50
                // and 52 gives -2, and both replace the status badge set above. Each status branch
                // sets the image on every bind, so a recycled holder does not keep this badge from
                // an earlier row. For a promoted entry in the last branch the badge is GONE, so
                // the replacement is not seen.
                viewHolder.jingruchang.setImageResource(R.mipmap.yiman);
        }

        // Shows the placeholder when loading fails or the picture is null, and caches both the
        // source and the resized image on disk.
        Glide.with(context).load(saishiBeanLister.get(position).getMatchPicture())
                .error(R.mipmap.ix_lunbozhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.mipmap.ix_lunbozhanwei)
                .into(viewHolder.image);
        viewHolder.texttitle.setText(saishiBeanLister.get(position).getTitle());
        viewHolder.textaddress.setText(saishiBeanLister.get(position).getSite());
        viewHolder.textdata.setText(saishiBeanLister.get(position).getFixtureStime());
        // The cost is shown as given with a fixed suffix; it is not parsed or formatted.
        viewHolder.textmath.setText(saishiBeanLister.get(position).getCost()+"元");

    }

    @Override
    public int getItemCount() {
        return saishiBeanLister.size();
    }

    /**
     * Appends to the copy only, then rebinds every visible row.
     */
    public void loadMore(List<SaishiBean> saishiBeans) {

        saishiBeanLister.addAll(saishiBeans);
        notifyDataSetChanged();
    }

    /**
     * Caches the seven card views, including the linf2 panel that the status branches show or
     * hide.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView jingruchang;
        ImageView image;
        TextView texttitle;
        TextView textaddress;
        TextView textdata;
        TextView textmath;
        LinearLayout linf2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            jingruchang = itemView.findViewById(R.id.jingruchang);
            image = itemView.findViewById(R.id.image);
            texttitle = itemView.findViewById(R.id.texttitle);
            textaddress = itemView.findViewById(R.id.textaddress);
            textdata = itemView.findViewById(R.id.textdata);
            textmath = itemView.findViewById(R.id.textmath);
            linf2 = itemView.findViewById(R.id.linf2);

        }
    }


}
