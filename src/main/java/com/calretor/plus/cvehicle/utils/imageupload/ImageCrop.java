/*
 * Runs a crop-then-compress chain for one picture. startCrop or zhiSunStartCrop opens the UCrop
 * screen from an Activity with a fixed 3:2 or 31:12 frame and writes the result into the cache
 * directory. The host Activity then passes the returned Intent to handleCropResult, which copies a
 * file result into the public Downloads directory and calls imageCrop. imageCrop compresses each
 * path toward 150 KB through ImageCompress and passes each result to the PhotoResponseListener.
 * The watermark flag is stored by handleCropResult and read by imageCrop, so it takes effect only
 * through that path.
 */
package com.calretor.plus.cvehicle.utils.imageupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class ImageCrop {

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private Context mContext;
    /**
     * Set by handleCropResult and read in imageCrop; false until a crop result has been handled.
     */
    private boolean hasWaterMask;
    private PhotoResponseListener photoResponseListener;
    FileUploadListener fileUploadListener;

    /**
     * 压缩图片
     */
    public void imageCrop(Context mContext, ArrayList<String> mPhotoPaths) {
        // One callback per input path; a path whose compression fails is reported as null.
        for (int i = 0; i < mPhotoPaths.size(); i++) {
            String curPath = mPhotoPaths.get(i);
            ImageCompress imageCompress = new ImageCompress();
            ArrayList<String> newPhotoPaths = imageCompress.imageCompress(curPath, 150, mContext, hasWaterMask);
            setListener(newPhotoPaths);
        }

    }

    /**
     * Does nothing when no PhotoResponseListener is set, so it must be set before a crop result is
     * handled.
     */
    public void setListener(ArrayList<String> newPhotoPaths) {
        if (photoResponseListener != null) {
            photoResponseListener.loadPath(newPhotoPaths);
        }
    }

    /**
     * 裁剪图片
     */
    public void startCrop(Context mContext, String filePath) {
        this.mContext = mContext;
        File picture = new File(filePath);
        Uri originalUri = Uri.fromFile(picture);
        startCropActivity(mContext, originalUri);
    }

    public void startCropActivity(Context mContext, @NonNull Uri uri) {
        // The millisecond timestamp keeps successive crops from reusing one cache file name.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + System.currentTimeMillis();
        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getCacheDir(), destinationFileName)));

        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);

        // mContext must be an Activity; UCrop returns its result to that Activity's
        // onActivityResult.
        uCrop.start((Activity) mContext);
    }

    /**
     * Fixes the crop frame at 3 by 2; with free-style cropping turned off in advancedConfig, the
     * user cannot change it.
     */
    public UCrop basisConfig(@NonNull UCrop uCrop) {
        //参数配置
        return uCrop.withAspectRatio(3f, 2f);
    }

    /**
     * 直孙裁剪图片
     */
    public void zhiSunStartCrop(Context mContext, String filePath) {
        this.mContext = mContext;
        File picture = new File(filePath);
        Uri originalUri = Uri.fromFile(picture);
        zhiSunStartCropActivity(mContext, originalUri);
    }

    /**
     * Same as startCropActivity except for the 31:12 frame from zhiSunBasisConfig.
     */
    public void zhiSunStartCropActivity(Context mContext, @NonNull Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + System.currentTimeMillis();
        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getCacheDir(), destinationFileName)));

        uCrop = zhiSunBasisConfig(uCrop);
        uCrop = advancedConfig(uCrop);

        uCrop.start((Activity) mContext);
    }

    public UCrop zhiSunBasisConfig(@NonNull UCrop uCrop) {
        //直孙裁剪框参数
        return uCrop.withAspectRatio(31f, 12f);
    }




    //高级配置
    public UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Saves the crop at quality 100 and leaves size reduction to ImageCompress later.
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        //不能自由拉伸图片
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * Result Activity
     */
    public void handleCropResult(@NonNull Intent result, boolean hasWaterMask) {
        this.hasWaterMask = hasWaterMask;
        // Shows an error toast and stops when no Intent is given.
        if (result == null) {
            Toast.makeText(MyBaseApplication.getInstance(), "图片错误，请重试", Toast.LENGTH_LONG).show();
        } else {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // Only file URIs are copied, because copyFileToDownloads opens the URI path
                // directly with a FileInputStream.
                if (resultUri.getScheme().equals("file")) {
                    try {
                        copyFileToDownloads(resultUri);
                    } catch (Exception e) {
                        // Any failure while copying or compressing ends here as a short toast with
                        // the exception message.
                        Toast.makeText(MyBaseApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyBaseApplication.getInstance(), "图片错误", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyBaseApplication.getInstance(), "图片错误", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Adds the current milliseconds in front, as in
        // 1712345678901_SampleCropImage1712345678000.jpg, so repeated copies of one crop get
        // different names.
        String filename = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), croppedFileUri.getLastPathSegment());

        File saveFile = new File(downloadsDirectoryPath, filename);
        FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
        FileOutputStream outStream = new FileOutputStream(saveFile);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Copies the whole cropped file in one channel transfer, starting at offset 0.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();

        //取出
        ArrayList<String> paths = new ArrayList<String>();
        //绝对路径
        String path = saveFile.getAbsolutePath();
        // The Downloads copy, not the cache file, is what imageCrop compresses, and it runs with
        // the application context.
        paths.add(path);

        //对图片处理
        imageCrop(MyBaseApplication.getInstance(), paths);
    }

    public void setPhotoResponseListener(PhotoResponseListener photoResponseListener) {
        this.photoResponseListener = photoResponseListener;
    }

    //压缩完的图片
    public interface PhotoResponseListener {
        void loadPath(ArrayList<String> newPhotoPaths);
    }

    /**
     * 读取图片（网络地址或本地路径）
     */
    public void postImagTest(String filePath, String imgType) {
        // Any path that starts with "http" is fetched over HttpURLConnection; everything else is
        // decoded as a local file.
        if (filePath.startsWith("http")) {
            try {
                URL myFileUrl = new URL(filePath);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                BitmapFactory.decodeStream(is);
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(filePath);
        }
    }

    public void setFileUploadListener(FileUploadListener fileUploadListener) {
        this.fileUploadListener = fileUploadListener;
    }

    //图片上传
    public interface FileUploadListener {
        void success(String filePath, String imgType);

        void fail(String msg, String imgType);
    }
}
