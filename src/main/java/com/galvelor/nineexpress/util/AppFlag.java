/*
 * Holds app-wide mutable state in static fields: popup settings kept as strings, header height,
 * list size, connection flag, screen sizes, login token, view and fragment references, and a
 * shared image loader with its display options. Any class writes a value through a setter, or
 * directly for the public fields, and reads it back later. Nothing here fills these fields except
 * their declared defaults, so each getter returns null, zero or that default until its setter has
 * run. The options field stays null until options() is called, so that call must come before
 * anything reads options.
 */
package com.galvelor.nineexpress.util;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.myfragment.NineFragment;
import com.galvelor.nineexpress.myview.SlidingMenu;
import com.galvelor.nineexpress.vo.NewHuodongBean;

public class AppFlag {

	//弹窗开关
	private static String swith;
	//是否一直弹窗
	private static String conTinue;
	//广告页停留时间
	private static String openTime;
	//头部高度
	private static int touHeight;
	//推荐商品个数
	private static int listSize;
	//是否连接网络 
	private static Boolean isConnectInternet = false;
	//手机屏幕宽度
	private static int phoneWidth = 720;
	//手机屏幕宽度
	public static int screenwidth;
	//手机屏幕高度
	public static int screenheight;
	/**
	 * Hold the tab host and radio group handed over by whichever screen calls the setters; both
	 * are null until then, and each later call replaces the earlier reference.
	 */
	private static TabHost tabHost;
	private static RadioGroup radioGroup;
	/**
	 * Shared layout params for a list view, null until set; the same instance is handed to every
	 * caller, so changing it affects all of them.
	 */
	private static LinearLayout.LayoutParams jaltarenContentListViewLp = null;
	//MAC地址
	private static String macAddress = null;
	//用户登录返回的标识
	private static String access_token = null;
	//侧滑层
	private static SlidingMenu slidingMenu = null;
	//活动界面1
	private static NineFragment fragment0 = null;
	//活动界面2
	private static NineFragment fragment1 = null;
	/**
	 * Last activity bean stored by setNewHuodongBean; null until stored, and a null argument
	 * clears it.
	 */
	private static NewHuodongBean newHuodongBean = null;

	public static NewHuodongBean getNewHuodongBean() {
		return newHuodongBean;
	}

	public static void setNewHuodongBean(NewHuodongBean newHuodongBean) {
		AppFlag.newHuodongBean = newHuodongBean;
	}

	//弹窗总开关静态方法
	public static String getSwith() {
		return swith;
	}

	public static void setSwith(String swith) {
		AppFlag.swith = swith;
	}

	public static String getConTinue() {
		return conTinue;
	}

	public static void setConTinue(String conTinue) {
		AppFlag.conTinue = conTinue;
	}

	public static String getOpenTime() {
		return openTime;
	}

	public static void setOpenTime(String openTime) {
		AppFlag.openTime = openTime;
	}

	public static int getTouHeight() {
		return touHeight;
	}

	public static void setTouHeight(int touHeight) {
		AppFlag.touHeight = touHeight;
	}

	public static int getListSize() {
		return listSize;
	}

	public static void setListSize(int listSize) {
		AppFlag.listSize = listSize;
	}

	/**
	 * Starts as false; because the field is a boxed Boolean, a null given to the setter comes back
	 * as null, and callers that unbox it must handle that.
	 */
	public static Boolean getIsConnectInternet() {
		return isConnectInternet;
	}

	public static void setIsConnectInternet(Boolean isConnectInternet) {
		AppFlag.isConnectInternet = isConnectInternet;
	}

	/**
	 * Returns 720 until setPhoneWidth replaces it; this value is separate from screenwidth, which
	 * stays 0 until assigned directly.
	 */
	public static int getPhoneWidth() {
		return phoneWidth;
	}

	public static void setPhoneWidth(int phoneWidth) {
		AppFlag.phoneWidth = phoneWidth;
	}

	public static TabHost getTabHost() {
		return tabHost;
	}

	public static void setTabHost(TabHost tabHost) {
		AppFlag.tabHost = tabHost;
	}

	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public static void setRadioGroup(RadioGroup radioGroup) {
		AppFlag.radioGroup = radioGroup;
	}

	public static LinearLayout.LayoutParams getJaltarenContentListViewLp() {
		return jaltarenContentListViewLp;
	}

	public static void setJaltarenContentListViewLp(LinearLayout.LayoutParams jaltarenContentListViewLp) {
		AppFlag.jaltarenContentListViewLp = jaltarenContentListViewLp;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	public static void setMacAddress(String macAddress) {
		AppFlag.macAddress = macAddress;
	}

	/**
	 * Null until a login stores the token; passing null clears it again.
	 */
	public static String getAccess_token() {
		return access_token;
	}

	public static void setAccess_token(String access_token) {
		AppFlag.access_token = access_token;
	}

	public static SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public static void setSlidingMenu(SlidingMenu slidingMenu) {
		AppFlag.slidingMenu = slidingMenu;
	}

	public static NineFragment getFragment0() {
		return fragment0;
	}

	public static void setFragment0(NineFragment fragment0) {
		AppFlag.fragment0 = fragment0;
	}

	public static NineFragment getFragment1() {
		return fragment1;
	}

	public static void setFragment1(NineFragment fragment1) {
		AppFlag.fragment1 = fragment1;
	}

	public static DisplayImageOptions options; 
	
	/**
	 * Builds a new options instance on each call: the stub drawable is shown while loading, for an
	 * empty URI and on failure, and images are cached in memory and on disc.
	 */
	public static void options(){
		options =  new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)		
		.showImageForEmptyUri(R.drawable.stub)		
		.showImageOnFail(R.drawable.stub)		
		.cacheInMemory(true)			
		.cacheOnDisc(true)				
		.build();		
	}	
	
	/**
	 * Fetched once when the class is initialised; Universal Image Loader requires init with a
	 * configuration before this instance can display images.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	}
