/*
 * Lists dispatched transport schedules from a bean and opens the detail of one when its row is
 * tapped. A row tap reads the row's current position tag, posts that schedule's number to the
 * server, parses the JSON reply into the detail bean that DetailTaskDiaoduAdapter displays, and
 * hands it with the number to ActivityManger to open the detail screen. A tap on a row's selection
 * area instead passes the position to the listener from setOnItemClickListener, which must be set
 * first since it is called without a null check. setmList swaps the bean, while add, addAll,
 * removeData and removeAll edit its list and rebind the shifted rows.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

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
import com.calretor.plus.cvehicle.model.OneyidiaoduBean;
import com.calretor.plus.cvehicle.model.OneyidiaoduDetailBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.google.gson.Gson;

import java.util.List;

/**
 * 定义适配器
 */
public class OneyidiaoduAdapter extends RecyclerView.Adapter<OneyidiaoduAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    private OneyidiaoduBean mList;  //数据集合
    private OnItemClickListener mOnItemClickListener;


    public OneyidiaoduAdapter(Context context) {
        mContext = context;
        // Starts with an empty bean so the adapter can be attached before data arrives through
        // setmList.
        mList = new OneyidiaoduBean() ;
    }

    public void setmList(OneyidiaoduBean list) {
        mList = list;
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    @Override
    public void onClick(View view) {
        // Reached only from the selection area, whose tag holds the row position set during
        // binding.
        mOnItemClickListener.onItemClick(view, (int) view.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void removeData(int position) {
        mList.getTransportScheduleList().remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed index to the end so both position tags on each later row drop
        // by one; with 6 schedules and position 2 removed, rows 2 to 4 are rebound.
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    //创建新的view
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.oneyidiaoduchild, parent, false);
        MyHolder holder = new MyHolder(view);
        // The whole row and its selection area get different handlers: the row opens the
        // schedule's detail, the selection area goes to the listener.
        onclickDeal(holder);
        holder.select_ll.setOnClickListener(this);
        return holder;
    }

    //点击条目时加载该调度单的详情
    private void onclickDeal(final MyHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read at click time rather than captured when the holder is built, so
                // a recycled holder resolves to the schedule it currently shows.
                int position = (int) holder.itemView.getTag();
                details(mList.getTransportScheduleList().get(position).getScheduleNumber());
            }
        });
    }

    public void details(final String num) {
        // The endpoint is the configured root address joined with a fixed path; the only parameter
        // sent is the schedule number.
        String URL = GlobalConfig.Root + "/vlep-business/firstDispatch/selectOrderDetailByScheduleNumber";
        PostData postData = new PostData();
        // num is final so the callback below can pass it on to the detail screen.
        postData.push("scheduleNumber", num);
        postData.post();
        // The request goes through MyHttpUtil and reports back through a MyNetCallBack built with
        // this adapter's context.
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Log.e("---detail--", result);
                // Gson parses the result string straight into OneyidiaoduDetailBean, the same type
                // DetailTaskDiaoduAdapter.setmList takes, and the bean goes on with the schedule
                // number.
                OneyidiaoduDetailBean detailBean = new Gson().fromJson(result, OneyidiaoduDetailBean.class);
                ActivityManger.gotoDtailsTask(mContext, detailBean, num);
            }

            @Override
            public void MyOnFailure(String msg) {

            }
        });
    }

    //替换view的数据
    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.select_ll.setTag(position);
        holder.diaodu_num.setText(mList.getTransportScheduleList().get(position).getScheduleNumber());
        holder.from.setText(mList.getTransportScheduleList().get(position).getSrcCity());
        holder.from2.setText(mList.getTransportScheduleList().get(position).getSrcProvince());
        holder.gongfang.setText(mList.getTransportScheduleList().get(position).getSupplierName());
        holder.to.setText(mList.getTransportScheduleList().get(position).getDestCity());
        holder.to2.setText(mList.getTransportScheduleList().get(position).getDestProvince());
        holder.total.setText(mList.getTransportScheduleList().get(position).getCarTotalNumber());
        // "地跑" and "板车" each have their own icon; any other shipping type falls back to
        // icon_tuozai_flag.
        if (mList.getTransportScheduleList().get(position).getShippingType().equals("地跑")) {
            holder.transType.setImageResource(R.mipmap.dipao);
        } else if (mList.getTransportScheduleList().get(position).getShippingType().equals("板车")) {
            holder.transType.setImageResource(R.mipmap.banche);
        } else {
            holder.transType.setImageResource(R.mipmap.icon_tuozai_flag);
        }
        // The schedule's select flag chooses exactly one of the two mark images, so a recycled row
        // does not keep an old mark; the adapter never changes that flag itself.
        if (mList.getTransportScheduleList().get(position).isIsselect()) {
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
        // A count field of 0 yields 0 without touching the list; any other value returns the
        // list's real size, so a count of 2 with 4 loaded schedules gives 4.
        return mList.getTransportScheduleCount() != 0 ? mList.getTransportScheduleList().size() : mList.getTransportScheduleCount();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout select_ll;
        public ImageView transType, select, unselect;
        public TextView diaodu_num, from, from2, gongfang, to, to2, total;

        public MyHolder(View itemView) {
            super(itemView);
            select_ll = itemView.findViewById(R.id.select);
            select = itemView.findViewById(R.id.one_selected);
            unselect = itemView.findViewById(R.id.one_no_select);
            diaodu_num = itemView.findViewById(R.id.diaodudanhao_num);
            gongfang = itemView.findViewById(R.id.gongfang_num);
            total = itemView.findViewById(R.id.car_num);
            transType = itemView.findViewById(R.id.transtype);
            from = itemView.findViewById(R.id.origin);
            from2 = itemView.findViewById(R.id.origin2);
            to = itemView.findViewById(R.id.destnation);
            to2 = itemView.findViewById(R.id.destnation2);
        }
    }

    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index itemCount times because the list shifts left after each
            // removal; position 0 with itemCount 2 drops the first two schedules.
            mList.getTransportScheduleList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //设置Item的类型
    @Override
    public int getItemViewType(int position) {
        // All rows use the one layout inflated in onCreateViewHolder.
        return 0;
    }

    //添加单个Item
    public void add(OneyidiaoduBean.TransportScheduleListBean item, int position) {
        mList.getTransportScheduleList().add(position, item);
        notifyItemInserted(position);
        // Rebinds from the insertion point to the end so both tags on each later row match its new
        // position.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    //添加多个Item
    public void addAll(List<OneyidiaoduBean.TransportScheduleListBean> list, int position) {
        mList.getTransportScheduleList().addAll(position, list);
        // Announces list.size() new rows at position, then rebinds the tail so its shifted tags
        // stay correct.
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

}
