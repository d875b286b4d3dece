/* Stand-in for the account SDK's SapiUtils: the same helpers as CommonUtils. */
package com.baidu.sapi2;

public final class SapiUtils extends CommonUtils {
}
