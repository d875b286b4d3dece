package com.baidu.gamebox.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

    @Test
    public void givesThirtyTwoLowercaseDigitsWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
        // The digest of "a" starts with the byte 0x0c: its leading zero must stay.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
    }
}
