/*
 * Turns server responses into app value objects. Each public method fetches one URL through a new
 * DataLoader, converts the stream with StreamTool into a JSON object, a JSON array or a raw
 * string, and copies named fields into beans, lists, maps or flags. A null stream ends a call
 * early with null, or with false for the boolean switches, so callers must treat null as "no
 * data". Several product list parsers pack items two per bean, filling a second set of fields and
 * an is2 marker, so one bean can back a two-column row. Most list parsers return null rather than
 * an empty list when nothing was parsed, and a missing key read with getString, getInt or
 * getDouble throws out of the method, since every public method declares Exception.
 */
package com.galvelor.nineexpress.dataload;

import android.content.Context;
import android.util.Log;

import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.util.StreamTool;
import com.galvelor.nineexpress.vo.ADBean;
import com.galvelor.nineexpress.vo.AppBean;
import com.galvelor.nineexpress.vo.CatBean;
import com.galvelor.nineexpress.vo.CategoryBean;
import com.galvelor.nineexpress.vo.ChoiceBean;
import com.galvelor.nineexpress.vo.ChoiceCatDataBean;
import com.galvelor.nineexpress.vo.HuodongSwitchBean;
import com.galvelor.nineexpress.vo.InfoBean;
import com.galvelor.nineexpress.vo.LoginBean;
import com.galvelor.nineexpress.vo.LunboBean;
import com.galvelor.nineexpress.vo.NewHuodongBean;
import com.galvelor.nineexpress.vo.ProductBean;
import com.galvelor.nineexpress.vo.ProductInfo;
import com.galvelor.nineexpress.vo.TeamBean;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each call builds its own DataLoader and no state carries over between calls or
 * between instances.
 */
