/*
 * Stores small values in two private SharedPreferences files. The "huodong" file holds a clicked
 * flag per activity id, and "user_info" holds an access token and a list-style integer. Each
 * setter uses commit, which writes synchronously and returns whether the write succeeded.
 */
package com.galvelor.nineexpress.myhelper;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSPHelper {

	public static final String SP_NAME = "user_info";

	public static final String SP_NAME2 = "huodong";
	
	//判断活动点进去之后  颜色是否点击过
	public Boolean isHuodongClickFlag(String huodongId, Context context){
    	SharedPreferences sp = context.getSharedPreferences(SP_NAME2,
    			Context.MODE_PRIVATE);
    	// Flags are stored as the string "1". A missing key defaults to "-1", so an id that was
    	// never set reads as false.
    	String content = sp.getString(huodongId, "-1");
        if("1".equals(content))
            return  true;
        else
            return  false;
    }


	 //设置活动点进去之后  颜色是否点击过
    public Boolean setHuodongClickFlag(String huodongId, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME2,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear() wipes the file before each put, so at most one id is ever remembered. After
		// setting "a" and then "b", isHuodongClickFlag("a") returns false.
		editor.clear();
		editor.putString(huodongId,  "1");
        return  editor.commit();
        
    }
	 
    
  //存在本机SharedPreferences的用户识: rp_access_token
    public Boolean setRpAccessToken(String rp_access_token, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("rp_access_token",  rp_access_token);
        return  editor.commit();
        
    }
    //读取本机SharedPreferences的用户识 :rp_access_token
	 public String getRpAccessToken(Context context){
		    	SharedPreferences sp = context.getSharedPreferences(SP_NAME,
		    			Context.MODE_PRIVATE);
				// Returns null when no token has been stored.
				return sp.getString("rp_access_token", null);
   }
	 
	 
    
    //存储list的格式
    public Boolean setListStyle(int list_style, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("list_style",  list_style);
        return  editor.commit();
        
    }
    //读取list的格式
	 public int getListStyle(Context context){
		 SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
		 // Returns 0 when no style has been stored.
		 return sp.getInt("list_style", 0);
   }
		 
}
