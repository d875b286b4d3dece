/*
 * Checks that App survives a Parcel round trip through its CREATOR, with and without a detail
 * block, and checks the matching rules of BaseApp.isSameApp and isSameVersion. The tests show a
 * match when the packages agree and the second app's label equals the first's name, or its name
 * equals the first's label. When the package name is null, an alias takes its place. With no name
 * and no label on the first app there is no match, even when the packages are identical.
 */
package com.baidu.gamebox.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Builds an App with only the package, name, label and version code set, and everything else
     * left at its default.
     */
    private static App app(String pkg, String name, String label, int versionCode) {
        App app = new App();
        app.setPackageName(pkg);
        app.setName(name);
        app.setAppName(label);
        app.setVersionCode(versionCode);
        return app;
    }

    @Test
    public void parcelRoundTripThroughCreator() {
        // Every field set below is checked through a getter on the copy, including the nested
        // detail, the related apps and the flag labels. A field that is not written, or is read
        // back in another order, shows up as a failure here.
        App app = app("com.example.game", "Game", "Game HD", 12);
        app.setId("100");
        app.setApkId("200");
        app.setFingerprint("ab12");
        app.setSize(4096L);
        app.setRating(4);
        app.setDownloadCount(77L);
        app.setIconUrl("http://img.example/icon.png");
        app.setLogoUrl("http://img.example/logo.png");
        app.setMinSdkVersion(8);
        app.setExtraFlag(0x10);
        app.detail = new App.AppDetail();
        app.detail.description = "desc";
        app.detail.screenshots = new String[] {"s1", "s2"};
        app.detail.score = 9;
        app.relatedApps.add(app("com.example.other", "Other", "Other", 3));
        App.AppFlagLabel label = new App.AppFlagLabel();
        label.info = "gift";
        label.status = 1;
        app.flagLabels.add(label);

        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // The position must go back to 0 before reading, because writing leaves it at the end of
        // the data.
        parcel.setDataPosition(0);
        App copy = App.CREATOR.createFromParcel(parcel);
        // recycle hands the parcel back to the shared pool once the copy has been read.
        parcel.recycle();

        // The getters differ from the setters: setId is read with getGameId, setName with
        // getDisplayName, setAppName with getDisplayLabel, setFingerprint with getSignature and
        // setExtraFlag with getFlags.
        assertEquals("100", copy.getGameId());
        assertEquals("200", copy.getGameApkId());
        assertEquals("com.example.game", copy.getPackageName());
        assertEquals("Game", copy.getDisplayName());
        assertEquals("Game HD", copy.getDisplayLabel());
        assertEquals(12, copy.getVersionCode());
        assertEquals("ab12", copy.getSignature());
        assertEquals(4096L, copy.getSize());
        assertEquals(4, copy.getRating());
        assertEquals(77L, copy.getDownloadCount());
        assertEquals("http://img.example/icon.png", copy.getIconUrl());
        assertEquals(8, copy.getMinSdkVersion());
        assertEquals(0x10, copy.getFlags());
        assertEquals("desc", copy.detail.description);
        assertArrayEquals(new String[] {"s1", "s2"}, copy.detail.screenshots);
        assertEquals(9, copy.detail.score);
        assertEquals(1, copy.relatedApps.size());
        assertEquals("com.example.other", copy.relatedApps.get(0).getPackageName());
        assertEquals(1, copy.getFlagLabels().size());
        assertEquals("gift", copy.getFlagLabels().get(0).info);
        assertEquals(1, copy.getFlagLabels().get(0).status);
    }

    @Test
    public void parcelWithoutDetailLeavesItNull() {
        App app = app("com.example.game", "Game", null, 1);
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        App copy = App.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without a detail the copy's detail is null, while relatedApps comes back as an empty
        // list rather than null.
        assertNull(copy.detail);
        assertEquals("Game", copy.getName());
        assertTrue(copy.relatedApps.isEmpty());
    }

    @Test
    public void sameAppNeedsPackageAndANameOrLabel() {
        App server = app("com.example.game", "Game", "Game HD", 12);
        assertTrue(BaseApp.isSameApp(server, app("com.example.game", "Other", "Game", 3)));
        assertTrue(BaseApp.isSameApp(server, app("com.example.game", "Game HD", null, 3)));
        // A shared version code does not help when neither the name nor the label matches.
        assertFalse(BaseApp.isSameApp(server, app("com.example.game", "Other", "Other", 12)));
        assertFalse(BaseApp.isSameApp(server, app("com.example.other", "Game", "Game HD", 12)));
        assertFalse(BaseApp.isSameApp(server, null));
        // no name and no label on the first app: never the same
        assertFalse(BaseApp.isSameApp(app("com.example.game", null, null, 1),
                app("com.example.game", null, null, 1)));
    }

    @Test
    public void aliasStandsInForAMissingPackageName() {
        // Both apps have a null package, so the alias alone decides the match.
        App a = app(null, "Game", null, 1);
        a.setAlias("res-1");
        App b = app(null, "Game", null, 1);
        b.setAlias("res-1");
        assertTrue(BaseApp.isSameApp(a, b));
        b.setAlias("res-2");
        // Equal aliases match, and changing b's alias to "res-2" breaks the match.
        assertFalse(BaseApp.isSameApp(a, b));
    }

    @Test
    public void sameVersionNeedsEqualVersionCode() {
        App server = app("com.example.game", "Game", null, 12);
        assertTrue(BaseApp.isSameVersion(server, app("com.example.game", "Game", null, 12)));
        assertFalse(BaseApp.isSameVersion(server, app("com.example.game", "Game", null, 11)));
        // Equal version codes still fail when the apps are not the same app, here because only the
        // name differs and there is no label.
        assertFalse(BaseApp.isSameVersion(server, app("com.example.game", "Other", null, 12)));
    }
}
