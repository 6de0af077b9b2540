/*
 * Computes the MD5 of one file on a background thread by calling ApkUpdateUtils.getAPKMD5, then
 * hands the result to the callback on the main thread in onPostExecute. Only the first file passed
 * is used. An empty argument list or a failed hash gives null, and then the callback is never
 * called.
 */
package com.misarel.sh01;

import android.os.AsyncTask;

import com.misarel.hei.android.update.ApkUpdateUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class CalculateMD5AsyncTask extends AsyncTask<File, Void, String> {

    private MD5CalculationCallback callback;

    public CalculateMD5AsyncTask(MD5CalculationCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(File... files) {
        // Any files after the first are ignored, and an empty call returns null.
        if (files.length > 0) {
            File file = files[0];
            try {
                return calculateMD5(file);
            } catch (NoSuchAlgorithmException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String calculateMD5(File file) throws NoSuchAlgorithmException, IOException {
        return ApkUpdateUtils.getInstance().getAPKMD5(file);
    }

    @Override
    protected void onPostExecute(String md5) {
        // A null result is dropped without notice, so the caller is never told that hashing
        // failed.
        if (md5 != null && callback != null) {
            callback.onMD5Calculated(md5);
        }
    }

    public interface MD5CalculationCallback {
        void onMD5Calculated(String md5);
    }

}
