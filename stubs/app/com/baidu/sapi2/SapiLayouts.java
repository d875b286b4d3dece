/* Stand-in for the account SDK's SapiLayouts: the same names as LayoutResources. */
package com.baidu.sapi2;

public final class SapiLayouts extends LayoutResources {
}
