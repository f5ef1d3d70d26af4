/*
 * Builds a signed POST body. Callers add fields to the inner map with push, pushArray or pushInt,
 * then call post. post writes time, token, an MD5 sign and a copy of that map into this outer map,
 * and toString returns its Gson JSON.
 */
package com.calretor.plus.cvehicle.utils.httputil;

import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.summerchenlibrary.utils.MD5Util;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * Post请求数据
 */

public class PostData extends LinkedHashMap {
    private LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    /**
     * Stays "test" when no login bean is stored under log_bean.
     */
    String  token="test";
    public PostData() {
        LoginBean log_bean = SharedPreferencesUtil.getInstance(MyBaseApplication.getInstance()).getObject("log_bean", LoginBean.class);

        if (null != log_bean)
        {
            token = log_bean.getToken();
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 最后提交之前获取map并且封装数据
     */
    public void post() {
        put("time", String.valueOf(System.currentTimeMillis()));
        put("token",token);
        // time and token must be put first, because getSign reads them back with get.
        put("sign", getSign());
        put("reqData", new LinkedHashMap<String, Object>(map));
    }

    public void push(Object key,Object value){
        // key and value are turned into text, so a null key or value throws NullPointerException.
        map.put(key.toString(), value.toString());
    }

    public void pushArray(Object key,Object value){
        map.put(key.toString(), value);
    }

    public void pushInt(Object key,int value){
        map.put(key.toString(), value);
    }

    /**
     * 获取MD5加密签名
     * @return String
     */
    private String getSign() {
        // The signed text depends on how each value serializes: push("n", 5) stores "5" and adds
        // "n":"5", while pushInt stores 5 and adds "n":5, so the two give different signs.
        String baseSignMsg = "reqData" + new Gson().toJson(map)  + "time" + get("time") + "token" + get("token");
        return MD5Util.getMD5(baseSignMsg);
    }
}
