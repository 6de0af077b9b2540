/*
 * Loads assets/basic_config.properties on the first read and keeps it for the life of the process.
 * Every later read uses the cached values, so changes to the file are not seen until restart.
 */
package com.misarel.hei.android.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the basic SDK configuration, assets/basic_config.properties, once.
 */
public class PropertiesUtils {
    private static final String BASIC_CONFIG = "basic_config.properties";
    private static PropertiesUtils instance;
    private Properties basicConfig;

    public static PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new PropertiesUtils();
        }
        return instance;
    }

    /**
     * The value of key, or "" when the key or the file is missing.
     */
    public String getBasicConfigValueFromAssets(Context context, String key) {
        // Only this first load uses context; later calls ignore it.
        if (basicConfig == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(BASIC_CONFIG)) {
                properties.load(in);
            } catch (IOException e) {
                HeLog.e("PropertiesUtils ", BASIC_CONFIG + " not readable", e);
            }
            basicConfig = properties;
        }
        // Values are trimmed, e.g. " abc " becomes "abc".
        return basicConfig.getProperty(key, "").trim();
    }
}
