/*
 * Keeps the SDK's process-wide start-up state. create stores the Application and reads the channel
 * list, server node and focus flag from the basic configuration, so those getters give defaults
 * until create has run. The current Activity and the launch query are set from outside and kept
 * until replaced.
 */
package com.misarel.hei.android;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.misarel.hei.android.utils.PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK's start-up state: the Application, the basic configuration it reads, the current
 * Activity and the query of the launching intent.
 */
public class HeSDKBuilder {
    private static HeSDKBuilder instance;

    private Application application;
    private Activity activity;
    /**
     * Defaults before create: no channels and an empty server node.
     */
    private String[] sdkLibs = new String[0];
    private String serverNode = "";
    private boolean windowFocusChange;
    /**
     * The launching intent's query as key/value pairs; it starts empty, and setQuary replaces the
     * whole map.
     */
    private Map<String, String> quary = new HashMap<>();

    public static HeSDKBuilder getInstance() {
        if (instance == null) {
            instance = new HeSDKBuilder();
        }
        return instance;
    }

    /**
     * Reads gsp_sdk_libs (comma separated channel names), gsp_server_node and
     * gsp_window_focus_change from the basic configuration.
     */
    public void create(Application application) {
        this.application = application;
        PropertiesUtils properties = PropertiesUtils.getInstance();
        String libs = properties.getBasicConfigValueFromAssets(application, "gsp_sdk_libs");
        // An empty value gives an empty array, and "WeChat, QQ" gives "WeChat" and "QQ";
        // ChannelAdapterFactory reads the same key with its own split.
        sdkLibs = TextUtils.isEmpty(libs) ? new String[0] : libs.split("\\s*,\\s*");
        serverNode = properties.getBasicConfigValueFromAssets(application, "gsp_server_node");
        // Only "true", in any case, gives true; a missing key reads as "" and gives false.
        windowFocusChange = Boolean.parseBoolean(properties.getBasicConfigValueFromAssets(application, "gsp_window_focus_change"));
    }

    public Application getApplication() {
        return application;
    }

    public String[] getSdkLibs() {
        return sdkLibs;
    }

    public String getServerNode() {
        return serverNode;
    }

    public boolean isWindowFocusChange() {
        return windowFocusChange;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The Activity is kept until the next call; nothing here clears it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> getQuary() {
        return quary;
    }

    public void setQuary(Map<String, String> quary) {
        this.quary = quary;
    }
}
