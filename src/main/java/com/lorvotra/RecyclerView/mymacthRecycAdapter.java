/*
 * Lists the user's orders as AllPrderBean rows with creation time, order id, total amount, subject
 * and a status label. The constructor copies the given orders into its own list. loadMore appends
 * later pages and redraws. onBindViewHolder turns the payStatus code into a Chinese status text
 * and wires the look image to open TicketorderdetalisetActivity for that order.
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

import com.lorvotra.Activity.My.TicketorderdetalisetActivity;
import com.lorvotra.Bean.My.AllPrderBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表的适配器
 */

public class mymacthRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<AllPrderBean> allPrderBeanList;
    String userID;

    public mymacthRecycAdapter(Context context, List<AllPrderBean> allPrderBeanList, String userID) {
        this.context = context;
        this.allPrderBeanList = new ArrayList<>();
        this.userID = userID;
        this.allPrderBeanList.addAll(allPrderBeanList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_macth_f_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holde = (ViewHolder) viewHolder;
        // Every bind shows the status text and hides imagemy, so a recycled row always starts from
        // the same visibility.
        holde.textzhauntai.setVisibility(View.VISIBLE);
        holde.imagemy.setVisibility(View.GONE);
        holde.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the order number as "id", the raw pay status as
                // "zhuangtai" and the item's own id as "id2", all read at the bind-time index i.
                context.startActivity(new Intent(context, TicketorderdetalisetActivity.class).
                        putExtra("id", allPrderBeanList.get(i).getOrderId()).
                        putExtra("zhuangtai", allPrderBeanList.get(i).getPayStatus()).putExtra("id2", allPrderBeanList.get(i).getId()));
            }
        });
        holde.textdata.setText(allPrderBeanList.get(i).getCreateTime());
        holde.textorder.setText(allPrderBeanList.get(i).getOrderId());
        holde.textprice.setText(allPrderBeanList.get(i).getTotalAmount());
        holde.texttetle.setText(allPrderBeanList.get(i).getSubject());
        // Codes are tested in order: 0 awaiting payment, 1 payment expired, 2 paid, 3 refund
        // requested and under review, 4 awaiting refund, 5 refund rejected, 6 refunded, 7 used, 8
        // refundable again, 9 not refundable again. For example, "2" fails the first two tests and
        // sets 支付成功. A code outside 0 to 9 matches no branch and sets no text, so the label keeps
        // whatever this view showed before.
        if (allPrderBeanList.get(i).getPayStatus().equals("0")) {
            holde.textzhauntai.setText("待支付");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("1")) {
            holde.textzhauntai.setText("过期支付");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("2")) {
            holde.textzhauntai.setText("支付成功");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("3")) {
            holde.textzhauntai.setText("申请退款待审核");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("4")) {
            holde.textzhauntai.setText("待退款");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("5")) {
            holde.textzhauntai.setText("退款不通过");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("6")) {
            holde.textzhauntai.setText("退款成功");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("7")) {
            holde.textzhauntai.setText("已使用");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("8")) {
            holde.textzhauntai.setText("可再次退款");

        } else if (allPrderBeanList.get(i).getPayStatus().equals("9")) {
            holde.textzhauntai.setText("不可再次退款");

        }


    }

    @Override
    public int getItemCount() {
        return allPrderBeanList.size();
    }

    public void loadMore(List<AllPrderBean> allPrderBeanList) {
        // New orders go after the existing ones, and notifyDataSetChanged rebinds every row,
        // including those already shown.
        this.allPrderBeanList.addAll(allPrderBeanList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textorder, texttetle, textdata, textprice, textzhauntai;
        /**
         * look is an ImageView used as the row's detail button, and imagemy is hidden on every
         * bind.
         */
        ImageView imagemy,look;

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
