/*
 * Detects an Alipay payment that never reports back. When the activity resumes while
 * PayAdapterAlipay still holds a callback and no Alipay result message has been consumed, a
 * countdown starts. Each tick checks whether the message has arrived since; if so, it clears the
 * shared payment state and stops the timer. If the countdown ends with no message, the game gets a
 * failure result for the stored order id. onPause stops the timer so the check runs only in the
 * foreground, and all payment state lives in static fields of PayAdapterAlipay.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.pay.PayAdapterAlipay;
import com.misarel.hei.pay.PayCountDownTimer;

/**
 * 支付宝模块的基础适配器
 */
public class BasicAdapterAlipay extends BasicAdapterBase {

  private static final String TAG = "[BasicAlipay] ";

  /**
   * Countdown length given to the timer on creation and again before every start; the log message
   * reports it as seconds.
   */
  private static final long PAY_COUNTDOWN_TIME = 5;
  /**
   * Static, so every instance shares it; true between onResume and onPause, and both timer
   * callbacks do nothing while it is false.
   */
  private static boolean isResume;
  /**
   * Created on the first resume that needs a check, reused after that, and dropped in onDestroy.
   */
  private PayCountDownTimer payCountDownTimer;

  //支付宝检查倒计时回调
  private final PayCountDownTimer.TimerCallback timerCallback = new PayCountDownTimer.TimerCallback() {
    @Override
    public void onTick(long diff) {
      HeLog.d(TAG + "支付宝检查倒计时：" + diff);
      // Clearing the callback here also makes the null check in onFinish fail, so a payment that
      // did report back never gets a second, failure result.
      if (isResume && PayAdapterAlipay.isConsumeAliPayMessage) {
        HeLog.d(TAG + "支付宝检查倒计时，收到支付宝回调消息，停止计时...");
        PayAdapterAlipay.isConsumeAliPayMessage = false;
        PayAdapterAlipay.channelSDKCallback = null;
        payCountDownTimer.stop();
      }
    }

    @Override
    public void onFinish() {
      HeLog.d(TAG + "支付宝检查倒计时，结束");
      // All three must hold: in the foreground, no message consumed, and a callback still waiting.
      if (isResume && !PayAdapterAlipay.isConsumeAliPayMessage && PayAdapterAlipay.channelSDKCallback != null) {
        HeLog.d(TAG + "支付宝检查倒计时，" + PAY_COUNTDOWN_TIME + "秒未收到支付宝回调消息，补发支付失败回调给游戏");
        // Result code 1540 and the text "orderid:" plus the stored order id are passed on
        // unchanged.
        PayAdapterAlipay.channelSDKCallback.onResult(1540, 0, "orderid:" + PayAdapterAlipay.orderId);
        PayAdapterAlipay.isConsumeAliPayMessage = false;
        PayAdapterAlipay.channelSDKCallback = null;
      }
    }
  };


  @Override
  public void onCreateApplication(Application application) {

  }

  @Override
  public void attachBaseContextApplication(Application application, Context base) {

  }


  @Override
  public void onCreate(Activity activity) {

  }


  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onRestart(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {
    isResume = true;
    HeLog.d(TAG + "onResume " + PayAdapterAlipay.isConsumeAliPayMessage + " " + PayAdapterAlipay.channelSDKCallback);
    if (!PayAdapterAlipay.isConsumeAliPayMessage && PayAdapterAlipay.channelSDKCallback != null) {
      if (payCountDownTimer == null) {
        payCountDownTimer = new PayCountDownTimer(PAY_COUNTDOWN_TIME, timerCallback);
      }

      // The reused timer may have run part of an earlier countdown, so its length is reset before
      // each start.
      payCountDownTimer.setTime(PAY_COUNTDOWN_TIME);
      payCountDownTimer.start();

      HeLog.d(TAG + "还没有消费过支付宝消息，支付宝检查倒计时 启动, 倒计时" + PAY_COUNTDOWN_TIME);
    }
  }

  @Override
  public void onPause(Activity activity) {
    isResume = false;

    // Null when no resume has needed a check yet.
    if (payCountDownTimer != null) {
      HeLog.d(TAG + "切换到后台了，支付宝检查倒计时，停止");
      payCountDownTimer.stop();
    }
  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {
    if (payCountDownTimer != null) {
      payCountDownTimer.stop();
      payCountDownTimer = null;
    }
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
