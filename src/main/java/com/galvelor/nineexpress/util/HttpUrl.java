/*
 * Keeps the request addresses of the app as public static strings, some with their query already
 * started. Those built from fixSchePath, fixAppidPath and fixAppversionPath are joined once, when
 * the class is initialised, in declaration order. For that reason the fix values are declared
 * first. Because the fields are not final, a later assignment to one of the fix values does not
 * reach strings already built from it. Each address ends either with no query, with "?", or with
 * "name=", and callers must append the matching remainder.
 */
package com.galvelor.nineexpress.util;

public class HttpUrl {
	
	//版本号
	public static String fixAppversionPath = "546";
	//到家-人派id
	public static String fixAppidPath = "YOUR_APP_ID";
	//到家-人拍sche
	public static String fixSchePath = "jkjby";
	/**
	 * Example: with the values above this becomes
	 * "?sche=jkjby&app_id=YOUR_APP_ID&app_version=546", so it may only follow a base address that
	 * has no query yet.
	 */
	public static String mainFix = "?sche=" + fixSchePath + "&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;
	
	//积分墙开关
	public static String jiFengQiang = "http://api.app-backend.example/sx/dev_a/jiekou/jifenqiang_switch/jifenqiang.php" +
			"?app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;

	
	//活动配置路径
	public static String huodongPath = "http://api.app-backend.example/sx/dev_a/h5gai/xj_html_huodong/xj_html_huodong.php";
	//活动配置路径
	public static String miHuodongPath = "http://api.app-backend.example/sx/dev_a/xjbd/xj_bannar/bannar_huodong_h5.php";
	
	//活动开关
	public static String huodongFlag = "http://api.app-backend.example/sx/dev_a/h5gai/xj_html_huodong/huodong_flag.php" +
			"?sche=" + fixSchePath + "&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;

	
	//搜索地址
	public static String new_search_path="http://list.deal-data.example/jkjby/view/tmzk_api.php?";//新搜索接口
	
	//猜你困惑路径
	 public static String problem_path ="http://api.app-backend.example/sx/dev_a/h5gai/problem/problem.php" +
			 "?sche=" + fixSchePath + "&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;

	//抽奖开关
		public static String chouJiangSwitch_Path ="http://api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/chouJiangSwitch.php" + mainFix;
	//抽奖提交
		public static String chouJiangSubmit_Path ="http://api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/chouJiangDB.php?from=android" +
				"&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;
	//无更新弹出页
		public static String noHuodong ="http://api.app-backend.example/sx/dev_a/h5gai/xj_html_huodong/no_huodong.php";
		/**
		 * The return address is placed unencoded as the reffer value.
		 */
		public static String login_Path ="https://m.user-portal.example/user/login/?reffer=http://api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/reTao.php";//登陆返回路径

		//【招商】开关
		public static String jaltarenRecommendFlag = "http://api.app-backend.example/sx/dev_a/jiekou/jifenqiang_switch/jaltarenRecommend.php" + mainFix;
		
	
	public static String jaltaren_seller_app_path = "http://cloud.app-backend.example/yunying/xz.html";//卖家帮手地址
	public static String zhuanti_path = "http://api.app-backend.example/sx/dev_a/jiekou/new_bannar/yunying_zhuanti_change.php";//新专题地址
	/**
	 * fixAppidPath goes into app_oid here, while app_id takes a separate fixed value; app_channel
	 * and sche are literals.
	 */
	public static String fuwu_path = "http://service.user-portal.example/index/portal/shouhou?ttid=201200" +
			"@taobao_iphone_3.3.0&app_id=YOUR_SERVICE_APP_ID&app_oid=" + fixAppidPath + "&app_version=" + fixAppversionPath +
			"&app_channel=app_channel&sche=portal&target=push";
	
	//登陆注册访问
	public static String login_path = "https://m.user-portal.example/user/login_api";//登陆
	public static String register_path = "https://m.user-portal.example/user/reg_api";//注册路径
	public static String getcode = "https://m.user-portal.example/user/resetpass_sendsms_api";//获取验证码路径
	public static String resetPass = "https://m.user-portal.example/user/resetpass_newpass_api";//重置密码路径
	/**
	 * Ends with "access_token/", so the token is appended as a path segment, not as a query value.
	 */
	public static String infoUrl = "https://m.user-portal.example/user/user_info_api/access_token/";//用户信息路径
	
