/* Stand-in for the account SDK's ViewIds: the same names as IdResources. */
package com.baidu.sapi2;

public final class ViewIds extends IdResources {
}
