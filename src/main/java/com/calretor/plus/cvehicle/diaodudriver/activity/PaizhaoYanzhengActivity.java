/*
 * Arrival check for a dispatch: the driver photographs a handover sheet and the car, each photo is
 * cropped and uploaded, and both stored values are posted with the current location. A tap on
 * either tile sets that tile's state field to 1 and opens the camera, and onActivityResult hands
 * the file to the shared ImageCrop, whose listener uploads it. The upload callback picks the
 * target field by imgeState1 alone. The main-thread handler then marks that photo done with state
 * 2 and shows the local file. The confirm button fetches a Baidu location, and confirmReach posts
 * only when both states are 2.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.cvehicle.utils.httputil.RestResponseCode;
import com.calretor.plus.cvehicle.utils.imageupload.ImageCrop;
import com.calretor.plus.cvehicle.utils.imageupload.ImageSelect;
import com.calretor.plus.summerchenlibrary.utils.BitmapUtils;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.glideutil.ImageLoadUtils;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 调度-抵达验证
 */

public class PaizhaoYanzhengActivity extends MyBaseAct {
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.pic_jiaojiedan)
    ImageView picJiaojiedan;
    @BindView(R.id.picture_jiaojie)
    LinearLayout pictureJiaojie;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.relative_all)
    RelativeLayout relativeAll;
    @BindView(R.id.pic_car)
    ImageView picCar;
    @BindView(R.id.picture_car)
    LinearLayout pictureCar;
    private SharedPreferencesUtil myshare;
    ArrayList<String> imgs;
    private String localimgurl;
    private ImageCrop imageCrop = new ImageCrop();
    private StringBuffer uploadimgs = new StringBuffer();
    private ArrayList<String> imgurls = new ArrayList<>();
    private int index = 0;
    /**
     * The "data" string extra, sent as "scheduleNumbers" in the arrival request.
     */
    private String ShuNumber;
    private File pictureFile;
    /**
     * Stored value returned for the car photo, sent as carImgUrl.
     */
    private String carImgUrl;
    /**
     * Stored value for the handover photo; a non-null value also tells jiaojieNotTaken that an
     * earlier handover upload succeeded.
     */
    private String handoverImgUrl;
    /**
     * 0 means not chosen and 1 means a handover-sheet photo is in progress. The handler sets 2
     * once it has uploaded and is shown; a photo not taken or not uploaded puts it back
     * (jiaojieNotTaken). imgeState2 follows the same scheme for the car photo.
     */
    private int imgeState1=0;//判断是交接单为1
    /**
     * Nothing sets this back from 1. A failed or cancelled car photo leaves it at 1, which keeps
     * failing the check in confirmReach until a later car upload succeeds.
     */
    private int imgeState2=0;//判断是车辆为1
    /**
     * Assigned in onStart; location() and onStop rely on that.
     */
    private BaiduMapUtils baiduMapUtils ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // initView sets myshare and ShuNumber again, with the same values.
        myshare = SharedPreferencesUtil.getInstance(PaizhaoYanzhengActivity.this);
        ShuNumber = this.getIntent().getStringExtra("data");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_paizhaoyanzheng;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(PaizhaoYanzhengActivity.this);
        myshare = SharedPreferencesUtil.getInstance(PaizhaoYanzhengActivity.this);
        ShuNumber = this.getIntent().getStringExtra("data");
        // Each path delivered here is uploaded as base64 in "imgStr"; only the first entry of the
        // list is used.
        imageCrop.setPhotoResponseListener(new ImageCrop.PhotoResponseListener() {
            @Override
            public void loadPath(ArrayList<String> path) {
                localimgurl = path.get(0);
                Bitmap mbitmap = BitmapFactory.decodeFile(localimgurl);
                PostData data = new PostData();
                data.push("imgStr", BitmapUtils.bitmapToBase64(mbitmap));
                data.post();
                okhttp3.Callback callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The reset comes before the toast, so a retry through the car tile does
                        // not land in the handover field.
                        jiaojieNotTaken();
                        showToastMessage("图片上传失败 请重试");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string().toString();
                        ImageBean bean = response.isSuccessful() ? new Gson().fromJson(result, ImageBean.class) : null;
                        // An error status or error answer stores and shows nothing.
                        if (bean == null || !RestResponseCode.SUCCESS.equals(bean.getRepCode())) {
                            // Passes null as the exception, which onFailure does not read. An
                            // error answer therefore gets the same reset and toast as a network
                            // failure.
                            onFailure(call, null);
                            return;
                        }
                        /**
                         * 判断照片为哪一个 imgeState1 为 1 是交接单，否则为车辆
                         */
                        if (imgeState1==1){
                            handoverImgUrl=bean.getRepData();
                        }else {
                            carImgUrl=bean.getRepData();
                        }
                        // The local path rides in msg.obj so the handler can show the file just
                        // uploaded. okhttp calls onResponse off the main thread, so views change
                        // only in the handler.
                        Message message = handler.obtainMessage();
                        message.obj = localimgurl;
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                };
                MyHttpUtil.myHttpPost("https://www.upload-storage.example/s3/s3/public/put", data, callback);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so this no-argument Handler uses the main
     * looper and handleMessage may change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("123","picJiaojiedan:come:"+msg.what+"  obj:"+msg.obj.toString());
            switch (msg.what) {
                case 0:
                    // Same test as in onResponse, so the image goes to the view that matches the
                    // field just filled. Setting state 2 here is what confirmReach checks.
                    if (imgeState1==1){
                        imgeState1=2;
                        pictureJiaojie.setVisibility(View.GONE);
                        picJiaojiedan.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageView(PaizhaoYanzhengActivity.this, (String) msg.obj, picJiaojiedan);
                    }else {
                        imgeState2=2;
                        pictureCar.setVisibility(View.GONE);
                        picCar.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageView(PaizhaoYanzhengActivity.this, (String) msg.obj, picCar);
                    }
                    break;
            }
        }
    };

    private void Imageshow() {
    }

    /**
     * The handover photo of the last tap was not taken or not uploaded: imgeState1 goes back to
     * what it was, so the next photo goes to the car unless the handover sheet is tapped again.
     */
    private void jiaojieNotTaken() {
        // State 1 with no handover value yet becomes 0; state 1 after an earlier successful
        // handover becomes 2, which keeps that photo valid. Any other state is left alone.
        if (imgeState1 == 1) {
            imgeState1 = handoverImgUrl == null ? 0 : 2;
        }
    }

    @OnClick({R.id.fanhui, R.id.picture_jiaojie,R.id.picture_car, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            /**
             * 交接单
             */
            case R.id.picture_jiaojie:
                // The tile tapped sets the target only through imgeState1. A car tap sets
                // imgeState2 to 1, but routing still depends on imgeState1 not being 1.
                imgeState1=1;
                selectPicture();
                break;
            /**
             * 汽车
             */
            case R.id.picture_car:
                imgeState2=1;
                selectPicture();
                break;
            case R.id.tv_sure:
                // The location fix comes first; the photo check happens in confirmReach, after
                // positioning succeeds.
                location();
                break;
            default:
                break;
        }
    }

    /**
     * 拍照获取
     */
    private void selectPicture() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//拍照
        // The file name is the current time in milliseconds, stored in the external-storage root.
        // The field is read back when REQUEST_CODE_TAKE_PICTURE returns.
        pictureFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        startActivityForResult(intent, ImageSelect.REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelect.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            Log.i("123", path.get(0));
            if (path != null) {
                imageCrop.startCrop(PaizhaoYanzhengActivity.this, path.get(0));
            }
        } else if (requestCode == ImageSelect.REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            Log.e("path:", pictureFile.getPath() + "");
            // The photo is cropped from pictureFile, the file that selectPicture created for this
            // capture.
            imageCrop.startCrop(PaizhaoYanzhengActivity.this, pictureFile.getPath());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Runs for every crop result code; a cancelled crop is then also handled by the reset
            // below.
            imageCrop.handleCropResult(data, false);
        }
        // camera or crop cancelled
        if (resultCode != RESULT_OK) {
            // Applies to every request code, so a cancelled camera or crop returns imgeState1 from
            // 1 to 0 or 2.
            jiaojieNotTaken();
        }
    }

    /**
     * 抵达位置
     */
    private void confirmReach(String longitude,String latitude,String addressName) {

        // Both photos must have reached state 2 through the handler. With handover 2 and car 1,
        // only the toast appears and nothing is sent.
        if (imgeState1==2&&imgeState2==2){
            String URL = GlobalConfig.Root + "/vlep-business/shipping/arrive";
            PostData data = new PostData();
            data.push("carImgUrl",carImgUrl);
            data.push("handoverImgUrl",handoverImgUrl);
            data.push("addressName",addressName);
            data.push("latitude", latitude);
            data.push("longitude", longitude);
            data.push("scheduleNumbers", ShuNumber);
            // The user id and name are read from the LoginBean stored under "log_bean"; the id
            // becomes a string by concatenation.
            data.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
            data.put("username", myshare.getObject("log_bean",LoginBean.class).getUsername());
            data.post();
            MyNetCallBack myNetCallBack=new MyNetCallBack(this) {
                // ActivityFinish, MyChangeEvent and MyReflashEvent are posted on EventBus before
                // finish, and the toast comes after finish is called. On failure the activity
                // stays open with both stored values, so confirming again resends them.
                @Override
                public void MyOnSuccess(String result, String msg) {
                    EventBus.getDefault().post(new ActivityFinish());
                    EventBus.getDefault().post(new MyChangeEvent());
                    EventBus.getDefault().post(new MyReflashEvent());
                    finish();
                    showToastMessage(msg);
                }
                @Override
                public void MyOnFailure(String msg) {
                    showToastMessage(msg);
                }
            };
            MyHttpUtil.myHttpPost(URL, data,myNetCallBack );
        }else {
            showToastMessage("照片不全");
        }
    }
    /**
     * 定位
     */
    private void location() {
        // confirmReach runs only on a successful fix, with coordinates turned into strings by
        // concatenation. A failed fix only shows a toast.
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation bdLocation) {
                Log.e("------","--------------"+bdLocation.getAddrStr());
                confirmReach(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "",bdLocation.getAddrStr());

            }

            @Override
            public void fails() {
                Toast.makeText(MyBaseApplication.getInstance(), "定位失败，请重新定位", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //百度地图获取位置地址的实例
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        // Paired with onStop; the instance is fetched again on every start.
        baiduMapUtils.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Relies on onStart having set baiduMapUtils.
        baiduMapUtils.onStop();
    }
}
