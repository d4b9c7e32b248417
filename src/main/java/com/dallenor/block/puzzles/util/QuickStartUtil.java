/*
 * Stores the level to resume as pack_id and level_position in the "quick_start" SharedPreferences.
 * Each getInstance call returns a new object over the same file.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The level that quick start resumes.
 */
public class QuickStartUtil
{
    private final SharedPreferences mPrefs;

    private QuickStartUtil(Context context)
    {
        mPrefs = context.getSharedPreferences("quick_start", Context.MODE_PRIVATE);
    }

    public static QuickStartUtil getInstance(Context context)
    {
        return new QuickStartUtil(context);
    }

    public void saveQuickStartLevel(int packId, int levelPosition)
    {
        // Both keys go in one edit, so they are written together.
        mPrefs.edit().putInt("pack_id", packId).putInt("level_position", levelPosition).apply();
    }
}
