/*
 * The three moments at which channels' ad SDKs may be started.
 */
package com.misarel.hei.android.constants;

/**
 * The scenes at which the channels' ad SDKs may be started.
 */
public enum HeiEventScene {
    Launch,
    PrivacyAgreed,
    Login
}
