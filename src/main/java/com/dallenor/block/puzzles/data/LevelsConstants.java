/*
 * Fixed numbers that address levels: unique ids, file names, pack size, labels and the pack unlock
 * threshold. Every pack gets the same size and threshold whatever packId is passed.
 */
package com.dallenor.block.puzzles.data;

import android.content.Context;

import com.dallenor.block.puzzles.R;

/**
 * Four packs (ids 0..3) of four levels each; level N of pack P is res/xml/packP_levelN.xml.
 */
public class LevelsConstants
{
    private static final int LEVELS_IN_PACK = 4;
    private static final int UNLOCKED_LEVELS_TO_UNLOCK_NEW_PACK = 3;

    public static int getLevelUniqueId(int packId, int levelPosition)
    {
        // Example: pack 2, position 3 gives 2003; ids stay distinct while positions are below
        // 1000.
        return packId * 1000 + levelPosition;
    }

    public static String findXmlFileName(int packId, int levelPosition)
    {
        // Positions count from 0 but file numbers from 1: pack 0, position 0 is pack0_level1.
        return "pack" + packId + "_level" + (levelPosition + 1);
    }

    public static int getTotalLevelNumberFromPack(int packId)
    {
        return LEVELS_IN_PACK;
    }

    public static String packIdToPackLabel(Context context, int packId)
    {
        return context.getResources().getStringArray(R.array.pack_labels)[packId];
    }

    public static int needUnlockedLevelsToUnlockNewPack(int packId)
    {
        return UNLOCKED_LEVELS_TO_UNLOCK_NEW_PACK;
    }
}
