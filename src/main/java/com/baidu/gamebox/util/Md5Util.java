/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex digits, or "" when
 * MD5 is unavailable.
 */
package com.baidu.gamebox.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	
	public static String md5(String info){
		String ret = "";

		try{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			if(digest != null){
				digest.update(info.getBytes());
				byte[] messageDigest = digest.digest();
				StringBuffer hexString = new StringBuffer(messageDigest.length * 2);
				for (int i = 0; i < messageDigest.length; i++) {
					int val = 0;
					val = messageDigest[i];
					// Bytes are signed, so -1 becomes 255 and prints "ff"; values 0 to 15 get a
					// leading zero, e.g. 10 prints "0a", which keeps two digits per byte.
					if (val < 0) {
						val += 256;
					} else if (val < 16) {
						hexString.append("0");
					}
						hexString.append(Integer.toString(val, 16));
				}
				
				ret = hexString.toString();
			}
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		}
		
		return ret;
	}
}
