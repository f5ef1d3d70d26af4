/*
 * Shows the schedule entries of a TwoDaidiaoduBean as rows in a RecyclerView, each with origin,
 * destination, car count and a selected or unselected marker. Each bind stores the row position as
 * a tag on the row view and on select_ll, and the click handlers read those tags back. A tap on
 * select_ll goes to the outside OnItemClickListener. A tap elsewhere on the row posts a detail
 * query for that schedule and opens the detail screen with the parsed reply. The add and remove
 * methods change the schedule list in place, then rebind every row from the changed position to
 * the end so the stored tags stay correct.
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
import com.calretor.plus.cvehicle.model.OneyidiaoduDetailModel;
import com.calretor.plus.cvehicle.model.TwoDaidiaoduBean;
import com.calretor.plus.cvehicle.model.TwoDetailsBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TwoDaidiaoduAdapter extends RecyclerView.Adapter<TwoDaidiaoduAdapter.MyHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Starts as an empty bean and is swapped by setmList. getItemCount allows getScheduleList to
     * return null, but the other methods need a real list.
     */
    private TwoDaidiaoduBean mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Source of the login bean stored under "log_bean", which details() reads for userId and
     * username.
     */
    private  SharedPreferencesUtil myshare;
    public TwoDaidiaoduAdapter(Context mContext){
        this.mContext=mContext;
        mList=new TwoDaidiaoduBean();
        myshare=SharedPreferencesUtil.getInstance(mContext);
    }
    @Override
    public void onClick(View v) {
        // Handles select_ll taps only, as wired in onCreateViewHolder. The tag is the position
        // written by the latest bind, and a listener must be set before the first tap.
        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }
    /**
     * 设置Item的监听事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         */
        void onItemClick(View view, int postion);

    }
    /**
     * 从外部提供设置监听的方法
     * @param onItemClickListener  点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;

    }
    /**
     * position must be inside the schedule list. The rows after it are bound again, so their
     * position tags follow the shift.
     */
    public void removeData(int position) {
        // Example: with 5 rows, removeData(1) leaves 4, then rebinds rows 1 to 3 (count 4 - 1 =
        // 3), so each moved row gets its new tag.
        mList.getScheduleList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from((mContext)).inflate(R.layout.two_daidiaoduchild,parent,false);
        MyHolder holder=new MyHolder(view);
        // Listeners are attached once per holder, not on each bind; because the position is read
        // from the tag, a recycled holder reports its current row.
        onclickDeal(holder);
        holder.select_ll.setOnClickListener(this);
        return holder;
    }
    private void onclickDeal(final MyHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the adapter position from the last onBindViewHolder, so it still
                // matches after inserts and removes.
                int positon=(Integer)holder.itemView.getTag();
                details(positon);
            }
        });
    }
    /**
     * index must be a valid position in the schedule list, both when the request is built and when
     * the reply arrives.
     */
    public void details(final int index){
            String URL = GlobalConfig.Root+"/vlep-business/dispatch/queryScheduleOrderDetail";
            PostData postData= new PostData();
            postData.push("pageNo","1");
            postData.push("pageSize","15");
            postData.push("scheduleNumber",mList.getScheduleList().get(index).getScheduleNumber());
            // The login bean is read twice, once for each field, and must already be stored under
            // "log_bean".
            postData.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
            postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
            // post() is called on the data before myHttpPost sends it.
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    Log.e("----","-----"+result);
                    // The reply text is parsed by Gson straight into TwoDetailsBean.
                    TwoDetailsBean bean=new Gson().fromJson(result,TwoDetailsBean.class);
                    // The schedule number is read again from the list at callback time, so it
                    // comes from whatever entry sits at index when the reply arrives.
                    ActivityManger.gotoTwoDtailsTask(mContext,bean,mList.getScheduleList().get(index).getScheduleNumber());
                }

                @Override
                public void MyOnFailure(String msg) {
                }
            });
    }

    /**
     * Copies each order detail into a OneyidiaoduDetailModel, mapping the five timestamps to date1
     * to date5 in the order nonactive, achieve, schedule, shipping, location. An empty detail list
     * gives an empty result.
     */
    private ArrayList<OneyidiaoduDetailModel> change(TwoDetailsBean bean){
        ArrayList<OneyidiaoduDetailModel> data=new ArrayList<>();
        for (int i=0;i<bean.getOrderDetailList().size();i++){
            OneyidiaoduDetailModel one=new OneyidiaoduDetailModel();
            one.setDingdanNum(bean.getOrderDetailList().get(i).getOrderNumber());
            one.setVIN(bean.getOrderDetailList().get(i).getVin());
            one.setCompany(bean.getOrderDetailList().get(i).getCustomerName());
            one.setColor(bean.getOrderDetailList().get(i).getCarColor());
            one.setNewlocation(bean.getOrderDetailList().get(i).getLocation());
            one.setDate1(bean.getOrderDetailList().get(i).getNonactiveTime());
            one.setDate2(bean.getOrderDetailList().get(i).getAchieveTime());
            one.setDate3(bean.getOrderDetailList().get(i).getScheduleTime());
            one.setDate4(bean.getOrderDetailList().get(i).getShippingTime());
            one.setDate5(bean.getOrderDetailList().get(i).getLocationTime());
            one.setSteps(bean.getOrderDetailList().get(i).getCurrentStatus());
            data.add(one);
        }
        return data;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Both tags are set again on every bind so the click handlers match the position this
        // holder now shows.
        holder.itemView.setTag(position);
        holder.select_ll.setTag((position));
        holder.dingdan_num.setText(mList.getScheduleList().get(position).getScheduleNumber());
        holder.car_num.setText(mList.getScheduleList().get(position).getCarTotalNumber()+"");
        holder.destination.setText(mList.getScheduleList().get(position).getDestCity());
        holder.destination2.setText(mList.getScheduleList().get(position).getDestProvince());
        holder.origin.setText(mList.getScheduleList().get(position).getSrcCity());
        holder.origin2.setText(mList.getScheduleList().get(position).getSrcProvince());
        // Both branches set both icons, because a recycled holder may still show the other state.
        if(mList.getScheduleList().get(position).isSelect()){
            holder.select.setVisibility(View.VISIBLE);
            holder.unselect.setVisibility(View.GONE);
        }
        else {
            holder.select.setVisibility(View.GONE);
            holder.unselect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.getScheduleList()== null ? 0:mList.getScheduleList().size();
    }
    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index each time because later entries shift down. For example,
            // position 2 with itemCount 3 drops the original entries 2, 3 and 4.
            mList.getScheduleList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return  0;
    }
    public void add(TwoDaidiaoduBean.ScheduleListBean item, int position) {
        // Inserting at position shifts later rows down, so they are rebound from position to the
        // end.
        mList.getScheduleList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    public void setmList(TwoDaidiaoduBean list){
        this.mList=list;
        // Replacing the whole bean rebinds every row.
        notifyDataSetChanged();
    }
    public void addAll(List<TwoDaidiaoduBean.ScheduleListBean> list, int position) {
        // Example: with 4 rows, addAll of 2 at position 1 gives 6 rows; rows 1 to 2 are marked
        // inserted and rows 1 to 5 are rebound.
        mList.getScheduleList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    class MyHolder extends RecyclerView.ViewHolder{
        public LinearLayout select_ll;
        public ImageView select;
        public ImageView unselect;
        public TextView dingdan_num;
        public TextView origin;
        public TextView origin2;
        public TextView destination;
        public TextView destination2;
        public TextView car_num;
        public MyHolder(View itemView) {
            super(itemView);
            select_ll=itemView.findViewById(R.id.select_ll);
            select=itemView.findViewById(R.id.picselect);
            unselect=itemView.findViewById(R.id.picunselect);
            dingdan_num=itemView.findViewById(R.id.dingdan_num);
            origin=itemView.findViewById(R.id.origin);
            origin2=itemView.findViewById(R.id.origin2);
            destination=itemView.findViewById(R.id.destnation);
            destination2=itemView.findViewById(R.id.destnation2);
            car_num=itemView.findViewById(R.id.car_num);
     }
  }

}
