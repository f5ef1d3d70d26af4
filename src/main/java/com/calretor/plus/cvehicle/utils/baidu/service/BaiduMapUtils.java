/*
 * Wraps the application's shared Baidu location service to get one position and pass it to a
 * callback. Callers must call onStart first, which registers the internal listener and applies the
 * default options. Getlocation then stores the callback and starts locating, and onStop
 * unregisters the listener and stops the service. After a non-null result with a callback set, the
 * listener stops the service before calling success; on failure it calls fails and does not stop
 * the service.
 */
package com.calretor.plus.cvehicle.utils.baidu.service;

import android.content.Context;
import android.location.LocationManager;

import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 百度定位工具类
 */
public class BaiduMapUtils {
    private Context mContext;
    private static BaiduMapUtils instance;
    //声明LocationClient类
    private LocationService locationService;
    //声明由系统提供的定位方式
    private LocationManager locationManager;

    private BaiduMapUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new object on every call and replaces the static field, so two calls give two
     * objects with separate callback state.
     */
    public static BaiduMapUtils getInstance(Context context) {
        instance = new BaiduMapUtils(context);
        return instance;
    }

    /**
     * The application context must be a MyBaseApplication, or the cast throws ClassCastException.
     */
    public void onStart() {
        // -----------location config ------------
        locationService = ((MyBaseApplication) mContext.getApplicationContext()).locationService;
        //获取locationservice实例，应用中只使用Application里初始化的1个location实例
        //注册监听
        locationService.registerListener(mListener);
        //通过LocationClientOption设置LocationClient相关参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    public void onStop() {
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    private OnLocationResultListener listener;

    public void Getlocation(OnLocationResultListener mlisttener) {
        listener = mlisttener;
        locationService.start();// 定位SDK
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            // 167：服务端定位失败
            if (location == null || location.getLocType() == 167) {
                if (listener != null) {
                    listener.fails();
                }
            } else {
                if (listener != null) {
                    // The service is stopped before success runs, so a callback that calls
                    // Getlocation again is not cut off by a later stop.
                    locationService.stop();
                    listener.success(location);
                }

            }
        }
    };

    public interface OnLocationResultListener {
        void success(BDLocation location);

        void fails();
    }
}
