/*
 * Lists the entries of a DriverDaidiaoDuBean, one row per element of its getList(), each with a
 * text view and a record icon. Only the record icon gets a click listener: the adapter itself. It
 * reads the row position from the icon's tag and passes it to the registered OnItemClickListener.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

public class Loss_unlogin_Adapter  extends RecyclerView.Adapter<Loss_unlogin_Adapter.MyHolder> implements View.OnClickListener {
    /**
     * Starts as an empty bean; getItemCount reports zero rows while its list is null.
     */
    private DriverDaidiaoDuBean mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private SharedPreferencesUtil myshare;

    public Loss_unlogin_Adapter(Context context) {
        mContext = context;
        mList = new DriverDaidiaoDuBean();
        myshare = SharedPreferencesUtil.getInstance(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Rows after the removed one are rebound so that both stored position tags move down with
     * their rows.
     */
    public void removeData(int position) {
        mList.getList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.driver_loss_unlogin_adapter,parent,false);
        MyHolder holder=new MyHolder(view);
        // Only the icon is clickable; taps elsewhere on the row are not handled here.
        holder.record.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.itemView.setTag(position);
        // the click listener sits on the record icon, so it needs the position too
        holder.record.setTag(position);
        holder.tv.setText("111111");

    }

    @Override
    public int getItemCount() {
        return mList.getList()==null?0:mList.getList().size();
    }

    @Override
    public
    void onClick(View view) {
        // Clicks are ignored until a listener is set. The cast relies on the Integer tag set on
        // the icon during binding.
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }
    /**
     * Looks up the text and icon views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyHolder  extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView record;
        public MyHolder(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv_content);
            record=itemView.findViewById(R.id.im_record);
        }
    }
}
