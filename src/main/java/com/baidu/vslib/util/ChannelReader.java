/*
 * Reads the first line of the channel asset and caches it in a static field, so later getChannel
 * calls return the stored value without touching assets. The read happens under a lock on the
 * class, with the null check repeated inside, so concurrent first callers read the file only once.
 */
package com.baidu.vslib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * get channel from assets/channel file。
*/
public class ChannelReader {
	private static final String TAG = VslibUtils.getSimpleName(ChannelReader.class);
	
	private static String channel = null;
	
	protected static String getChannel(Context context){
		if(channel == null){
			synchronized (ChannelReader.class) {
				if(channel == null){
					channel = readChannel(context);
				}
			}
		}
		return channel;
	}
	
	private static String readChannel(Context context){
		InputStream in = null;
		BufferedReader reader = null;
		// Returned when the asset is missing or unreadable, or its first line is empty; this
		// placeholder is cached like a real value, so the file is not read again.
		String keyUnknown = "8xXx8";
		String line = keyUnknown;
		try {
			in= context.getAssets().open("channel");
			
			if(in != null){
				reader = new BufferedReader(new InputStreamReader(in));
				line = reader.readLine();
				if(VslibUtils.isEmpty(line)){
					line = keyUnknown;
				}
			}
		} catch (Exception e) {
			line = keyUnknown;
			e.printStackTrace();
		}finally{
			try {
				if(reader != null){
					reader.close();
				}
				if(in != null){
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return line;
	}

}
