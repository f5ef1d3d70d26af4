/*
 * Lists the orders awaiting first dispatch from a bean's order detail list, one row each with
 * origin, destination, vehicle, customer, transport type and a selection mark. Each bound row
 * carries its position as a tag, and the single click handler hands that position to the listener
 * from setOnItemClickListener, which must be set before any row is clicked because it is called
 * without a null check. The adapter only draws each order's select flag and never changes it
 * itself. setmList swaps the whole bean, while add, addAll, removeData and removeAll edit its list
 * in place and rebind the shifted tail.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.OneDaiDiaoDuBean;

import java.util.List;

/**
 * 定义适配器
 */
public class OneDaidiaoduAdapter extends RecyclerView.Adapter<OneDaidiaoduAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    private OneDaiDiaoDuBean mList;  //数据集合
    private OnItemClickListener mOnItemClickListener;

    public OneDaidiaoduAdapter(Context context) {
        mContext = context;
        // Starts with an empty bean so the adapter can be attached before setmList provides data.
        mList = new OneDaiDiaoDuBean();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    @Override
    public void onClick(View view) {
        // Reads the position tagged at bind time and passes it with the clicked view to the
        // listener.
        mOnItemClickListener.onItemClick(view, (int) view.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void removeData(int position) {
        mList.getOrderDetailList().remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed index to the end so each later row's tag drops by one; with 4
        // orders and position 0 removed, 3 rows are rebound.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //创建新的view
    private MyHolder holder;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.onedaidiaoduchild, parent, false);
        // Stores the new holder in the shared field as well, so that field always points at the
        // most recently inflated row; binding uses its own parameter, not the field.
        holder = new MyHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    //替换view的数据
    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.select_ll.setTag(position);
        holder.cartype.setText(mList.getOrderDetailList().get(position).getCarType());
        holder.carColor.setText(mList.getOrderDetailList().get(position).getCarColor());
        holder.client_num.setText(mList.getOrderDetailList().get(position).getCustomerOrderNumber());
        holder.company.setText(mList.getOrderDetailList().get(position).getCustomerName());
        holder.destination.setText(mList.getOrderDetailList().get(position).getDestCity());
        holder.destination2.setText(mList.getOrderDetailList().get(position).getDestProvince());
        holder.origin.setText(mList.getOrderDetailList().get(position).getSrcCity());
        holder.origin2.setText(mList.getOrderDetailList().get(position).getSrcProvince());
        holder.dingdan_num.setText(mList.getOrderDetailList().get(position).getOrderNumber());
        holder.vpn.setText(mList.getOrderDetailList().get(position).getVin());
        // An order whose shipping type equals "地跑" shows the second transport image; any other
        // type shows the first, so exactly one of the two is visible.
        if (mList.getOrderDetailList().get(position).getShippingType().equals("地跑")) {
            holder.transType.setVisibility(View.GONE);
            holder.transType2.setVisibility(View.VISIBLE);
        } else {
            holder.transType.setVisibility(View.VISIBLE);
            holder.transType2.setVisibility(View.GONE);
        }
        // The order's select flag picks which of the selected and unselected images shows, one at
        // a time, so a recycled row never keeps the previous order's mark.
        if (mList.getOrderDetailList().get(position).isIsselect()) {
            holder.select.setVisibility(View.VISIBLE);
            holder.unselect.setVisibility(View.GONE);
        } else {
            holder.select.setVisibility(View.GONE);
            holder.unselect.setVisibility(View.VISIBLE);
        }
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // When the bean's count field is 0 the result is 0 without touching the list; otherwise
        // the list's actual size is returned, so a count of 3 with 5 loaded orders yields 5.
        return mList.getOrderDetailListCount() != 0 ? mList.getOrderDetailList().size() : mList.getOrderDetailListCount();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout select_ll;
        public TextView dingdan_num, vpn, client_num, cartype, carColor, origin, origin2, destination,
                destination2, company;
        public ImageView transType, transType2, select, unselect;

        public MyHolder(View itemView) {
            super(itemView);
            // The layout id select is the selection container, while one_selected and
            // one_no_select are the two mark images switched during binding.
            select_ll = itemView.findViewById(R.id.select);
            dingdan_num = itemView.findViewById(R.id.dingdan_num);
            vpn = itemView.findViewById(R.id.vpn_num);
            client_num = itemView.findViewById(R.id.clent_num);
            cartype = itemView.findViewById(R.id.car_type_tv);
            carColor = itemView.findViewById(R.id.car_color_tv);
            transType = itemView.findViewById(R.id.type_1);
            transType2 = itemView.findViewById(R.id.type_2);
            origin = itemView.findViewById(R.id.origin);
            origin2 = itemView.findViewById(R.id.origin2);
            destination = itemView.findViewById(R.id.destnation);
            destination2 = itemView.findViewById(R.id.destnation2);
            company = itemView.findViewById(R.id.company);
            select = itemView.findViewById(R.id.one_selected);
            unselect = itemView.findViewById(R.id.one_no_select);

        }
    }

    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index itemCount times since every removal shifts later orders
            // left; position 1 with itemCount 2 drops the original orders 1 and 2.
            mList.getOrderDetailList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //设置Item的类型
    @Override
    public int getItemViewType(int position) {
        // All rows share the one inflated layout.
        return 0;
    }

    //添加单个Item
    public void add(OneDaiDiaoDuBean.OrderDetailListBean item, int position) {
        mList.getOrderDetailList().add(position, item);
        notifyItemInserted(position);
        // Rebinds from the insertion point to the end so later rows get their shifted position
        // tags.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setmList(OneDaiDiaoDuBean list) {
        // Keeps the caller's bean object and redraws all rows; the in-place edits in add, addAll
        // and the remove methods therefore change that same bean.
        mList = list;
        notifyDataSetChanged();
    }

    //添加多个Item
    public void addAll(List<OneDaiDiaoDuBean.OrderDetailListBean> list, int position) {
        mList.getOrderDetailList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // Announces list.size() inserted rows at position, then refreshes the tail behind them so
        // its tags stay correct.
        notifyItemRangeChanged(position, getItemCount() - position);
    }
}
