/*
 * Builds, once per process, a map from lower-cased channel name to that channel's adapters.
 * initChannelAdapters reads gsp_sdk_libs from the basic configuration and, for each name, creates
 * the adapter classes by reflection through their no-argument constructors. getChannelAdapter then
 * looks a channel up by name, with any case. It returns null for every channel until
 * initChannelAdapters has run.
 */
package com.misarel.hei.adapter;

import android.app.Application;
import android.text.TextUtils;

import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates, once, the adapters of each channel in gsp_sdk_libs. A channel "X" has
 * com.misarel.hei.basic.BasicAdapterX and, where they exist, com.misarel.hei.account.AccountAdapterX
 * and com.misarel.hei.share.ShareAdapterX. Channels are found by their lower-case name.
 */
public class ChannelAdapterFactory {
    private static final String TAG = "[ChannelAdapterFactory] ";
    private static ChannelAdapterFactory instance;
    private Map<String, ChannelAdapterBase> channelAdapters;

    public static ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    public void initChannelAdapters(Application application) {
        // A second call returns at once, so the configuration list is read and the adapters are
        // created only on the first call.
        if (channelAdapters != null) {
            return;
        }
        channelAdapters = new HashMap<>();
        String libs = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, "gsp_sdk_libs");
        // Splits on commas together with any spaces around them, e.g. "WeChat , QQ" gives "WeChat"
        // and "QQ"; an empty value gives one empty name, which the next check skips.
        for (String className : libs.split("\\s*,\\s*")) {
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            // The class must extend BasicAdapterBase, otherwise this cast throws; the same rule
            // holds for the account and share casts below.
            BasicAdapterBase basic = (BasicAdapterBase) create("com.misarel.hei.basic.BasicAdapter" + className);
            // Without a basic adapter the whole channel is left out, even when its account or
            // share class exists.
            if (basic == null) {
                HeLog.e(TAG + "no basic adapter for channel " + className);
                continue;
            }
            AccountAdapterBase account = (AccountAdapterBase) create("com.misarel.hei.account.AccountAdapter" + className);
            ShareAdapterBase share = (ShareAdapterBase) create("com.misarel.hei.share.ShareAdapter" + className);
            // Lower-casing here, e.g. "WeChat" to "wechat", is what lets getChannelAdapter match
            // any case of the name.
            String channelName = className.toLowerCase();
            channelAdapters.put(channelName, new ChannelAdapterBase(channelName, basic, account, share));
        }
    }

    public ChannelAdapterBase getChannelAdapter(String channelName) {
        // Returns null both before initialisation and for a null name; an unknown name also yields
        // null from the map.
        if (channelAdapters == null || channelName == null) {
            return null;
        }
        return channelAdapters.get(channelName.toLowerCase());
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            HeLog.e(TAG, "cannot create " + className, e);
            return null;
        }
    }
}
