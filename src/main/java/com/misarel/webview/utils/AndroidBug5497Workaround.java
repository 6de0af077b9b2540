/*
 * Keeps an activity's content child sized to the part of the window left visible when the soft
 * keyboard opens or closes, and shows or hides a tab host along the way. assistActivity builds an
 * instance whose constructor reads the status bar and navigation bar heights once, takes the first
 * child of android.R.id.content and its FrameLayout params, and registers a global layout
 * listener. On each layout pass the listener measures the visible frame, subtracts the status bar
 * height and compares the result with the previous pass. From that change it toggles the tab
 * host's visibility, then gives the child either a reduced height or MATCH_PARENT through
 * setHeight. The fields are state shared between layout passes and are reached only through that
 * listener.
 */
package com.misarel.webview.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTabHost;

/**
 * Fix Bug 5497 on Android.
 *
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private static final String TAG = "ContentValues";
    private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    /**
     * The child whose height is adjusted; its params are cast to FrameLayout.LayoutParams,
     * matching the FrameLayout it sits in.
     */
    private View mContentView;
    private FrameLayout.LayoutParams mFrameLayoutParams;
    private int barStatusHeight = 0;
    private int navBarHeight = 0;
    /**
     * Starts at 0, so the first layout pass always counts as a change and takes the growing
     * branch.
     */
    private int lastUsableHeight = 0;
    private int heightDecor = 0;
    /**
     * True until the first layout pass, which uses the content height in place of the visible
     * frame.
     */
    private boolean first = true;


    /**
     * The content view must already be set, or getChildAt(0) gives null and the constructor fails.
     * If is_show is false, the tab host is never made visible by this class, only hidden.
     */
    public static void assistActivity(Activity activity, FragmentTabHost contentBar, boolean is_show) {
        // The instance is not stored; the registered listener keeps it reachable.
        new AndroidBug5497Workaround(activity, contentBar, is_show);
    }

    private AndroidBug5497Workaround(Activity activity, FragmentTabHost contentBar, boolean is_show) {
        barStatusHeight = getStatusBarHeight(activity);
        navBarHeight = getNavigationBarHeight(activity);
        final FrameLayout content = activity.findViewById(android.R.id.content);
        mContentView = content.getChildAt(0);
        mFrameLayoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int heightRoot = content.getRootView().getHeight();
                        //返回的最新值
                        int usableHeight = computeUsableHeight();
                        heightDecor = content.getHeight();
                        //初始值需要替换
                        if (first) {
                            usableHeight = heightDecor;
                            Log.e(TAG, "huawei first height: " + heightDecor);
                            first = false;
                        }
                        Log.e(TAG, "usableHeight: " + usableHeight + "heightDecor" + heightDecor + "heightRoot" + heightRoot);
                        // Removing the status bar puts usableHeight on the same footing as
                        // heightDecor minus the status bar in the tests below.
                        usableHeight = usableHeight - barStatusHeight;
                        // Repeated layout passes at the same height, including the one caused by
                        // setHeight, do nothing here.
                        if (usableHeight != lastUsableHeight) {
                            Log.e(TAG, "usableHeight: " + usableHeight + "lastUsableHeight" + lastUsableHeight + "navBarHeight" + navBarHeight + "is_show" + is_show + "barStatusHeight" + barStatusHeight);
                            /**
                             * 只判断高度就够了
                             */
                            if (usableHeight > lastUsableHeight) {
                                boolean show = false;
                                /**
                                 * 首次进入时初始高度==usableHeight 不准，此处判断由：全面屏-》隐藏-》显示变化
                                 * 所以特殊判断一下华为手机
                                 */
                                if (usableHeight != 0 && lastUsableHeight != 0 && ((float) usableHeight / lastUsableHeight >= 1.5)) {
                                    show = true;
                                }
                                Log.e(TAG, "usableHeight: " + usableHeight + "lastUsableHeight" + lastUsableHeight + "huawei show:" + show);
                                // Shown when the height reaches the full content height, grows by
                                // exactly the navigation bar, equals content minus the status bar,
                                // or passes the ratio test; any other growth hides it.
                                if (is_show && (heightDecor - usableHeight == 0 || usableHeight - navBarHeight == lastUsableHeight || heightDecor - barStatusHeight == usableHeight || show)) {
                                    Log.e(TAG, "tabBar：展示出来了，原因：动态变化 usableHeight>lastUsableHeight");
                                    contentBar.setVisibility(View.VISIBLE);
                                } else {
                                    Log.e(TAG, "tabBar：隐藏了，原因：动态变化 usableHeight>lastUsableHeight");
                                    contentBar.setVisibility(View.GONE);
                                }
                            } else {   //<=的情况
                                //全面屏 rom的高度不一样，
                                if ((lastUsableHeight - usableHeight) == navBarHeight || (lastUsableHeight - usableHeight) == barStatusHeight) {

                                } else {
                                    //隐藏tabBar
                                    Log.e(TAG, "tabBar：隐藏了，原因：动态变化 lastUsableHeight-usableHeight!=barStatusHeight");
                                    contentBar.setVisibility(View.GONE);
                                }
                            }
                            lastUsableHeight = usableHeight;
                            // Gap between the content height and the visible height, roughly the
                            // space the keyboard covers.
                            int height = heightDecor - usableHeight;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                                if (height > 0) {
                                    // heightDecor - height equals usableHeight, so the child fits
                                    // the visible area.
                                    setHeight(heightDecor - height);
                                } else {
                                    // The child fills the container again.
                                    setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                                }
                            } else {
                                // keyboard probably just became visible
                                if (height > heightDecor / 4) {
                                    setHeight(heightDecor - height + barStatusHeight);
                                } else {
                                    // keyboard probably just became hiding
                                    setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Writing and requesting layout only on a real change avoids needless layout passes.
     */
    private void setHeight(int height) {
        if (mFrameLayoutParams.height != height) {
            mFrameLayoutParams.height = height;
            mContentView.requestLayout();
        }
    }

    /**
     * 底部导航栏的高度
     */
    private static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        // Without a detected navigation bar the height stays 0, so the navigation bar tests
        // compare against 0.
        if (hasNavBar(activity)) {
            height = getBarHeight(activity, NAV_BAR_HEIGHT_RES_NAME);
        }
        return height;
    }

    /**
     * 是否有底部导航栏
     * 有导航栏的情况下，realMetrics 和 metrics 有差
     * 隐藏状态下，realMetrics == metrics
     */
    private static boolean hasNavBar(Activity activity) {
        // Any shortfall of app metrics against real metrics, in width or height, counts as a
        // navigation bar.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        int w = realWidth - widthPixels;
        if (w > 0) {
            return true;
        }
        w = realHeight - heightPixels;
        if (w > 0) {
            return true;
        }
        return false;
    }


    /**
     * The visible frame shrinks when the keyboard covers the window, so this height follows the
     * keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r); // 由于已经去掉了状态栏和标题栏的高度了，所以就是内容实际高度了
        return (r.bottom - r.top);
    }

    /**
     * 顶部状态栏的高度
     */
    private static int getStatusBarHeight(Activity activity) {
        return getBarHeight(activity, STATUS_BAR_HEIGHT_RES_NAME);
    }

    /**
     * 获取 statusBar 或者 NavigationBar 的高度
     */
    private static int getBarHeight(Activity activity, String resName) {
        Resources resources = activity.getResources();
        // A name with no system dimen gives id 0, which getDimensionPixelSize rejects with
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier(resName, "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
