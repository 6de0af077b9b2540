/*
 * Builds a share request bundle from ShareInfo and hands it to the shared Tencent instance held by
 * BasicAdapterQQ, choosing QQ chat or Qzone from the share type and from whether an image path is
 * set. One IUiListener turns the SDK's complete, error and cancel events into ResultCode values on
 * the callback saved by the latest shareTo call. The host activity must pass its onActivityResult
 * here so the Tencent SDK can deliver the outcome to that listener.
 */
package com.misarel.hei.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.constants.ResultCode;
import com.misarel.hei.adapter.constants.ShareType;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.SysUtils;
import com.misarel.hei.basic.BasicAdapterQQ;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareAdapterQQ extends ShareAdapterBase {

    private static final String TAG = "[ShareAdapterQQ] ";
    /**
     * Overwritten on each shareTo, so if shares overlap, results go to the newest caller only.
     */
    private HeSDKResultCallback callback;
    /**
     * One listener serves every share request; onWarning only logs, so a warning alone gives the
     * caller no result.
     */
    private IUiListener baseUiListener = new IUiListener() {

        @Override
        public void onComplete(Object object) {
            HeLog.d(TAG + "qq 分享成功");
            if (callback != null)
                callback.onResult(ResultCode.Success, "");
        }

        @Override
        public void onError(UiError uiError) {
            HeLog.e(TAG + "qq 失败" + uiError.errorDetail);
            if (callback != null)
                callback.onResult(ResultCode.Failed, uiError.toString());
        }

        @Override
        public void onCancel() {
            HeLog.d(TAG + "qq 分享取消");
            if (callback != null)
                callback.onResult(ResultCode.Cancel, "");
        }

        @Override
        public void onWarning(int i) {
            HeLog.d(TAG + "qq onWarning : " + i);
        }
    };

    @Override
    public void shareTo(Activity activity, ShareInfo info, HeSDKResultCallback cb) {
        this.callback = cb;
        String imgPath = info.getImgPath();

        String shareTitle = info.getShareTitle();
        String text = info.getShareText();
        String targetUrl = info.getTargetUrl();
        ShareType type = info.getShareType();
        HeLog.d(TAG + "shareTo QQ " + type.name());
        Bundle bundle = new Bundle();
        //图文分享
        if (TextUtils.isEmpty(imgPath)) {
            if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(text) || TextUtils.isEmpty(targetUrl)) {
                cb.onResult(ResultCode.Failed, "缺少分享必要参数");
                return;
            }
            bundle.putInt("req_type", 1);
            bundle.putString("title", shareTitle);
            bundle.putString("summary", text);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("appName", SysUtils.getAppName(activity));
        } else {
            HeLog.d(TAG + "shareTo QQ Image:" + imgPath);
            // With an image, QQ friends get an image-only bundle pointing at the local path, while
            // other types get title, summary, link and the image wrapped in a one-element list.
            if (type == ShareType.QQFriends) {
                bundle.putString("imageLocalUrl", imgPath);
                bundle.putString("appName", SysUtils.getAppName(activity));
                bundle.putInt("req_type", 5);
            } else {
                bundle.putInt("req_type", 3);
                bundle.putString("summary", text);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("title", shareTitle);
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(imgPath);
                bundle.putStringArrayList("imageUrl", imgUrls);
            }
        }

        //支持调起qq
        if (type == ShareType.QQFriends) {
            BasicAdapterQQ.mTencent.shareToQQ(activity, bundle, baseUiListener);
        } else {
            if (TextUtils.isEmpty(imgPath))
                BasicAdapterQQ.mTencent.shareToQzone(activity, bundle, baseUiListener);
            else
                BasicAdapterQQ.mTencent.publishToQzone(activity, bundle, baseUiListener);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HeLog.d("QQ onActivityShareResult  requestCode = " + requestCode + "   resultCode = " + resultCode);
        // 10103: QQ share, 10104: Qzone share
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
    }
}
