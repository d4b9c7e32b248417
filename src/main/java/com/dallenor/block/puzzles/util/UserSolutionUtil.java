/*
 * Stores progress in the "user_solutions" SharedPreferences. Each solution is one comma-separated
 * string under solution_<pack>_<position>. Unlock flags sit under level_unlocked_<pack>_<position>
 * and pack_unlocked_<pack>. saveUserSolution writes the format that getUserSolution parses, and a
 * level counts as solved whenever its solution key exists. Each getInstance call returns a new
 * object, so instances share state only through storage.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's progress: solutions and unlocked levels and packs. Pack 0 and position 0 of every pack
 * are open from the start.
 */
public class UserSolutionUtil
{
    private final SharedPreferences mPrefs;

    private UserSolutionUtil(Context context)
    {
        mPrefs = context.getSharedPreferences("user_solutions", Context.MODE_PRIVATE);
    }

    public static UserSolutionUtil getInstance(Context context)
    {
        return new UserSolutionUtil(context);
    }

    /**
     * @return the saved solution, null if the level was never solved.
     */
    public UserSolution getUserSolution(int packId, int levelPosition)
    {
        String saved = mPrefs.getString(key("solution", packId, levelPosition), null);
        if (saved == null) {
            return null;
        }
        // The time comes first, then the block shifts: "12,0,0,-3,1" gives time 12 and positions
        // {0, 0, -3, 1}.
        String[] values = saved.split(",");
        // One shorter than values, because values[0] is the time.
        int[] positions = new int[values.length - 1];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = Integer.parseInt(values[i + 1]);
        }
        UserSolution us = new UserSolution();
        us.setTimeTaken(Integer.parseInt(values[0]));
        us.setBlocksPositions(positions);
        return us;
    }

    public void saveUserSolution(int packId, int levelPosition, UserSolution us)
    {
        // The inverse of the parse above: time 12 with positions {0, 0} is stored as "12,0,0".
        StringBuilder saved = new StringBuilder().append(us.getTimeTaken());
        for (int position : us.getBlocksPositions()) {
            saved.append(',').append(position);
        }
        mPrefs.edit().putString(key("solution", packId, levelPosition), saved.toString()).apply();
    }

    public boolean isLevelSolved(int packId, int levelPosition)
    {
        return mPrefs.contains(key("solution", packId, levelPosition));
    }

    public boolean isLevelLocked(int packId, int levelPosition)
    {
        // Position 0 is never locked, so each pack opens at its first level; later positions need
        // their stored flag.
        return levelPosition != 0 && !mPrefs.getBoolean(key("level_unlocked", packId, levelPosition), false);
    }

    public void unlockLevel(int packId, int levelPosition)
    {
        mPrefs.edit().putBoolean(key("level_unlocked", packId, levelPosition), true).apply();
    }

    public boolean isPackLocked(int packId)
    {
        // Pack 0 is always open; other packs need their flag.
        return packId != 0 && !mPrefs.getBoolean("pack_unlocked_" + packId, false);
    }

    public void unlockPack(int packId)
    {
        mPrefs.edit().putBoolean("pack_unlocked_" + packId, true).apply();
    }

    private static String key(String name, int packId, int levelPosition)
    {
        // Example: "solution", pack 0, position 2 gives solution_0_2.
        return name + "_" + packId + "_" + levelPosition;
    }
}
