/*
 * Shows the user's activity orders. Each row has a creation time, order id, amount, subject and a
 * status text. Rows split on whether userID equals the order's organizer. Organizer rows hide the
 * status, show the own-marker image, and their look button opens MyactivitydetalsActivity. Other
 * rows show the status and open ActivitydetlisetActivity with extra fields. The constructor copies
 * the given orders, and loadMore appends to that copy before a full refresh.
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
import com.lorvotra.Bean.My.AllPrderBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

//活动
public class huodong_recycler_Adapter  extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context  context;
    List<AllPrderBean>  allPrderBeanList;
    /**
     * Must be non-null, since equals is called on it for every row.
     */
    String  userID;
    public huodong_recycler_Adapter(Context context, List<AllPrderBean> allPrderBeanList,String userID) {
        this.context = context;
        this.allPrderBeanList = new ArrayList<>();
        this.userID = userID;
        // The adapter keeps its own list, so later changes to the caller's list do not affect the
        // rows.
        this.allPrderBeanList.addAll(allPrderBeanList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.huodong_recycler_layout,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Both branches set both visibilities because holders are recycled. Without this, a holder
        // once bound as an organizer row would keep its status hidden when reused for someone
        // else's order.
        if (userID.equals(allPrderBeanList.get(position).getEventOrganizer())) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textzhauntai.setVisibility(View.GONE);
            viewHolder.imagemy.setVisibility(View.VISIBLE);
            // Only the look image is clickable here, not the whole row.
            viewHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyactivitydetalsActivity.class)
                            .putExtra("id",allPrderBeanList.get(position).getOrderId())
                            .putExtra("zhuangtai",allPrderBeanList.get(position).getPayStatus())
                    );
                }
            });
        }
        else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textzhauntai.setVisibility(View.VISIBLE);
            viewHolder.imagemy.setVisibility(View.GONE);
            viewHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-organizer rows send four extras: the order id, the pay status, the
                    // record id and the pay type.
                    context.startActivity(new Intent(context, ActivitydetlisetActivity.class)
                            .putExtra("id",allPrderBeanList.get(position).getOrderId())
                            .putExtra("zhuangtai",allPrderBeanList.get(position).getPayStatus())
                            .putExtra("id2",allPrderBeanList.get(position).getId())
                            .putExtra("payType",allPrderBeanList.get(position).getPayType())
                    );
                }
            });
        }
        // These fields are filled the same way for both kinds of row.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textdata.setText(allPrderBeanList.get(position).getCreateTime());
        //订单 编号
        viewHolder.textorder.setText(allPrderBeanList.get(position).getOrderId());
        //付款金额
        viewHolder.textprice.setText(allPrderBeanList.get(position).getTotalAmount());
        //标题
        viewHolder.texttetle.setText(allPrderBeanList.get(position).getSubject());
        //状态
        if (allPrderBeanList.get(position).getTypeId().equals("5")){
            viewHolder.textzhauntai.setText("报名成功");
        }
        else {
            // Pay status codes "0" to "9" each map to one text. Any other value, such as "10",
            // sets nothing, so a recycled holder keeps its previous status text. Organizer rows
            // also get a status text here even though it is hidden.
            if (allPrderBeanList.get(position).getPayStatus().equals("0")){
                viewHolder.textzhauntai.setText("待支付");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("1")){
                viewHolder.textzhauntai.setText("过期支付");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("2")){
                viewHolder.textzhauntai.setText("支付成功");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("3")){
                viewHolder.textzhauntai.setText("申请退款待审核");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("4")){
                viewHolder.textzhauntai.setText("待退款");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("5")){
                viewHolder.textzhauntai.setText("退款不通过");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("6")){
                viewHolder.textzhauntai.setText("退款成功");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("7")){
                viewHolder.textzhauntai.setText("已使用");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("8")){
                viewHolder.textzhauntai.setText("可再次退款");
            }
            else if (allPrderBeanList.get(position).getPayStatus().equals("9")){
                viewHolder.textzhauntai.setText("不可再次退款");
            }
        }
    }

    @Override
    public int getItemCount() {
        return allPrderBeanList.size();
    }

    static class ViewHolder extends  RecyclerView.ViewHolder{
        //订单编号
        TextView textorder;
        //标题
        TextView texttetle;
        //时间
        TextView textdata;
        //付款金额
        TextView textprice;
        //状态
        TextView textzhauntai;
        //本人发起的标识
        ImageView imagemy;
        /**
         * The image used as the row's open button. Its click target depends on whether the user
         * organized the order.
         */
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
    //加载更多
    public void  loadMore(List<AllPrderBean>list){
        // New orders go after the existing ones, and every row is rebound.
        allPrderBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
