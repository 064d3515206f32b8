/*
 * Lists the user's messages from a private copy of the given list; each row shows a title, a time,
 * reply text and an unread marker. onBindViewHolder picks the tap action by message type: "1"
 * opens the message detail, "4" the ticket order detail and "5" the news detail. Types "2", "3"
 * and any other value get text only. A tap that opens a page also clears the marker on screen and
 * sets the item's isread to "1". A long press reports the position to an OnremoveListnner
 * registered through setOnremoveListnner, which can then call removeItem. loadMore and clearAll
 * change the copy and refresh all rows.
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

import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.My.MymsgdetlisetActivity;
import com.lorvotra.Activity.My.TicketorderdetalisetActivity;
import com.lorvotra.Bean.My.MymsgBean;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

public class MynewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MymsgBean> mymsgBeanList;
    public MynewsRecyclerAdapter(Context context,List<MymsgBean> mymsgBeanList){
        this.context=context;
        // The list passed in is copied, so later changes by the caller don't show here until
        // loadMore or clearAll is called.
        this.mymsgBeanList=new ArrayList<>();
        this.mymsgBeanList.addAll(mymsgBeanList);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.mynews_recycler_layout,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // A recycled holder keeps the click listener from its last bind, so it is cleared first;
        // types "2" and "3" set none.
        ((ViewHolder)viewHolder).itemView.setOnClickListener(null);
        // Types are compared as strings, so only the exact texts "1", "4" and "5" get a tap
        // action. Any other value, like "2" and "3", leaves the row with the cleared listener.
        if (mymsgBeanList.get(i).getType().equals("1")){
            ((ViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    跳转到消息详情页
                   context.startActivity(new Intent(context, MymsgdetlisetActivity.class)
                           .putExtra("myMsgId",mymsgBeanList.get(i).getMyMsgId())
                           .putExtra("id",mymsgBeanList.get(i).getId())
                   );
//                   点击后未读消失
                    ((ViewHolder)viewHolder).textweidu.setText("");
                    // Updating the bean as well as the view keeps the marker cleared when this row
                    // is rebound or its holder is recycled.
                    mymsgBeanList.get(i).setIsread("1");
                }

            });
        }else  if (mymsgBeanList.get(i).getType().equals("2")||mymsgBeanList.get(i).getType().equals("3")){
//2、3 没有点击事件
        }else  if (mymsgBeanList.get(i).getType().equals("4")){
            //跳转到注单详情页，zhuangtai 固定传 6

            ((ViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Here the message's id is sent as the ticket order's "id", next to myMsgId and
                   // the fixed status value.
                   context.startActivity(new Intent(context, TicketorderdetalisetActivity.class)
                           .putExtra("id",mymsgBeanList.get(i).getId())
                           .putExtra("zhuangtai","6")
                           .putExtra("myMsgId",mymsgBeanList.get(i).getMyMsgId())
                   );
//                   点击后未读消失
                    ((ViewHolder)viewHolder).textweidu.setText("");
                    mymsgBeanList.get(i).setIsread("1");
                }
            });

        }else  if (mymsgBeanList.get(i).getType().equals("5")){
//代表资讯
            ((ViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // News messages open the details page with the generic title. They also pass
                    // myMsgId, which the other news adapters shown here do not send.
                    context.startActivity(new Intent(context, InformationdetailsActivity.class)
                                    .putExtra("id",mymsgBeanList.get(i).getId())
                                    .putExtra("biaoti","新闻详情")
                                    .putExtra("myMsgId",mymsgBeanList.get(i).getMyMsgId())
                            );
//                    点击后未读消失
                    ((ViewHolder)viewHolder).textweidu.setText("");
                    mymsgBeanList.get(i).setIsread("1");
                }
            });
        }

        //      判断是否读过0为从未读
        if (mymsgBeanList.get(i).getIsread().equals("0")){
            ((ViewHolder)viewHolder).textweidu.setText("未读");
        }else {
        ((ViewHolder)viewHolder).textweidu.setText("");
    }
//        时间为"null"时不显示时间
        if (mymsgBeanList.get(i).getUpdateTime().equals("null")){
            ((ViewHolder)viewHolder).textdata.setText("");
            ((ViewHolder)viewHolder).texttetle.setText(mymsgBeanList.get(i).getAlert());
            ((ViewHolder)viewHolder).text_1.setText(mymsgBeanList.get(i).getReplyContent());
        }else {
            ((ViewHolder)viewHolder).textdata.setText(mymsgBeanList.get(i).getUpdateTime());
            ((ViewHolder)viewHolder).texttetle.setText(mymsgBeanList.get(i).getAlert());
            ((ViewHolder)viewHolder).text_1.setText(mymsgBeanList.get(i).getReplyContent());
        }
//长按通过接口回调删除
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The callback is optional. With none set, the long press is still consumed by
                // returning true, so no tap fires after it.
                if (onremoveListnner!=null){
                    // Passes the position captured at bind time. It matches the list only while
                    // nothing has been inserted or removed since the last bind.
                    onremoveListnner.ondelect(i,v);
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mymsgBeanList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView texttetle,textdata,text_1,textweidu;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            texttetle=itemView.findViewById(R.id.texttetle);
            textdata=itemView.findViewById(R.id.textdata);
            text_1=itemView.findViewById(R.id.text_1);
            textweidu=itemView.findViewById(R.id.textweidu);
        }
    }
    /**
     * Appends to the private copy, so the list given to the constructor does not change.
     */
    public void loadMore(List<MymsgBean> mymsgBeans){
        this.mymsgBeanList.addAll(mymsgBeans);
//        更新数据
        notifyDataSetChanged();
    }
    /**
     * Empties the copy; the full refresh then leaves zero rows until loadMore adds more.
     */
    public void clearAll(){
        mymsgBeanList.clear();
//        更新数据
        notifyDataSetChanged();
    }
//接口回调
    public interface OnremoveListnner{
        /**
         * Receives the bound position and the row view that was long-pressed.
         */
        void ondelect(int position,View view);
    }
private OnremoveListnner onremoveListnner;

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }
    /**
     * Removes by index, so position must be between 0 and size-1 or remove throws
     * IndexOutOfBoundsException. notifyItemRemoved reports the single removal. The following
     * notifyDataSetChanged rebinds every row, so each listener captures its new position.
     */
    public void removeItem(int position){
        mymsgBeanList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
