/* Stand-in for the account SDK's SapiIds: the same names as IdResources. */
package com.baidu.sapi2;

public final class SapiIds extends IdResources {
}
