/*
 * Holds six public int arrays of attribute IDs, each listed in ascending order. Some IDs occur in
 * more than one array. The position of each value is fixed by its order, so inserting or removing
 * a value shifts the index of every later entry.
 */
package com.baidu.gamebox;

public final class AttrStyleables {
    /**
     * Nine entries; 16842964 also appears in secondAttrs, fourthAttrs and fifthAttrs.
     */
    public static final int[] firstAttrs = {
         16842948, 16842964, 2130771993,
         2130771995, 2130771997, 2130771998, 2130771999,
         2130772000, 2130772001
    };
	
    public static final int[] secondAttrs = {
    	16842964, 2130771993, 2130771994, 2130771995,
    	2130771996, 2130772002, 2130772003
    };
	
    /**
     * Nineteen consecutive values, 2130771968 through 2130771986, none of which appears in any
     * other array.
     */
    public static final int[] thirdAttrs = {
    	2130771968, 2130771969, 2130771970,
    	2130771971, 2130771972, 2130771973,
    	2130771974, 2130771975, 2130771976,
    	2130771977, 2130771978, 2130771979,
    	2130771980, 2130771981,
    	2130771982, 2130771983, 2130771984,
    	2130771985, 2130771986
    };
    public static final int[] fourthAttrs = {
    	16842901, 16842904, 16842964, 2130771994, 2130772004, 2130772005,
    	2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
    	2130772011, 2130772012, 2130772013, 2130772014
    };
    public static final int[] fifthAttrs = {
        16842964, 2130771994, 2130772015, 2130772016, 2130772017};
    /**
     * Six consecutive values, 2130771987 through 2130771992, also found in no other array.
     */
    public static final int[] sixthAttrs = {
         2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
         2130771992};

}
