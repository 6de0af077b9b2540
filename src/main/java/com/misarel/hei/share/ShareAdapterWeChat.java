/*
 * Sends shares and mini-program launches to WeChat through its open SDK, creating an IWXAPI with
 * the configured app id on each call and failing early when WeChat is not installed. shareTo
 * builds a SendMessageToWX request, either a plain text message or an image message carrying a PNG
 * thumbnail decoded from the same file at roughly 100 by 100. On success this class never calls
 * the callback itself; it stores the callback in a static field and sets goShare just before
 * sending. Exceptions during building are caught and reported as failures.
 */
package com.misarel.hei.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.constants.ResultCode;
import com.misarel.hei.adapter.constants.ShareType;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.SysUtils;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class ShareAdapterWeChat extends ShareAdapterBase {
    private static final String TAG = "[ShareAdapterWeChat] ";
    public static HeSDKResultCallback callback;
    public static boolean goShare;

    @Override
    public void launchMiniProgram(Activity activity, String mpUserName, String path, int miniProgramType, Map<String, String> params, HeSDKResultCallback cb) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkConfigWeChat.APP_ID);
        if (!api.isWXAppInstalled()) {
            cb.onResult(ResultCode.Failed, "未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mpUserName; // 填小程序原始id

        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // 可选打开 开发版：WXMiniProgramType_Test ，正式版：WXMiniProgramType_Release
        req.miniprogramType = miniProgramType;
        api.sendReq(req);

        // Success is reported as soon as the request is dispatched, not when the mini program
        // actually opens.
        cb.onResult(ResultCode.Success, "");

    }

    @Override
    public void shareTo(Activity activity, ShareInfo info, HeSDKResultCallback cb) {
        // Any exception here is logged and reported to the callback as a failure.
        try {
            callback = cb;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkConfigWeChat.APP_ID);
            if (!api.isWXAppInstalled()) {
                callback.onResult(ResultCode.Failed, "未安装微信");
                return;
            }
            String imgPath = info.getImgPath();
            String shareTitle = info.getShareTitle();
            String text = info.getShareText();
            ShareType type = info.getShareType();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The scene is set only for the two WeChat types; any other type leaves req.scene at
            // its default value.
            if (type == ShareType.WeChatMoments) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                HeLog.d(TAG + "分享到微信朋友圈");
            } else if (type == ShareType.WeChatFriends) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                HeLog.d(TAG + "分享给微信好友");
            }
            // In the text branch the title becomes the message text and the share text becomes the
            // description.
            if (TextUtils.isEmpty(imgPath)) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareTitle;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = text;

                req.transaction = buildTransaction("text");
                req.message = msg;
            } else {
                // WeChat versions from this API level accept FileProvider uris
                boolean support = api.getWXAppSupportAPI() >= 654314752;
                String _url = imgPath;
                // The raw path is replaced by a FileProvider content uri only when WeChat supports
                // it and the device is on Android N or later; getFileUri yields null for a missing
                // file, which is then passed on as the image path.
                if (support && checkAndroidNotBelowN()) {
                    _url = getFileUri(activity, new File(imgPath));
                }
                WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(_url);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // A failed decode returns null, so the next line throws and ends in the catch
                // below, which reports the failure.
                Bitmap bmp = getBitmapFromFile(imgPath, 100, 100);
                byte[] imgData = bmpToByteArray(bmp, true);
                msg.thumbData = imgData;
                bmp.recycle();

                req.transaction = buildTransaction("img");
                req.message = msg;
            }
            // The flag is set only after the request was fully built, so exceptions thrown above
            // leave it unchanged.
            goShare = true;
            api.sendReq(req);
        } catch (Exception ex) {
            HeLog.e(TAG, "share error ", ex);
            callback.onResult(ResultCode.Failed, "分享失败");
        }
    }


    public String buildTransaction(final String type) {
        // The id is the type followed by the current milliseconds, such as "img" then the digits;
        // a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output; the bytes are read
        // before the stream is closed, and a close failure is only printed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据文件路径和长和宽获取bitmap
     */
    public static Bitmap getBitmapFromFile(String path, int height, int width) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("参数为空，请检查你选择的路径:" + path);
        }
        // 获取尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outHeight and outWidth without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 设置压缩样式
        options.inSampleSize = calculateSampleSize(height, width, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateSampleSize(int height, int width, BitmapFactory.Options options) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // For a 1000 by 800 image and a 100 by 100 target, heightRatio is 10 and widthRatio is 8,
        // so 10 is returned; BitmapFactory rounds this down to a power of two, here 8. An image
        // smaller than the target gives 0, which the decoder treats as 1.
        int heightRatio = imageHeight / height;
        int widthRatio = imageWidth / width;
        return widthRatio > heightRatio ? widthRatio : heightRatio;
    }

    /**
     * 检查当前 Android 版本是否支持 FileProvider 且版本号不低于 N。
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public String getFileUri(Context context, File file) {
        // A null or missing file returns null.
        if (file != null && file.exists()) {
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared in the manifest; the grant lets WeChat's package read the uri.
            Uri uri = FileProvider.getUriForFile(context, SysUtils.getPackageName(context) + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            HeLog.d(TAG + "path : " + uri.toString());
            return uri.toString();
        }
        return null;
    }

}
