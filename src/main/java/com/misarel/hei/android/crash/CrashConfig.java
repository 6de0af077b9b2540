/*
 * Gives the crash report folder as <files dir>/crash on the SDK's Application; it does not create
 * the folder.
 */
package com.misarel.hei.android.crash;

import java.io.File;

public class CrashConfig {

    /**
     * The folder that crash reports are written to.
     */
    public static String getReportPath() {
        return new File(CrashUpload.getInstance().getContext().getFilesDir(), "crash").getAbsolutePath();
    }
}