	//精选
	public static String choice_path = "http://api.app-backend.example/sx/dev_a/jiekou/zuimei_jingxuan/zuimei_jingxuan_json.php?";
	//配置活动，广告路径
	public static String miAdPath = "http://api.app-backend.example/sx/dev_a/xjbd/xj_bannar/bannar_json.php?sche=" +
			fixSchePath + "&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;
	public static String adPath = "http://discount.deal-data.example/dev_b/view/spzt_json.php";
	/**
	 * Uses the literal version 525 instead of fixAppversionPath, and ends with "app_oid=" for the
	 * caller to complete.
	 */
	public static String newAdPath = "http://cloud.deal-data.example/yunying/zhuanti.php?sche=jkjby&app_version=525&app_channel=baidu&app_id=YOUR_OTHER_APP_ID&app_oid=";
	public static String adBPath = "http://discount.deal-data.example/jkjby/view/dev_c/api/show.php";
	/**
	 * Ends with "id=", so an item id is appended directly.
	 */
	public static String pItem = "http://cloud.deal-data.example/goto/item.php?" +
		"app_id=YOUR_OTHER_APP_ID&sche=ceshi&app_version=525&app_channel=baidu&id=";

	//重点显示路径
		public static String zhideimai_path = "http://api.app-backend.example/sx/dev_a/jiekou/chaozhigou/zhidemai_show.php";

	public static String top_path = "http://api.app-backend.example/sx/dev_a/xjbd/qita/sptiqu/xj_json_gai.php";
	
			/**
			 * today_path and value_path both end with "cid=" and need a category id appended.
			 */
			public static String today_path="http://list.deal-data.example/jkjby/view/list_api.php?cid=";
			public static String value_path="http://discount.deal-data.example/jkjby/view/tmzk19_9_api.php?cid=";
			
			public static String tuijian_path = "http://api.app-backend.example/sx/dev_a/xjbd/showjson.php";
			
			public static String ad_blinking_download_url1 = "http://downloads.example/download/miaosha.apk?v=1";
			public static String ad_blinking_download_url2 = "http://calendar-partner.example/calendar-wnl_channel_18.apk";
			public static String tomorrow_path="http://list.deal-data.example/jkjby/view/tomorrow_api.php";
			/**
			 * Ends with "tabId=" after a fixed page=1.
			 */
			public static String teamshop_path = "http://discount.user-portal.example/dev_e/dev_d/index.php?control=tm&model=ws&page=1&tabId=";//品牌好店
			public static String teamshopProduct_path = "http://discount.user-portal.example/jinrituangou/view/jupinpai_data.php?code=";//品牌好店中的某个品牌的 多个商品
			public static String cate_path = "http://discount.user-portal.example/dev_e/view/zhou_if2.php?";//好店分类的二级类目
			
			public static String cateinfo_path = "http://list.app-backend.example/jkjby/view/tmzk_api.php?cid=";//好店分类的某个二级分类下的商品列表
			public static String category_NewSummary_path = "http://discount.user-portal.example/jkjby/view/rp_b2c_list_v5.php?";
				/**
				 * The query is already complete, so further parameters must start with "&".
				 */
				public static String category_path = "http://list.deal-data.example/jkjby/view/tmzk_menu_api.php?sche=" + fixSchePath +
						"&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;//分类
			public static String category_product_path = "http://list.deal-data.example/jkjby/view/tmzk_api.php?sche=" + fixSchePath +
					"&app_id=" + fixAppidPath + "&app_version=" + fixAppversionPath;//分类商品
			
			/**
			 * store_path and store_product_path both end in "?" and take their parameters from the
			 * caller.
			 */
			public static String store_path = "http://test.deal-data.example/soft/shop/api/get_shops.php?";//淘宝分类
			
			public static String store_product_path = "http://test.deal-data.example/soft/shop/api/get_shop_items.php?";//淘宝分类商品
			
