/* Stand-in for the account SDK's Ids: the same names as IdResources. */
package com.baidu.sapi2;

public final class Ids extends IdResources {
}
