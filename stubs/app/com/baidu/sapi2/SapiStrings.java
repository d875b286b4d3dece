/* Stand-in for the account SDK's SapiStrings: the same names as StringResources. */
package com.baidu.sapi2;

public final class SapiStrings extends StringResources {
}
