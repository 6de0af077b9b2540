package com.misarel.hei.adapter.constants;

/**
 * The targets that ShareInfo can pick for a share.
 */
public enum ShareType {
    QQFriends,
    WeChatFriends,
    WeChatMoments
}
