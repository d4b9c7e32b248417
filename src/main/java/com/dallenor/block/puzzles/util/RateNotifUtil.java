/*
 * Reads the rate_notified flag, false until written, and keeps a finished_levels count in the
 * "rate_notif" SharedPreferences.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts finished levels until the user has been asked to rate the game.
 */
public class RateNotifUtil
{
    private final SharedPreferences mPrefs;

    private RateNotifUtil(Context context)
    {
        mPrefs = context.getSharedPreferences("rate_notif", Context.MODE_PRIVATE);
    }

    public static RateNotifUtil getInstance(Context context)
    {
        return new RateNotifUtil(context);
    }

    public boolean isRateNotified()
    {
        return mPrefs.getBoolean("rate_notified", false);
    }

    public void increaseFinishedLevelCount()
    {
        // An absent count reads as 0, so the first call stores 1.
        mPrefs.edit().putInt("finished_levels", mPrefs.getInt("finished_levels", 0) + 1).apply();
    }
}
