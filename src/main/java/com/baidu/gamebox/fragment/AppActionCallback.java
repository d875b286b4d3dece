/*
 * Marker interface with no methods; implementers take on no obligations.
 */
package com.baidu.gamebox.fragment;

public abstract interface AppActionCallback
{
}
