/*
 * Shows a paged list of referees. Each row has the name, age, sex, certificate number, registered
 * project and level. The constructor copies the given list into beanLister, and binding, clicks
 * and the item count all read that copy. loadMore extends the copy and then triggers a full
 * refresh. Tapping a row opens RefereedetailsActivity with the referee's id.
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

import com.lorvotra.Activity.RefereedetailsActivity;
import com.lorvotra.Bean.Referee.RefereeBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

//裁判列表适配器
public class caipanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context  context;
    List<RefereeBean> beanList;
    /**
     * This is the adapter's own list. Only loadMore changes it in the shown code, so it only
     * grows.
     */
    List<RefereeBean> beanLister;
    public caipanRecyclerAdapter(Context context, List<RefereeBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        beanLister = new ArrayList<>();
        // The elements are copied by reference, so later additions to the caller's list do not
        // appear here.
        beanLister.addAll(beanList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.caipan_layout,parent,false);
        ViewHolder  viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder  viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the position captured at bind.
                context.startActivity(new Intent(context, RefereedetailsActivity.class)
                                .putExtra("id",beanLister.get(position).getId())

                );
            }
        });
        //裁判员姓名
        viewHolder.textname.setText(beanLister.get(position).getName());
        //年龄
        viewHolder.textage.setText(beanLister.get(position).getAge()+"岁");
        //性别
        viewHolder.textsax.setText(beanLister.get(position).getSex());
        //证书编号
        viewHolder.textbh.setText(beanLister.get(position).getRefereeCertificate());
        //项目
        viewHolder.textxm.setText(beanLister.get(position).getRegisteredProject());
        //级别
        viewHolder.textdj.setText(beanLister.get(position).getRefereeLevel());
    }

    @Override
    public int getItemCount() {
        return beanLister.size();
    }

    static class ViewHolder extends  RecyclerView.ViewHolder{
       private TextView textname;
       private TextView textage;
       private  TextView textsax;
       private  TextView textbh;
       private TextView textxm;
       private TextView textdj;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            textage = itemView.findViewById(R.id.textage);
            textsax = itemView.findViewById(R.id.textsax);
            textbh = itemView.findViewById(R.id.textbh);
            textxm = itemView.findViewById(R.id.textxm);
            textdj = itemView.findViewById(R.id.textdj);
        }
    }

    //加载更多
    public void  loadMore(List<RefereeBean> list){
            // New referees go after the existing ones, and every row is rebound.
            beanLister.addAll(list);
            notifyDataSetChanged();
    }
}
