/*
 * Shows the order list held in a DriverDetailsBean as rows of order number, VIN, car type, colour
 * and customer name. Every row view gets the adapter itself as its click and long-click listener,
 * and the row position stored as the view's tag is how those callbacks find their order. A short
 * click flips that order's selection flag and rebinds all rows; a long click is passed to the
 * registered OnItemClickListener. The insert and remove helpers edit the bean's order list in
 * place and then notify the affected range, so getOrderList() must be non-null before they run.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.DetailTaskExpandView;
import com.calretor.plus.cvehicle.model.DriverDetailsBean;

import java.util.List;

public class DriverDetailAdapter extends RecyclerView.Adapter<DriverDetailAdapter.MyHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Starts as an empty bean from the constructor and is replaced whole by setmList; getItemCount
     * treats a null order list as zero rows.
     */
    private DriverDetailsBean mList;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public DriverDetailAdapter(Context context) {
        mContext=context;
        mList=new DriverDetailsBean();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
        void onItemLongClick(View view, int postion);
    }
    /**
     * Rows after the removed one shift down and their stored tags go stale, so the tail is
     * rebound. For example, with 5 rows and position 1 removed, 4 rows remain and
     * notifyItemRangeChanged(1, 3) rebinds rows 1 to 3.
     */
    public void removeData(int position) {
        mList.getOrderList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.onedetail_task_child,parent,false);
        MyHolder holder=new MyHolder(view);
        // Listeners go on the whole row view, and they read the row position from its tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Must be reset on every bind, because a recycled view can show a different position than
        // when it was created.
        holder.itemView.setTag(position);
        holder.dingdannum.setText(mList.getOrderList().get(position).getOrderNumber());
         holder.VIN.setText(mList.getOrderList().get(position).getVin());
         holder.carType.setText(mList.getOrderList().get(position).getCarType());
         holder.carColor.setText(mList.getOrderList().get(position).getCarColor());
        holder.company.setText(mList.getOrderList().get(position).getCustomerName());

    }

    @Override
    public int getItemCount() {
        return mList.getOrderList()!=null?mList.getOrderList().size():0;
    }
    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in onBindViewHolder.
        int position=(int)view.getTag();
        DriverDetailsBean.OrderListBean orderListBean=mList.getOrderList().get(position);

        // toggle the item's selection state
        if (orderListBean.isIsselect()){
            orderListBean.setIsselect(false);
        }else {
            orderListBean.setIsselect(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemLongClick(view, (Integer) view.getTag());
        }
        // Returning true consumes the long press, so the row does not also deliver a normal click
        // for it.
        return true;
    }


    /**
     * Each remove at the same index pulls the next order into that slot. For example, position 2
     * with item_count 3 removes the entries first at 2, 3 and 4.
     */
    protected void removeAll(int position, int item_count) {
        for (int i = 0; i < item_count; i++) {
            mList.getOrderList().remove(position);
        }
        notifyItemRangeRemoved(position, item_count);
        notifyItemRangeChanged(position, getItemCount() - position);

    }
    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView dingdannum;
        public TextView VIN;
        public TextView carType;
        private TextView carColor;
        public   TextView company;
        public RelativeLayout relativeLayout;
        public DetailTaskExpandView expandView;
        private RelativeLayout relat_real;
        public MyHolder(View itemView) {
            super(itemView);
            dingdannum=itemView.findViewById(R.id.dingdan_num);
            VIN=itemView.findViewById(R.id.vpn_num);
            carType=itemView.findViewById(R.id.car_type_tv);
            carColor=itemView.findViewById(R.id.car_color_tv);
            company=itemView.findViewById(R.id.company);
            relativeLayout=itemView.findViewById(R.id.detail_hide);
            expandView=itemView.findViewById(R.id.expand_view);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row is inflated from the same layout.
        return 0;
    }


    /**
     * Inserts at position and rebinds that row and every later row so their tags match their new
     * positions.
     */
    public void add(DriverDetailsBean.OrderListBean item, int position) {
        mList.getOrderList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    /**
     * Keeps the caller's bean by reference, so later add and remove calls change that same object.
     */
    public void setmList(DriverDetailsBean list){
        mList=list;
        notifyDataSetChanged();
    }
    /**
     * For example, adding 2 orders at position 1 to 3 existing marks rows 1 and 2 as inserted,
     * then rebinds rows 1 to 4.
     */
    public void addAll(List<DriverDetailsBean.OrderListBean> list, int position) {
        mList.getOrderList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

}
