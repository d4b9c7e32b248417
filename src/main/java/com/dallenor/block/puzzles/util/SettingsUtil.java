/*
 * Process-wide settings singleton: init must run before any other method, since each one reads
 * mPrefs or mContext. When the keys are absent, sound defaults to on and challenge mode to off.
 * The resource getters return the same ids whatever the settings.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallenor.block.puzzles.R;

/**
 * The user's settings (SharedPreferences "settings") and the look that goes with them.
 */
public class SettingsUtil
{
    private static final SettingsUtil sInstance = new SettingsUtil();

    private Context mContext;
    private SharedPreferences mPrefs;

    public static SettingsUtil getInstance()
    {
        return sInstance;
    }

    public void init(Context context)
    {
        mContext = context;
        mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isChallengeOptionOn()
    {
        return mPrefs.getBoolean("challenge_mode", false);
    }

    public boolean isSoundEffectOn()
    {
        return mPrefs.getBoolean("sound_effect", true);
    }

    public int getMainBgRes()
    {
        return R.drawable.bg_main;
    }

    public int getTextColorAgainstBg()
    {
        // Resolved through the context passed to init, so it depends on that context's resources.
        return mContext.getColor(R.color.text_against_bg);
    }

    public int getHintButtonRes()
    {
        return R.drawable.hint_btn;
    }
}
