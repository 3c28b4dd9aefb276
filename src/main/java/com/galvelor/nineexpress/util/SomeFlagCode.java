/*
 * Defines integer codes that callers use to tell handler messages, web screens and broadcast
 * callbacks apart. The values are only declared here. As static final compile-time constants they
 * are inlined into the classes that use them, so changing a value requires those classes to be
 * rebuilt.
 */
package com.galvelor.nineexpress.util;

/*
 * 常用code
 */
public class SomeFlagCode {

	//错误code
	public final static int HANDLE_ERROR = 1001;
	
	public final static int HANDLE_PRODUCT = 1002;
	/**
	 * These three codes and HANDLE_CAT_PRODUCT_page sit in the 100 range, apart from the 1000
	 * range used by the other handler codes.
	 */
	public final static int HANDLE_PRODUCT1 = 101;
	public final static int HANDLE_PRODUCT2 = 102;
	public final static int HANDLE_PRODUCT3 = 103;
	
	public final static int HANDLE_PAGE = 1003;
	
	public final static int HANDLE_AD= 1005;
	
	public final static int HANDLE_SLEEP = 1004;
	
	public final static int HANDLE_SCROLLTASK= 1006;
	
	public final static int HANDLE_CAT_PRODUCT= 1007;
	public final static int HANDLE_CAT_PRODUCT_page=107;
	public final static int HANDLE_MI_AD= 1008;
	
	//搜索宝贝，只搜索
	public final static int HANDLE_SEARCH_ONLY = 1101;
	//搜索日排行
	public final static int HANDLE_SEARCH_DAY = 1102;
	//搜索周排行
	public final static int HANDLE_SEARCH_WEEK = 1103;
	//搜索猜你喜欢
	public final static int HANDLE_SEARCH_LIKE = 1104;
	
	/**
	 * Web-screen handler codes start a separate 1300 range.
	 */
	public final static int HANDLE_WEB_SLEEP = 1301;
	public final static int HANDLE_WEB_POP = 1302;
	
	
	/*---------------------------------*/
	//WEB界面
	public final static int WEB_PRODUCT = 2001;
	public final static int WEB_SEARCH = 2002;
	public final static int WEB_ADB = 2003;
	public final static int WEB_AD = 2004;
	public final static int WEB_TAOBAO = 2005;
	/*---------------------------------*/
	// 广播接收回调
	public final static int CCI_RESTART = 3001;
	public final static int CCI_CANBACK = 3002;
	
	public final static int HANDLE_LOGIN = 3004;
	
	public final static int HANDLE_INFO = 3005;
	
	public final static int HANDLE_CODE = 3007;
	public final static int HANDLE_RESET = 3008;
	
	/**
	 * Placed at 3018, outside the 3004 to 3008 run of the other account codes.
	 */
	public final static int HANDLE_Register = 3018;//注册
	
}
