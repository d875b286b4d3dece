/*
 * Header that carries a server time and lists of image and CDN domains.
 */
package com.baidu.gamebox.model.json;

import android.os.SystemClock;

import java.util.ArrayList;

public class JSONCdnHeader {
	
	Long time;
	Long offset;
	ArrayList<String> img_domain;
    ArrayList<String> cdn_domain;
    ArrayList<String> cdn_domain_pattern;
	
	/**
	 * Returns the server time in seconds, extrapolated from uptime. The first call stores offset =
	 * time − uptime; for example time 1000 at uptime 200 gives 800, and 50 s later the result is
	 * "1050". Returns "" when time is null.
	 */
	public String getSec() {
    	if (time == null) {
    		return "";
    	} else {
    		if (offset == null) {
    			offset = time - SystemClock.elapsedRealtime() / 1000;
    		}
    		return String.valueOf(SystemClock.elapsedRealtime() / 1000 + offset);
    	}
    }

    /**
     * Returns the first image domain, or "" when there is none.
     */
    public String getDomain() {
        return (img_domain == null || img_domain.isEmpty() ? ""
                : img_domain.get(0));
    }

    /**
     * An empty list is returned as null, the same as an absent one.
     */
    public ArrayList<String> getCdnDomainList(){
        return (cdn_domain == null || cdn_domain.isEmpty() ? null
                : cdn_domain);
    }

    public ArrayList<String> getCdnDomainListPattern(){
        return (cdn_domain_pattern == null || cdn_domain_pattern.isEmpty() ? null
                : cdn_domain_pattern);
    }
	
}
