/*
 * Startup diagnostics for the il2cpp global-metadata.dat file under the app's external files
 * directory. RecordInfo first runs checkData. It then logs the file's size and readability when
 * crash files are present: names starting with "tombstone" in the external files directory, or
 * names ending in java, native or anr ".crash" in the crash report directory. checkData uses a
 * persisted HeKV flag, so the first launch only sets that flag. From the next launch on, a missing
 * metadata file leads to deleting il2cpp/unity.ver. CrashUpload's context must be available before
 * RecordInfo is called.
 */
package com.misarel.hei.android.log;

import com.misarel.hei.android.crash.CrashConfig;
import com.misarel.hei.android.crash.CrashUpload;
import com.misarel.hei.android.kv.HeKV;
import com.misarel.hei.android.utils.HeLog;

import java.io.File;
import java.io.FilenameFilter;

public class HeSDKLogHelper {

    /**
     * Holds the flag value last read by checkData. It is read only within checkData.
     */
    private static boolean isSecondLaunch;

    public static void RecordInfo() {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable. hasCrashFile
            // treats a null directory as having no crash files.
            File externalFilesDir = CrashUpload.getInstance().getContext().getExternalFilesDir(null);
            File logFileDir = new File(CrashConfig.getReportPath());
            File globalMetaDataFile = new File(externalFilesDir, "il2cpp/Metadata/global-metadata.dat");

            HeLog.d("LogCenter global-metadata.dat 完整路径："+globalMetaDataFile.getAbsolutePath());

            checkData(globalMetaDataFile, externalFilesDir);

            // With startWith true, "tombstone" is matched as a name prefix, not as a regex.
            if (hasCrashFile(externalFilesDir, "tombstone", true) && globalMetaDataFile.exists()) {
                HeLog.e("LogCenter  " + externalFilesDir.getAbsolutePath() + "存在异常文件，此时 global-metadata.dat 文件存在 大小为:" + globalMetaDataFile.length() + "  文件状态是否可读：" + globalMetaDataFile.canRead());
            }
            // The whole name must match. For example, "x_native.crash" matches; the dot before
            // "crash" is unescaped and matches any character.
            if (hasCrashFile(logFileDir, ".*(?:java|native|anr).crash$", false) && globalMetaDataFile.exists()) {
                HeLog.e("LogCenter  " + logFileDir.getAbsolutePath() + "存在异常文件，此时 global-metadata.dat 文件存在 大小为:" + globalMetaDataFile.length() + "  文件状态是否可读：" + globalMetaDataFile.canRead());
            }
        } catch (Exception e) {
            HeLog.e("LogCenter", "判断global-metadata.dat 文件发生异常", e);
        }
    }

    private static void checkData(File globalMetaDataFile, File externalFilesDir) {
        try{

            isSecondLaunch = HeKV.getInstance().getBoolean("he_sdk_second_launch", false);

            // On the first launch the flag is stored and no file checks are made.
            if (!isSecondLaunch) {
                HeKV.getInstance().put("he_sdk_second_launch", true);
                return;
            }
            if (!globalMetaDataFile.exists()) {
                HeLog.e("LogCenter global-metadata.dat 不存在");
                File unityVersionFile = new File(externalFilesDir, "il2cpp/unity.ver");
                if (unityVersionFile.exists()) {
                    HeLog.d("LogCenter 检查删除 global-metadata.dat 不存在，删除 unity.ver 结果为： " + unityVersionFile.delete());
                } else {
                    HeLog.d("LogCenter 检查删除 global-metadata.dat 不存在，unity.ver 不存在 ");
                }
                return;
            }

            // These checks only log. Neither a zero size nor an unreadable file changes anything.
            if (globalMetaDataFile.length() == 0) {
                HeLog.e("LogCenter global-metadata.dat 文件大小为0");
            }

            if (!globalMetaDataFile.canRead()) {
                HeLog.e("LogCenter global-metadata.dat 权限非只读");
            }
        }catch (Exception e) {

        }

    }

    /**
     * 文件内是否有crash日志
     */
    private static boolean hasCrashFile(File file, final String regex, final boolean startWith) {
        boolean hasCrash = false;
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (startWith) {
                        return name.startsWith(regex);
                    } else {
                        return name.matches(regex);
                    }
                }
            });
            hasCrash = files != null && files.length > 0;
        }
        return hasCrash;
    }

}
