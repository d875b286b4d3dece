/* Stand-in for the account SDK's Layouts: the same names as LayoutResources. */
package com.baidu.sapi2;

public final class Layouts extends LayoutResources {
}
