/*
 * Static queries to the Android system that use a Context. They read the distribution channel from
 * the manifest meta-data, read the telephony device ID and report whether an active network is
 * available. The two string lookups fall back to "Error" rather than returning null or an empty
 * string.
 */
package com.galvelor.nineexpress.myhelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class AppInfoHelper
{
		//友盟  获得应用的渠道
	    public static String getAppUmengChannel(Context context)
	    {
	        Bundle bundle = null;
	        // Stays "Error" if the application info or its meta-data bundle is null, if the
	        // UMENG_CHANNEL key is absent, or if the package name is not found.
	        String m_umengChannel = "Error";
	        try
	        {
	            ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	            if (appi != null)
	            {
	                bundle = appi.metaData;
	            }
	            if (bundle != null)
	            {
	                m_umengChannel = bundle.getString("UMENG_CHANNEL");
	                if (m_umengChannel == null)
	                	m_umengChannel = "Error";
	            }

	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	            e.printStackTrace();
	            m_umengChannel = "Error";
	        }
	        return m_umengChannel;
	    }
	    
	    //获得android设备的唯一IMEI ，serviceID
	    public static String getAppoid(Context context){
	    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    	// This needs the phone-state permission and can return null, for example on devices
	    	// without telephony. A null or empty result becomes "Error".
	    	String app_oid = tm.getDeviceId();
	    	
	    	if(app_oid == null || app_oid.length() == 0){
	    		 app_oid = "Error";
	    	}
	    	return app_oid;
	    }
	    
	    //判断网络是否连接
	    public static boolean isNetworkConnected(Context context) { 
	    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    	// This is null when there is no default network, which yields false. Otherwise the
	    	// result is isAvailable, which is availability rather than a connected state.
	    	NetworkInfo network = cm.getActiveNetworkInfo(); 
	    	if (network != null) { 
	    		return network.isAvailable(); 
	    	} 
	    	return false; 
	    } 
}
