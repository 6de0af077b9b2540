/*
 * Checks how HuaweiAnalytics.getReferrerEx reads an install referrer from a provider registered
 * under AppGallery's authority and stores its channel id in GspMetaInfo. The provider answers one
 * row whose last column is the doubly URL-encoded JSON that run sets; the test varies the package
 * name and whether the JSON has corpId.
 */
package com.misarel.gsp.android.dc.utils.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.misarel.gsp.android.GspMetaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAnalyticsTest {
    /**
     * Static so the test and the provider instance Robolectric creates share them: referrer is the
     * value returned, queries counts the calls.
     */
    static String referrer;
    static int queries;

    /** AppGallery's install-referrer provider. */
    public static class AppGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            queries++;
            MatrixCursor c = new MatrixCursor(new String[] {"a", "b", "c", "d", "e", "f"});
            // Echoes the first selection argument in column a and puts the referrer in the last
            // column, f.
            c.addRow(new Object[] {a[0], "1", "2", "3", "t", referrer});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Context pkg(String name) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public String getPackageName() { return name; }
        };
    }

    static void run(Context c, String json) throws Exception {
        // Encoded twice, so where the JSON has an opening brace the provider holds %257B.
        referrer = URLEncoder.encode(URLEncoder.encode(json, "UTF-8"), "UTF-8");
        HuaweiAnalytics.getReferrerEx(c);
    }

    @Test
    public void appGalleryRowGivesTheChannelId() throws Exception {
        Robolectric.buildContentProvider(AppGallery.class).create("com.huawei.appmarket.commondata");
        GspMetaInfo.getInstance().setHuaweiChannelId(null);
        queries = 0;
        String keys = "\"callback\":\"cb\",\"taskId\":\"t\",\"campaignId\":\"ca\"";
        run(pkg("com.game.huawei"), "{\"channelId\":\"ch1\"," + keys + ",\"corpId\":\"co\"}");
        assertEquals("ch1", GspMetaInfo.getInstance().getHuaweiChannelId());
        assertEquals(1, queries);

        GspMetaInfo.getInstance().setHuaweiChannelId(null);
        // Same package as before, but the JSON lacks corpId.
        run(pkg("com.game.huawei"), "{\"channelId\":\"ch2\"," + keys + "}");
        assertNull(GspMetaInfo.getInstance().getHuaweiChannelId());

        run(pkg("com.game"), "{\"channelId\":\"ch3\"," + keys + ",\"corpId\":\"co\"}");
        // Only one more query happens across the last two runs, and neither stores a channel id.
        assertEquals(2, queries);
        assertNull(GspMetaInfo.getInstance().getHuaweiChannelId());
    }
}
