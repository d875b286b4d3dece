/* Stand-in for the account SDK's Strings: the same names as StringResources. */
package com.baidu.sapi2;

public final class Strings extends StringResources {
}