public class DataParsing {
	/***
	 * 极风抢开关
	 * @param context
	 * @return
	 * @throws Exception
	 */
    public Boolean getJifengqiang(Context context) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(HttpUrl.jiFengQiang);
		// A failed fetch reads as the switch being off.
		if (is == null) {
			return false;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// optBoolean gives false when "state" is absent or can't be read as a boolean, so only
			// a readable true turns the switch on.
			return jo.optBoolean("state",false);
		}
	}
	/***
	 * 搜索商品
	 * @param httpUrl
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public ProductInfo getSearchProductInfo(String httpUrl,Context context) throws Exception {
		// Collects the paired beans built below; it is wrapped in a ProductInfo only if at least
		// one product was read.
		List<ProductBean> data_product=new ArrayList<ProductBean>();
		DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	ProductBean bean=null;
    	ProductInfo product=null;
    	if(is==null){
    		product=null;
    	}else{
    		JSONObject result=StreamTool.inputStream2JSONObject(is);
    		// optInt yields 0 when "is_end" is missing or not numeric, so only a value of exactly
    		// 1 skips parsing and leaves the result null.
    		int swtich = result.optInt("is_end");
    		if(swtich != 1){
    			JSONArray	jArrayData=result.getJSONArray("list");
    			boolean iscan=false;
    			JSONObject jsonOb;
    			// Items are packed two per bean: when iscan is false a new bean is started, and
    			// the next item fills its second set of fields. Example with three items: item 0
    			// starts bean A, item 1 completes A (is2 true, added), item 2 starts bean B, and
    			// because it is the last item B is added alone with is2 false, giving two beans
    			// for three products.
    			for(int i=0;i<jArrayData.length();i++){
    				jsonOb=jArrayData.getJSONObject(i);
    				if(iscan==false){
    					bean=new ProductBean(jsonOb.getString("item_id"), jsonOb.getString("title"), jsonOb.getString("pic_path"), jsonOb.getString("price_with_rate"),
    	    					jsonOb.getString("price"), jsonOb.getString("discount"),null, null, null);
    					iscan=true;
    					// Without this, an odd-length list would lose its last product, because a
    					// bean is otherwise added only once its second half is filled.
    					if(i+1==jArrayData.length()){
    						data_product.add(bean);
    						bean.setIs2(false);
    					}
    				}else{
    					// This is the bean started on the previous iteration; it is not yet in the
    					// list, so adding it here puts it in exactly once.
    					bean.setNum_iid2(jsonOb.getString("item_id"));
    					bean.setTitle2(jsonOb.getString("title"));
    					bean.setPic_url2(jsonOb.getString("pic_path"));
    					bean.setNow_price2(jsonOb.getString("price_with_rate"));
    					bean.setOrigin_price2(jsonOb.getString("price"));
    					bean.setDiscount2(jsonOb.getString("discount"));
    					bean.setIs2(true);
    					data_product.add(bean);
    					iscan=false;
    				}
    			}
    			// bean stays null only when "list" is empty, so an empty page gives null, the same
    			// as a failed fetch or an is_end of 1.
    			if(bean==null){
    				product=null;
    			}else{
    				// "-1" fills the first field, and the raw "is_end" string is passed through
    				// unchanged; a missing one is "0", more pages, as above.
    				product=new ProductInfo("-1",result.optString("is_end","0"),data_product);
    			}
    		}
    	}
		return product;
	}
	/***
	 * 获取活动开关数据
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public HuodongSwitchBean getHuodongFlag(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// Unlike the list parsers, a fetched response always yields a bean; optString turns
			// missing keys into empty strings.
			return new HuodongSwitchBean(jo.optString("Switch"),jo.optString("continue"),jo.optString("openTime"));
		}
	}
	/**
	 * 品质分类首页
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getQualityClassificationFirst(Context context,String path) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			// Returns the body unparsed; the caller does any JSON work on it.
			return StreamTool.inputStream2String(is);
		}

	}
	/***
	 * 品质详情
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<TeamCatBean> getCategoryTeamBeans(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			List<TeamCatBean> beans = new ArrayList<TeamCatBean>();
			TeamCatBean b = null;
			// Entries use the keys num_iid, pic_url, rp_sold, origin_price and now_price;
			// getDouble throws if a price or discount is missing or can't be read as a number.
			JSONArray joArray = jo.getJSONArray("list");
			JSONObject jo2 = null;
			boolean iscan=false;
			// Same two-per-bean packing as getSearchProductInfo; the second half also copies
			// item_urls into item_urls2.
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				if(iscan==false){
					b = new TeamCatBean(jo2.getString("num_iid"),jo2.getString("title"),jo2.getString("pic_url"),jo2.getString("rp_sold"),
							jo2.getDouble("origin_price"),jo2.getDouble("now_price"),jo2.getDouble("discount"),jo2.getString("item_urls"));
					iscan=true;
					// A lone last item is added with is2 false so its row shows one product.
					if(j+1==joArray.length()){
						beans.add(b);
						b.setIs2(false);
					}
				}else{
					b.setItem_id2(jo2.getString("num_iid"));
					b.setTitle2(jo2.getString("title"));
					b.setPic_path2(jo2.getString("pic_url"));
					b.setSold2(jo2.getString("rp_sold"));
					b.setPrice2(jo2.getDouble("origin_price"));
					b.setPrice_with_rate2(jo2.getDouble("now_price"));
					b.setDiscount2(jo2.getDouble("discount"));
					b.setItem_urls2(jo2.getString("item_urls"));
					b.setIs2(true);
					beans.add(b);
					iscan=false;
				}
			}
			// An empty "list" gives null rather than an empty collection.
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	/***
	 * 所有产品
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<TeamCatBean> getCategoryInfoBeans(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			List<TeamCatBean> beans = new ArrayList<TeamCatBean>();
			TeamCatBean b = null;
			// Same packing as getCategoryTeamBeans, but from the item_id, pic_path, sold, price
			// and price_with_rate keys: price takes the place origin_price had there, and
			// price_with_rate that of now_price. The url argument is passed as "" and item_urls2
			// is never set in the second half.
			JSONArray joArray = jo.getJSONArray("list");
			JSONObject jo2 = null;
			boolean iscan=false;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				if(iscan==false){
					b = new TeamCatBean(jo2.getString("item_id"),jo2.getString("title"),jo2.getString("pic_path"),jo2.getString("sold"),
							jo2.getDouble("price"),jo2.getDouble("price_with_rate"),jo2.getDouble("discount"),"");
					iscan=true;
					if(j+1==joArray.length()){
						beans.add(b);
						b.setIs2(false);
					}
				}else{
					b.setItem_id2(jo2.getString("item_id"));
					b.setTitle2(jo2.getString("title"));
					b.setPic_path2(jo2.getString("pic_path"));
					b.setSold2(jo2.getString("sold"));
					b.setPrice2(jo2.getDouble("price"));
					b.setPrice_with_rate2(jo2.getDouble("price_with_rate"));
					b.setDiscount2(jo2.getDouble("discount"));
					b.setIs2(true);
					beans.add(b);
					iscan=false;
				}
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	/***
	 *  新版
	 * 首页分类信息
	 * @return
	 * @throws Exception
	 */
	public List<CategoryBean> getCategoryBean(Context context,String path,String name,int nflag) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// name selects which array of the response holds the categories, so one method can
			// serve several home sections.
			JSONArray joArray = jo.getJSONArray(name);
			JSONObject jo2 = null;
			List<CategoryBean> beans = new ArrayList<CategoryBean>();
			CategoryBean bean = null;
			DataCenter data=new DataCenter();
			// nflag picks one of seven int arrays from DataCenter, and item i takes entry i, so
			// the chosen array must have at least as many entries as the JSON array or the index
			// throws. Example: nflag 2 with four categories uses getCategoryImg3() entries 0 to 3.
			switch (nflag) {
			case 0:
				int[] im1=data.getCategoryImg1();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im1[i]);
					beans.add(bean);
				}
				break;
			case 1:
				int[] im2=data.getCategoryImg2();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im2[i]);
					
					beans.add(bean);
				}
				break;
			case 2:
				int[] im3=data.getCategoryImg3();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im3[i]);
					beans.add(bean);
				}
				break;
			case 3:
				int[] im4=data.getCategoryImg4();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im4[i]);
					beans.add(bean);
				}
				break;
			case 4:
				int[] im5=data.getCategoryImg5();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im5[i]);
					beans.add(bean);
				}
				break;
			case 5:
				int[] im6=data.getCategoryImg6();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im6[i]);
					beans.add(bean);
				}
				break;
			case 6:
				int[] im7=data.getCategoryImg7();
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					bean=new CategoryBean(jo2.getString("name"), jo2.getString("cid"), im7[i]);
					beans.add(bean);
				}
				break;
			// Any nflag outside 0 to 6 builds nothing, so the method returns null below.
			default:
				break;
			}
			
			// bean is set only inside a case loop, so null here means an unknown nflag or an empty
			// array.
			if (bean == null) {
				return null;
			}
			
			return beans;
		}
	}
	/**
	 * 值得买
	 * @return
	 * @throws Exception
	 */
	
	public List<ProductBean> getZhideimai(Context context,String path) throws Exception{
		List<ProductBean> data_product=new ArrayList<ProductBean>();
		DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(path);
    	ProductBean bean=null;
    	if(is==null){
    		return null;	
    	}else{
    		JSONObject result=StreamTool.inputStream2JSONObject(is);
        	// No pairing here: each entry of "data" becomes its own bean.
        	JSONArray data=result.getJSONArray("data");
        	for(int i=0;i<data.length();i++){
    			JSONObject jsonOb=data.getJSONObject(i);
    			// optString returns "" for missing keys, so absent fields never throw. One
    			// argument joins title_B and discribe with no separator, e.g. "A" and "B" give
    			// "AB".
    			bean=new ProductBean(jsonOb.optString("num_iid"), jsonOb.optString("title"), jsonOb.optString("pic_url"), jsonOb.optString("now_price"),
    					jsonOb.optString("old_price"), jsonOb.optString("sold"),
    					jsonOb.optString("time"), jsonOb.optString("type"), jsonOb.optString("title_B")+jsonOb.optString("discribe"), jsonOb.optString("more"),
    					jsonOb.optString("source"));
    			data_product.add(bean);
    		}
    		// An empty "data" array gives null.
    		if(bean==null){
    			return null;
    		}
        	
    	}
		return data_product;
	}
	/***
	 * 商城商品
	 * @param httpUrl
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public ProductInfo getShoppingProductInfo(String httpUrl,Context context) throws Exception {
		List<ProductBean> data_product=new ArrayList<ProductBean>();
		DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	ProductBean bean=null;
    	if(is==null){
    		return null;
    	}else{
    		JSONObject result=StreamTool.inputStream2JSONObject(is);
    		// Entries use the id, img and new_price keys and are packed two per bean as in
    		// getSearchProductInfo.
    		JSONArray	jArrayData=result.getJSONArray("data");
    		boolean iscan=false;
    		JSONObject jsonOb;
    		for(int i=0;i<jArrayData.length();i++){
    			jsonOb=jArrayData.getJSONObject(i);
    			if(iscan==false){
    				bean=new ProductBean(jsonOb.getString("id"), jsonOb.getString("title"), jsonOb.getString("img"), jsonOb.getString("new_price"),
        					jsonOb.getString("price"), jsonOb.getString("discount"),null, null, null);
    				iscan=true;
    				if(i+1==jArrayData.length()){
    					data_product.add(bean);
    					bean.setIs2(false);
    				}
    			}else{
    				bean.setNum_iid2(jsonOb.getString("id"));
    				bean.setTitle2(jsonOb.getString("title"));
    				bean.setPic_url2(jsonOb.getString("img"));
    				bean.setNow_price2(jsonOb.getString("new_price"));
    				bean.setOrigin_price2(jsonOb.getString("price"));
    				bean.setDiscount2(jsonOb.getString("discount"));
    				bean.setIs2(true);
    				data_product.add(bean);
    				iscan=false;
    			}
    		}
    		ProductInfo biao;
    		// An empty "data" array skips reading "info" and returns null.
    		if(bean==null){
    			biao=null;
    		}else{
    			// Paging comes from the nested "info" object; info, page and total_page must all
    			// be present or getJSONObject or getString throws.
    			result=result.getJSONObject("info");
    			biao=new ProductInfo(result.getString("page"), result.getString("total_page"), data_product);
    		}
    		
    		return biao;
    	}
	}
	/***
	 * 获取推荐应用数据
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<AppBean> getTuijianData(Context context) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl
				.getData(HttpUrl.tuijian_path);
		if (is == null) {
			return null;
		} else {
			JSONObject jobj = StreamTool.inputStream2JSONObject(is);
			// Only an "isNull" of "0" leads to parsing; any other value falls through to the null
			// return after the block.
			String isNull = jobj.getString("isNull");
			List<AppBean> appBean = new ArrayList<AppBean>();
			AppBean bean = null;
			if ("0".equals(isNull)) {
			JSONArray jarray = jobj.getJSONArray("data");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jj = jarray.getJSONObject(i);
				String app_packagename=jj.getString("app_packagename");
				
				// An app is listed only if its app_os is not "1", its app_switch is not "0", and
				// SomeUtil.isInstalledOfApp reports its package as not installed.
				if (!"1".equals(jj.getString("app_os"))&&!"0".equals(jj.getString("app_switch"))&&!SomeUtil.isInstalledOfApp(context,app_packagename)) {
					bean = new AppBean(jj.getString("app_id"),
							jj.getString("app_name"),
							jj.getString("app_description"),app_packagename,
							jj.getString("app_url"),
							jj.getString("app_image"),
							jj.getString("app_switch"),
							jj.getString("app_points"));
					
					appBean.add(bean);
					}
			}
			// bean is set only for entries that passed the filter, so null here covers both an
			// empty array and an array in which every app was filtered out.
			if(bean==null){
				return null;
			}
			return appBean;}
			return null;
		}
	}
	
	
	/**
	 * 商品搜索分类
	 * @return
	 * @throws Exception
	 */
	public String getProductCatData(Context context, String cat) throws Exception {
		String data = null;
		// A null or empty category skips the request and returns null. Otherwise cat is appended
		// to the search path as given, with no encoding step, unlike the keyword in
		// getSearchSuggestWords.
		if (cat != null && !"".equals(cat)) {
			DataLoader dl = new DataLoader(context);
			InputStream is = dl.getData(HttpUrl.shopping_search_like_path+cat);
			if (is == null) {
			          
				return null;
			} else {
				data = StreamTool.inputStream2String(is);
				
			}
		}
		return data;
	}
	/**
	 * 服务器的闪烁广告
	 * @return
	 */
	public ADBean getAdBlinkData(Context context, String app_id) throws Exception {
		ADBean b = null;
		// A null or empty app_id returns null without fetching.
		if (app_id != null && !"".equals(app_id)) {
			DataLoader dl = new DataLoader(context);
			InputStream is = dl.getData(HttpUrl.adBPath);
			if (is == null) {
				return null;
			} else {
				JSONObject jo = StreamTool.inputStream2JSONObject(is);
				JSONArray joArray = jo.getJSONArray("list");
				JSONObject jo2 = null;
				// First pass: take the first entry whose app_id equals the caller's and whose
				// brand is "2". getString throws if an entry lacks app_id or brand.
				for (int i = 0, len = joArray.length(); i < len; i++) {
					jo2 = joArray.getJSONObject(i);
					if (app_id.equals(jo2.getString("app_id")) &&  "2".equals(jo2.getString("brand"))) {
						b = new ADBean(jo2.getString("img"),
								jo2.getString("url"),
								jo2.getString("advertisement"),
								jo2.getString("packagename"));
						break;
					}
				}
				// Fallback pass, run only when nothing matched: take the first entry with the
				// fixed app_id "10086" and brand "2"; if none exists, null is returned.
				if(b==null){
					for (int i = 0, len = joArray.length(); i < len; i++) {
						jo2 = joArray.getJSONObject(i);
						if ("10086".equals(jo2.getString("app_id")) &&  "2".equals(jo2.getString("brand"))) {
							b = new ADBean(jo2.getString("img"),
									jo2.getString("url"),
									jo2.getString("advertisement"),
									jo2.getString("packagename"));
							return b;
						}
					}
					return b;
			}
				return b;
				
			}
		}
		return b;
	}
	/**
	 * 商城:热词
	 * @return
	 * @throws Exception
	 */
	public List<List<CatBean>> getPhData(Context context) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(HttpUrl.shopping_search_ph_path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// The result always holds two inner lists, today's words first and the week's second,
			// each possibly empty; unlike most list parsers here, empty input never gives null.
			List<List<CatBean>> beanAll = new ArrayList<List<CatBean>>();
			List<CatBean> beans = new ArrayList<CatBean>();
			JSONArray joArray = jo.getJSONArray("today");
			JSONArray joArray2 = jo.getJSONArray("week");
			int joArraylen = joArray.length();
			int joArray2len = joArray2.length();
			// 今日热词
			for (int i = 0; i < joArraylen; i++) {
				// Each word is paired with its position as a string, e.g. the third word gets "2".
				CatBean bean = new CatBean(joArray.getString(i),
						String.valueOf(i));
				beans.add(bean);
			}
			beanAll.add(beans);
			// A new list, so the week's words don't go into the today list already added.
			beans = new ArrayList<CatBean>();
			// 周热词
			for (int i = 0; i < joArray2len; i++) {
				CatBean bean = new CatBean(joArray2.getString(i),
						String.valueOf(i));
				beans.add(bean);
			}
			beanAll.add(beans);
			return beanAll;
		}
	}
	/**
	 * 商城搜索关键字
	 * @return
	 * @throws Exception
	 */
	public List<CatBean> getSearchSuggestWords(Context context,String keyword) throws Exception {
		DataLoader dl = new DataLoader(context);
		// The keyword goes through SomeUtil.toUtf8String before being appended to the suggest
		// path.
		InputStream is = dl.getData(HttpUrl.shopping_search_suggest_path+SomeUtil.toUtf8String(keyword));
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			JSONArray joArray = jo.getJSONArray("result");
			CatBean bean = null;
			List<CatBean> beans = new ArrayList<CatBean>();
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				// Suggestions are plain strings in "result"; each gets its index string, as in
				// getPhData.
				bean = new CatBean(joArray.getString(j), String.valueOf(j));
				beans.add(bean);
			}
			// No suggestions gives null rather than an empty list.
			if (bean == null) {
				return null;
			}else{
			return beans;
			}
		}
	}
	/*****
	 * 产品详情底部轮播图
	 * @param context
	 * @param path
	 **/
	public List<ADBean> getNewAd(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl
				.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jobj = StreamTool.inputStream2JSONObject(is);
			List<ADBean> beans = new ArrayList<ADBean>();
			ADBean bean = null;
			// Each "data" entry becomes an ADBean from iphoneimg, link and title, through the
			// three-argument constructor rather than the four-argument one used for the blink ad.
			JSONArray jsonarray = jobj.getJSONArray("data");
			int jarraylen = jsonarray.length();
			JSONObject jo = null;
			for(int i=0;i<jarraylen;i++){
				jo = jsonarray.getJSONObject(i);
				bean = new ADBean(jo.getString("iphoneimg"),
						jo.getString("link"), jo
								.getString("title"));
				beans.add(bean);
			}
			if(bean==null){
				return null;
			}
			return beans;
		}

	}
	/***获得广告（不使用缓存）
	 * 
	 * @param adpath
	 * @return
	 */
	public List<ADBean> getMiNewAd(Context context,String adpath) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl
				.getDataNoCacahe(adpath);
		if (is == null) {
			return null;
		} else {
			JSONObject jobj = StreamTool.inputStream2JSONObject(is);
			List<ADBean> beans = new ArrayList<ADBean>();
			ADBean bean = null;
			// Only a "flag" string of exactly "false" suppresses the ads; any other value parses
			// "data", and a missing flag throws from getString.
			if(!"false".equals(jobj.getString("flag"))){
				JSONArray jsonarray = jobj.getJSONArray("data");
				int jarraylen = jsonarray.length();
				JSONObject jo = null;
				for(int i=0;i<jarraylen;i++){
					jo = jsonarray.getJSONObject(i);
					bean = new ADBean(jo.getString("iphoneimg"),
							jo.getString("link"), jo
									.getString("title"));
					beans.add(bean);
				}
				if(bean==null){
					return null;
				}
				return beans;
			}
			
		}
		// Reached when flag was "false"; an empty data array returns null through the check above.
		return null;

	}
	/***
	 * 新官，首页，新品，近期热销，品牌商
	 * @param httpUrl
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<ProductBean> getProductBean(String httpUrl, Context context) throws Exception {
		// Logs the request URL, and later the whole parsed response, under the tag "message".
		Log.i("message", "url=="+httpUrl);
    	List<ProductBean> data_product=new ArrayList<ProductBean>();
    	JSONObject jsonOb;
    	ProductBean bean=null;
    	DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	JSONObject result;
    	if(is==null){
    		// A failed fetch sets the list to null, and that null is what the method returns at
    		// the end.
    		data_product = null;
    	}else{
    		result=StreamTool.inputStream2JSONObject(is);
    		Log.i("message", "jsonObject=="+result);
    		JSONArray jArrayData=result.getJSONArray("list");
    		boolean iscan=false;
    		for(int i=0;i<jArrayData.length();i++){
    			jsonOb=jArrayData.getJSONObject(i);
    			if(iscan==false){
    				// This constructor also takes rp_type as an int, so an rp_type that can't be
    				// read as a number throws. Pairing follows the same even/odd scheme, with the
    				// second item going to the *2 setters.
    				bean=new ProductBean(jsonOb.getInt("rp_type"),jsonOb.getString("num_iid"), jsonOb.getString("title"), jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
        					jsonOb.getString("origin_price"), jsonOb.getString("discount"),jsonOb.getString("start_discount"), jsonOb.getString("is_onsale"),jsonOb.getString("total_love_number"));
        			iscan=true;
        			if(i+1==jArrayData.length()){
    					data_product.add(bean);
    					bean.setIs2(false);
    				}
        		}else{
        			bean.setRp_type2(jsonOb.getInt("rp_type"));
        			bean.setNum_iid2( jsonOb.getString("num_iid"));
        			bean.setTitle2( jsonOb.getString("title"));
        			bean.setPic_url2( jsonOb.getString("pic_url"));
        			bean.setNow_price2( jsonOb.getString("now_price"));
        			bean.setOrigin_price2( jsonOb.getString("origin_price"));
        			bean.setDiscount2( jsonOb.getString("discount"));
        			bean.setStart_discount2(jsonOb.getString("start_discount"));
        			bean.setIs_onsale2( jsonOb.getString("is_onsale"));
        			bean.setTotal_love_number2( jsonOb.getString("total_love_number"));
        			bean.setIs2(true);
        			data_product.add(bean);
        			iscan=false;
        		}
    		}
    		// An empty "list" gives null.
    		if(bean==null){
    			return null;
    		}
    	}
    	
		return data_product;
	}
	/***
	 * 热门专场
	 * @param httpUrl
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<ProductBean> getProductTopBean(String httpUrl, Context context) throws Exception {
    	List<ProductBean> data_product=new ArrayList<ProductBean>();
    	JSONObject jsonOb;
    	ProductBean bean=null;
    	DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	JSONObject result;
    	if(is==null){
    		return null;
    	}else{
    		result=StreamTool.inputStream2JSONObject(is);
    		JSONArray jArrayData=result.getJSONArray("list");
    		boolean iscan=false;
    		for(int i=0;i<jArrayData.length();i++){
    			jsonOb=jArrayData.getJSONObject(i);
    			if(iscan==false){
    				// Same pairing as getProductBean but without rp_type, using the nine-string
    				// ProductBean constructor.
    				bean=new ProductBean(jsonOb.getString("num_iid"), jsonOb.getString("title"), jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
        					jsonOb.getString("origin_price"), jsonOb.getString("discount"),jsonOb.getString("start_discount"), jsonOb.getString("is_onsale"),jsonOb.getString("total_love_number"));
        			iscan=true;
        			if(i+1==jArrayData.length()){
    					data_product.add(bean);
    					bean.setIs2(false);
    				}
        		}else{
        			bean.setNum_iid2( jsonOb.getString("num_iid"));
        			bean.setTitle2( jsonOb.getString("title"));
        			bean.setPic_url2( jsonOb.getString("pic_url"));
        			bean.setNow_price2( jsonOb.getString("now_price"));
        			bean.setOrigin_price2( jsonOb.getString("origin_price"));
        			bean.setDiscount2( jsonOb.getString("discount"));
        			bean.setStart_discount2(jsonOb.getString("start_discount"));
        			bean.setIs_onsale2( jsonOb.getString("is_onsale"));
        			bean.setTotal_love_number2( jsonOb.getString("total_love_number"));
        			bean.setIs2(true);
        			data_product.add(bean);
        			iscan=false;
        		}
    		}
    		// An empty "list" gives null.
    		if(bean==null){
    			return null;
    		}
    	}
    	
		return data_product;
	}
	
	/***
	 * 新官，首页，新品，近期热销，品牌商根据不同分类提取产品
	 * @param httpUrl
	 * @param context
	 * @param cat
	 * @return
	 * @throws Exception
	 */
	public List<ProductBean> getProductBean_Cat(String httpUrl,Context context,int cat) throws Exception {
    	List<ProductBean> data_product=new ArrayList<ProductBean>();
    	JSONObject jsonOb;
    	ProductBean bean=null;
    	DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	JSONObject result;
    	if(is==null){
    		return null;
    	}else{
    		result=StreamTool.inputStream2JSONObject(is);
    		JSONArray jArrayData=result.getJSONArray("list");
    		boolean iscan=false;
    		// Pairing counts only items inside the chosen band, so the two products in a bean can
    		// be far apart in the array. Example with cat 1 and prices 5, 15, 8: item 0 starts a
    		// bean, item 1 is skipped, item 2 completes it, giving one full bean.
    		for(int i=0;i<jArrayData.length();i++){
    			jsonOb=jArrayData.getJSONObject(i);
    			// cat chooses a price band on now_price: 1 keeps prices up to 9.9, 2 keeps those
    			// above 9.9 up to 19.9, 3 keeps those above 19.9, and any other cat keeps nothing,
    			// so the method returns null. In bands 1 to 3, now_price must parse as a double or
    			// parseDouble throws NumberFormatException out of the method.
    			switch (cat) {
    			    case 1:
    			    	if(Double.parseDouble(jsonOb.getString("now_price"))<=9.9){
    			    		if(iscan==false){
    			    			bean=new ProductBean(jsonOb.getInt("rp_type"),jsonOb.getString("num_iid"), jsonOb.getString("title"), jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
    	                					jsonOb.getString("origin_price"), jsonOb.getString("discount"),jsonOb.getString("start_discount"), jsonOb.getString("is_onsale"),jsonOb.getString("total_love_number"));
    	                	iscan=true;
    	                	// This last-index test fires only when the array's final item is in
    	                	// the band; a lone kept item met earlier is picked up after the loop,
    	                	// and the contains check there stops a second add.
    	                	if(i+1==jArrayData.length()){
    	        				data_product.add(bean);
    	        				bean.setIs2(false);
    	        			}
    	                }else{
    	                	bean.setRp_type2(jsonOb.getInt("rp_type"));
    	                	bean.setNum_iid2( jsonOb.getString("num_iid"));
    	                	bean.setTitle2( jsonOb.getString("title"));
    	                	bean.setPic_url2( jsonOb.getString("pic_url"));
    	        			bean.setNow_price2( jsonOb.getString("now_price"));
    	        			bean.setOrigin_price2( jsonOb.getString("origin_price"));
    	        			bean.setDiscount2( jsonOb.getString("discount"));
    	        			bean.setStart_discount2(jsonOb.getString("start_discount"));
    	        			bean.setIs_onsale2( jsonOb.getString("is_onsale"));
    	        			bean.setTotal_love_number2( jsonOb.getString("total_love_number"));
    	                	bean.setIs2(true);
    	                	data_product.add(bean);
    	                	iscan=false;
    	                }
    			    	}
    			    	break;
    			    case 2:
    			    	if(Double.parseDouble(jsonOb.getString("now_price"))<=19.9 && Double.parseDouble(jsonOb.getString("now_price"))>9.9){
    			    		if(iscan==false){
    			    			bean=new ProductBean(jsonOb.getInt("rp_type"),jsonOb.getString("num_iid"), jsonOb.getString("title"), jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
    	                					jsonOb.getString("origin_price"), jsonOb.getString("discount"),jsonOb.getString("start_discount"), jsonOb.getString("is_onsale"),jsonOb.getString("total_love_number"));
    	                	iscan=true;
    	                	if(i+1==jArrayData.length()){
        						data_product.add(bean);
        						bean.setIs2(false);
        					}
    	                }else{
    	                	bean.setRp_type2(jsonOb.getInt("rp_type"));
    	                	bean.setNum_iid2( jsonOb.getString("num_iid"));
    	                	bean.setTitle2( jsonOb.getString("title"));
    	                	bean.setPic_url2( jsonOb.getString("pic_url"));
    	        			bean.setNow_price2( jsonOb.getString("now_price"));
    	        			bean.setOrigin_price2( jsonOb.getString("origin_price"));
    	        			bean.setDiscount2( jsonOb.getString("discount"));
    	        			bean.setStart_discount2(jsonOb.getString("start_discount"));
    	        			bean.setIs_onsale2( jsonOb.getString("is_onsale"));
    	        			bean.setTotal_love_number2( jsonOb.getString("total_love_number"));
    	                	bean.setIs2(true);
    	                	data_product.add(bean);
    	                	iscan=false;
    	                }
    			    	}
    			    	break;
    			    case 3:
    			    	if(Double.parseDouble(jsonOb.getString("now_price"))>19.9){
    			    		if(iscan==false){
    			    			bean=new ProductBean(jsonOb.getInt("rp_type"),jsonOb.getString("num_iid"), jsonOb.getString("title"), jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
    	                					jsonOb.getString("origin_price"), jsonOb.getString("discount"),jsonOb.getString("start_discount"), jsonOb.getString("is_onsale"),jsonOb.getString("total_love_number"));
    	                	iscan=true;
    	                	if(i+1==jArrayData.length()){
        						data_product.add(bean);
        						bean.setIs2(false);
        					}
    	                }else{
    	                	bean.setRp_type2(jsonOb.getInt("rp_type"));
    	                	bean.setNum_iid2( jsonOb.getString("num_iid"));
    	                	bean.setTitle2( jsonOb.getString("title"));
    	                	bean.setPic_url2( jsonOb.getString("pic_url"));
    	        			bean.setNow_price2( jsonOb.getString("now_price"));
    	        			bean.setOrigin_price2( jsonOb.getString("origin_price"));
    	        			bean.setDiscount2( jsonOb.getString("discount"));
    	        			bean.setStart_discount2(jsonOb.getString("start_discount"));
    	        			bean.setIs_onsale2( jsonOb.getString("is_onsale"));
    	        			bean.setTotal_love_number2( jsonOb.getString("total_love_number"));
    	                	bean.setIs2(true);
    	                	data_product.add(bean);
    	                	iscan=false;
    	                }
    			    	}
    			    	break;
    			    default:
    			    	break;
    			}
    			
    		}
    		// A band's last product with no partner is kept as a row of one.
    		if(iscan && !data_product.contains(bean)){
    			// Example with cat 1 and prices 5, 15: item 0 starts a bean, item 1 is out of
    			// band, so the loop ends with iscan true and the bean is added here with is2
    			// false.
    			bean.setIs2(false);
    			data_product.add(bean);
    		}
    		// Null when no item fell in the band, when cat was unknown or when the array was
    		// empty.
    		if(bean==null){
    			return null;
    		}
    	}
    				
		return data_product;
	}
	/***
	 * 精选数据
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<ChoiceBean>  getChoiceBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			// The response body is itself a JSON array, not an object holding a list key.
			JSONArray jo = StreamTool.inputStream2JSONArray(is);
			List<ChoiceBean> beans = new ArrayList<ChoiceBean>();
			ChoiceBean b = null;
			JSONObject jo2 = null;
			// One ChoiceBean per entry from item_pic, love, content_id and count_num, with no
			// pairing; empty input gives null.
			for (int j = 0, jlen = jo.length(); j < jlen; j++) {
				jo2 = jo.getJSONObject(j);
				b = new ChoiceBean(jo2.getString("item_pic"), jo2.getString("love"),
						jo2.getString("content_id"),jo2.getString("count_num"));
				beans.add(b);
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	/***
	 * 分类下精选数据
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<ChoiceBean>  getCategoryBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// Same ChoiceBean fields as getChoiceBean, but the entries sit under "data" inside an
			// object. This overloads the four-argument getCategoryBean by parameter list.
			JSONArray joArray = jo.getJSONArray("data");
			List<ChoiceBean> beans = new ArrayList<ChoiceBean>();
			ChoiceBean b = null;
			JSONObject jo2 = null;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				b = new ChoiceBean(jo2.getString("item_pic"), jo2.getString("love"),
						jo2.getString("content_id"),jo2.getString("count_num"));
				beans.add(b);
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	
	/***
	 * 精选分类数据
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<ChoiceCatDataBean>  getChoiceCatDataBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			JSONArray joArray = jo.getJSONArray("data");
			List<ChoiceCatDataBean> beans = new ArrayList<ChoiceCatDataBean>();
			ChoiceCatDataBean b = null;
			JSONObject jo2 = null;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				// One ChoiceCatDataBean per entry from num_iid, title, pic_url and price; an empty
				// "data" array gives null.
				b = new ChoiceCatDataBean(jo2.getString("num_iid"), jo2.getString("title"),
						jo2.getString("pic_url"),jo2.getString("price"));
				beans.add(b);
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	
	/***
	 * 品质首页
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<TeamBean> getTeamBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			JSONArray joArray = jo.getJSONArray("data");
			List<TeamBean> beans = new ArrayList<TeamBean>();
			TeamBean b = null;
			JSONObject jo2 = null;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				// Starts from an empty TeamBean and copies only keys present in the entry, so
				// absent keys keep whatever the bean starts with instead of becoming empty
				// strings.
				b = new TeamBean();
				if (jo2.has("backCover")) {
					b.setBackCover(jo2.optString("backCover"));
				}
				if (jo2.has("bannerUrl")) {
					b.setBannerUrl(jo2.optString("bannerUrl"));
				}
				if (jo2.has("bannerUrlForPad")) {
					b.setBannerUrlForPad(jo2.optString("bannerUrlForPad"));
				}
				if (jo2.has("coverForPadUrl")) {
					b.setCoverForPadUrl(jo2.optString("coverForPadUrl"));
				}
				if (jo2.has("introForPad")) {
					b.setIntroForPad(jo2.optString("introForPad"));
				}
				if (jo2.has("textBg")) {
					b.setTextBg(jo2.optString("textBg"));
				}
				if (jo2.has("title")) {
					b.setTitle(jo2.optString("title"));
				}
				if (jo2.has("topicContentId")) {
					b.setTopicContentId(jo2.optString("topicContentId"));
				}
				if (jo2.has("updateTime")) {
					b.setUpdateTime(jo2.optString("updateTime"));
				}
				beans.add(b);
			}		
			// Unlike most list parsers here, an empty "data" array returns an empty list, not
			// null.
			return beans;
		}
	}
	/***
	 * 品质商品
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<TeamCatBean>  getTeamShopBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else {
			// Uses inputStream2JSONObjectsingle rather than inputStream2JSONObject. Items under
			// "itemList" each go unpaired through the ten-argument TeamCatBean constructor, which
			// also takes start_date, end_date and item_url.
			JSONObject jo = StreamTool.inputStream2JSONObjectsingle(is);
			JSONArray joArray = jo.getJSONArray("itemList");
			List<TeamCatBean> beans = new ArrayList<TeamCatBean>();
			TeamCatBean b = null;
			JSONObject jo2 = null;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				b = new TeamCatBean(jo2.getString("item_id"), jo2.getString("title"),
						jo2.getString("pic_path"),jo2.getString("sold"), 
						jo2.getDouble("price"),jo2.getDouble("price_with_rate"),
						jo2.getDouble("discount"),jo2.getString("start_date"),jo2.getString("end_date"),jo2.getString("item_url"));
				beans.add(b);
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	/***
	 * 轮播图数据
	 * @return
	 * @throws Exception
	 */
	public List<LunboBean>  getLunboBean(Context context,String path) throws Exception{
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getData(path);
		if (is == null) {
			return null;
		} else { 
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			List<LunboBean> beans = new ArrayList<LunboBean>();
			LunboBean b = null;
			JSONArray joArray = jo.getJSONArray("data");
			JSONObject jo2 = null;
			for (int j = 0, jlen = joArray.length(); j < jlen; j++) {
				jo2 = joArray.getJSONObject(j);
				// One LunboBean per entry from iphoneimg, title, link and has_title; an empty
				// "data" array gives null.
				b = new LunboBean(jo2.getString("iphoneimg"), jo2.getString("title"),
						jo2.getString("link"),
						jo2.getString("has_title"));
				beans.add(b);
			}
			if (b == null) {
				return null;
			}
			return beans;
		}
	}
	/***
	 * 商城推荐模块data
	 * @param httpUrl
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<List<CatBean>> getShoppingCatInfo(String httpUrl,Context context) throws Exception {
		List<List<CatBean>> bigBeans=new ArrayList<List<CatBean>>();
		DataLoader loader=new DataLoader(context);
    	InputStream is=loader.getData(httpUrl);
    	if(is == null) {
    		return null;	
    	} else {
    		JSONArray jo = StreamTool.inputStream2JSONArray(is);
    		CatBean b = null;
    		List<CatBean> beans = null;
    		JSONArray joArray = null;
    		JSONObject jo2 = null;
    		int arraylen = jo.length();
    		int joArraylen = 0;
    		// The top-level array is read two sub-arrays at a time, and each pair is merged into
    		// one list, so the array must have an even length or getJSONArray(i+1) throws.
    		// Example: four sub-arrays of 3, 2, 0 and 0 objects give two lists, the first of five
    		// beans and the second null.
    		for (int i = 0; i < arraylen; i+=2) {
    			beans = new ArrayList<CatBean>();
    			joArray = jo.getJSONArray(i);
    			 joArraylen = joArray.length();
    			for (int j = 0; j < joArraylen; j++) {
    				jo2 = joArray.getJSONObject(j);
    				b = new CatBean(jo2.getString("name"), jo2.getString("vid"),
    						jo2.getString("img"));
    				beans.add(b);
    			}
    			joArray = jo.getJSONArray(i+1);
    			joArraylen = joArray.length();
    			for (int j = 0; j < joArraylen; j++) {
    				jo2 = joArray.getJSONObject(j);
    				b = new CatBean(jo2.getString("name"), jo2.getString("vid"),
    						jo2.getString("img"));
    				beans.add(b);
    			}
    			// b is reset after each pair, so null here means both sub-arrays of this pair were
    			// empty; a null entry is still added, so list positions keep matching pair
    			// positions.
    			if (b == null) {
    				beans = null;
    			}
    			bigBeans.add(beans);
    			b = null;
    		}
    	
		
    	}
		// A fetched but empty top-level array yields an empty outer list, not null.
		return bigBeans;
    	
    }
	/***
	 * 获得推荐开关
	 * @param context
	 * @return
	 * @throws Exception
	 */
    public Boolean getRecommendFlag(Context context) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(HttpUrl.jaltarenRecommendFlag);
		if (is == null) {
			return false;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// Same rule as getJifengqiang: only a readable true "state" turns it on, and a failed
			// fetch reads as off.
			return jo.optBoolean("state",false);
		}
	}
	/***
	 * 活动解析
	 * @param context
	 * @param httpUrl
	 * @return
	 * @throws Exception
	 */
	public NewHuodongBean getNewHuodongBean(Context context,String httpUrl) throws Exception {
		NewHuodongBean bean = null;
		JSONObject jsonOb = null;
		DataLoader loader = new DataLoader(context);
		InputStream is = loader.getDataNoCacahe(httpUrl);
		if (is == null) {
			return null;
		} else {
			jsonOb = StreamTool.inputStream2JSONObject(is);
			// Every field but startTime is read with getString, so any missing key throws
			// JSONException out of the method; startTime goes through getStartTimeDate, which
			// catches that case itself.
			bean = new NewHuodongBean(jsonOb.getString("isJoin"),
					jsonOb.getString("statu"), jsonOb.getString("phone"),
					jsonOb.getString("num_iid"), jsonOb.getString("title"),
					jsonOb.getString("pic_url"),
					jsonOb.getString("origin_price"),
					jsonOb.getString("now_price"),
					jsonOb.getString("item_count"),
					jsonOb.getString("joinNum"),
					jsonOb.getString("times"),
					jsonOb.getString("read"),
					getStartTimeDate(jsonOb)
					);
		}
		return bean;
	}

	/**
	 * Copies start times into a fixed three-slot array. Fewer entries leave trailing nulls, e.g.
	 * two entries give {a, b, null}, and a missing or non-array startTime is caught, printed, and
	 * yields three nulls. The array may hold at most three entries, since index 3 would raise
	 * ArrayIndexOutOfBoundsException, which the JSONException catch doesn't cover.
	 */
	private String[] getStartTimeDate(JSONObject jsonOb) {
		String[] startTimes = new String[3];
		try {
			JSONArray jArray = jsonOb.getJSONArray("startTime");
			int jlen = jArray.length();
			for (int i=0; i < jlen; i++){
				startTimes[i] = jArray.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return startTimes;
	}
	
	/***
	 * 活动是否报名
	 * @param context
	 * @return 是否报名
	 * @throws Exception
	 */
    public boolean gethuodongSubmitFlag(Context context,String url) throws Exception {
		boolean huodongsubmitFlag = false;
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(url);
		if (is == null) {
			return huodongsubmitFlag;
		} else {
			// Only a readable true "hasJoin" counts as signed up; a missing key or a failed fetch
			// gives false.
			return StreamTool.inputStream2JSONObject(is).optBoolean("hasJoin",false);
		}
	}
	/**
	 * 普通快捷
	 * @param context
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public LoginBean getLoginBean(Context context, String path) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// optString maps missing keys to "", so callers see empty strings rather than nulls;
			// getResetBean reads the same five keys into the same bean type.
			return new LoginBean(jo.optString("reason"),
					jo.optString("rp_access_token"), jo.optString("rp_phone"),
					jo.optString("rp_uid"), jo.optString("status"));
		}
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public InfoBean getInfo(Context context, String path) throws Exception {
		DataLoader dl = new DataLoader(context);
		InfoBean bean = null;
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// is_login is required, since getString throws when it is absent; only the exact
			// string "false" returns null, and any other value goes on to read user_info.
			if ("false".equals(jo.getString("is_login"))) {
				return null;
			} else {
				JSONObject obinfo = jo.getJSONObject("user_info");

				// User fields use optString, so absent ones become "" instead of throwing.
				bean = new InfoBean(obinfo.optString("rp_uid"),
						obinfo.optString("rp_phone"),
						obinfo.optString("rp_phonestatus"),
						obinfo.optString("rp_coin"),
						obinfo.optString("rp_grade"),
						obinfo.optString("rp_isp"),
						obinfo.optString("rp_province"),
						obinfo.optString("rp_city"),
						obinfo.optString("rp_lastip"),
						obinfo.optString("rp_ipaddr"),
						obinfo.optString("rp_isseller"),
						obinfo.optString("rp_realname"),
						obinfo.optString("rp_idcard"),
						obinfo.optString("rp_lasttime"),
						obinfo.optString("rp_weibo_uid"),
						obinfo.optString("rp_regtime"),
						obinfo.optString("rp_nick"),
						obinfo.optString("rp_sex"),
						obinfo.optString("rp_birthday"),
						obinfo.optString("cachetime"),
						obinfo.optString("user_integral"),
						obinfo.optString("today_rp_coin"),
						obinfo.optString("order_count"));
				// 成长信息

				JSONObject growth_info = jo.getJSONObject("growth");
				bean.setGrowth_info(growth_info.optString("growth_info"));
				bean.setGrowth_level(growth_info.optString("growth_level"));
				bean.setGrowth_opic(growth_info.optString("growth_opic"));
				bean.setGrowth_pic(growth_info.optString("growth_pic"));
				bean.setGrowth_purl(growth_info.optString("growth_purl"));
				bean.setGrowth_url(growth_info.optString("growth_url"));

				// appfamily must contain at least two objects, each with icon, name and url; the
				// first fills icon, name and url, and the second fills icon1, name1 and url1.
				JSONArray appfamily = jo.optJSONArray("appfamily");
				bean.setIcon(appfamily.optJSONObject(0).getString("icon"));
				bean.setName(appfamily.optJSONObject(0).getString("name"));
				bean.setUrl(appfamily.optJSONObject(0).getString("url"));
				bean.setIcon1(appfamily.optJSONObject(1).getString("icon"));
				bean.setName1(appfamily.optJSONObject(1).getString("name"));
				bean.setUrl1(appfamily.optJSONObject(1).getString("url"));
				return bean;
			}
		}
	}
	/***
	 * 找回密码快捷验证接口
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public HashMap<String, String> getCodeStatus(Context context,String path) throws Exception {
		HashMap<String, String> codeStatus = new HashMap<String, String>();
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			// After a successful fetch the map holds exactly the keys status and reason, with ""
			// for any missing value.
			codeStatus.put("status", jo.optString("status"));
			codeStatus.put("reason", jo.optString("reason"));
			return codeStatus;
		}
	}
	 /**
	  * 找回密码后自动登录
	  * @param context
	  * @param path
	  * @return
	  * @throws Exception
	  */
	public LoginBean getResetBean(Context context, String path) throws Exception {
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			JSONObject jo = StreamTool.inputStream2JSONObject(is);
			return new LoginBean(jo.optString("reason"),
					jo.optString("rp_access_token"), jo.optString("rp_phone"),
					jo.optString("rp_uid"), jo.optString("status"));
		}
	}		
	/**
	 * 注册:发送验证码
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public String getRegister(Context context, String path) throws Exception {
		String result = null;
		DataLoader dl = new DataLoader(context);
		InputStream is = dl.getDataNoCacahe(path);
		if (is == null) {
			return null;
		} else {
			result = StreamTool.inputStream2String(is);
			// The raw body is logged under the tag "xsggsx" and then returned unparsed.
			Log.i("xsggsx", result);
		}

		return result;
	}
}
