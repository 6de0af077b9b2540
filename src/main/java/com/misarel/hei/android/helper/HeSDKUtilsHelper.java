/*
 * Utility calls made with an Activity or Context. getDateFormIntent splits the launching intent's
 * URI query into key/value pairs and hands them to HeSDKBuilder; when request_dc is "1" it also
 * sets a persistent preference flag. The other methods read the haptic feedback system setting,
 * open a settings screen by intent action, report this process's memory in bytes, and open the
 * app's notification settings, falling back to its app details screen. The methods share no state
 * apart from the lazily created singleton.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;

import java.util.HashMap;

public class HeSDKUtilsHelper {

    private final static String TAG = "[HeSDKUtils] ";

    private static HeSDKUtilsHelper instance;

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static HeSDKUtilsHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKUtilsHelper();
        }
        return instance;
    }

    private HeSDKUtilsHelper() {
    }

    /**
     * 处理url传参
     */
    public void getDateFormIntent(Activity context) {
        Intent intent = context.getIntent();
        if (intent != null) {
            // 获取Uri解析数据
            Uri uri = intent.getData();
            if (uri != null) {
                String dataString = intent.getDataString();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String query = uri.getQuery();
                HeLog.d("dataString = " + dataString + " | scheme = " + scheme + " | host = " + host + " | query = " + query);
                try {
                    if (!TextUtils.isEmpty(query)) {
                        HashMap<String, String> map = new HashMap<>();
                        // Each pair is split at its first "=", so "a=b=c" gives key "a" and value
                        // "b=c". Values are not URL-decoded, and a later duplicate key overwrites
                        // an earlier one.
                        String[] arrStr = query.split("&");
                        for (int i = 0; i < arrStr.length; i++) {
                            String str = arrStr[i];
                            int index = str.indexOf("=");
                            // A parameter without "=" is skipped.
                            if (index < 0) {
                                continue;
                            }
                            map.put(str.substring(0, index), str.substring(index+1));
                        }
                        // The map is passed on even when no pair had "=" and it is empty.
                        HeSDKBuilder.getInstance().setQuary(map);

                        // Only the exact value "1" sets he_request_dc. Any other value leaves an
                        // earlier true in place.
                        if (map.containsKey("request_dc")) {
                            String v = map.get("request_dc");
                            if (!TextUtils.isEmpty(v) && "1".equals(v)) {
                                HeLog.d(TAG+"当前打点使用http请求");
                                HeSharedPreferences.put(context, "he_request_dc", true);
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 检测当前手机是否开启了haptic 反馈模式
     */
    public boolean isHapticFeedbackEnabled(Activity context) {
        boolean result = false;
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent.
            // That is caught below, so the method returns false.
            int value = Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled");
            result = value != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 开启手机系统设置
     * 定位设置： Settings.ACTION_LOCATION_SOURCE_SETTINGS
     * 安全设置： Settings.ACTION_SECURITY_SETTINGS
     * 系统设置： Settings.ACTION_SETTINGS
     */
    public void openSystemSettings(Activity context, String settingType) {
        // settingType is an Intent action string, such as Settings.ACTION_SETTINGS. A null context
        // or an empty action does nothing.
        if (context == null || TextUtils.isEmpty(settingType)) {
            return;
        }
        Intent intent = new Intent(settingType);
        context.startActivity(intent);
    }

    /**
     * 获取当前应用ram使用大小
     */
    public long getMemoryUsage(Activity context) {
        // A null context returns 0. A failure while reading memory returns -1.
        if (context == null) {
            return 0;
        }
        long mem = -1L;
        if (context == null) {
            return mem;
        } else {
            try {
                Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
                // getTotalPss reports kilobytes, and multiplying by 1024L gives bytes as a long.
                // Example: 51200 KB becomes 52428800 bytes.
                int totalPss = memoryInfo.getTotalPss();

                mem = totalPss * 1024L;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mem;
        }
    }

    /**
     * 跳转到通知打开设置页面
     */
    public void openNotificationSetting(Context context) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // API 26 and up use the android.provider extra keys, while 25 and below use
            // app_package and app_uid. Together the two branches cover every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // If the notification screen cannot be started, the app details screen is opened
            // through a package: URI. A second failure is ignored.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }


}
