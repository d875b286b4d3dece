/*
 * Checks that PackageVersion.parseList turns each JSON object of an array into an entry. It also
 * checks that an entry's string form parses back to the same package name and version code, and
 * that a non-object element raises JSONException.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class PackageVersionTest {

    @Test
    public void parsedListWritesBackTheKeysItReads() throws JSONException {
        List<PackageVersion> list = PackageVersion.parseList(
                new JSONArray("[{\"pkg\":\"com.game.a\",\"versionCode\":7},{}]"));

        assertEquals(2, list.size());
        // Wrapping the first entry's toString in brackets parses back only if that string is a
        // JSON object using the same keys.
        PackageVersion again = PackageVersion.parseList(
                new JSONArray("[" + list.get(0) + "]")).get(0);
        assertEquals("com.game.a", again.packageName);
        assertEquals(7, again.versionCode);
        assertEquals("", list.get(1).packageName);
        assertEquals(0, list.get(1).versionCode);
    }

    @Test(expected = JSONException.class)
    public void nonObjectElementIsRefused() throws JSONException {
        PackageVersion.parseList(new JSONArray("[1]"));
    }
}
