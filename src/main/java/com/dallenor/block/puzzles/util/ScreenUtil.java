/*
 * Turns dp into whole pixels using the display density, which stays 1 until init runs.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;

public class ScreenUtil
{
    private static final ScreenUtil sInstance = new ScreenUtil();

    private float mDensity = 1f;

    public static ScreenUtil getInstance()
    {
        return sInstance;
    }

    public void init(Context context)
    {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public int dp2px(float dp)
    {
        // Example: 8 dp at density 2.75 is 22 px.
        return Math.round(dp * mDensity);
    }
}
