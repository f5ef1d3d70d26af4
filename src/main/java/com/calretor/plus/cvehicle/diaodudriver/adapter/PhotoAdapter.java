/*
 * Displays images whose addresses arrive as one comma-separated string, one row per address.
 * setPhotolist splits the string, wraps each piece in an ImageBean and appends it to mDatas, then
 * rebinds all rows. Binding hides the delete, retry and progress views, then hands the address to
 * ImageLoadUtils with the camera icon for both of its drawable arguments.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.summerchenlibrary.utils.glideutil.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only ever grows: setPhotolist appends, so calling it twice shows both batches.
     */
    List<ImageBean> mDatas = new ArrayList<>();
    private Context mContext;

    public PhotoAdapter(Context context){
        mContext=context;
    }

    /**
     * For example, "a,b" gives two beans, "a" and "b". String.split drops trailing empty pieces,
     * so "a,b," also gives two, while an empty string gives one empty entry. A null url throws
     * NullPointerException.
     */
    public void  setPhotolist(String url){
        String[] temp = url.split(",");
        for (int i = 0; i < temp.length; i++) {
            ImageBean imageBean = new ImageBean();
            imageBean.setRepData(temp[i]);
            mDatas.add(imageBean);
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.list_item_photo, parent, false);
        return new ItemViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).ivFail.setVisibility(View.GONE);

        ((ItemViewHolder) holder).pbProgressBar.setVisibility(View.GONE);
        ((ItemViewHolder) holder).ivDelete.setVisibility(View.GONE);
        // Every row is read from mDatas, so position must be below its current size.
        ImageLoadUtils.loadImageViewLoding(mContext,mDatas.get(position).getRepData(), ((ItemViewHolder) holder).ivImg,R.mipmap.ico_camera,R.mipmap.ico_camera);
    }

    /**
     * Caches the image, delete, retry and progress views of one row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;//内容
        public ImageView ivDelete;//删除
        public ImageView ivFail;//重试
        public ProgressBar pbProgressBar;

        public  ItemViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.img);
            ivDelete = itemView.findViewById(R.id.img_delete);
            ivFail = itemView.findViewById(R.id.img_fail);
            pbProgressBar = itemView.findViewById(R.id.myProgress);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
