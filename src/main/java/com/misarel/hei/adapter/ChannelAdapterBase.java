/*
 * Bundles one channel's name with its basic, account and share adapters as immutable references,
 * as ChannelAdapterFactory builds it. Only the basic adapter is sure to be non-null, so callers
 * check the account and share adapters before use.
 */
package com.misarel.hei.adapter;

import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.ShareAdapterBase;

/**
 * One channel's adapters. A channel without account or share support has null there.
 */
public class ChannelAdapterBase {
    /**
     * The factory stores the lower-cased channel name here; this constructor itself does not
     * change the case.
     */
    private final String channelName;
    private final BasicAdapterBase basicAdapter;
    private final AccountAdapterBase accountAdapter;
    private final ShareAdapterBase shareAdapter;

    public ChannelAdapterBase(String channelName, BasicAdapterBase basicAdapter, AccountAdapterBase accountAdapter, ShareAdapterBase shareAdapter) {
        this.channelName = channelName;
        this.basicAdapter = basicAdapter;
        this.accountAdapter = accountAdapter;
        this.shareAdapter = shareAdapter;
    }

    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }

    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    public ShareAdapterBase getShareAdapter() {
        return shareAdapter;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * No channel here reports its SDK's version.
     */
    public String getSDKVersion() {
        // Always returns an empty string, for every channel.
        return "";
    }
}