			public static String shopping_cat_path = "http://discount.deal-data.example/jkjby/view/dev_b_aitaobao_menu_ipotile.php";//接口首页
			/**
			 * Page size is fixed at 20 and the string ends with "page="; appending 3 asks for the
			 * third page of 20 items.
			 */
			public static String shopping_product_path = "http://discount.deal-data.example/jkjby/view/dev_b_aitaobao_menu_ipo.php?pagesize=20&page=";//商品列表
			public static String shopping_search_path = "http://cloud.deal-data.example/searchtb/search.php?app_id=YOUR_OTHER_APP_ID&sche=jkj&q=";//搜索
			/**
			 * Ends with "keyword/", so the keyword becomes a path segment.
			 */
			public static String shopping_search_suggest_path = "http://m.user-portal.example/search/search_suggest_api/keyword/";//【猜你喜欢】与【热门搜索】
			
			public static String shopping_search_ph_path = "http://discount.deal-data.example/jkjby/view/dev_c/get_data/ph/ph1.php";//排行榜
			/**
			 * Always asks for number=2 and ends with "id=".
			 */
			public static String shopping_search_like_path = "http://cloud.deal-data.example/items/mainkey.php?number=2&id=";//猜你喜欢
			
			public static String shopping_cat_left_path = "http://list.deal-data.example/jkjby/view/top_taobao_menu_api.php";//一级目录
			public static String shopping_cat_left_product_path = "http://test.deal-data.example/soft/search.php?tab=mall&q=";//一级目录商品列表
			
			public static String discount_shangpin_tuijian="http://api.app-backend.example/sx/dev_a/xjbd/qita/sptiqu/xj_spjson.php";//编辑推荐地址
			
			/**
			 * Page and limit are fixed in the string, so nothing has to be appended.
			 */
			public static String store_top50_path = "http://cloud.deal-data.example/outdata/data.php?page=1&limit=50";//新品排行地址配置
			public static String store_top3_path = "http://discount.deal-data.example/jkjby/view/tmzk_menu_api_tuijian.php";//新品排行地址查询
			public static String store_ch_product_path = "http://discount.deal-data.example/smzdm/view/smzdm_items.php?c3_id=";//新品排行地址查询
			public static String store_tuijian = "http://api.app-backend.example/sx/dev_a/tttj/tuijian/tuijian_index.php?";
			public static String store_tejia = "http://api.app-backend.example/sx/dev_a/tttj/tttj_moblie/tttj_index.php?";
			public static String store_shiyuan = "http://api.app-backend.example/sx/dev_a/tttj/tttj_moblie/tttj_ten.php";
			public static String store_qingcang = "http://api.app-backend.example/sx/dev_a/tttj/chaonv/chaonv_index.php?";
			public static String store_chongzhi = "http://api.app-backend.example/sx/dev_a/tttj/chongzhi/chongzhi.php?";
			public static String store_caipiao = "http://api.app-backend.example/sx/dev_a/tttj/caipiao/caipiao.php?";
			public static String store_meizhuang = "http://api.app-backend.example/sx/dev_a/tttj/jumeizhuang/meizhuang_index.php?";
			public static String store_muying = "http://api.app-backend.example/sx/dev_a/tttj/muyin/muyin_index.php?";


			/**
			 * The part after "#" is handled on the client side and is not sent in the request, so
			 * each of these addresses loads the same page with a different view state.
			 */
			public static String me_tmall_login = "http://h5.m.taobao.com/my/index.htm#!myTaobao";
			public static String me_book_path = "http://h5.m.taobao.com/my/index.htm#!orderList-4/-Z1";
			public static String me_logistics_path = "http://h5.m.taobao.com/my/index.htm#!orderList-5/-Z1";
			public static String me_shopping_cart_path = "http://h5.m.taobao.com/cart/index.htm#cart";
			public static String me_history_product_path = "http://my.m.taobao.com/view_items.htm";
			public static String moreApp = "http://cloud.deal-data.example/yunying/applist.php?app_id=YOUR_OTHER_APP_ID&app_version=525&app_channel=baidu";
			
			public static String meFree = "http://api.app-backend.example/sx/dev_a/h5gai/dev_b_shiyong/shiyong_index.php";
			/**
			 * Same address as store_chongzhi, and me_caipiao matches store_caipiao.
			 */
			public static String me_chongzhi = "http://api.app-backend.example/sx/dev_a/tttj/chongzhi/chongzhi.php?";
			public static String me_caipiao = "http://api.app-backend.example/sx/dev_a/tttj/caipiao/caipiao.php?";
			public static String me_Qbi = "http://api.app-backend.example/sx/dev_a/h5gai/Game_chongzhi/game_chongzhi.php";

			
}
