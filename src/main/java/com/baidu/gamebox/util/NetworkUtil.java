/*
 * Answers questions about the active network through a ConnectivityManager fetched once in a
 * static initializer, and also looks up a host's IP. Each check reads getActiveNetworkInfo afresh
 * and answers false when there is no active network.
 */
package com.baidu.gamebox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.gamebox.GameBoxApplication;

import java.net.InetAddress;
import java.net.URI;

/**
 * 网络监控辅助方法类
 */
public final class NetworkUtil {
	
	private static Context appContext;
	private static ConnectivityManager connectivityManager;
	private static TelephonyManager telephonyManager;
	
	static {
		// Runs when the class is first used, so GameBoxApplication.getInstance2() must already
		// return a context by then, or loading the class fails.
		appContext = GameBoxApplication.getInstance2();
		connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
    /**
     * 判断当前网络是否为wifi环境 
     * @return true:wifi环境
     */
    public static boolean isWifi(){
   		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
   		if(info != null){
       		return (info.getType() == ConnectivityManager.TYPE_WIFI);
       	}
   	
   		return false;
    }
    
    /**
     * 判断当前网络是否是wap环境
     * @return true:wap环境
     */
    public static boolean isWap(){
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if(info != null && info.getExtraInfo() != null){
            // Only the extra-info string is checked, e.g. a network whose extra info is "xwap"
            // gives true, while a null extra info gives false.
            return info.getExtraInfo().endsWith("wap");
        }
        
        return false;
    }

    /**
     * 判断当前是否有网络
     * @return true:有网络
     */
    public static boolean isNetworkAvailable() {
    	NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    	// isAvailable is checked rather than isConnected, so a network that is available but not
    	// yet connected gives true.
    	return info != null && info.isAvailable();
    }

    /**
     * 判断当前是否为3G或更快的移动网络
     * @return true:移动网络且不是2G
     */
    public static boolean is3G() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Only the five listed 2G subtypes give false; every other mobile subtype, including
        // unknown ones, gives true.
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return false;
        default:
            return true;
        }
    }

    /**
     * Looks up the address of the url's host, e.g. "http://a.example/x.apk" gives a.example's IP.
     * An unparsable url or a failed lookup gives "".
     */
    public static String resolveIp(String url) {
        try {
            String host = URI.create(url).getHost();
            // A url without a host, such as "x.apk", returns "" before any lookup is made.
            if (host == null) {
                return "";
            }
            // getByName blocks while DNS resolves, so a caller on the UI thread waits for it.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
