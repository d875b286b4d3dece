/* Stand-in for the account SDK's Dimens: the same names as DimenResources. */
package com.baidu.sapi2;

public final class Dimens extends DimenResources {
}
