/*
 * Shrinks a picture at a file path into a new JPEG under SAVE_PATH and returns its path. Both
 * public entry points lead to handleOrientationAndCommit. It loads a bitmap bounded by the screen
 * size, rescales it to 750 pixels wide, compresses it toward sizeKb, rotates it by the image
 * degree and writes it under a timestamp name. The result is a one-element list on success and
 * null when loading or writing fails.
 */
package com.calretor.plus.cvehicle.utils.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.calretor.plus.summerchenlibrary.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 功能：压缩图片
 */
public class ImageCompress {
    /**
     * 默认压缩路径
     */
    public static final String SAVE_PATH =
            Environment.getExternalStorageDirectory() + "/crm/";

    /**
     * 根据图片路径默认压缩
     *
     * @param path 图片路径
     */
    public ArrayList<String> imageCompress(String path, Context mContext) {
        // Uses sizeKb 0, the default compression, and no watermark.
        return imageCompress(path, 0, mContext, false);
    }


    public ArrayList<String> imageCompress(String path, int sizeKb, Context mContext, boolean hasWaterMask) {
        File file = new File(path);
        try {
            // Logs the source size; getFileSize creates an empty file when the path does not
            // exist, and any exception is only printed.
            Log.i("123", "测试股" + getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The absolute path is passed on, so a relative input path resolves against the working
        // directory.
        return handleOrientationAndCommit(file.getAbsolutePath(), sizeKb, mContext, hasWaterMask);
    }

    /**
     * 根据图片路径默认压缩
     *
     * @param filePath 图片路径
     */
    public ArrayList<String> handleOrientationAndCommit(String filePath, Context mContext) {
        return handleOrientationAndCommit(filePath, 0, mContext, false);
    }

    /**
     * 根据图片路径压缩到指定大小
     *
     * @param filePath 要进行压缩的文件路径
     * @param sizeKb   要进行压缩到的大小 传入 0 进行默认压缩
     */

    public ArrayList<String> handleOrientationAndCommit(String filePath, int sizeKb, Context mContext, boolean hasWaterMask) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Bitmap currentBitmap;
        int degree = BitmapUtils.getImageDegree(filePath);
        //这里压缩原图，太大会oom
        Bitmap bitmap = BitmapUtils.getZoomBitmapFromURI(filePath, screenWidth, screenHeight, hasWaterMask);
        ArrayList<String> newPaths = null;
        if (bitmap == null) {
        } else {

            // Keeps the aspect ratio: a 1080x1920 bitmap becomes 750 by (int)(750 * 1920 / 1080) =
            // 1333 pixels.
            Bitmap bMapScale = Bitmap.createScaledBitmap(bitmap, 750, (int) (750 * (1f * bitmap.getHeight() / bitmap.getWidth())), true);

            currentBitmap = BitmapUtils.compressLargeImage(bMapScale, sizeKb);
            if (degree != 0) {
                // The rotation is applied after compression, on the already reduced bitmap.
                currentBitmap = BitmapUtils.applyRotate(currentBitmap, degree);
            }
            boolean save = true;
            File directory = new File(SAVE_PATH);
            // File.delete only removes an empty directory, so earlier files can remain; the next
            // check makes sure the directory exists before the file is written.
            if (directory.exists()) {
                directory.delete();
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // create an empty target image file in the directory
            File targetFile = new File(directory, System.currentTimeMillis() + ".jpg");
            // write the compressed bitmap to disk
            try {
                FileOutputStream foscompress = new FileOutputStream(targetFile);
                // Writes at quality 100; any exception while opening or writing sets save to
                // false, which leads to the toast and a null result.
                if (currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foscompress)) {
                    foscompress.flush();
                    foscompress.close();
                }
                Log.i("123", "测试股aa" + getFileSize(targetFile));
            } catch (Exception e) {
                e.printStackTrace();
                save = false;
            }
            if (!save) {
                Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_LONG).show();
            } else {
                // The list is created only on success, so it holds exactly the one new path.
                newPaths = new ArrayList<>();
                newPaths.add(targetFile.getAbsolutePath());
            }
        }
        // Null when the bitmap could not be loaded or the file was not saved, so callers must
        // check for null.
        return newPaths;
    }
    /**
     * 取得文件大小，文件不存在时创建空文件
     */
    private static long getFileSize(File f) throws Exception{
        long size = 0;
        if (f.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available gives the bytes readable without blocking, used here as the file length.
            size = fis.available();
            fis.close();
        }
        else{
            f.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }
}
