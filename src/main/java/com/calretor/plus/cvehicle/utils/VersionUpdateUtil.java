/*
 * Reads the version code from the server's VersionUpdateBean as a float and compares it with the
 * fixed value 2. When the code is higher, it opens UpDateDialogFragment with the bean as its
 * "update" argument. Otherwise it can show a toast saying the app is current.
 */
package com.calretor.plus.cvehicle.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.calretor.plus.cvehicle.UpDateDialogFragment;
import com.calretor.plus.cvehicle.model.VersionUpdateBean;

/**
 * 关于版本更新的工具类
 */

public class VersionUpdateUtil {

     /**
      * This overload never shows the "latest version" toast. Only the three-argument form with
      * toast=true does.
      */
     public static void updateVersion(AppCompatActivity context, final VersionUpdateBean versionInfoBean){

         updateVersion(context,versionInfoBean,false);
     }
    public static void updateVersion(final AppCompatActivity context, VersionUpdateBean versionInfoBean,final  boolean toast){

        Log.e("update","come");
        if(versionInfoBean!=null){
               // 2.0f is the value used when parsing fails. A failure can come from a non-numeric
               // string or from anything that throws while getting the code; in that case the app
               // counts as current. For example, "2.1" gives 2.1, which is above 2 and opens the
               // dialog, while "abc" keeps 2.0 and opens nothing.
               float versionCode = 2.0f;
               try{

                   versionCode =Float.parseFloat(versionInfoBean.getAppRelease().getVersionCode());
               }catch (Exception e){

               }
                if(versionCode<=2){

                   if(context!=null&&toast){

                       // The toast is posted to the UI thread, so the method can be called from a
                       // thread other than the main one.
                       context.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show();

                           }
                       });
                   }

               }else  if(versionCode>2) {
                    // The bean is passed to the dialog under the key "update", and the dialog is
                    // shown with the tag "update".
                    Bundle bundler = new Bundle();
                    bundler.putSerializable("update", versionInfoBean);
                    UpDateDialogFragment upDateDialogFragment = new UpDateDialogFragment();
                    upDateDialogFragment.setArguments(bundler);
                    upDateDialogFragment.show(context.getSupportFragmentManager(), "update");

               }


        }






    }



}
