package com.baidu.gamebox.ui.widget;

/**
 * 选项卡元素容器对象
 *
 */
interface TabContainer {
}
