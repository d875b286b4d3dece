/* Stand-in for the account SDK's StringUtil: the same helpers as CommonUtils. */
package com.baidu.sapi2;

public final class StringUtil extends CommonUtils {
}
