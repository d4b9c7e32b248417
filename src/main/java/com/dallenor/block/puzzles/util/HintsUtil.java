/*
 * Stores hint counts in the "hints" SharedPreferences: one global total, 3 until first written,
 * and a used count per level under used_<pack>_<position>. Increase and decrease read the stored
 * total and write it back one higher or lower with apply. Per-level reads cap the used count at
 * blocks minus one.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A global pool of hints (3 at first, one more earned at positions 1 and 3 of a pack); a level
 * allows one hint less than its blocks.
 */
public class HintsUtil
{
    private static final int INITIAL_HINTS = 3;

    private final SharedPreferences mPrefs;

    private HintsUtil(Context context)
    {
        mPrefs = context.getSharedPreferences("hints", Context.MODE_PRIVATE);
    }

    public static HintsUtil getInstance(Context context)
    {
        // A new object on each call; state is shared only through the stored preferences.
        return new HintsUtil(context);
    }

    public int getTotalAvailableHintsCount()
    {
        return mPrefs.getInt("total_hints", INITIAL_HINTS);
    }

    public void increaseTotalAvailableHints()
    {
        mPrefs.edit().putInt("total_hints", getTotalAvailableHintsCount() + 1).apply();
    }

    public void decreaseTotalAvailableHints()
    {
        mPrefs.edit().putInt("total_hints", getTotalAvailableHintsCount() - 1).apply();
    }

    public int getHintsUsedForLevel(int packId, int levelPosition, int levelBlocksSize)
    {
        // Example: 4 blocks and a stored 5 read as 3 used.
        return Math.min(mPrefs.getInt(key(packId, levelPosition), 0), levelBlocksSize - 1);
    }

    public int getHintsLeftForLevel(int packId, int levelPosition, int levelBlocksSize)
    {
        // Example: 4 blocks with 1 used leave 4 - 1 - 1 = 2.
        return levelBlocksSize - 1 - getHintsUsedForLevel(packId, levelPosition, levelBlocksSize);
    }

    public void saveHintsUsedForLevel(int packId, int levelPosition, int hintsUsed)
    {
        mPrefs.edit().putInt(key(packId, levelPosition), hintsUsed).apply();
    }

    public boolean isReachEarnHintPoint(int packId, int levelPosition)
    {
        // True at the odd positions 1 and 3, counted from 0; packId plays no part.
        return levelPosition % 2 == 1;
    }

    private static String key(int packId, int levelPosition)
    {
        return "used_" + packId + "_" + levelPosition;
    }
}
