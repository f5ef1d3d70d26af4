/*
 * Static helpers that each build an explicit Intent for one screen, attach the extras that screen
 * reads, and start it from the given Context. Plain values go in through putExtra. Serializable
 * beans and lists go into a Bundle that putExtras merges in, so both kinds end up in the same
 * extras map and are read by key. Several helpers also finish the caller after starting, which
 * needs the Context to be an Activity. The extra key names here must match the keys the target
 * screens read.
 */
package com.calretor.plus.cvehicle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calretor.plus.cvehicle.diaodudriver.DriverDisptchActivity;
import com.calretor.plus.cvehicle.diaodudriver.DriverHomeActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.AddYiChangInfoActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.AddZhiSunInfoActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.CarPaiZhaoActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.DriverFayuTaskActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.PaizhaoYanzhengActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.YiChangHomeActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.ZhiSunHomeActivity;
import com.calretor.plus.cvehicle.diaodukuguan.DiaoduKuGuanActivity;
import com.calretor.plus.cvehicle.diaodukuguan.activity.NFCactivity;
import com.calretor.plus.cvehicle.diaoduone.DiaoduOneTask;
import com.calretor.plus.cvehicle.diaoduone.OneDIspatchHomeActivity;
import com.calretor.plus.cvehicle.diaoduone.YikuHomeActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.DetailsTaskofDiaodu;
import com.calretor.plus.cvehicle.diaoduone.activity.GongfanListActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.One_searchActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.SearchGongfangActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.SearchTestActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.TuozaiActivity;
import com.calretor.plus.cvehicle.diaodutwo.DiaoduTwoTask;
import com.calretor.plus.cvehicle.diaodutwo.activity.DriverListActivity;
import com.calretor.plus.cvehicle.diaodutwo.activity.SearchDriverActivity;
import com.calretor.plus.cvehicle.diaodutwo.activity.TwoDetailTaskActivity;
import com.calretor.plus.cvehicle.filter.FilterAddressActivtiy;
import com.calretor.plus.cvehicle.filter.FilterFirstActivtiy;
import com.calretor.plus.cvehicle.filter.FilterSecondActivity;
import com.calretor.plus.cvehicle.login.LoginActivity;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.DriverDetailsBean;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.model.OneyidiaoduDetailBean;
import com.calretor.plus.cvehicle.model.TwoDetailsBean;

import java.util.ArrayList;

public class ActivityManger {

    /**
     * The login screen starts as a new, cleared task and the caller is finished, so back returns
     * to no screen of the user. mContext must be an Activity: any other Context fails the cast on
     * finish().
     */
    public static void gotoLoginActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    public static void gotoDiaoduoOneTask(Context mContext) {
        Intent intent = new Intent(mContext, DiaoduOneTask.class);
        mContext.startActivity(intent);
    }

