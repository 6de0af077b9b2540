/*
 * Checks how HeSDKLogHelper.RecordInfo treats the il2cpp unity.ver file across launches. On the
 * first launch it keeps the file and sets he_sdk_second_launch. On a later launch it keeps the
 * file while Metadata/global-metadata.dat exists and deletes it once that file is gone.
 */
package com.misarel.hei.android.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.misarel.hei.android.HeSDKBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HeSDKLogHelperTest {

    @Test
    public void laterLaunchWithoutMetadataDeletesUnityVer() throws Exception {
        Context app = HeSDKBuilder.getInstance().getApplication();
        // Emptying he_kv makes the next RecordInfo run count as a first launch.
        app.getSharedPreferences("he_kv", 0).edit().clear().commit();
        File dir = new File(app.getExternalFilesDir(null), "il2cpp");
        File ver = new File(dir, "unity.ver");
        File meta = new File(dir, "Metadata/global-metadata.dat");
        // Only the Metadata directory is made here, because the test creates the metadata file
        // itself later.
        meta.getParentFile().mkdirs();
        assertTrue(ver.createNewFile());

        HeSDKLogHelper.RecordInfo();
        assertTrue(ver.exists());
        assertTrue(app.getSharedPreferences("he_kv", 0).getBoolean("he_sdk_second_launch", false));

        assertTrue(meta.createNewFile());
        HeSDKLogHelper.RecordInfo();
        assertTrue(ver.exists());

        assertTrue(meta.delete());
        HeSDKLogHelper.RecordInfo();
        assertFalse(ver.exists());
    }
}
