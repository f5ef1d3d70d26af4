/*
 * Shows the order list of one dispatch detail bean in a RecyclerView, one row per order, each with
 * a collapsible detail panel. onBindViewHolder stores the row position as the item view's tag, and
 * the click and long-click handlers read that tag back, so every change to the list must be
 * followed by a notify call that rebinds the shifted rows. A short click flips the order's select
 * flag and redraws the list, which shows or hides the panel; a long click goes to the registered
 * listener. setmList swaps in a whole new bean, while add, addAll, removeData and removeAll edit
 * its order list in place.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.DetailTaskExpandView;
import com.calretor.plus.cvehicle.model.OneyidiaoduDetailBean;

import java.util.List;

/**
 * 定义适配器
 */
public class DetailTaskDiaoduAdapter extends RecyclerView.Adapter<DetailTaskDiaoduAdapter.MyHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private OneyidiaoduDetailBean mList;  //数据集合
    private OnItemClickListener mOnItemClickListener;
    private MyHolder myholder;

    public DetailTaskDiaoduAdapter(Context context) {
        mContext = context;
        // Starts with an empty bean so the adapter can be attached before setmList is called;
        // getItemCount treats a missing order list as zero rows.
        mList = new OneyidiaoduDetailBean() ;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void removeData(int position) {
        mList.getOrderList().remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed index to the end so their position tags move down by
        // one; with 5 orders and position 1 removed, getItemCount is 4 and rows 1 to 3 are
        // rebound. Without this, a click on a shifted row would read a stale tag and toggle the
        // wrong order.
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        MyHolder holder;
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.onedetail_task_child, parent, false);
        holder = new MyHolder(view);
        // The adapter handles both kinds of click for every row and tells rows apart only by the
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        myholder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.itemView.setTag(position);
        OneyidiaoduDetailBean.OrderListBean data = mList.getOrderList().get(position);
        holder.expandView.set(data.getStatus(),data.getNonactiveTime(),data.getActiveTime(),data.getScheduleTime(),
                data.getShippingTime(),data.getAchieveTime(),data.getTimeTab(),data.getAddressName() );
        // The select flag on the order, not holder state, decides whether the detail panel shows,
        // so the open or closed state survives recycling and rebinds.
        if (data.isSelect() == true) {
            holder.relativeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayout.setVisibility(View.GONE);
        }
        holder.dingdannum.setText(mList.getOrderList().get(position).getOrderNumber());
        holder.VIN.setText(mList.getOrderList().get(position).getVin());
        holder.carType.setText(mList.getOrderList().get(position).getCarType());
        holder.carColor.setText(mList.getOrderList().get(position).getCarColor());
        holder.company.setText(mList.getOrderList().get(position).getCustomerName());
        // Carry type 1 shows the up icon and 2 the down icon; any other value hides the flag with
        // INVISIBLE, which keeps its space in the layout.
        if (mList.getOrderList().get(position).getCarryType() == 1) {
            holder.flag.setImageResource(R.mipmap.icon_tuozai_up);
            holder.flag.setVisibility(View.VISIBLE);
        } else if (mList.getOrderList().get(position).getCarryType() == 2) {
            holder.flag.setImageResource(R.mipmap.icon_tuozai_down);
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.getOrderList()==null? 0: mList.getOrderList().size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the position from the latest bind, so it matches the list only while every
        // edit is followed by the rebind calls.
        int poisition = (int) view.getTag();
        OneyidiaoduDetailBean.OrderListBean orderListBean = mList.getOrderList().get(poisition);
        if ((orderListBean.isSelect())) {
            orderListBean.setSelect(false);
        } else {
            orderListBean.setSelect(true);
        }
        // Redraws all rows; the rebind applies the clicked order's new panel visibility.
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // Returning true consumes the long press, so no short click follows it.
        return true;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index itemCount times because each removal shifts the rest left;
            // position 2 with itemCount 3 drops the original orders 2, 3 and 4.
            mList.getOrderList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //设置Item的类型
    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout inflated in onCreateViewHolder.
        return 0;
    }

    //添加单个Item
    public void add(OneyidiaoduDetailBean.OrderListBean item, int position) {
        // Inserts at position, then rebinds from there to the end so later rows get their shifted
        // tags.
        mList.getOrderList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setmList(OneyidiaoduDetailBean list) {
        // Keeps the caller's bean object itself, so later add and remove calls edit the list
        // inside that same bean.
        mList = list;
        notifyDataSetChanged();
    }

    //添加多个Item
    public void addAll(List<OneyidiaoduDetailBean.OrderListBean> list, int position) {
        mList.getOrderList().addAll(position, list);
        // Announces list.size() new rows starting at position, then rebinds the tail so its tags
        // match the new positions.
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView dingdannum, VIN,carType,company;
        private TextView carColor;
        public RelativeLayout relativeLayout;
        private RelativeLayout relat_real;
        public DetailTaskExpandView expandView;
        private ImageView flag;
        public MyHolder(View itemView) {
            super(itemView);
            dingdannum = itemView.findViewById(R.id.dingdan_num);
            VIN = itemView.findViewById(R.id.vpn_num);
            carType=itemView.findViewById(R.id.car_type_tv);
            carColor=itemView.findViewById(R.id.car_color_tv);
            company=itemView.findViewById(R.id.company);
            relativeLayout = itemView.findViewById(R.id.detail_hide);
            expandView=itemView.findViewById(R.id.expand_view);
            flag=itemView.findViewById(R.id.flag);
        }
    }


}
