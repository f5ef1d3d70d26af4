package com.calretor.plus.cvehicle.baseapp;

import android.app.Application;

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
    }
}
