/*
 * Supplies a channel string and caches it in a static field after the first lookup. The first
 * getChannel reads the first line of a "channel" file in the app's data directory; when that file
 * is absent, it copies the "channel" asset there and decodes it as UTF-8. Either result is
 * trimmed. getInstance must run first, because it sets the directory path that these lookups use.
 */
package com.baidu.gamebox.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

/**
 * 获取渠道号管理类
 */
public final class ChannelManager {
	
	private Context context;

	//存储渠道号File的目录路径
	private static String dataDir = null;
	//缓存的渠道号
	private static String channel = null;
	private static final String[] tokens = new String[]{"1316a", "1087h", "124p", "875c"};
	
	private static ChannelManager instance = null;
    
    /**
     * Only the first call builds the instance, so the context from that call is kept and contexts
     * passed later are ignored; that first call also drops any cached channel.
     */
    public static synchronized ChannelManager getInstance(Context context){
        if(instance == null){
        	instance = new ChannelManager(context);
        	channel = null;
        }
        return instance;
    }
    
	
    private ChannelManager(Context context) {
    	dataDir = context.getApplicationInfo().dataDir + "/";
    	this.context = context;
    }
    
    public final String getChannel() {
    	// Any non-null result, including the empty string, is cached, so the files are not read
    	// again for the life of the process.
    	if (null != channel) {
    		return channel;
    	}
    	File file = new File(dataDir + "channel");
    	if(file.exists()){
    		channel = readChannelFile().trim();
    	} else {
    		channel = copyChannelFromAssets().trim();
    	}
    	return channel;
    }

    private String copyChannelFromAssets() {
		String result = "";
		try {
			InputStream is = context.getAssets().open("channel");
			int size = is.available();
			byte[] bytes = new byte[size];
			// The whole asset is read in one call sized by available(); an IOException is printed
			// and "" is returned.
			is.read(bytes);		
			File file = new File(dataDir + "channel");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			result = EncodingUtils.getString(bytes, "UTF-8");
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private String readChannelFile() {
		String result = null;
		File file = new File(dataDir + "channel");
		InputStream instream = null;
		try {
			instream = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			result = buffreader.readLine().toString();
			instream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// A read failure leaves result null, which falls back to copying the asset again and
		// overwriting the file.
		return result == null ? copyChannelFromAssets() : result;
	}
}
