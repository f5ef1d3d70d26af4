/*
 * Holds the server base address and the request paths the app uses. Root is the only non-final
 * field: EnvironmentActivity overwrites it at runtime, so any copy of it taken earlier keeps the
 * old base. Every other value is a compile-time constant that Java inlines into the classes that
 * use it, so changing one means recompiling those classes. All constants except uploadImg are
 * relative paths starting with a slash; uploadImg is a full address and does not follow Root. Some
 * paths repeat: One_filter_parms and One_selected_Parms hold the same string, as do
 * One_Filter_sheng and conmon_province.
 */
package com.calretor.plus.cvehicle.global;

/**
 * 全局变量，请勿轻易修改
 *
 */
public class GlobalConfig {

	/**
	 * Starts at the same value that EnvironmentActivity assigns for its shangxian button, so that
	 * button restores the default. As a plain static field, any change lasts only while the
	 * process lives, and a restarted process begins again from this initializer. Root has no
	 * trailing slash and the paths begin with one, so joining them directly gives exactly one
	 * slash.
	 */
	public static String Root = "https://www.fleet-portal.example/api";

	//上传图片地址
	public static final String uploadImg="https://www.fleet-portal.example/s3/s3/public/put";

	//登录获取手机验证码
	public static final String Login_yanzhengma="/auth-business/auth/sms/sendCode";

	//登录
	public static final String Login_login="/auth-business/auth/sms/mobile/login";

	/*********************************************司机端start****************************************************/
	//列表请求接口
	public static final String Driver_schedules="/vlep-business/shipping/schedules";

	//品牌,品牌型号,VIN码扫描
	public static final String Driver_scan="/vlep-business/shipping/scan";

	//点击下一步
	public static final String Driver_orders="/vlep-business/shipping/orders";

	//上传图片
	public static final String Driver_upload="/vlep-business/shipping/upload";


	//车辆批发信息
	public static final String Driver_photos="/vlep-business/shipping/photos";

	//定位
	public static final String Driver_position="/vlep-business/shipping/position";

	//确认到达
	public static final String Driver_arrive="/vlep-business/shipping/arrive";

	//未出险车辆列表
	public static final String Driver_notMassLossList="/vlep-business/carMassLoss/selectNotMassLossList";

	//已出险车辆列表
	public static final String Driver_assLossList="/vlep-business/carMassLoss/selectMassLossList";

	//添加异常,跳过异常
	public static final String Driver_insertAbnormal="/vlep-business/carMassLoss/insertAbnormal";

	//已出险车辆详情
	public static final String Driver_massLossDetail="/vlep-business/carMassLoss/selectMassLossDetail";

	//未出险车辆详情
	public static final String Driver_abnormalDetail="/vlep-business/carMassLoss/selectAbnormalDetail";

	//添加正常落地信息

	public static final String Driver_insertMassLoss="/vlep-business/carMassLoss/insertMassLoss";


	/*********************************************司机端end****************************************************/


	//获取省份数据接口
	public static final String conmon_province="/vlep-business/region/getProvince";

	//入库确认接口
	public static final String confirmWarehousing="/vlep-business/storehouse/confirmWarehousing";

	//库管端库存列表查询
	public static final String findStockList="/vlep-business/storehouse/findStockList";

	//出库确认接口
	public static final String confirmOutWareh="/vlep-business/storehouse/confirmOutWareh";

	//库管端查询扫描信息
	public static final String findScanningInformation="/vlep-business/storehouse/findScanningInformation";

	/**********************************************1调度start*****************************************************/
	//调度一，待调度list
	public static final String One_daidiaodu_request="/vlep-business/firstDispatch/selectOrders";
	//调度二，已调度 list
	public static final String One_yidiaodu_request="/vlep-business/firstDispatch/selectTransportSchedule";

	//调度三，筛选
	public static final String One_filter_parms="/vlep-business/firstDispatch/selectFilterParams";

	//调度三，筛选参数查询-所有
	public static final String One_selected_Parms="/vlep-business/firstDispatch/selectFilterParams";

	//调度四 筛选联动
	public static final String One_Filter_sheng="/vlep-business/region/getProvince";

	//调度五 查询供方
	public static final String One_daidiaodu_Gongfang="/vlep-business/firstDispatch/selectSupplier";

	//调度六 校验已调度
	public static final String One_daidiaodu_Gongfang_check="/vlep-business/firstDispatch/checkOrderDetailToSchedule";

	//调度七 添加调度工单
	public static final String One_daidiaodu_Gongfang_add="/vlep-business/firstDispatch/addTransportSchedule";

	//调度八 取消调度工单
	public static final String One_yidiaodu_cancel="/vlep-business/firstDispatch/cancelTransportSchedule";

	//调度九 已调度工单详情
	public static final String One_yidiaodu_detail="/vlep-business/firstDispatch/selectOrderDetailByScheduleNumber";

	/*********************************************1调度end****************************************************/

	/**********************************************2调度start*****************************************************/
	//调度一，司机列表
	public static final String Two_queryDriverList="/vlep-business/dispatch/queryDriverList";

	//调度二，已调度 list
	public static final String Two_querySchedule="/vlep-business/dispatch/querySchedule";

	//调度三 取消指派
	public static final String Two_assignCancel="/vlep-business/dispatch/assignCancel";

	//调度四 指派司机
	public static final String Two_assignDriver="/vlep-business/dispatch/assignDriver";

	//调度五 工单明细
	public static final String Two_OrderDetail="/vlep-business/dispatch/queryScheduleOrderDetail";
	/*********************************************2调度end****************************************************/

	/**
	 * 检查版本更新接口
	 */

	public static final String checkEditionInformation="/vlep-business/common/checkEditionInformation";

////////////////////////////////////////// 移库端 start////////////////////////////////////////////
	//派单
	public static final String PAIDAN="/vlep-business/transferLibrary/distributeLeaflets";

	//移库端未调度
	public static final String YIKUDAIDIAODULIST ="/vlep-business/transferLibrary/findStayDispatchList";

	//移库端已调度
	public static final String YIKUYIDIAODULIST ="/vlep-business/transferLibrary/findAlreadyDispatchList";

	//移库端取消派单
	public static final String cancelDistributeLeaflets ="/vlep-business/transferLibrary/cancelDistributeLeaflets";
////////////////////////////////////////// 移库端 end////////////////////////////////////////////


}
