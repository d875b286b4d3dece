/*
 * Declares no members; the tab indicator's selectionListener field has this type.
 */
package com.baidu.gamebox.ui.tab;

public abstract interface TabSelectionListener {
}
