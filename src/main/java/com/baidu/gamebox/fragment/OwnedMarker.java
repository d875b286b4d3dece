/*
 * ItemMarker that only holds a reference to its LocalAppListAdapter.
 */
package com.baidu.gamebox.fragment;

final class OwnedMarker implements ItemMarker {

    final LocalAppListAdapter owner;
    /**
     * 构造器.
     * @param owner
     */
    OwnedMarker(LocalAppListAdapter owner) {
        this.owner = owner;
    }
}
