/*
 * Shows photo cells from a list of ImageBean. Each cell loads the bean's repData image and shows
 * its repCode as loading, done or failed. While fewer than four beans are held, a camera cell is
 * added after them to invite another photo. setAddPhotolist swaps in the list and redraws,
 * getItemCount decides whether the extra cell exists, and onBindViewHolder chooses for each
 * position between that add cell and an image cell. Taps go out by position: the add cell calls
 * OnAddPhotoClickListener.addImg and each delete icon calls DeleteImgListener.deleteImg, each only
 * when its listener has been set.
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

/**
 * 说明：uploadImgs
 *
 */


public class AddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * After setAddPhotolist this is the caller's own list, not a copy, so later edits to that list
     * appear once the adapter is notified.
     */
    List<ImageBean> mDatas=new ArrayList<>();
    /**
     * Read at bind time, so it must be set before the add cell is bound for that cell to respond
     * to taps.
     */
    public OnAddPhotoClickListener mOnAddPhotoClickListener;

    private DeleteImgListener mdeleteImgListener;
    public AddPhotoAdapter(Context context){
        this.mContext = context;
    }

    public void setAddPhotolist(ArrayList<ImageBean> Datas){
        this.mDatas =Datas;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_photo, parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 为了判断什么时候展示添加图
        ((ItemViewHolder) holder).ivFail.setVisibility(View.GONE);
        // only the add slot below sets a click; an image bound into a former add slot drops it
        ((ItemViewHolder) holder).ivImg.setOnClickListener(null);
        // Above four beans every position is an image. At four or fewer, only counts below four
        // get the add cell: two beans give three rows with position 2 as the add cell, while
        // exactly four give four image rows where position never equals the size.
        if (mDatas.size() > 4) {
            ((ItemViewHolder) holder).ivDelete.setVisibility(View.VISIBLE);
            // Both trailing arguments are the camera icon, the same icon the add cell shows.
            ImageLoadUtils.loadImageViewLoding(mContext,mDatas.get(position).getRepData(),((ItemViewHolder) holder).ivImg,R.mipmap.ico_camera,R.mipmap.ico_camera);
            //根据status来显示图片的展示
            setState(((ItemViewHolder) holder).pbProgressBar,mDatas.get(position).getRepCode(),((ItemViewHolder) holder).ivImg,((ItemViewHolder) holder).ivFail);
        } else {
            ((ItemViewHolder) holder).ivDelete.setVisibility(View.VISIBLE);
            // The add cell has no image behind it, so its progress bar and delete icon are hidden.
            if (position == mDatas.size()){
                ((ItemViewHolder) holder).ivImg.setImageResource(R.mipmap.ico_camera);
                ((ItemViewHolder) holder).pbProgressBar.setVisibility(View.GONE);
                ((ItemViewHolder) holder).ivDelete.setVisibility(View.GONE);
                if(mOnAddPhotoClickListener!=null) {
                    ((ItemViewHolder) holder).ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnAddPhotoClickListener.addImg(position);
                        }
                    });
                }
            }else{
                ImageLoadUtils.loadImageViewLoding(mContext,mDatas.get(position).getRepData(),((ItemViewHolder) holder).ivImg,R.mipmap.ico_camera,R.mipmap.ico_camera);
                //根据status来显示图片的展示
                setState(((ItemViewHolder) holder).pbProgressBar,mDatas.get(position).getRepCode(),((ItemViewHolder) holder).ivImg,((ItemViewHolder) holder).ivFail);
            }
        }

        ((ItemViewHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mdeleteImgListener!=null) {
                    // The position is the one captured at the last bind; a row keeps reporting it
                    // until it is rebound.
                    mdeleteImgListener.deleteImg(position);
                }
            }
        });
    }

    /**
     * "0" shows the progress bar, "1" hides it, and any other code hides it and shows the fail
     * icon. Nothing here hides the fail icon again, which is why onBindViewHolder resets it to
     * GONE before calling.
     */
    public void setState(ProgressBar mProgressBar, String status, ImageView ivImg, ImageView img_fail){
        if (status.equals("0")){
            mProgressBar.setVisibility(View.VISIBLE);
        }else if(status.equals("1")){
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.GONE);
            img_fail.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public int getItemCount() {
        // Two beans give three rows, the last being the add cell; four or more give one row per
        // bean.
        return mDatas.size() < 4?mDatas.size() + 1:mDatas.size();
    }
    /**
     * Looks up the four child views once per inflated cell so binds can reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public ImageView ivDelete;
        public ImageView ivFail;
        public ProgressBar pbProgressBar;
        public ItemViewHolder(View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.img);
            ivDelete = itemView.findViewById(R.id.img_delete);
            ivFail=itemView.findViewById(R.id.img_fail);
            pbProgressBar =itemView.findViewById(R.id.myProgress);

        }
    }
    /**
     * Receives the add cell's position, which equals the current bean count.
     */
    public interface OnAddPhotoClickListener {
        void addImg(int position);
    }

    public void setOnAddPhotoClickListener(OnAddPhotoClickListener onAddPhotoClickListener) {
        this.mOnAddPhotoClickListener = onAddPhotoClickListener;
    }
    public interface DeleteImgListener{
        void deleteImg(int position);
    }
    public void setDeleteImgListener(DeleteImgListener deleteImgListener){
        this.mdeleteImgListener=deleteImgListener;
    }
}
