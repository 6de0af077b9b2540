/*
 * Reads an install referrer for the app from an app-market content provider and, from it, records
 * a channel ID. The single static entry point queries the provider for the app's package name,
 * takes the referrer text from one column of the first row, URL-decodes it twice, parses the
 * result as JSON and passes its "channelId" to GspMetaInfo. Any failure along the way is logged,
 * and the channel ID is then left unset.
 */
package com.misarel.gsp.android.dc.utils.channel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.SysUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAnalytics {

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Column positions in the provider's result row; position 0 is never read.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;

    private static final int INDEX_INSTALLED_FINISH_TIME = 2;

    private static final int INDEX_START_DOWNLOAD_TIME = 3;

    private static final int INDEX_TRACKID = 4;

    private static final int INDEX_REFERRER_EX = 5;

    private static final String TAG = "[HuaweiAnalytics]";

    /**
     * Returns at once unless the package name contains the literal substring "huawei".
     */
    public static void getReferrerEx(final Context context) {
        String packageName = SysUtils.getPackageName(context);
        if (!packageName.contains("huawei")) {
            return;
        }
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        String[] parameters = new String[] {packageName};
        String referrer = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, parameters, null);
            if (cursor != null) {
                // Only the first row is read.
                cursor.moveToFirst();
                int columnCount = cursor.getColumnCount();
                // A row needs at least six columns so that position 5 exists: with 6 columns the
                // positions are 0 to 5 and the test 6 > 5 passes. Fewer columns leave referrer
                // null.
                if (columnCount > INDEX_REFERRER_EX) {
                    HeLog.d(TAG + "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    HeLog.d(TAG + "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    HeLog.d(TAG + "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    HeLog.d(TAG + "trackId = " + cursor.getString(INDEX_TRACKID));
                    HeLog.d(TAG + "referrerex = " + cursor.getString(INDEX_REFERRER_EX));
                    referrer = cursor.getString(INDEX_REFERRER_EX);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }            }
        } catch (Exception e) {
            // Query errors are logged and swallowed, so the decode step below then sees a null
            // referrer.
            Log.e(TAG, "query referrer failed." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The referrer is decoded twice: for example "%257B" becomes "%7B" after one pass and "{"
        // after two. A null referrer, or a decoding failure, gives null, and the isEmpty check
        // then skips parsing.
        String referrerExDecode = decodeUrl(referrer);
        referrerExDecode = decodeUrl(referrerExDecode);
        if (!TextUtils.isEmpty(referrerExDecode)) {
            try {
                JSONObject obj = new JSONObject(referrerExDecode);
                // getString throws JSONException when "channelId" is missing, so no channel ID is
                // stored in that case.
                String channelId = obj.getString("channelId");
                HeLog.d(TAG + "json channelId = " + channelId);

                HeLog.d(TAG + "json callback = " + obj.get("callback"));
                HeLog.d(TAG + "json taskId = " + obj.get("taskId"));
                HeLog.d(TAG + "json campaignId = " + obj.get("campaignId"));
                HeLog.d(TAG + "json corpId = " + obj.get("corpId"));

                GspMetaInfo.getInstance().setHuaweiChannelId(channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for null input or when decoding fails, and otherwise the UTF-8 percent-decoded
     * text.
     */
    private static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = null;
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            HeLog.d(TAG + "decodeUrl error " + e.getMessage());
        }
        return result;
    }
}
