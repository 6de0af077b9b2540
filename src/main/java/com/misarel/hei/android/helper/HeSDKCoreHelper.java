/*
 * Routes the host app's Application and Activity callbacks into the SDK and fans each one out to
 * every channel adapter. For each callback it walks the lib names from the HeSDKBuilder singleton,
 * looks each one up in ChannelAdapterFactory and forwards to that adapter's basic adapter,
 * skipping names with no adapter. Around these forwards it runs its own work: recording the first
 * launch, fetching configs, sending launch events, the one-time setup after privacy consent, and
 * teardown on destroy. Two static flags remember whether a pause has happened and whether consent
 * was already handled. setHostForBase picks every service host from the builder's server node,
 * then lets asset properties override them.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.misarel.gsp.android.BasicEnvironment;
import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.hei.adapter.AdAdapterFactory;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.ILifecycle;
import com.misarel.hei.android.HeSDKBaseInfo;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.account.HeSDKAccountHelper;
import com.misarel.hei.android.account.HeSDKCubeHelper;
import com.misarel.hei.android.config.DcConfigManager;
import com.misarel.hei.android.config.HotConfigManager;
import com.misarel.hei.android.config.OaidPemManager;
import com.misarel.hei.android.constants.HeiEventScene;
import com.misarel.hei.android.log.HeSDKLogHelper;
import com.misarel.hei.android.observer.AntiTimerObserver;
import com.misarel.hei.android.observer.TimerObserver;
import com.misarel.hei.android.update.ApkUpdateUtils;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.filedownloader.FileDownloader;
import com.misarel.hei.net.censor.HeSDKCensorHelper;
import com.misarel.hei.net.dyconfig.HeSDKConfigHelper;
import com.misarel.hei.net.payment.HeSDKPaymentHelper;
import com.misarel.hei.net.push.HeSDKPushSeverHelper;
import com.misarel.hei.net.support.HeSDKSupportHelper;
import com.misarel.hei.net.usercenter.HeSDKUserCenterHelper;

/**
 * SDK核心流程管理类
 */
