/*
 * Sends analytics events through HeSDKAnalyticHelper, each built as a map from stream name to that
 * stream's event name. onKeepEvent works out how many whole days have passed since a first-launch
 * date stored in shared preferences. On days 2 through 14 it finds the matching retention entries
 * in DcConfigManager's list, and onEventUpdate logs each of them at most once, using a
 * shared-preference flag named after the event. The purchase, register, tutorial, login and launch
 * methods log fixed event names every time they are called.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.misarel.hei.android.config.DcConfigManager;
import com.misarel.hei.android.constants.HeDcConfigInfo;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * custom event update helper
 */
public class HeSDKEventHelper {


    private final static String TAG = "[HeSDKEvent] ";

    private static HeSDKEventHelper instance;

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static HeSDKEventHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKEventHelper();
        }
        return instance;
    }

    private HeSDKEventHelper() {

    }

    // app opened
    public void onKeepEvent(Activity context) {
        // A stored value of 0 is treated as "no first-launch time recorded yet".
        long lastTime = HeSharedPreferences.getLong(context, "he_keepevent_time");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Formatting the date fields and parsing them back drops the time of day, so mill becomes
        // today's local midnight in seconds. The month is 1-based here because of the +1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = year + "-" + month + "-" + day;
        try {
            Date date = sdf.parse(nowDate);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            long mill = calendar1.getTimeInMillis() / 1000;
            HeLog.d(TAG+"上次启动时间 ："+lastTime+" 当前时间： "+year+month+day+"   millis: "+mill);
            // Only the first run stores today's midnight. lastTime is still 0 for the rest of this
            // call, so the difference spans the whole epoch and no event fires on that run.
            if (lastTime == 0) {
                HeSharedPreferences.put(context, "he_keepevent_time", mill);
            }
            ArrayList<HeDcConfigInfo> list = DcConfigManager.getConfigList();

            // 计算两个日期差距 进一天计算
            // Rounded, since a daylight-saving change makes a day 23 or 25 hours long.
            long betweenDays = Math.round((mill - lastTime) / 86400.0);
            // Example: the first launch was at some midnight and today is three days later.
            // (259200 / 86400) rounds to 3, so code is 3 and the event is "day_4".
            int code = (int)betweenDays;
            String eventMsg = "";
            // Only codes 1 to 13 map to an event ("day_2" to "day_14"). A launch on the same day
            // (0), or 14 or more days later, gives no event.
            if (code > 0 && code < 14) {
                eventMsg = "day_"+(code+1);
            }
            if (!TextUtils.isEmpty(eventMsg)) {
                HeLog.d(TAG+"命中留存事件 ："+eventMsg);
                // Every config entry whose event id equals eventMsg is passed on. A repeated id is
                // still logged only once because of the flag checked in onEventUpdate.
                for (int i = 0; i < list.size(); i++) {
                    HeDcConfigInfo info = list.get(i);
                    String eventName = info.getEventId();
                    if (eventMsg.equals(eventName)) {
                        HeLog.d(TAG+"HeDcConfigInfo: "+info.toString());
                        onEventUpdate(context, info.getNetworkMap(), eventName);
                    }
                }
            }else {
                HeLog.d(TAG+"当前不在上报时机内 ："+code);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag key is the bare event name, for example "day_4". Once it is set, that retention day
     * is never logged again on this install. The config's network map becomes the stream map, and
     * no parameters are sent.
     */
    private void onEventUpdate(Activity context, Map<String, String> map, String eventName) {
        boolean isExist = HeSharedPreferences.getBoolean(context, eventName);
        if (!isExist) {
            HeSDKAnalyticHelper.getInstance().logEvent(context, map, null);
            HeSharedPreferences.put(context, eventName, true);
        }else {
            HeLog.d(TAG+"留存事件已上报，本次不再上报");
        }

    }

    /**
     * purchase update event
     */
    public void onPurchaseEventUpdate(Activity context, String price, String currency) {
        HeLog.d(TAG+"onPurchaseEventUpdate ： "+ currency +"  "+ price);
        Map<String, String> param = new HashMap<>();
        param.put("price", price);
        param.put("currency", currency);

        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("firebase", "purchase");
        streamMap.put("facebook", "purchase");
        streamMap.put("applog", "purchase");
        streamMap.put("datanexus", "purchase");

        HeSDKAnalyticHelper.getInstance().logEvent(context, streamMap, param);
    }

    /**
     * register update event
     */
    public void onRegisterEventUpdate(Activity context) {
        HeLog.d(TAG+"onRegisterEventUpdate");
        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("firebase", "Registration");
        streamMap.put("facebook", "register");
        streamMap.put("applog", "register");
        streamMap.put("datanexus", "register");
        HeSDKAnalyticHelper.getInstance().logEvent(context, streamMap, null);
    }

    /**
     * tutorial finish update event
     */
    public void onTutorialFinishEventUpdate(Activity context) {
        HeLog.d(TAG+"onTutorialFinishEventUpdate");
        // Only two streams receive this event, unlike purchase and register, which go to four.
        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("firebase", "tutorialfinish");
        streamMap.put("facebook", "tutorialfinish");
        HeSDKAnalyticHelper.getInstance().logEvent(context, streamMap, null);
    }

    /**
     * login update event
     */
    public void onLoginEventUpdate(Activity context) {
        HeLog.d(TAG+"onLoginEventUpdate");
        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("firebase", "login");
        streamMap.put("facebook", "login");
        HeSDKAnalyticHelper.getInstance().logEvent(context, streamMap, null);
    }

    /**
     * launch update event
     */
    public void onLaunchEventUpdate(Activity context) {
        HeLog.d(TAG+"onLaunchEventUpdate");
        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("firebase", "launch");
        HeSDKAnalyticHelper.getInstance().logEvent(context, streamMap, null);
    }


}
