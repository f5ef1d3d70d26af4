/*
 * Shows the schedule rows of a TwoYIdiaoduBean in a RecyclerView, one layout per row with number,
 * driver, route, car count, a selection mark and a driver-status icon. Each bind stores the row
 * position as the tag of the row view and of its select area, and the click handlers read that tag
 * at click time. A tap on the whole row posts a detail request for that row's schedule number and,
 * on success, opens the detail screen with the parsed TwoDetailsBean. A tap on the select area is
 * passed to the listener set through setOnItemClickListener. setmList swaps the whole data set,
 * while add, addAll, removeData and removeAll edit the current list in place and notify the
 * changed ranges.
 */
package com.calretor.plus.cvehicle.diaodutwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.TwoDetailsBean;
import com.calretor.plus.cvehicle.model.TwoYIdiaoduBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.List;

public class TwoyidiaoduAdapter extends RecyclerView.Adapter<TwoyidiaoduAdapter.MyHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Starts as an empty bean whose schedule list can be null, so the in-place edit methods need a
     * list set through setmList first.
     */
    private TwoYIdiaoduBean mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read in details for the stored login bean's user id.
     */
    private SharedPreferencesUtil myshare;

    public TwoyidiaoduAdapter(Context context) {
        mContext = context;
        mList = new TwoYIdiaoduBean();
        myshare = SharedPreferencesUtil.getInstance(context);
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //define callback interface
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //删除数据
    public void removeData(int position) {
        // Position must be within the list. The range change after the removal rebinds every later
        // row so its position tag is current: with 5 rows and position 1, the count becomes 4 and
        // rows 1 to 3 are rebound.
        mList.getScheduleList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder here, not on each bind, because the position
        // comes from the tag at click time, so a recycled holder reports the row it now shows.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.two_yidiaoduchild, parent, false);
        final MyHolder holder = new MyHolder(view);
        onclickDeal(holder);
        holder.select_ll.setOnClickListener(this);
        return holder;
    }

    private void onclickDeal(final MyHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the Integer set in onBindViewHolder, and the cast unboxes it.
                int positon = (int) holder.itemView.getTag();
                details(positon);
            }
        });
    }

    /**
     * Sends page 1, size 15, the row's schedule number and the stored user id. On success the row
     * at the index is read again when the response arrives, and its schedule number goes to the
     * detail screen with the parsed bean. A failure does nothing.
     */
    public void details(final int index) {
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/queryScheduleOrderDetail";
        PostData postData = new PostData();
        postData.push("pageNo", "1");
        postData.push("pageSize", "15");
        postData.push("scheduleNumber", mList.getScheduleList().get(index).getScheduleNumber());
        postData.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        postData.put("username", "test");
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Log.e("----", "-----" + result);
                TwoDetailsBean bean = new Gson().fromJson(result, TwoDetailsBean.class);
                ActivityManger.gotoTwoDtailsTask(mContext, bean, mList.getScheduleList().get(index).getScheduleNumber());
            }

            @Override
            public void MyOnFailure(String msg) {
            }
        });
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Both tags are what the two click paths read to find the row.
        holder.itemView.setTag(position);
        holder.select_ll.setTag(position);
        holder.diaodu_num.setText(mList.getScheduleList().get(position).getScheduleNumber());
        holder.driverName.setText(mList.getScheduleList().get(position).getDriverName());
        holder.phonenum.setText(mList.getScheduleList().get(position).getDriverPhone());
        holder.from.setText(mList.getScheduleList().get(position).getSrcCity());
        holder.from2.setText(mList.getScheduleList().get(position).getSrcProvince());
        holder.to.setText(mList.getScheduleList().get(position).getDestCity());
        holder.to2.setText(mList.getScheduleList().get(position).getDestProvince());
        holder.total.setText("" + mList.getScheduleList().get(position).getCarTotalNumber());

        // Exactly one of the selected and unselected icons is visible, following the row's flag.
        if (mList.getScheduleList().get(position).isIsselect()) {
            holder.select.setVisibility(View.VISIBLE);
            holder.unselect.setVisibility(View.GONE);
        } else {
            holder.select.setVisibility(View.GONE);
            holder.unselect.setVisibility(View.VISIBLE);
        }

        // Driver status 1, 2 and 3 each show exactly one of the three status icons.
        if (mList.getScheduleList().get(position).getDriverStatus() == 1) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state2.setVisibility(View.GONE);
            holder.state3.setVisibility(View.GONE);
        } else if (mList.getScheduleList().get(position).getDriverStatus() == 2) {
            holder.state.setVisibility(View.GONE);
            holder.state2.setVisibility(View.VISIBLE);
            holder.state3.setVisibility(View.GONE);
        } else if (mList.getScheduleList().get(position).getDriverStatus() == 3) {
            holder.state.setVisibility(View.GONE);
            holder.state2.setVisibility(View.GONE);
            holder.state3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        //初始时列表为NULL
        return mList.getScheduleList() == null ? 0 : mList.getScheduleList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use the same layout.
        return 0;
    }

    //添加数据
    public void add(TwoYIdiaoduBean.ScheduleListBean item, int position) {
        // Inserts at the given position, then rebinds that row and every later one so their tags
        // match the shifted positions.
        mList.getScheduleList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //在指定位置添加数据
    public void addAll(List<TwoYIdiaoduBean.ScheduleListBean> list, int position) {
        // Example: with 15 rows and 15 new ones at position 15, rows 15 to 29 are reported as
        // inserted and the same 15 rows as changed.
        mList.getScheduleList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setmList(TwoYIdiaoduBean mList) {
        // Replaces the bean itself, so any earlier list is no longer edited, and redraws all rows.
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Finds each child view once, when the holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public TextView diaodu_num, driverName, phonenum, from, from2, to, to2, total;
        public ImageView select, unselect, state, state2, state3;
        public LinearLayout select_ll;

        public MyHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.one_selected);
            unselect = itemView.findViewById(R.id.one_no_select);
            select_ll = itemView.findViewById(R.id.select);
            diaodu_num = itemView.findViewById(R.id.diaodudanhao_num);
            driverName = itemView.findViewById(R.id.name);
            phonenum = itemView.findViewById(R.id.phonenum);
            state = itemView.findViewById(R.id.state_trans);
            state2 = itemView.findViewById(R.id.state_trans2);
            state3 = itemView.findViewById(R.id.state_trans3);
            total = itemView.findViewById(R.id.car_num);
            from = itemView.findViewById(R.id.origin);
            from2 = itemView.findViewById(R.id.origin2);
            to = itemView.findViewById(R.id.destnation);
            to2 = itemView.findViewById(R.id.destnation2);
        }
    }

    /**
     * 在指定位置删除数据
     *
     * @param position
     */
    protected void removeAll(int position, int itemCount) {
        // Removing at the same index each time works because every removal shifts the next item
        // down: position 2 with a count of 3 removes the items first at 2, 3 and 4.
        for (int i = 0; i < itemCount; i++) {
            mList.getScheduleList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onClick(View view) {
        // Hands the select area and its bound position to the listener, which must be set before
        // the first tap.
        mOnItemClickListener.onItemClick(view, (int) view.getTag());
    }


}
