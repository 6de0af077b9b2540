/*
 * Links the app to the WeChat SDK and sends failure callbacks for flows that never reported back.
 * At application creation it reads the login and payment app ids, and the payment id falls back to
 * the login id. The app is registered with the WeChat API in onCreate. Each resume posts a check
 * 1.5 seconds later that fails any login, payment or share still flagged pending. Pending flags
 * and callbacks are static fields of the three adapter classes.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.misarel.hei.account.AccountAdapterWeChat;
import com.misarel.hei.adapter.constants.ResultCode;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.pay.PayAdapterWeChat;
import com.misarel.hei.share.ShareAdapterWeChat;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信模块的基础适配器
 */
public class BasicAdapterWeChat extends BasicAdapterBase {

  /**
   * Static; set in onResume and cleared in onPause, so a check posted before the app went back to
   * the background does nothing.
   */
  private static boolean isResume;

  @Override
  public void onCreateApplication(Application application) {
    //1. 从配置文件获取 appid
    SdkConfigWeChat.APP_ID = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, SdkConfigWeChat.KEY_WECHAT_APP_ID);
    // Read separately so that payment can use its own app id.
    SdkConfigWeChat.PAYMENT_APP_ID = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, SdkConfigWeChat.KEY_WECHAT_PAYMENT_APP_ID);

    //2. 支付 appid未填写，则使用登录等appid
    if (TextUtils.isEmpty(SdkConfigWeChat.PAYMENT_APP_ID)) {
      // An empty or missing payment id means payment uses the login app id.
      SdkConfigWeChat.PAYMENT_APP_ID = SdkConfigWeChat.APP_ID;
    }
  }

  @Override
  public void attachBaseContextApplication(Application application, Context base) {

  }


  /**
   * Registers once per activity created, with the app id read in onCreateApplication.
   */
  @Override
  public void onCreate(Activity activity) {
    //注册
    WXAPIFactory.createWXAPI(activity, SdkConfigWeChat.APP_ID, false).registerApp(SdkConfigWeChat.APP_ID);
  }


  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onRestart(Activity activity) {

  }

  @Override
  public void onResume(final Activity activity) {
    // Every resume posts its own check; several resumes within 1.5 seconds post several, but the
    // first that fires clears each flag, so later ones find nothing pending.
    isResume = true;

    //1.5 秒后检查，登录、支付、分享仍未收到回调的，补发失败回调
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Read when the delayed check runs, not when it was posted.
        if (isResume) {
          if (AccountAdapterWeChat.goLogin && AccountAdapterWeChat.loginCallback != null) {
            // The flag is cleared before the callback runs, so a later check or a late real result
            // sees the login as no longer pending.
            AccountAdapterWeChat.goLogin = false;
            AccountAdapterWeChat.loginCallback.onFailed(0, "登录失败");
          }

          if (PayAdapterWeChat.goPay && PayAdapterWeChat.callback != null) {
            PayAdapterWeChat.goPay = false;
            // Result codes 1540 and 1540 are passed with the text "orderid:" plus the stored order
            // id.
            PayAdapterWeChat.callback.onResult(1540, 1540, "orderid:" + PayAdapterWeChat.orderId);
          }

          if (ShareAdapterWeChat.goShare && ShareAdapterWeChat.callback != null) {
            ShareAdapterWeChat.goShare = false;
            // Only the share flag is cleared; the share callback itself stays set.
            ShareAdapterWeChat.callback.onResult(ResultCode.Failed, "分享失败");
          }
        }
      }
    }, 1500);
  }

  @Override
  public void onPause(Activity activity) {
    // Stops any pending delayed check from sending failures while the activity is paused.
    isResume = false;
  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {

  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                         int[] grantResults) {

  }
}
