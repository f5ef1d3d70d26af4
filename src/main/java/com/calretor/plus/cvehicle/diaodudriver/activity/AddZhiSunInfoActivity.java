/*
 * Runs a screen that records vehicle damage entries for a VIN: photos with descriptions in add
 * mode (flag "1"), or a paged server list in list mode (flag "2"). In add mode, tapping a row's
 * photo opens the camera or album. The result goes through cropping to ImageCrop's listener, is
 * uploaded as Base64, and the returned URL is written into the row at pos. Confirming drops
 * trailing rows without an image and posts the rows with the location captured in onResume and a
 * timestamp. In list mode, pageIndex and the pull_down/push_up flags coordinate pull-to-refresh,
 * load-more and event-driven reloads, all through getZhiSunInfo.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.MyCustomLoading;
import com.calretor.plus.cvehicle.customview.PhotoDialog;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.adapter.ZhiSunInfoAdapter;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.ZhiSunInfoBean;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.cvehicle.utils.httputil.RestResponseCode;
import com.calretor.plus.cvehicle.utils.imageupload.ImageCrop;
import com.calretor.plus.cvehicle.utils.imageupload.ImageSelect;
import com.calretor.plus.summerchenlibrary.utils.BitmapUtils;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddZhiSunInfoActivity extends MyBaseAct {

    @BindView(R.id.rl_zhisun_info)
    RecyclerView rlZhisunInfo;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.bottom_confirm)
    RelativeLayout bottomConfirm;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Rows shown by the adapter. The same instance is handed to the adapter through setlist, so an
     * add or remove followed by notifyDataSetChanged is reflected on screen. In list mode, loading
     * page 1 replaces it with the server's list.
     */
    private ArrayList<ZhiSunInfoBean.ZhiSunInfoListBean> mlist;
    private ZhiSunInfoAdapter myAdapter;
    /**
     * Empty until a location fix succeeds in location(). They are sent unchanged on submit, so a
     * submit before the first fix sends empty strings.
     */
    private String address = "";
    private String latitude = "";
    private String longitude = "";
    private LoadingLayout mYloading;
    private SharedPreferencesUtil myshare;
    /**
     * Values other than "1" or "2" skip both setup branches in initView, leaving only the photo,
     * add and delete listeners installed.
     */
    private String flag;//1是增加       2是列表
    private String vin;
    private LinearLayoutManager linearLayoutManager;
    private RefreshHolder myrefresh;
    private MyCustomLoading myCustomLoading;
    private String localimgurl;//本地图片地址
    private String netImgUrl;//网络图片地址
    private ImageCrop im = new ImageCrop();
    private File pictureFile;
    /**
     * Row index of the most recent photo tap. The upload callback writes the returned URL into
     * mlist.get(pos), so it targets whichever row was tapped last.
     */
    private int pos;
    /**
     * Filled on confirm just before getInsertZhiSunInfo reads it.
     */
    private String uploadTime = "";
    private BaiduMapUtils baiduMapUtils;

    /**
     * Created when the activity is constructed, so it is bound to the main looper. The upload
     * callback posts to it so the toast and list refresh run there. The message content is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToastMessage("图片上传成功");
            myAdapter.notifyDataSetChanged();
        }
    };

    /*分页懒加载相关变量*/
    private int pageIndex = 1;
    /**
     * Mark which refresh gesture is in progress, so stateClear stops only that animation after a
     * request ends.
     */
    private boolean pull_down = false;
    private boolean push_up = false;

    @Override
    public int getContentView() {
        return R.layout.activity_add_zhi_sun_info;
    }

    @Override
    public void initView() {
        mlist = new ArrayList<>();
        mYloading = findViewById(R.id.loadfraglayout);
        myshare = SharedPreferencesUtil.getInstance(this);
        myCustomLoading = new MyCustomLoading(this);
        bottomConfirm.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(this);
        rlZhisunInfo.setLayoutManager(linearLayoutManager);
        myAdapter = new ZhiSunInfoAdapter(this);
        rlZhisunInfo.setAdapter(myAdapter);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        vin = intent.getStringExtra("vin");
        // Add mode starts with one blank row at index 0, giving the user a slot for the first
        // photo, and disables pull-to-refresh.
        if ("1".equals(flag)) {
            bottomConfirm.setVisibility(View.VISIBLE);
            swipeRefresh.setEnabled(false);//禁用刷新
            ivEdit.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            mlist.add(0, new ZhiSunInfoBean.ZhiSunInfoListBean());
            tvTitle.setText("质损登记");
            myAdapter.setlist(mlist, "1");
        } else if ("2".equals(flag)) {
            bottomConfirm.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
            ivEdit.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvTitle.setText("质损详情");
            myrefresh = new RefreshHolder(swipeRefresh);
            myrefresh.init();
            myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
                @Override
                public void pull() {
                    // Posting to a new Handler defers the request until after the refresh callback
                    // returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex = 1;
                            pull_down = true;
                            getZhiSunInfo();//下拉刷新上传上来的质损信息
                        }
                    });
                }

                @Override
                public void push() {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The page number is advanced before the request. MyOnFailure
                            // decrements it again for later pages, so the next push retries the
                            // same page.
                            pageIndex++;
                            push_up = true;
                            getZhiSunInfo();//上拉加载质损信息
                        }
                    });
                }
            });
            getZhiSunInfo();//第一次加载质损信息
            // Only list mode subscribes, so reflash events reach this screen only when it shows
            // the server list.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);//注册
            }
            mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
                @Override
                public void onReload(View v) {

                    // Reload from the error or empty state always restarts at the first page.
                    pageIndex = 1;
                    getZhiSunInfo();
                }
            });
        }

        //选择图片：拍照或相册
        myAdapter.setOnPhotoClickListener(new ZhiSunInfoAdapter.OnPhotoClickListener() {
            @Override
            public void onclick(int postion) {
                pos = postion;
                final PhotoDialog mPhotoDialog = new PhotoDialog(AddZhiSunInfoActivity.this);
                final Dialog mDialog = mPhotoDialog.create();

                mPhotoDialog.setOnPhotoDialogCalback(new PhotoDialog.OnPhotoDialogCalback() {
                    @Override
                    public void doPhotograph(PhotoDialog mPhotoDialog) {

                        mDialog.dismiss();
                        Log.e("wuyan", "点击了拍照");

                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
                        // The camera writes into this file, named by the current millisecond time
                        // in external storage. onActivityResult reads it back from the field, so
                        // it must stay set until the camera returns.
                        pictureFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile)); // 保存路径
                        startActivityForResult(intent, ImageSelect.REQUEST_CODE_TAKE_PICTURE);

                    }

                    @Override
                    public void doPhotoAlbum(PhotoDialog mPhotoDialog) {
                        mDialog.dismiss();

                        //选一张
                        ImageSelect.selectImage(AddZhiSunInfoActivity.this, "1");
                        Log.e("wuyan", "点击了相册");
                    }

                    @Override
                    public void doCancel(PhotoDialog mPhotoDialog) {
                        mDialog.dismiss();
                    }
                });

                mDialog.show();
            }
        });
        //图片回调
        im.setPhotoResponseListener(new ImageCrop.PhotoResponseListener() {
            @Override
            public void loadPath(ArrayList<String> path) {
                myCustomLoading.showDialog();
                // Only the first path of the crop result is used. The loading dialog stays shown
                // until the upload callback dismisses it.
                localimgurl = path.get(0);
                uploadImage(localimgurl);
            }
        });
        //添加
        myAdapter.setOnAddClickListener(new ZhiSunInfoAdapter.OnAddClickListener() {
            @Override
            public void onclick(int postion, String item) {
                // A new blank row is appended only if the tapped row already has an uploaded image
                // URL. The row always goes at the end of the list, whichever row was tapped.
                if (mlist.get(postion).getImgUrl() == null) {
                    showToastMessage("请先上传图片！");
                } else {
                    mlist.add(new ZhiSunInfoBean.ZhiSunInfoListBean());
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        //删除
        myAdapter.setDeleteClickListener(new ZhiSunInfoAdapter.OnDeleteClickListener() {
            @Override
            public void onclick(int postion) {
                showdialog(postion);
            }
        });

    }


    /**
     * 将本地图片以Base64上传，并把返回的网络地址写入当前条目
     */
    private void uploadImage(String imgurl) {
        // The file is decoded to a Bitmap and sent as a Base64 string. On success the JSON is read
        // as an ImageBean and repCode is compared to SUCCESS. repData is then treated as the image
        // URL and stored on the row at pos.
        Bitmap bm = BitmapFactory.decodeFile(imgurl);
        PostData mPostData = new PostData();

        mPostData.push("imgStr", BitmapUtils.bitmapToBase64(bm));
        mPostData.post();

        MyHttpUtil.myHttpPost("https://www.imagestore.example/s3/s3/public/put", mPostData, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                myCustomLoading.dismissDialog();
                showToastMessage("图片上传失败 请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myCustomLoading.dismissDialog();
                final String result = response.body().string().toString();
                // A non-2xx response is handled the same way as a body whose repCode is not
                // SUCCESS: toast and return.
                ImageBean mImageBean = response.isSuccessful() ? new Gson().fromJson(result, ImageBean.class) : null;
                if (mImageBean == null || !RestResponseCode.SUCCESS.equals(mImageBean.getRepCode())) {
                    showToastMessage("图片上传失败 请重试");
                    return;
                }
                netImgUrl = mImageBean.getRepData();
                mlist.get(pos).setImgUrl(netImgUrl);
                handler.sendEmptyMessage(1);
            }
        });


    }


    /**
     * 地址显示格式
     */
    private String getAddr(String addr) {
        // Returns null for empty input, otherwise cuts text longer than 15 characters. Example: a
        // 20-character address becomes its first 15 characters plus "...", 18 in all; a
        // 15-character address is returned unchanged.
        return StringUtil.isEmpty(addr) ? null : addr.length() > 15 ? addr.substring(0, 15) + "..." : addr;
    }


    /**
     * 删除
     */
    public void showdialog(final int pos) {
        // On confirm, the row index captured when delete was tapped is removed and the list is
        // redrawn. Cancel only closes the dialog.
        final IsconfirmDingdanDialog dialog = new IsconfirmDingdanDialog(this, "是否删除质损信息？", "是", "否");
        dialog.show();
        dialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mlist.remove(pos);
                myAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 查询质损情况
     */
    public void getZhiSunInfo() {

        // Requests a fixed page size of 10 at pageIndex. userId and username come from the
        // LoginBean stored under "log_bean" in shared preferences.
        String URL = GlobalConfig.Root + "/vlep-business/carMassLoss/selectMassLossDetail";
        PostData mPostData = new PostData();
        mPostData.push("vin", vin);
        mPostData.push("pageNo", "" + pageIndex);
        mPostData.push("pageSize", "10");
        mPostData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        mPostData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        mPostData.post();
        MyHttpUtil.myHttpPost(URL, mPostData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Refresh animations are stopped first on both outcomes, so a spinner never stays
                // visible after a response.
                stateClear();
                ZhiSunInfoBean mZhiSunInfoBean = new Gson().fromJson(result, ZhiSunInfoBean.class);
                RefreshData(mZhiSunInfoBean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failure on page 1 shows the empty state. For later pages the increment made in
                // push() is rolled back and the already loaded rows stay visible.
                if (pageIndex == 1) {
                    mYloading.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;//下次上拉重新加载失败的这一页
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });


    }

    /**
     * For page 1, the server list (or an empty list if it is null) replaces mlist, and the adapter
     * gets mode "2" plus an empty or success status. For later pages, non-empty results are
     * appended at offset mlist.size(); an empty later page changes nothing.
     */
    private void RefreshData(ZhiSunInfoBean mZhiSunInfoBean) {
        if (pageIndex == 1) {
            if (mZhiSunInfoBean.getList() == null) mZhiSunInfoBean.setList(new ArrayList<>());
            mlist = (ArrayList<ZhiSunInfoBean.ZhiSunInfoListBean>) (mZhiSunInfoBean.getList());
            myAdapter.setlist(mlist, "2");
            if (mlist.size() == 0) {
                mYloading.setStatus(LoadingLayout.Empty);
            } else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        } else {
            if (mZhiSunInfoBean.getList() != null && mZhiSunInfoBean.getList().size() > 0) {
                myAdapter.addAll(mZhiSunInfoBean.getList(), mlist.size());
            }
        }
    }

    //下拉刷新 加载更多的状态清除
    private void stateClear() {
        // Each flag is cleared together with its animation, so the next gesture starts from a
        // clean state.
        if (pull_down) {
            pull_down = false;
            myrefresh.StopPull();
        }
        if (push_up) {
            myrefresh.StopPush();
            push_up = false;
        }
    }

    /**
     * Delivered on the main thread; any MyReflashEvent reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        pageIndex = 1;
        getZhiSunInfo();
    }

    /**
     * 上传质损情况
     */
    public void getInsertZhiSunInfo() {
        // Builds one JSON object per row, in list order, holding the row's description and image
        // URL.
        JsonArray jsonArray = new JsonArray();
        int count = mlist.size();
        for (int i = 0; i < count; i++) {
            JsonObject tmpObj = new JsonObject();
            tmpObj.addProperty("description", mlist.get(i).getDescription());
            tmpObj.addProperty("imgUrl", mlist.get(i).getImgUrl());
            jsonArray.add(tmpObj);
        }
        String URL = GlobalConfig.Root + "/vlep-business/carMassLoss/insertMassLoss";
        PostData mPostData = new PostData();
        mPostData.push("vin", vin);
        mPostData.push("address", address);
        mPostData.push("latitude", latitude);
        mPostData.push("longitude", longitude);
        mPostData.push("uploadTime", uploadTime);
        mPostData.pushArray("list", jsonArray);
        mPostData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        mPostData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        mPostData.post();
        MyHttpUtil.myHttpPost(URL, mPostData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                showToastMessage(msg);
                // On success both events are posted so subscribed screens reload before this one
                // closes.
                EventBus.getDefault().post(new MyReflashEvent());
                EventBus.getDefault().post(new MyChangeEvent());
                finish();
            }

            @Override
            public void MyOnFailure(String msg) {
                Log.e("wuyan11111111", "MyOnFailure:" + msg);
                // The confirm step trimmed trailing imageless rows, so a blank row is appended
                // again to give the user a slot to continue editing.
                mlist.add(new ZhiSunInfoBean.ZhiSunInfoListBean());
            }
        });

    }

    @OnClick({R.id.fanhui, R.id.iv_edit, R.id.tv_save, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            //编辑
            case R.id.iv_edit:
                // Edit mode disables the submit button and switches the adapter to mode "3". Save
                // reverses this, ensures at least one row exists, and returns the adapter to mode
                // "1".
                tvSure.setEnabled(false);
                tvSure.setBackgroundResource(R.drawable.shape_button_bg);
                ivEdit.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                myAdapter.setlist(mlist, "3");
                break;
            //保存
            case R.id.tv_save:
                tvSure.setEnabled(true);
                tvSure.setBackgroundResource(R.drawable.shape_button_bg1);
                ivEdit.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                if (mlist.size() == 0) {
                    mlist.add(new ZhiSunInfoBean.ZhiSunInfoListBean());
                }
                myAdapter.setlist(mlist, "1");
                break;
            case R.id.tv_sure:
                //判断质损信息是否为空
                while (mlist.size() > 0 && mlist.get(mlist.size() - 1).getImgUrl() == null) {
                    mlist.remove(mlist.size() - 1);
                }
                // If every row was removed, a blank row is restored so the list is not left empty,
                // and nothing is submitted.
                if (mlist.size() == 0) {
                    showToastMessage("质损信息为空");
                    mlist.add(new ZhiSunInfoBean.ZhiSunInfoListBean());
                } else {
                    //质损时间
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    Date curDate = new Date(System.currentTimeMillis());
                    uploadTime = formatter.format(curDate);
                    getInsertZhiSunInfo();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The location helper is obtained here and stopped in onStop. onResume runs after onStart,
        // so location() always finds baiduMapUtils set.
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        baiduMapUtils.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();

        location();
    }

    /**
     * 获取当前位置
     */
    private void location() {
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation mBDLocatio) {
                // Concatenating with "" turns a null address into the text "null". The coordinates
                // become their decimal string form.
                address = mBDLocatio.getAddrStr() + "";
                latitude = mBDLocatio.getLatitude() + "";
                longitude = mBDLocatio.getLongitude() + "";
            }

            @Override
            public void fails() {
                // A failed fix only shows a toast; the previously stored address and coordinates
                // are kept.
                Toast.makeText(MyBaseApplication.getInstance(), "定位失败，请重新定位", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        baiduMapUtils.onStop();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks and camera shots both go to cropping, using the first selected path or
        // pictureFile. The crop result is handed to ImageCrop, whose listener set in initView
        // starts the upload. The crop branch does not check resultCode.
        if (requestCode == ImageSelect.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");

            if (path != null) {
                im.startCrop(this, path.get(0));
            }
        } else if (requestCode == ImageSelect.REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            Log.e("path:", "" + pictureFile.getPath());
            im.startCrop(this, pictureFile.getPath());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            //裁剪结果
            im.handleCropResult(data, false);
        }
    }
}
