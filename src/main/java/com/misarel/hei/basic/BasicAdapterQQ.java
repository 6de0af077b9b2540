/*
 * Hooks the QQ SDK into the app lifecycle. At application creation it reads the QQ app id from the
 * assets config and finds the QQ account and share adapters on the channel adapter registered
 * under the lower-cased channel name. Once the user agrees, it builds the shared Tencent instance
 * from that app id, so onCreateApplication must run first. Activity results go to whichever of the
 * two adapters was found.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.misarel.hei.account.AccountAdapterQQ;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.android.utils.SysUtils;
import com.misarel.hei.share.ShareAdapterQQ;
import com.tencent.tauth.Tencent;

/**
 * QQ 模块的适配类
 */
public class BasicAdapterQQ extends BasicAdapterBase {
// ------- static -------

	/**
	 * 在 onUserAgreed() 方法中赋值
	 */
	public static Tencent mTencent;

	// ------- variables -------
	private AccountAdapterQQ accountAdapter;
	/**
	 * Stays null when the channel's share adapter is not a ShareAdapterQQ.
	 */
	private ShareAdapterQQ shareAdapter;

	// ------- implements -------
	@Override
	public void onCreateApplication(Application application) {
		//1. 从配置文件中获取 AppId
		SdkConfigQQ.APP_ID = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, SdkConfigQQ.KEY_QQ_APP_ID);

		//2. 获取账户和分享模块的adapter
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigQQ.CHANNEL_NAME.toLowerCase());

		// instanceof is false for null or for any other adapter type, and the field then stays
		// null, which onActivityResult checks for.
		if (channelAdapter.getAccountAdapter() instanceof AccountAdapterQQ){
			accountAdapter = (AccountAdapterQQ) channelAdapter.getAccountAdapter();
		}

		if (channelAdapter.getShareAdapter() instanceof ShareAdapterQQ){
			shareAdapter = (ShareAdapterQQ) channelAdapter.getShareAdapter();
		}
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

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * 创建 mTencent 对象
	 */
	@Override
	public void onUserAgreed(Activity activity) {
		// Called before createInstance so that the instance is built with permission already
		// granted.
		Tencent.setIsPermissionGranted(true);
		// The file provider authority is the package name plus ".fileprovider", e.g.
		// com.example.game gives com.example.game.fileprovider.
		mTencent = Tencent.createInstance(SdkConfigQQ.APP_ID, activity, SysUtils.getPackageName(activity) + ".fileprovider");
	}

	/**
	 * 将结果转发给账号和分享模块
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Both adapters get every result; neither call filters by requestCode here.
		if (accountAdapter != null) {
			accountAdapter.onActivityResult(activity, requestCode, resultCode, data);
		}
		if (shareAdapter != null) {
			shareAdapter.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
