/*
 * Holds three string key constants, each equal to its own name.
 */
package com.calretor.plus.cvehicle.global;

public class SharePreferenceKey {

    public static final String SERVICERURL = "SERVICERURL";   //登录接口
    public static final String SERVICERUPLOADURL = "SERVICERUPLOADURL";   //上传接口
    public static final String SERVICEWEBRURL = "SERVICEWEBRURL";   //工作站地址
}