    /**
     * The order list goes under the key "older", not "ordlist". The OneShapeBean overload below
     * uses the same key, so GongfanListActivity gets "older" together with either a String "type"
     * or a Serializable "bean".
     */
    public static void gotoGongfangList(Context mContext, String type, String ordlist) {
        Intent intent = new Intent(mContext, GongfanListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("older", ordlist);
        mContext.startActivity(intent);
    }

    /**
     * The index is stored as an int, so the target must read it as an int and not as a String.
     */
    public static void gotoOne_search(Context mContext, int index) {
        Intent intent = new Intent(mContext, One_searchActivity.class);
        intent.putExtra("index", index);
        mContext.startActivity(intent);
    }

    /**
     * ArrayList implements Serializable, so the whole Integer list goes in under "data" as one
     * value. The int supid sits beside it in the same extras.
     */
    public static void gotoDriverlist(Context mContext, ArrayList<Integer> data, int supid) {
        Intent intent = new Intent(mContext, DriverListActivity.class);
        intent.putExtra("supid", supid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * The String number goes under "number" and the bean under "data". The two-task detail helper
     * below uses "num" instead, so the keys differ between the two detail screens.
     */
    public static void gotoDtailsTask(Context mContext, OneyidiaoduDetailBean data, String number) {

        Intent intent = new Intent(mContext, DetailsTaskofDiaodu.class);
        intent.putExtra("number", number);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Only the bean is passed, under "data", with no number or id.
     */
    public static void gotoDriverDetaiTask(Context mContext, DriverDetailsBean data) {
        Intent intent = new Intent(mContext, DriverFayuTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * The key here is "num", not the "number" that gotoDtailsTask uses.
     */
    public static void gotoTwoDtailsTask(Context mContext, TwoDetailsBean data, String num) {
        Intent intent = new Intent(mContext, TwoDetailTaskActivity.class);
        intent.putExtra("num", num);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * The extras and keys are the same as in gotoDriverlist ("supid" and "data"), so either screen
     * can be given the same list and supid.
     */
    public static void gotoSearchDriver(Context mContext, ArrayList<Integer> data, int supid) {
        Intent intent = new Intent(mContext, SearchDriverActivity.class);
        intent.putExtra("supid", supid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * After starting the next screen, the caller is finished, so back does not return to it. The
     * cast fails if mContext is not an Activity.
     */
    public static void gotoDiaodutwo_activity(Context mContext) {
        Intent intent = new Intent(mContext, DiaoduTwoTask.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }


    /**
     * The target and extras are the same as in gotoDriHomeActivity: DriverHomeActivity with no
     * extras.
     */
    public static void gotoDriver(Context mContext) {
        Intent intent = new Intent(mContext, DriverHomeActivity.class);
        mContext.startActivity(intent);
    }

    public static void gotoFilterFirstActivtiy(Context mContext) {
        Intent intent = new Intent(mContext, FilterFirstActivtiy.class);
        mContext.startActivity(intent);
    }

    public static void gotoFilterSecondActivtiy(Context mContext) {
        Intent intent = new Intent(mContext, FilterSecondActivity.class);
        mContext.startActivity(intent);
    }

    public static void gotoFilterAddressActivtiy(Context mContext) {
        Intent intent = new Intent(mContext, FilterAddressActivtiy.class);
        mContext.startActivity(intent);
    }

    public static void gotoDriHomeActivity(Context mContext) {
        Intent intent = new Intent(mContext, DriverHomeActivity.class);
        mContext.startActivity(intent);
    }

    public static void gotozhiSunHomeActivity(Context mContext) {
        Intent intent = new Intent(mContext, ZhiSunHomeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Flag "1" opens AddZhiSunInfoActivity in add mode. The vin is put as a plain String extra.
     */
    public static void gotoAddzhiSunInfoActivity(Context mContext, String vin) {
        Intent intent = new Intent(mContext, AddZhiSunInfoActivity.class);
        intent.putExtra("flag", "1");
        intent.putExtra("vin", vin);
        mContext.startActivity(intent);
    }
    /**
     * This opens the same screen with flag "2". The vin goes through a Bundle as a Serializable,
     * because a String is Serializable. Either way it is stored under the key "vin".
     */
    public static void gotoLookzhiSunInfoActivity(Context mContext, String vin) {
        Intent intent = new Intent(mContext, AddZhiSunInfoActivity.class);
        intent.putExtra("flag", "2");
        Bundle bundle = new Bundle();
        bundle.putSerializable("vin", vin);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * This uses flag "1" like the add-damage helper, but passes no vin or other data.
     */
    public static void gotoAddYiChangInfoActivity(Context mContext) {
        Intent intent = new Intent(mContext, AddYiChangInfoActivity.class);
        intent.putExtra("flag", "1");
        mContext.startActivity(intent);
    }
    /**
     * The bean goes under "data". gotoCarPaiZhaoActivity sends the same bean under the same key to
     * a different screen.
     */
    public static void gotoPaizhaoyanzheng(Context mContext, DriverDaidiaoDuBean.ListBean facheBean) {
        Intent intent = new Intent(mContext, PaizhaoYanzhengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", facheBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    public static void gotoCarPaiZhaoActivity(Context mContext, DriverDaidiaoDuBean.ListBean facheBean) {
        Intent intent = new Intent(mContext, CarPaiZhaoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", facheBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    public static void gotoYiChangHomeActivity(Context mContext) {
        Intent intent = new Intent(mContext, YiChangHomeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * This finishes the caller after the start, so the Context must be an Activity.
     */
    public static void gotoDriverDispatch(Context mContext) {
        Intent intent = new Intent(mContext, DriverDisptchActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * This finishes the caller after the start, so the Context must be an Activity.
     */
    public static void gotoKuguan(Context mContext) {
        Intent intent = new Intent(mContext, DiaoduKuGuanActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * The index is passed as an int under "index", the same as in gotoOne_search.
     */
    public static void gotoIn_NFC(Context mContext, int index) {
        Intent intent = new Intent(mContext, NFCactivity.class);
        intent.putExtra("index", index);
        mContext.startActivity(intent);
    }

    /**
     * The bean goes in through the Bundle under "bean", and the id list is a plain String extra
     * under "older".
     */
    public  static  void  gotoTuozai(Context mContext,OneShapeBean bean,String Idlist){
        Intent intent = new Intent(mContext, TuozaiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("older", Idlist);
        mContext.startActivity(intent);
    }

    /**
     * This overload has the same target as gotoGongfangList(Context, String, String). It sends
     * "bean" in place of "type", and both send "older".
     */
    public static void gotoGongfangList(Context mContext, OneShapeBean bean, String Idlist) {
        Intent intent = new Intent(mContext, GongfanListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("older", Idlist);
        mContext.startActivity(intent);

    }
    /**
     * The extras are the same as in the Tuozai and GongfanList helpers ("bean" and "older"), so
     * all three screens get the same data.
     */
    public static void gotoOneGongfangSearch(Context mContext, OneShapeBean bean, String Idlist) {
        Intent intent = new Intent(mContext, SearchGongfangActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("older", Idlist);
        mContext.startActivity(intent);

    }


    /**
     * Here "type" is an int, while gotoGongfangList puts a String under "type". Each target must
     * read the type it was given.
     */
    public static void gotoSearch(Context mContext,  int type , int index) {
        Intent intent = new Intent(mContext, SearchTestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("index", index);
        mContext.startActivity(intent);

    }

    /**
     * This finishes the caller after the start, so the Context must be an Activity.
     */
    public static void gotoOneDispatchHomeActivity(Context mContext) {
        Intent intent = new Intent(mContext, OneDIspatchHomeActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }
    public static void gotoyikuHome(Context mContext) {
        Intent intent = new Intent(mContext, YikuHomeActivity.class);
        mContext.startActivity(intent);
    }


}
