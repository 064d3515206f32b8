/*
 * Lists the user's orders, showing the create time, order id, total amount, subject and a status
 * label picked from the pay status code. Entries are copied into an adapter-owned list at
 * construction and extended by loadMore, which redraws every row. Tapping a row's look image opens
 * ActivitydetlisetActivity with the order's identifiers, pay status and pay type as extras.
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

import com.lorvotra.Activity.My.ActivitydetlisetActivity;
import com.lorvotra.Bean.My.AllPrderBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class CurriculumRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<AllPrderBean> allPrderBeanList;
    String userID;

    public CurriculumRecyclerAdapter(Context context, List<AllPrderBean> list, String userID) {
        this.context = context;
        // Own copy of the orders, so appending pages never changes the caller's list.
        this.allPrderBeanList = new ArrayList<>();
        this.allPrderBeanList.addAll(list);
        this.userID = userID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.curriculumfragment_recycler_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Set on every bind, so a recycled row always starts with the status text shown and
        // imagemy hidden.
        viewHolder.textzhauntai.setVisibility(View.VISIBLE);
        viewHolder.imagemy.setVisibility(View.GONE);
        // Only the look image is clickable, not the whole row. Its extras pass getOrderId as "id",
        // getPayStatus as "zhuangtai", getId as "id2" and getPayType as "payType", all read at the
        // position captured at bind time.
        viewHolder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivitydetlisetActivity.class)
                        .putExtra("id",allPrderBeanList.get(position).getOrderId())
                        .putExtra("zhuangtai",allPrderBeanList.get(position).getPayStatus())
                        .putExtra("id2",allPrderBeanList.get(position).getId())
                        .putExtra("payType",allPrderBeanList.get(position).getPayType())
                );
            }
        });
        viewHolder.textdata.setText(allPrderBeanList.get(position).getCreateTime());
        viewHolder.textorder.setText(allPrderBeanList.get(position).getOrderId());
        // The total amount is shown exactly as the bean returns it, with no suffix added.
        viewHolder.textprice.setText(allPrderBeanList.get(position).getTotalAmount());
        viewHolder.texttetle.setText(allPrderBeanList.get(position).getSubject());
        // Codes "0" through "9" each map to a fixed label. A code outside that range leaves
        // textzhauntai showing whatever label the recycled holder last had, and a null pay status
        // throws on equals.
        if (allPrderBeanList.get(position).getPayStatus().equals("0")) {//待支付
            viewHolder.textzhauntai.setText("待支付");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("1")) {//过期支付
            viewHolder.textzhauntai.setText("过期支付");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("2")) {//支付成功
            viewHolder.textzhauntai.setText("支付成功");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("3")) {//申请退款待审核
            viewHolder.textzhauntai.setText("申请退款待审核");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("4")) {//待退款
            viewHolder.textzhauntai.setText("待退款");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("5")) {//退款不通过
            viewHolder.textzhauntai.setText("退款不通过");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("6")) {//退款成功
            viewHolder.textzhauntai.setText("退款成功");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("7")) {//已使用
            viewHolder.textzhauntai.setText("已使用");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("8")) {//可再次退款
            viewHolder.textzhauntai.setText("可再次退款");
        } else if (allPrderBeanList.get(position).getPayStatus().equals("9")) {//不可再次退款
            viewHolder.textzhauntai.setText("不可再次退款");
        }

    }

    @Override
    public int getItemCount() {
        return allPrderBeanList.size();
    }

    /**
     * Appends the next page at the end and rebinds all rows; an empty list still triggers the
     * redraw.
     */
    public void loadMore(List<AllPrderBean> list) {
        allPrderBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the order row's text and image views once per holder, so binding only assigns values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textorder, texttetle, textdata, textprice, textzhauntai;
        ImageView imagemy, look;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textorder = (TextView) itemView.findViewById(R.id.textorder);
            texttetle = (TextView) itemView.findViewById(R.id.texttetle);
            textdata = (TextView) itemView.findViewById(R.id.textdata);
            textprice = (TextView) itemView.findViewById(R.id.textprice);
            textzhauntai = (TextView) itemView.findViewById(R.id.textzhauntai);
            imagemy = (ImageView) itemView.findViewById(R.id.imagemy);
            look = (ImageView) itemView.findViewById(R.id.look);

        }
    }
}
