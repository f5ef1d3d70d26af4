/*
 * Opens the multi-image picker activity for a result under REQUEST_IMAGE, with or without a camera
 * entry, and passes the maximum count on as the given string.
 */
package com.calretor.plus.cvehicle.utils.imageupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImageSelect {
    /** Request image codes */
    public static final int REQUEST_IMAGE = 4097;
    /** From the camera to select the picture code */
    public static final int REQUEST_CODE_TAKE_PICTURE = 4098;

    public static final String SAVE_PATH =
            Environment.getExternalStorageDirectory() + "/cve/";

    /**
     * 选择图片（可拍照）
     */
    public static void selectImages(Context mContext, String MAXSIZE) {
        // mContext must be an Activity, since the picker is started for a result from it; the
        // result comes back to its onActivityResult with REQUEST_IMAGE.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", MAXSIZE);
        intent.putExtra("select_count_mode", 0);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_IMAGE);
    }

    public static void selectImage(Context mContext, String MAXSIZE) {
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // Same request as selectImages but with the camera entry hidden.
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", MAXSIZE);
        intent.putExtra("select_count_mode", 0);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_IMAGE);
    }
}
