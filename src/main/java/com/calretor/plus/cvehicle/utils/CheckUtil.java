package com.calretor.plus.cvehicle.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Checks used before choosing where a download is saved.
 */
public class CheckUtil {

    /**
     * Whether shared external storage is mounted and writable.
     */
    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the app holds the permission to write shared external storage. It does not ask for it.
     */
    public static boolean checkSDCardPower(FragmentActivity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
