/*
 * Treats every pair as equal, so a stable sort using it leaves the order unchanged.
 */
package com.baidu.gamebox.fragment;

import java.util.Comparator;

final class NoOpComparator implements Comparator {

    public NoOpComparator(){

    }
    @Override
    public int compare(Object lhs, Object rhs) {
        return 0;
    }
}
