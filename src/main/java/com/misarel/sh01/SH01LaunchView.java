/*
 * Splash view laid over the Unity player until the player reports it is ready. The constructor
 * adds the view to the UnityPlayer, decodes the drawable named launch_image if one exists, layers
 * it over white as the background, and brings the view to the front. From then on, the view checks
 * every 10 ms on the main looper until setUnityPlayerPrepared(true) has been called, and then
 * removes itself. Image bounds are recomputed before each draw. Touches are consumed, and the
 * bitmap is recycled on detach.
 */
package com.misarel.sh01;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class SH01LaunchView extends View {
    public enum DisplayType {
        StaticImage, // 使用静态图片 通过 R.drawable.launch_image 读取
        Gif,         // 使用 Gif 动画图片 通过 R.drawable.launch_image 读取 (注意大小 会导致内存占用过多)
    }

    public enum ScaleMode {
        Center,            // 使用原始尺寸居中显示
        CenterInside       // 居中拉伸 根据长宽比缩放 确保全部显示在启动页中并居中 这会导致放大的部分露出白色背景
    }

    /**
     * Both modes are fixed here, so picking Gif or CenterInside means changing these initializers.
     */
    public final DisplayType displayType = DisplayType.StaticImage;
    public final ScaleMode scaleMode = ScaleMode.Center;
    /**
     * Interval in milliseconds between readiness checks in tryRemoveLaunchView.
     */
    private static final int RemoveLaunchViewDelayMs = 10;// Timer 延迟启动页检查

    private Bitmap _staticImageBitmap;
    private BitmapDrawable _staticImageDrawable;

    /**
     * Set by the activity's hierarchy listener and read by the polling loop; both run on the main
     * thread.
     */
    private boolean _unityPlayerPrepared = false;
    /**
     * Bottom edge from the last onLayout, used to work out how much of the decor view's height
     * lies outside this view.
     */
    private int _layoutHeight;

    private Context _context;
    private Window _window;
    private UnityPlayer _unityPlayer;
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public SH01LaunchView(Context context, Window window, UnityPlayer unityPlayer) {
        super(context);
        _context = context;
        _window = window;
        _unityPlayer = unityPlayer;
        // The view joins the player before init starts polling, so the later removeView call finds
        // it there.
        _unityPlayer.addView(this);
        init(context);
        // bringToFront draws the splash above children that were already in the player.
        this.bringToFront();
    }

    public void setUnityPlayerPrepared(boolean result) {
        _unityPlayerPrepared = result;
    }

    private void init(Context context) {
        // Looked up by name at run time. A result of 0 means no such drawable, so no background is
        // set, but polling still starts and will still remove the view.
        int resId = getResources().getIdentifier("launch_image", "drawable", getContext().getPackageName());
        if (resId != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the bitmap at its pixel size instead of scaling it for screen
            // density.
            options.inScaled = false;
            _staticImageBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        }

        // 静态启动页模式 使用 R.drawable.launch_image 并叠加白色背景
        if (displayType == DisplayType.StaticImage) {
            if (_staticImageBitmap != null) {
                _staticImageDrawable = new BitmapDrawable(getResources(), _staticImageBitmap);
                if (scaleMode == ScaleMode.Center) {
                    _staticImageDrawable.setGravity(Gravity.CENTER);
                }

                ColorDrawable bgDrawable = new ColorDrawable(Color.WHITE); // 启动页背景色 (白色)
                // White is the lower layer, so it shows around the image wherever the image does
                // not cover the view.
                LayerDrawable ld = new LayerDrawable(new Drawable[]{ bgDrawable, _staticImageDrawable });
                this.setBackground(ld);

                forceLayout();
            }

            tryRemoveLaunchView();
        } else {
            tryRemoveLaunchView();
        }
    }

    /**
     * Reposts itself with no upper limit, so the splash stays until the flag turns true. Both the
     * check and the removal run on the main looper.
     */
    public void tryRemoveLaunchView() {
        if (_unityPlayerPrepared) {
            removeLaunchView();
        } else {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryRemoveLaunchView();
                }
            }, RemoveLaunchViewDelayMs);
        }
    }

    private void removeLaunchView() {
        _unityPlayer.removeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onLayout(boolean changed,
                               int left,
                               int top,
                               int right,
                               int bottom) {
        // Only the bottom is stored; the view has no children to place.
        _layoutHeight = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set before super.onDraw draws the background, so they follow any change in
        // view size.
        updateDrawablePosition();
        super.onDraw(canvas);
    }

    private void updateDrawablePosition() {
        if (displayType == DisplayType.StaticImage) {
            setDrawableBounds(_staticImageDrawable);
        } else if (displayType == DisplayType.Gif) {
            setDrawableBounds(_staticImageDrawable);
        }
    }

    private void setDrawableBounds(Drawable drawable) {
        // Checks the field rather than the parameter; both callers pass that same field.
        if (_staticImageDrawable == null) {
            return;
        }

        // Bitmap 和 Bounds 存在缩放差异 这就是此处过度设计的原因 若 ScaleMode = Center 则可删去 Bound 设置的过度设计
        int bitmapWidth = _staticImageDrawable.getIntrinsicWidth();
        int bitmapHeight = _staticImageDrawable.getIntrinsicHeight();

        int layoutWidth = getWidth();
        int layoutHeight = getHeight();

        // For CenterInside, a 1080x1920 view with a 540x1280 image gives scaleX 2.0 and scaleY
        // 1.5, so scale is 1.5 and the image is drawn at 810x1920. With Center the scale stays 1.
        float scale = 1.0f;
        if (scaleMode == ScaleMode.CenterInside) {
            float scaleX = (float) layoutWidth / bitmapWidth;
            float scaleY = (float) layoutHeight / bitmapHeight;
            scale = Math.min(scaleX, scaleY);
        }

        int scaledWidth = Math.round(bitmapWidth * scale);
        int scaledHeight = Math.round(bitmapHeight * scale);

        // Example: decor height 2400 and layout bottom 2300 give droppedHeight 100. A 540x400
        // image in a 1080x2300 view then gets left 270 and top (2300-400)/2-50=900, so its bounds
        // are 270,900,810,1300.
        int droppedHeight = _window.getDecorView().getHeight() - _layoutHeight;
        int left = (layoutWidth - scaledWidth) / 2;
        int top = ((layoutHeight - scaledHeight) / 2) - (droppedHeight / 2);
        int right = left + scaledWidth;
        int bottom = top + scaledHeight;

        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (displayType == DisplayType.StaticImage) {
            if (_staticImageBitmap != null) {
                // Nulled after recycle so a second detach does not recycle the bitmap again.
                _staticImageBitmap.recycle();
                _staticImageBitmap = null;
            }
        } else if (displayType == DisplayType.Gif) {
            // 此处无需回收
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so touches stop here and never reach the player views
        // beneath while the splash is up.
        return true;
    }
}
