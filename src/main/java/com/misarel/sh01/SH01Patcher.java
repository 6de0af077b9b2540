/*
 * Builds a new APK by applying a patch file to the installed APK, starts installing an APK, and
 * hashes the installed APK. StartPatch hands the paths to PatchTask, which calls doPatch on a
 * background thread. doPatch passes ApplicationInfo.sourceDir as the old APK to patchNative in the
 * sh01_patch library, which the static initializer loads. GetBaseApkMd5 hashes that same sourceDir
 * through CalculateMD5AsyncTask. InstallApk opens the package installer for a given path.
 */
package com.misarel.sh01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.misarel.hei.android.update.HeFileProvider;
import com.misarel.hei.android.utils.SysUtils;

import java.io.File;

public class SH01Patcher {
    private Activity _activity;

    public SH01Patcher(Activity activity) {
        _activity = activity;
    }

    public void StartPatch(String patchPath, String newApkPath, PatchCallback callback) {
        Log.i("StartPatch", "patchPath: " + patchPath + ", newApkPath: " + newApkPath);
        // 打开 apk 补丁
        PatchTask patchTask = new PatchTask(this, callback);
        // Returns at once; the result arrives later on the main thread through the callback, as
        // SUCCESS or FAILED.
        patchTask.execute(patchPath, newApkPath);
    }

    // 安装更新包
    public void InstallApk(String apkPath) {
        Context context = _activity;
        try {
            File apkFile = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK opens the installer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = HeFileProvider.getUriForFile(context, SysUtils.getPackageName(context) + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any failure is printed and swallowed; the caller gets no error.
            ex.printStackTrace();
        }
    }

    public void GetBaseApkMd5(BaseApkMd5Callback callback) {
        String apkSourceDir = getApkSourceDir(_activity);
        // An empty path means the sourceDir lookup failed. Here, and when the file is missing, the
        // callback is never called.
        if (apkSourceDir.length() == 0) {
            return;
        }

        File apkFile = new File(apkSourceDir);
        if (!apkFile.exists()) {
            Log.e("SH01-Patcher", "GetBaseApkMd5 failed: " + apkSourceDir + " not exist.");
            return;
        }

        CalculateMD5AsyncTask asyncTask = new CalculateMD5AsyncTask(new CalculateMD5AsyncTask.MD5CalculationCallback() {
            @Override
            public void onMD5Calculated(String md5Value) {
                if (callback != null) {
                    // onMD5Calculated already runs on the main thread; this post only delays
                    // delivery by 100 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBaseApkMd5(md5Value);
                        }
                    }, 100);
                }
            }
        });
        asyncTask.execute(apkFile);
    }

    static {
        // Loaded once when the class is first initialized. If the library is missing, that
        // initialization throws UnsatisfiedLinkError.
        System.loadLibrary("sh01_patch");
    }

    /**
     * The instance lock here and the class lock on patchNative mean only one patch runs at a time.
     * If the lookup failed, an empty oldApkPath is passed to native code as it is.
     */
    public synchronized boolean doPatch(String patchFilePath, String newApkPath) {
        String oldApkPath = getApkSourceDir(_activity);
        Log.i("SH01-Patcher", "ApkSourceDir is " + oldApkPath + ", newApkPath is " + newApkPath + ", patch file path is " + patchFilePath);
        return patchNative(oldApkPath, newApkPath, patchFilePath);
    }

    // oldApkPath - 当前apk绝对路径; newApkPath - 生成补丁apk的绝对路径 patchFilePath - 补丁文件的本地路径
    private static synchronized native boolean patchNative(String oldApkPath, String newApkPath, String patchFilePath);

    /**
     * sourceDir is the path of the installed base APK. The method returns "" when the package
     * lookup throws NameNotFoundException.
     */
    private static String getApkSourceDir(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface BaseApkMd5Callback {
        void onBaseApkMd5(String md5);
    }

    public interface PatchCallback {
        void onPatchResult(PatchResult result);
    }

    public enum PatchResult
    {
        SUCCESS,
        FAILED,
        PATCHING
    }
}
