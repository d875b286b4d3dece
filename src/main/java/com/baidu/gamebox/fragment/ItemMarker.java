/*
 * Empty marker interface with no methods. OwnedMarker implements it.
 */
package com.baidu.gamebox.fragment;

public interface ItemMarker {
}
