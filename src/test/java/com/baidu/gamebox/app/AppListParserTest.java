/*
 * Feeds AppListParser a canned server reply holding three list elements and checks the App fields
 * parsed from each. The middle element's version code, 99999999999, is beyond an int's range. The
 * test expects that whole element to be dropped, with the other two keeping their order. The
 * second test checks that hasMore reads the list's flag, and that a body that won't parse or a
 * missing list key gives an empty list rather than an exception.
 */
package com.baidu.gamebox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListParserTest {

    private static final String BODY = "{\"status\":0,\"game_item_list\":{\"hasmore\":true,\"data\":["
            + "{\"id\":\"11\",\"apkid\":\"21\",\"name\":\"Tank\",\"appname\":\"Tank HD\","
            + "\"package_name\":\"com.example.tank\",\"version_name\":\"1.2\",\"version_code\":\"v12\","
            + "\"logo_url\":\"http://img.example/tank.png\",\"size\":\"0\",\"apksize\":\"2048\","
            + "\"down_url\":\" http://dl.example/tank.apk \",\"download_times\":\"1,500\",\"rating\":\"4\","
            + "\"extra_flag\":8,\"min_sdk_version\":\"9\",\"reserved1\":[{\"info\":\"gift\",\"status\":1}]},"
            + "{\"id\":\"12\",\"name\":\"Broken\",\"package_name\":\"com.example.broken\","
            + "\"version_code\":\"99999999999\"},"
            + "{\"id\":\"13\",\"name\":\"Racer\",\"package_name\":\"com.example.racer\",\"version_code\":\"3\","
            + "\"lunbo_icon_url\":\"http://img.example/banner.png\",\"logo_url\":\"http://img.example/racer.png\","
            + "\"size\":\"512\"}]}}";

    @Test
    public void parsesEachElementAndDropsTheBrokenOne() {
        ArrayList<App> apps = AppListParser.parseAppListByKey(BODY, "game_item_list");
        assertEquals(2, apps.size());

        App tank = apps.get(0);
        assertEquals("11", tank.getGameId());
        assertEquals("21", tank.getApkId());
        assertEquals("Tank", tank.getName());
        assertEquals("Tank HD", tank.getAppName());
        assertEquals("com.example.tank", tank.getPackageName());
        // The version string "v12" still gives 12.
        assertEquals(12, tank.getVersionCode());
        // size 0 falls back to apksize
        assertEquals(2048L, tank.getSize());
        // The spaces around down_url are trimmed.
        assertEquals("http://dl.example/tank.apk", tank.getDownloadUrl());
        // "1,500" becomes 1500, so the thousands comma does not stop the number from parsing.
        assertEquals(1500L, tank.getDownloadCount());
        assertEquals(4, tank.getRating());
        assertEquals(8, tank.getFlags());
        assertEquals(9, tank.getMinSdkVersion());
        // Tank's icon comes from logo_url, while Racer's banner below comes from lunbo_icon_url.
        assertEquals("http://img.example/tank.png", tank.getIconUrl());
        // The flag labels are read from the reserved1 array.
        assertEquals("gift", tank.getFlagLabels().get(0).info);

        App racer = apps.get(1);
        assertEquals("com.example.racer", racer.getPackageName());
        // Racer has size 512 and no apksize, so a non-zero size is kept as given.
        assertEquals(512L, racer.getSize());
        assertEquals("http://img.example/banner.png", racer.getBannerUrl());
    }

    @Test
    public void readsHasMoreAndToleratesBadBodies() {
        // hasMore reads game_item_list.hasmore, which is true in BODY.
        assertTrue(AppListParser.hasMore(BODY));
        assertFalse(AppListParser.hasMore("not json"));
        assertTrue(AppListParser.parseAppListByKey("not json", "game_item_list").isEmpty());
        assertTrue(AppListParser.parseAppListByKey(BODY, "other_list").isEmpty());
    }
}
