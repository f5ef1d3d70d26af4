/*
 * Holds shared integer codes and string keys. The four select codes form two pairs, 100/101 and
 * 200/201. The location codes 10 and 11 tell from_location and to_location apart.
 */
package com.calretor.plus.cvehicle.global;

public class BaseConstants {
	/**
	 * In each select code the leading digit matches its one/Two prefix, and the last digit is 0
	 * for daidiaodu and 1 for yidiaodu, so all four values stay distinct.
	 */
	public final static int one_daidiaodu_select_code=100;
	public final static int one_yidiaodu_select_code=101;
	public final static int Two_daidiaodu_select_code=200;
	public final static int Two_yidiaodu_select_code=201;

	public final static int from_location=10;
	public final static int to_location=11;

	/**
	 * Each string key below has its own constant name as its value, except DRIVER_ZHISUN_SEARCH,
	 * whose value is lowercase.
	 */
	public final static String save_type_one_yi="save_type_one_yi";
	public final static String save_type_one_dai="save_type_one_dai";
	public final static String save_type_two_yi="save_type_two_yi";
	public final static String save_type_two_dai="save_type_two_dai";

	public final static String One_daidiaodu_search="One_daidiaodu_search";
	public final static String One_yidiao_search="One_yidiao_search";

	public final static String DRIVER_ZHISUN_SEARCH ="driver_zhisun_search";
	public final static String Two_Driver_search ="Two_Driver_search";

	public final static String Two_search_Num ="Two_search_Num";

	public final static String Login_type="Login_type";
	public final static String Login_msgid="Login_msgid";
}