public class HeSDKCoreHelper implements LifecycleObserver,ILifecycle {
    /**
     * Prefix put in front of every log line from this class so they can be filtered together.
     */
    private static final String TAG = "[HeSDKCore]  ";
    /**
     * The shared instance; getInstance creates it on first use and hands the same object back
     * after that.
     */
    private static HeSDKCoreHelper instance;
    /**
     * Set to true by onPause and never reset in this class, so onResume can tell any resume after
     * the first pause from the very first resume.
     */
    private static boolean onPause = false;
    /**
     * Static guard for onUserAgreed: once it is true, later consent calls in the same process
     * return at once.
     */
    private static boolean isAgree = false;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private HeSDKCoreHelper() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static HeSDKCoreHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKCoreHelper();
        }
        return instance;
    }

    /**
     * sdk 调用Application onCreate 方法，做初始化工作
     *
     * @param application
     */
    @Override
    public void onCreateApplication(Application application) {
        // The start and end log lines both carry the current time in milliseconds, so the gap
        // between them is how long Application setup took.
        HeLog.d(TAG + " onCreateApplication start, the time is " + System.currentTimeMillis());

        // 保存首次启动的时间戳
        if (HeSharedPreferences.getLong(application, "community_frist_launchtime") == 0) {
            // Writes the timestamp only while the stored value reads as 0, so later launches keep
            // the time of the first one.
            HeSharedPreferences.put(application, "community_frist_launchtime", System.currentTimeMillis());
        }

        // 初始化  渠道
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        // Channel adapters are set up before the loop below, because the loop looks them up by
        // name in the same factory.
        AdAdapterFactory.getInstance().initAdsAdapters(application);
        // 调用渠道sdk中的Application 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // getSdkLibs is read again on each pass; a name with no registered adapter returns
            // null and is skipped, so one unknown lib does not stop the others.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onCreateApplication(application);
            }
        }

        // 记录当前数据
        HeSDKLogHelper.RecordInfo();
        // Records the log info first, then lets the advert helper do its own Application setup
        // once every channel has seen onCreateApplication.
        HeSDKAdvertHelper.getInstance().onCreateApplication(application);

        // Subtract the start time logged above from this one to get the setup time.
        HeLog.d(TAG + " onCreateApplication end, the time is " + System.currentTimeMillis());
    }


    /**
     * Of the lifecycle entry points here, this is the only one that calls create on the builder.
     * Every other loop in this class reads the lib list that create fills in. Channel adapters are
     * set up here and again in onCreateApplication.
     */
    @Override
    public void attachBaseContextApplication(Application application, Context base) {
        // 初始化  渠道
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        //创建BUild对象
        HeSDKBuilder.getInstance().create(application);
        // 调用渠道sdk中的Application 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Passes both the application and the base context through to each adapter unchanged.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().attachBaseContextApplication(application, base);
            }
        }
    }

    /**
     * level is the trim level Android passed in; it is forwarded unchanged.
     */
    public void onTrimMemoryApplication(Application app, int level) {
        // 调用渠道sdk中的Application 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // A null adapter is skipped, as in every other forwarding loop in this class.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onTrimMemoryApplication(app, level);
            }
        }
    }

    /**
     * This Application overload and the Activity overload further down share a name and are told
     * apart only by their first parameter type.
     */
    public void onConfigurationChanged(Application app, Configuration configuration) {
        // 调用渠道sdk中的Application 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onConfigurationChanged(app, configuration);
            }
        }
    }

    /**
     * sdk 调用Activity onCreate 方法，做全局初始化工作
     *
     * @param activity
     */
    @Override
    public void onCreate(Activity activity) {
        // Stores the activity in the builder before anything else, so getActivity can return it
        // later, for example in the process foreground and background callbacks. Then it fetches
        // the DC and hot configs, reads the launch intent, and runs each channel's onCreate. After
        // that it registers for process foreground and background events, sends the launch events
        // and checks for an app update.
        HeLog.d(TAG +" "+  "Activity's onCreate start, the time is " + System.currentTimeMillis());
        //复制oaid文件
        OaidPemManager.copyOaid2File(activity);
        // 保存活动实例
        HeSDKBuilder.getInstance().setActivity(activity);

        //初始化
        DcConfigManager.getInstance().initDcDynamicConfig(activity);// 拉取dc 配置，初始化dc
        // The hot config download starts right after the DC config setup, and both run before any
        // channel adapter sees onCreate.
        HotConfigManager.getInstance().downloadConfig(activity);

        // Reads data from the activity's current intent; onNewIntent calls this again after it
        // swaps in a newer intent.
        HeSDKUtilsHelper.getInstance().getDateFormIntent(activity);

        // 调用渠道sdk中的Activity onCreate 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Each adapter gets onCreate first and then its version is logged. TextUtils.isEmpty
            // treats both null and "" as missing, and that case logs a note instead of a version.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onCreate(activity);
                String channelName = channelAdapterBase.getChannelName();
                String version = channelAdapterBase.getSDKVersion();
                if (TextUtils.isEmpty(version)) {
                    HeLog.v(TAG + "渠道SDK[" + channelName + "]暂未设置版本号");
                } else {
                    HeLog.v(TAG + "渠道SDK[" + channelName + "]版本号为: " + version);
                }
            }

        }

        //进程的前后台状态
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        //启动事件
        HeSDKEventHelper.getInstance().onKeepEvent(activity);
        //checKapp有无更新
        ApkUpdateUtils.getInstance().checkVersion(activity);
        //启动事件上报
        HeSDKEventHelper.getInstance().onLaunchEventUpdate(activity);
    }
    /**
     * 用户同意隐私协议回调
     *
     * @param act
     */
    public void onUserAgreed(final Activity act) {
        // 防止重复调用
        if (isAgree) {
            // A repeat call does nothing, so the downloader, the push registration and the
            // background services are not started twice.
            return;
        }
        // The flag is set before any setup work. If a later step throws, a repeat call still
        // returns early and the setup is not retried.
        isAgree = true;
        //下载任务初始化
        FileDownloader.setup(act);
        //oaid证书文件下载
        OaidPemManager.downOaidPem(act);

        // Consent is recorded in the base info before any channel adapter is told about it.
        HeSDKBaseInfo.getInstance().setAgreePrivacyPolicy(true);
        // 调用渠道sdk中
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Each adapter's callback has its own try block, so an exception from one channel is
            // logged and the loop goes on to the next. No other forwarding loop in this class has
            // this guard.
            try {
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
                if (channelAdapterBase != null) {
                    channelAdapterBase.getBasicAdapter().onUserAgreed(act);
                }
            } catch (Exception e) {
                // The stack trace is logged and then dropped; the exception is not thrown on to
                // the caller.
                HeLog.e(TAG, "onUserAgreed Exception:", e);
            }
        }
        //注册推送
        HeSDKPushHelper.getInstance().register(act);
        // httpDns
        BasicEnvironment.getInstance().initHttpDns();

        // 开启私有定时聚合服务
        TimerObserver.getInstance().startBgService();

        // 超时踢客户端
        HeSDKAddictionHelper.getInstance().clientSupport();

    }


    /**
     * 当前场景与配置的广告SDK初始化场景一致时，初始化各渠道的广告SDK
     *
     * @param activity
     */
    public void initAdSDK(Activity activity, HeiEventScene scene) {

        // scene.name() shows this is an enum, so == compares constants. Callers may call this at
        // several scenes, and the channel ad SDKs start only at the one the addiction helper has
        // configured; any other scene does nothing.
        if (HeSDKAddictionHelper.getInstance().getInitAdSDKType() == scene) {
            HeLog.d(TAG + "ADSDK" + " InitScenes " + scene.name());
            for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
                if (channelAdapterBase != null) {
                    channelAdapterBase.getBasicAdapter().initAdSDK(activity);
                }
            }
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(Activity activity) {
        // 调用渠道sdk中的Activity onStart 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Forwards onStart to each channel; this method does nothing else.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onStart(activity);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume(Activity activity) {
        // Log line for tracing calls; it has no effect on the flow.
        HeLog.d(TAG + " " + "Activity's onResume call ...");
        //被backpressed后又被重新激活，手动调用一次
        if (onPause && HeSDKBuilder.getInstance().isWindowFocusChange()) {
            // This runs only if a pause has happened and the builder's window-focus option is on.
            // It then calls onWindowFocusChanged(true) on the activity by hand before the channels
            // see onResume. onPause is never cleared, so every resume after the first pause takes
            // this path.
            HeLog.d(TAG + " " + "Activity's onResume onWindowFocusChanged");
            activity.onWindowFocusChanged(true);
        }

        // 调用渠道sdk中的Activity onResume 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // The channels see onResume before the account helper resumes a login that was in
            // progress.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onResume(activity);
            }
        }
        //重新进游戏继续登录
        HeSDKAccountHelper.getInstance().resumeLogin();


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause(Activity activity) {
        HeLog.d(TAG + " " + "Activity's onPause call ...");
        // The flag is set before the channels see onPause, and it stays set for the rest of the
        // process.
        onPause = true;
        // 调用渠道sdk中的Activity onPause 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onPause(activity);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestart(Activity activity) {
        // 调用渠道sdk中的Activity onRestart 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Forwards onRestart to each channel unchanged.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onRestart(activity);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop(Activity activity) {
        // 调用渠道sdk中的Activity onStop 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Forwards onStop to each channel unchanged.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onStop(activity);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy(Activity activity) {
        // The channels are destroyed first. After them the net charge, the advert listeners and
        // any update download tied to this activity are torn down.
        HeLog.d(TAG + " " + "Activity's onDestroy call ...");
        // 调用渠道sdk中的Activity onDestroy 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onDestroy(activity);
            }
        }
        // The activity is passed so the hardware helper can cancel what it started for that
        // activity.
        HeSDKHardwareHelper.getInstance().cancelNetCharge(activity);
        //广告监听销毁
        HeSDKAdvertHelper.getInstance().onDestory(activity);
        // Stops the update download for good; onBackground only pauses it and onForeground resumes
        // it.
        ApkUpdateUtils.getInstance().destoryDownload();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Log line for tracing calls.
        HeLog.d(TAG + " " + "Activity's onActivityResult call ...");

        // The request code, the result code and the intent go to every channel as they came, so
        // each channel must ignore request codes that are not its own.
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }

        }
    }

    /**
     * 转发Activity的配置变化给各渠道
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // 调用渠道sdk中的Activity onConfigurationChanged 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Activity overload; the Application overload above forwards the same event for the
            // process.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onConfigurationChanged(activity, newConfig);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The new intent is stored on the activity first, because getDateFormIntent takes only the
        // activity and reads its current intent. Without setIntent it would read the old launching
        // intent. The push helper reads the intent argument directly, after the channels have seen
        // it.
        HeLog.d(TAG + " " + "Activity's onNewIntent call ...");
        // 保存最新的intent
        activity.setIntent(intent);
        // 读取intent中的数据
        HeSDKUtilsHelper.getInstance().getDateFormIntent(activity);
        // 调用渠道sdk中的Activity onNewIntent 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Each channel gets the same new intent that was just stored on the activity.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onNewIntent(activity, intent);
            }
        }

        // 读取推送带入的intent数据
        HeSDKPushHelper.getInstance().getNewIntentData(intent);
    }

    /**
     * The permission and grant arrays are passed to every channel as they came, so each channel
     * must check whether the request code is its own.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Same lookup-and-skip loop as the other callbacks.
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * Only forwards to the channels; it does not finish the activity or call the activity's own
     * back handling.
     */
    public void onBackPressed(Activity activity) {

        // 调用渠道sdk中的Activity onBackPressed 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Each channel with an adapter is told about the back press in lib-list order.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onBackPressed(activity);
            }
        }

    }

    /**
     * Passes the restored bundle to each channel unchanged.
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // A null adapter is skipped.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onRestoreInstanceState(activity, savedInstanceState);
            }
        }

    }

    /**
     * Every channel writes into the same outState bundle, so keys from different channels share
     * one namespace.
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {

        // 调用渠道sdk中的Activity onSaveInstanceState 方法
        for (int i = 0; i < HeSDKBuilder.getInstance().getSdkLibs().length; i++) {
            // Channels write in lib-list order.
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getSdkLibs()[i]);
            if (channelAdapterBase != null) {
                channelAdapterBase.getBasicAdapter().onSaveInstanceState(activity, outState);
            }
        }

    }

    /**
     *   initHost
     * @param app
     */
    public void setHostForBase(Application app){

        // TextUtils.isEmpty treats null as empty. When no node is set yet, create loads it, so
        // this method works even before attachBaseContextApplication has run.
        if (TextUtils.isEmpty(HeSDKBuilder.getInstance().getServerNode())){
            HeSDKBuilder.getInstance().create(app);
        }

        //默认  -- 海外服务器
        String pushHost = "https://push-oversea.sdk.example/";
        // These defaults stay in place for TW and fill every host that a branch below leaves
        // alone.
        String accountHost = "https://account.sdk.example/";
        String paymentHost = "https://pay.sdk.example/";
        String configHost = "https://config-sg.sdk.example/";
        String censorHost = "https://censor.sdk.example/";

        // Each flag needs an exact, case-sensitive match. The literal is on the left, so a null
        // node makes every flag false without throwing.
        boolean isNA = "US".equals(HeSDKBuilder.getInstance().getServerNode());
        boolean isTW = "TW".equals(HeSDKBuilder.getInstance().getServerNode());
        boolean isOversea = "OVERSEA".equals(HeSDKBuilder.getInstance().getServerNode());

        boolean isKR = "KO".equals(HeSDKBuilder.getInstance().getServerNode());
        boolean isSG = "SG".equals(HeSDKBuilder.getInstance().getServerNode());
        boolean isTest = "TEST".equals(HeSDKBuilder.getInstance().getServerNode());


        // For TW the whole chain is skipped and every default above is kept, including the default
        // censor host.
        if (!isTW) {

            // For US only the config host differs from the defaults; payment, account and push are
            // set to the same values.
            if (isNA) { //NA 美国的环境
                paymentHost = "https://pay.sdk.example/";
                accountHost = "https://account.sdk.example/";
                pushHost = "https://push-oversea.sdk.example/";
                configHost = "https://config.sdk.example/";
            }else if (isOversea){
                paymentHost = "https://pay.sdk.example/";
                accountHost = "https://account.sdk.example/";
                pushHost = "https://push-oversea.sdk.example/";
                configHost = "https://config-sg.sdk.example/";
                // OVERSEA is the only node that sets the censor host to null; that null is passed
                // straight to setAuditHost below.
                censorHost = null;
            }else if (isKR) {
                // For KO and SG only the config host changes; every other host keeps its default.
                configHost = "https://config-kr.sdk.example/";
            }else if(isSG){
                configHost = "https://config-sg.sdk.example/";
            }else if(isTest){//测试环境
                // The test node uses plain http for account, payment and push, and the payment
                // host has an explicit port.
                accountHost = "http://account-test.sdk.example/";
                paymentHost = "http://pay-test.sdk.example:8090/";
                configHost =  "https://config.sdk.example/";
                pushHost = "http://push-test.sdk.example/";
            }else { // 中国的环境
                // Every other node lands here, including unknown values and a null node. For
                // example, node "JP" gets no flag, passes TW, matches no branch and receives these
                // hosts.
                accountHost = "https://account-cn.sdk.example/";
                paymentHost = "https://webpay-cn.sdk.example/";
                pushHost = "https://push-cn.sdk.example/";
                configHost = "https://config-cn.sdk.example/";
                censorHost = "https://censor-cn.sdk.example/";
            }
        }

        //从property中读取开发者在assets目录下配置的host
        String paymentHostFromProperties = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, "gsp_payment_host");
        // Each value is looked up by key in the assets config; the hosts chosen above are only
        // fallbacks.
        String pushHostFromProperties = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, "gsp_push_host");
        String accountHostFromProperties = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, "gsp_login_host");
        String configHostFromProperties = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, "gsp_config_host");
        String supportHostFromProperties = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, "gsp_support_host");

        //如果配置了host，以配置的值为准
        if (!TextUtils.isEmpty(paymentHostFromProperties)) {
            // A non-empty property always wins over the region choice. For example, node US with
            // gsp_payment_host set uses the property value. The censor host has no property key,
            // so only the region logic sets it.
            paymentHost = paymentHostFromProperties;
        }
        if (!TextUtils.isEmpty(pushHostFromProperties)) {
            pushHost = pushHostFromProperties;
        }
        if (!TextUtils.isEmpty(accountHostFromProperties)) {
            accountHost = accountHostFromProperties;
        }
        if (!TextUtils.isEmpty(configHostFromProperties)) {
            configHost = configHostFromProperties;
        }

        // The support host does not depend on the region; only its property can change it.
        String supportHost = "https://support.sdk.example/";
        if (!TextUtils.isEmpty(supportHostFromProperties)) {
            supportHost = supportHostFromProperties;
        }

        // Hands the final hosts to each network helper.
        HeSDKConfigHelper.getInstance().setConfigHost(configHost);
        HeSDKUserCenterHelper.getInstance().setAccountHost(accountHost);
        HeSDKPaymentHelper.getInstance().setPaymentHost(paymentHost);
        HeSDKPushSeverHelper.getInstance().setPushHost(pushHost);
        HeSDKCensorHelper.getInstance().setAuditHost(censorHost);
        HeSDKSupportHelper.getInstance().setSupportHost(supportHost);

    }
    /**
     * App切换前后台回调
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        //DC上报
        GspDcAgent.getInstance().setBecameForeground();
        // 开启私有定时聚合服务
        TimerObserver.getInstance().startBgService();
        //恢复更新下载
        ApkUpdateUtils.getInstance().rusmeDownload();
        //防沉迷监听
        AntiTimerObserver.getInstance().startBgService();
        //查询防沉迷信息
        HeSDKCubeHelper.getInstance().queryAntiResult();
        //数据平台上报
        HeSDKCubeHelper.getInstance().updateGameDate(HeSDKBuilder.getInstance().getActivity(), "online");

        // 超时踢客户端
        HeSDKAddictionHelper.getInstance().clientSupport();
    }

    /**
     * This callback and the ON_START one above are called for the whole app process, after
     * onCreate registers this instance with ProcessLifecycleOwner. Going to the background undoes
     * what going to the foreground started: DC gets the background event, the update download is
     * paused, and both timer services are cancelled. "offline" is reported for the activity stored
     * in the builder, matching the "online" report sent on foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        //DC上报
        GspDcAgent.getInstance().setBecameBackground();
        //暂停下载
        ApkUpdateUtils.getInstance().pauseDownload();
        // 暂停聚合服务
        TimerObserver.getInstance().cancelBgService();
        //防沉迷定时服务
        AntiTimerObserver.getInstance().cancelBgService();
        //数据平台
        HeSDKCubeHelper.getInstance().updateGameDate(HeSDKBuilder.getInstance().getActivity(), "offline");
    }
}
