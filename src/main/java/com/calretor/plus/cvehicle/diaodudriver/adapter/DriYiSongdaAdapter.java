/*
 * Lists schedules from a DriverDaidiaoDuBean using the same row layout as the selectable list,
 * with the selection area hidden and only row taps handled. Each bind stores the row's position as
 * the item view's tag, and the tap handler attached once per holder reads it back. A tap posts
 * that row's schedule number with the user id and name from the saved login, parses the reply into
 * DriverDetailsBean and opens the details screen through ActivityManger. Setlist replaces the
 * bean, while add, addAll, removeData and removeAll edit its list in place and rebind the rows
 * after the change so their tags stay current.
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

public class DriYiSongdaAdapter extends RecyclerView.Adapter<DriYiSongdaAdapter.MyHolder> {
    private Context mContext;
    private DriverDaidiaoDuBean mList;
    private SharedPreferencesUtil myshare;

    public DriYiSongdaAdapter( Context context ) {
        this.mContext = context;
        // An empty bean lets getItemCount run before Setlist; a null list there counts as zero
        // rows.
        mList = new DriverDaidiaoDuBean();
        // Holds the LoginBean saved under "log_bean", read twice per detail request for the id and
        // the name.
        myshare = SharedPreferencesUtil.getInstance(context);
    }

    public void removeData(int position) {
        mList.getList().remove(position);
        notifyItemRemoved(position);
        // Removing row 1 of four leaves three and rebinds rows 1 and 2, whose tags drop by one.
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    @Override
    public DriYiSongdaAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.driver_daifache_child, parent,false);
        DriYiSongdaAdapter.MyHolder holder = new MyHolder(view);
        // Only the row tap is wired; the selection area stays hidden, so it needs no listener.
        onclickDeal(holder);
        return holder;
    }

    private void onclickDeal(final MyHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position stored by the latest bind, not the one from when the holder
                // was created.
                int position = (int) holder.itemView.getTag();
                details(position);
            }
        });

    }

    //详情
    private void details(int num) {
        // Same orders request as the selectable list: schedule number via push, user fields via
        // put, then post before sending.
        String URL = GlobalConfig.Root+"/vlep-business/shipping/orders";
        PostData postData = new PostData();
        postData.push("param", mList.getList().get(num).getScheduleNumber());
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // On success the reply is parsed into DriverDetailsBean and the details screen is
                // opened with the adapter's context.
                DriverDetailsBean bean = new Gson().fromJson(result,DriverDetailsBean.class);
                ActivityManger.gotoDriverDetaiTask(mContext,bean);
            }

            @Override
            public void MyOnFailure(String msg) {

            }
        });
    }

    @Override
    public void onBindViewHolder(DriYiSongdaAdapter.MyHolder holder, final int position) {
        // Refreshed on every bind because recycled holders arrive with an older position.
        holder.itemView.setTag(position);
        holder.diaodunum.setText(mList.getList().get(position).getScheduleNumber());
        holder.total.setText(""+mList.getList().get(position).getCarTotalNumber());
        holder.from.setText(mList.getList().get(position).getSrcCity());
        holder.from2.setText(mList.getList().get(position).getSrcProvince());
        holder.to.setText(mList.getList().get(position).getDestCity());
        holder.to2.setText(mList.getList().get(position).getDestProvince());
        // Hidden on every bind, so the select and unselect marks in this layout are never shown
        // here.
        holder.select_ll.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.getList()==null?0:mList.getList().size();
    }




    protected void removeAll(int position, int itemCount) {
        for (int i =0; i < itemCount; i++) {
            // Removes at the same index each time since the list shifts left; position 0 with
            // count 2 removes the first two rows.
            mList.getList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void Setlist(DriverDaidiaoDuBean mList){
        this.mList = mList;

        // A full redraw follows since row count and every tag may change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType (int position) {
        // One layout serves all rows.
        return 0;
    }

    public void add(DriverDaidiaoDuBean.ListBean item, int position) {
        mList.getList().add(position, item);
        notifyItemInserted(position);
        // Inserting at 0 into two rows gives three and rebinds all three so each tag matches its
        // new index.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void addAll(List<DriverDaidiaoDuBean.ListBean> list, int position) {
        mList.getList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // Shifts the rows after the insert point by list.size() and rebinds them so their tags
        // match.
        notifyItemRangeChanged(position, getItemCount() - position);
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


}
