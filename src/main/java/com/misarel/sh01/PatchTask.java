/*
 * Runs SH01Patcher.doPatch on a background thread and reports the boolean result on the main
 * thread as PatchResult.SUCCESS or PatchResult.FAILED through the supplied callback.
 */
package com.misarel.sh01;

import android.os.AsyncTask;

public class PatchTask extends AsyncTask<String, Integer, Boolean> {
    private SH01Patcher _patcher;
    private SH01Patcher.PatchCallback _callback;

    public PatchTask(SH01Patcher patcher, SH01Patcher.PatchCallback callback) {
        _patcher = patcher;
        _callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // Needs at least two strings, given in the order patch path then new APK path. With fewer,
        // an ArrayIndexOutOfBoundsException is thrown here.
        String patchPath = strings[0];
        String newApkPath = strings[1];
        return _patcher.doPatch(patchPath, newApkPath);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            _callback.onPatchResult(SH01Patcher.PatchResult.SUCCESS);
        } else {
            _callback.onPatchResult(SH01Patcher.PatchResult.FAILED);
        }
    }
}
