/*
 * Shows orders in a RecyclerView, one row per order with its date, order id, amount, subject and a
 * payment-status label. Each row has a button that opens ActivitydetlisetActivity for that order.
 * Rows come from a private copy of the constructor's list; loadMore appends later pages to it and
 * refreshes the whole view. The status label is chosen by matching the order's payStatus code
 * against the strings "0" through "9".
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

public class shouka_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<AllPrderBean> allPrderBeanList;
    String userID;

    public shouka_RecyclerAdapter(Context context, List<AllPrderBean> list,  String userID) {
        this.context = context;
        // Copied into a new list so the caller's list and the adapter's rows stay separate.
        allPrderBeanList= new ArrayList<>();
        this.userID = userID;
        allPrderBeanList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shouka_layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every bind shows the status text and hides imagemy, whatever the layout's defaults are.
        viewHolder.textzhauntai.setVisibility(View.VISIBLE);
        viewHolder.imagemy.setVisibility(View.GONE);
        // The listener captures this bind's position and reads the order at that index when
        // tapped. It passes the order id, pay status, record id and pay type as extras, so the
        // detail screen gets the raw status code, not the label.
        viewHolder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        viewHolder.textprice.setText(allPrderBeanList.get(position).getTotalAmount());
        viewHolder.texttetle.setText(allPrderBeanList.get(position).getSubject());

        // Codes are compared as strings, so a status of "2" reaches the third branch and shows
        // 支付成功. Any value outside "0" to "9" sets no text, so the label keeps whatever it held
        // before.
        if(allPrderBeanList.get(position).getPayStatus().equals("0")){
            viewHolder.textzhauntai.setText("待支付");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("1")){
            viewHolder.textzhauntai.setText("过期支付");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("2")){
            viewHolder.textzhauntai.setText("支付成功");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("3")){
            viewHolder.textzhauntai.setText("申请退款待审核");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("4")){
            viewHolder.textzhauntai.setText("待退款");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("5")){
            viewHolder.textzhauntai.setText("退款不通过");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("6")){
            viewHolder.textzhauntai.setText("退款成功");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("7")){
            viewHolder.textzhauntai.setText("已使用");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("8")){
            viewHolder.textzhauntai.setText("可再次退款");
        }else if(allPrderBeanList.get(position).getPayStatus().equals("9")){
            viewHolder.textzhauntai.setText("不可再次退款");
        }
    }

    @Override
    public int getItemCount() {
        return allPrderBeanList.size();
    }

    public void loadMore(List<AllPrderBean> list) {
        allPrderBeanList.addAll(list);
        // Rebinds every row after the append, including when the new page is empty.
        notifyDataSetChanged();
    }

    /**
     * Looks up all seven child views once at creation, so binding only sets text, visibility and
     * the click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagemy;
        ImageView look;
        TextView textorder;
        TextView texttetle;
        TextView textdata;
        TextView textprice;
        TextView textzhauntai;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textorder = itemView.findViewById(R.id.textorder);
            texttetle = itemView.findViewById(R.id.texttetle);
            textdata = itemView.findViewById(R.id.textdata);
            textprice = itemView.findViewById(R.id.textprice);
            textzhauntai = itemView.findViewById(R.id.textzhauntai);
            imagemy = itemView.findViewById(R.id.imagemy);
            look = itemView.findViewById(R.id.look);
        }
    }
}
