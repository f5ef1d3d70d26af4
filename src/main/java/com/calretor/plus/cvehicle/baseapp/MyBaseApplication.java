package com.calretor.plus.cvehicle.baseapp;

import android.app.Application;
import android.os.StrictMode;

import com.calretor.plus.cvehicle.utils.baidu.service.LocationService;

public class MyBaseApplication extends Application {

    private static MyBaseApplication instance;
    public static int ScreenWidth;
    public LocationService locationService;

    public static MyBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ScreenWidth = getResources().getDisplayMetrics().widthPixels;
        locationService = new LocationService(getApplicationContext());
        // The camera screens hand Uri.fromFile outputs to the camera app; as PaizhaoYanzhengActivity
        // does, the default VM policy that refuses them on Android 7 and later is replaced.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
