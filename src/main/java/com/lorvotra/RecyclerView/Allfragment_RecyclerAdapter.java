/*
 * Renders order rows with creation time, order id, amount, subject and a status label, and routes
 * each row's look button to one of three detail screens. The route depends first on whether userID
 * matches the order's event organizer and then on the order's typeId. The constructor copies the
 * given orders into its own list, and loadMore extends that copy, so the caller's list is not
 * changed here.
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
import com.lorvotra.Activity.My.MyactivitydetalsActivity;
import com.lorvotra.Activity.My.TicketorderdetalisetActivity;
import com.lorvotra.Bean.My.AllPrderBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class Allfragment_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<AllPrderBean> allPrderBeanList;
    /**
     * Compared with each order's event organizer to decide whether the current user organized that
     * order.
     */
    String userID;

    public Allfragment_RecyclerAdapter(Context context, List<AllPrderBean> allPrderBeanList, String userID) {
        this.context = context;
        // A fresh list is filled so that appending pages in loadMore does not change the list the
        // caller passed in.
        this.allPrderBeanList = new ArrayList<>();
        this.userID = userID;
        this.allPrderBeanList.addAll(allPrderBeanList);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.allfragment_recycler_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // Organizer rows hide the status text and show the imagemy view, and their detail screen
        // receives only the order id and the pay status. Every branch sets the visibility of both
        // views because held rows are reused for other orders; without that, a view state left by
        // an organizer row would carry over to a non-organizer order.
        if (userID.equals(allPrderBeanList.get(i).getEventOrganizer())) {
            ((ViewHolder) holder).textzhauntai.setVisibility(View.GONE);
            ((ViewHolder) holder).imagemy.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyactivitydetalsActivity.class)
                            .putExtra("id", allPrderBeanList.get(i).getOrderId())
                            .putExtra("zhuangtai", allPrderBeanList.get(i).getPayStatus()));
                }
            });
        } else {
            // For non-organizers, typeId "1" goes to the ticket order screen and any other typeId
            // goes to the activity order screen, which also receives payType; both receive the
            // row's id as id2. Writing "1".equals(...) sends a null typeId to the activity order
            // branch.
            if ("1".equals(allPrderBeanList.get(i).getTypeId())) {
                ((ViewHolder) holder).textzhauntai.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).imagemy.setVisibility(View.GONE);
                ((ViewHolder) holder).look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, TicketorderdetalisetActivity.class)
                                .putExtra("id", allPrderBeanList.get(i).getOrderId())
                                .putExtra("zhuangtai", allPrderBeanList.get(i).getPayStatus())
                                .putExtra("id2", allPrderBeanList.get(i).getId()));
                    }
                });
            } else {
                ((ViewHolder) holder).textzhauntai.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).imagemy.setVisibility(View.GONE);
                ((ViewHolder) holder).look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ActivitydetlisetActivity.class)
                                .putExtra("id", allPrderBeanList.get(i).getOrderId())
                                .putExtra("zhuangtai", allPrderBeanList.get(i).getPayStatus())
                                .putExtra("id2", allPrderBeanList.get(i).getId())
                                .putExtra("payType", allPrderBeanList.get(i).getPayType()));
                    }
                });
            }
        }
        ((ViewHolder) holder).textdata.setText(allPrderBeanList.get(i).getCreateTime());
        ((ViewHolder) holder).textorder.setText(allPrderBeanList.get(i).getOrderId());
        ((ViewHolder) holder).textprice.setText(allPrderBeanList.get(i).getTotalAmount());
        ((ViewHolder) holder).texttetle.setText(allPrderBeanList.get(i).getSubject());

        // A typeId of "5" takes priority over pay status; e.g. an order with typeId "5" and
        // payStatus "0" shows the typeId-5 label. Otherwise each payStatus from "0" to "9" picks
        // one fixed label, and other values set no text. The label is also set on organizer rows,
        // where the view is hidden.
        if (allPrderBeanList.get(i).getTypeId().equals("5")) {
            ((ViewHolder) holder).textzhauntai.setText("报名成功");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("0")) {
            ((ViewHolder) holder).textzhauntai.setText("待支付");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("1")) {
            ((ViewHolder) holder).textzhauntai.setText("过期支付");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("2")) {
            ((ViewHolder) holder).textzhauntai.setText("支付成功");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("3")) {
            ((ViewHolder) holder).textzhauntai.setText("申请退款待审核");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("4")) {
            ((ViewHolder) holder).textzhauntai.setText("待退款");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("5")) {
            ((ViewHolder) holder).textzhauntai.setText("退款不通过");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("6")) {
            ((ViewHolder) holder).textzhauntai.setText("退款成功");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("7")) {
            ((ViewHolder) holder).textzhauntai.setText("已使用");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("8")) {
            ((ViewHolder) holder).textzhauntai.setText("可再次退款");
        } else if (allPrderBeanList.get(i).getPayStatus().equals("9")) {
            ((ViewHolder) holder).textzhauntai.setText("不可再次退款");
        }
    }


    @Override
    public int getItemCount() {
        return allPrderBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textorder;
        TextView texttetle;
        TextView textdata;
        TextView textprice;
        TextView textzhauntai;
        ImageView imagemy;
        ImageView look;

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

    /**
     * Appends a page after the existing orders and rebinds all rows.
     */
    public void loadMore(List<AllPrderBean> more) {
        allPrderBeanList.addAll(more);
        notifyDataSetChanged();
    }
}
