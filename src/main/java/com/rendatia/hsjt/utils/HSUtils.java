/*
 * Collects app-wide constants: int request and result codes, flag strings and preference key
 * names, all plain static finals with no behaviour.
 */
package com.rendatia.hsjt.utils;

public class HSUtils {

	public static final int POPUPTIME = 5000;
	// 抢单列表存改变排序方式和筛选时间
	public static final String SORTBYPRICE = "SORTBYPRICE";
	// 退出登录标识
	public static final int RESULT_LOGOUT = 10;
	// 启动抢单页面抢单详情标识
	public static final int QDFGGETORDER = 2;
	// 抢单关闭自动弹窗
	public static final int QDCLOSEPOPUP = 1;
	// 我的页面启动我的订单详情标识
	public static final int MYORDERINFOQX = 3;
	public static final int MYFGORDER = 4;

	// 抢单启动预约页面标识
	public static final String XSDDORDEROPENDDXQ = "2";
	// 抢单启动护理准备服务标识
	public static final String HLTCORDEROPENDDXQ = "3";
	// 抢单启动家政配置页面标识
	public static final String JYPZORDEROPENDDXQ = "1";

	// 我的页面针对有预约过的用户再次打开预约页面的标识
	public static final String MYXSDDOPENQXDDINFO = "2";
	/**
	 * Shares the value "3" with HLTCORDEROPENDDXQ (and the "2" and "1" flags mirror those above as
	 * well), so a check on the value alone cannot tell which screen set it.
	 */
	public static final String MYHLTCOPENQXDDINFO = "3";
	// 我的页面针对家政配置页面标识
	public static final String MYJYPXOPENQXDDINFO = "1";

	// item被选中标识
	public static final String SELECTEDTRUE = "TRUE";
	// item未被选中标识
	public static final String SELECTEDFALS = "FALS";

	/**
	 * Request codes 11 and 13 and result codes 12 and 14 differ from the ints 1 to 4 and 10 above,
	 * so an int comparison against one cannot match another int constant here.
	 */
	public final static int REQUEST_OPEN_QDINFO = 11;// Request
														// 打开抢单详情（当有订单状态的改变且未注册组）
	public final static int REQUEST_OPEN_MYORDERLIST_CANCLE = 13;// Request
																	// 打开我的填单（订单状态改变）
	
	public final static int RESULT_OPEN_MYORDERLIST_CANCLE= 14; // Result 
	
	public final static int RESULT__OPEM_QDINFO= 12; // Result 
	// 登录页面忘记密码标识
	public static final String LOGINOPENFORGET = "LOGINOPENFORGET";
	// 我的设置页面忘记密码标识
	public static final String MYSETOPENFORGET = "MYSETOPENFORGET";

	// 我们护士我的页面常用问题标识（我们护士）
	public static final String QUSETIONTYPE = "1";
	// 我们护士我的常用问题标识（用户）
	public static final String QUSETIONTYPES = "2";

	// 抢单同行时Sp所用KEY
	public static final String LONGORDERONTIME = "LONGORDERONTIME";
	// 正在抢单SpKey
	public static final String ORDERINGINTIME = "ORDERINGINTIME";
}
