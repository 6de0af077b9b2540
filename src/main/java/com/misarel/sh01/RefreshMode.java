package com.misarel.sh01;

// 帧率模式描述。
//
// 帧率模式是指可适配的屏幕物理状态，帧率可以在对应的物理状态中自由切换，也可能只有单一帧率。
// 在动态帧率屏幕中可以在不同模式间切换。
//
// 帧率则是指单位时间内的屏幕刷新次数，Android 上通常用 FPS（frames per second）表示。
// 帧率受刷新率的影响，一般是在其基础上进行的小幅浮动。
public class RefreshMode {
    // 帧率模式唯一标识，查询模式时用。Android API 23引入。
    public int modeId;
    // 帧率模式对应的屏幕物理像素宽度，Android API 23引入。
    public int physicalWidth;
    // 帧率模式对应的屏幕物理像素高度，Android API 23引入。
    public int physicalHeight;
    // 帧率模式对应的刷新率（单位 Hz），注意不是帧率（单位 FPS），Android API 23引入。
    public float refreshRate;
    // 替代刷新率（单位 Hz）列表。
    public float[] alternativeRefreshRate;
}
