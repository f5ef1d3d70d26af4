/*
 * Lists dispatch schedules from a DriverDaidiaoDuBean, one row per ListBean. Each row shows the
 * schedule number, car total, source and destination city and province, and a selected or
 * unselected mark. Each row's position is stored as a view tag on bind, and the click handlers,
 * attached once per holder, read that tag at tap time. Tapping a row posts the schedule number
 * with the saved login's user id and name, parses the reply into DriverDetailsBean and opens the
 * details screen through ActivityManger. Tapping the selection area passes the view and position
 * to OnItemClickListener. Setlist replaces the whole bean, while add, addAll, removeData and
 * removeAll edit its list in place.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.DriverDetailsBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.List;

public class DriDaifacheAdapter extends RecyclerView.Adapter<DriDaifacheAdapter.MyHolder> implements View.OnClickListener{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private DriverDaidiaoDuBean mList;
    private SharedPreferencesUtil myshare;
    public DriDaifacheAdapter( Context context ) {
        this.mContext = context;
        // Starts with an empty bean so getItemCount can run before Setlist, reporting zero rows
        // while the bean's list is null.
        mList = new DriverDaidiaoDuBean();
        // Source of the LoginBean stored under "log_bean", read on every detail request.
        myshare = SharedPreferencesUtil.getInstance(context);
    }

    /**
     * 点击监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener=listener;
    }

    public void removeData(int position) {
        mList.getList().remove(position);
        notifyItemRemoved(position);
        // Rows from the removed position onward are rebound so their position tags shift down;
        // removing row 2 of five leaves four and rebinds rows 2 and 3.
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    @Override
    public DriDaifacheAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.driver_daifache_child, parent,false);
        DriDaifacheAdapter.MyHolder holder = new MyHolder(view);
        // Listeners are attached once per holder rather than per bind, which is why they read the
        // position from the tag instead of capturing it.
        onclickDeal(holder);
        holder.select_ll.setOnClickListener(this);
        return holder;
    }

    private void onclickDeal(final MyHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position from the last onBindViewHolder for this holder.
                int position = (int) holder.itemView.getTag();
                details(position);
            }
        });

    }
    //详情
    private void details(int num) {
        String URL = GlobalConfig.Root+"/vlep-business/shipping/orders";
        PostData postData = new PostData();
        // The schedule number of the tapped row goes in under "param" via push, while the user
        // fields go in via put.
        postData.push("param", mList.getList().get(num).getScheduleNumber());
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // The success result is parsed as a whole into DriverDetailsBean and handed with
                // the adapter's context to open the details screen.
                DriverDetailsBean bean = new Gson().fromJson(result,DriverDetailsBean.class);
                ActivityManger.gotoDriverDetaiTask(mContext,bean);
            }

            @Override
            public void MyOnFailure(String msg) {

            }
        });
    }

    @Override
    public void onBindViewHolder(DriDaifacheAdapter.MyHolder holder, final int position) {
        // Both tags are refreshed on every bind because a recycled holder still carries the
        // previous row's position.
        holder.itemView.setTag(position);
        holder.select_ll.setTag(position);
        holder.diaodunum.setText(mList.getList().get(position).getScheduleNumber());
        holder.total.setText(""+mList.getList().get(position).getCarTotalNumber());
        holder.from.setText(mList.getList().get(position).getSrcCity());
        holder.from2.setText(mList.getList().get(position).getSrcProvince());
        holder.to.setText(mList.getList().get(position).getDestCity());
        holder.to2.setText(mList.getList().get(position).getDestProvince());
        // Both marks are set each time since a recycled holder may be showing the other state.
        if (mList.getList().get(position).isSelect()){
            holder.select.setVisibility(View.VISIBLE);
            holder.unselect.setVisibility(View.GONE);
        }else {
            holder.unselect.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.getList()==null?0:mList.getList().size();
    }




    /**
     * Removes at the same index itemCount times because each removal shifts the rest down.
     * Position 1 with count 3 on six rows removes the original rows 1 to 3, leaving three, then
     * rebinds rows 1 and 2.
     */
    protected void removeAll(int position, int itemCount) {
        for (int i =0; i < itemCount; i++) {
            mList.getList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void Setlist(DriverDaidiaoDuBean mList){
        this.mList = mList;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType (int position) {
        // Every row uses the same layout, so one view type suffices.
        return 0;
    }

    public void add(DriverDaidiaoDuBean.ListBean item, int position) {
        mList.getList().add(position, item);
        notifyItemInserted(position);
        // Inserting at 1 into three rows gives four and rebinds rows 1 to 3 so their tags move up.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void addAll(List<DriverDaidiaoDuBean.ListBean> list, int position) {
        mList.getList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // Rebinds from the insert point to the end so every shifted row gets its new position tag.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onClick(View view) {
        // setOnItemClickListener must have been called before a selection area is tapped, as the
        // listener is invoked without a check.
        mOnItemClickListener.onItemClick(view, (int)view.getTag());

    }

    class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout select_ll;
        public ImageView select;
        public  ImageView unselect;
        public TextView diaodunum;
        public TextView total;
        public TextView from;
        public TextView from2;
        public TextView to;
        public TextView to2;


        public MyHolder(View itemView) {
            super(itemView);
            select_ll=itemView.findViewById(R.id.select);
            select=itemView.findViewById(R.id.one_selected);
            unselect=itemView.findViewById(R.id.one_no_select);
            diaodunum = itemView.findViewById(R.id.driver_diaodunum);
            total = itemView.findViewById(R.id.car_num);
            from = itemView.findViewById(R.id.origin);
            from2 = itemView.findViewById(R.id.origin2);
            to = itemView.findViewById(R.id.destnation);
            to2 = itemView.findViewById(R.id.destnation2);
        }
    }

    //点击事件对外接口
    public interface OnItemClickListener {

        void onItemClick(View view, int pos);
    }
}
