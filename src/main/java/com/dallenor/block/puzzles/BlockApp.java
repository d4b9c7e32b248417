/*
 * Initializes screen, settings, solution and hint helpers once at application start, and serves
 * parsed level data from an in-memory map keyed by a unique id built from pack id and level
 * position. Repeat requests are answered from the map. A miss parses the level's XML resource. The
 * whole map is emptied once it holds MAX_CACHE_SIZE levels.
 */
package com.dallenor.block.puzzles;

import android.content.Context;

import com.dallenor.block.puzzles.data.LevelData;
import com.dallenor.block.puzzles.data.LevelDataPullParser;
import com.dallenor.block.puzzles.data.LevelsConstants;
import com.dallenor.block.puzzles.util.HintsUtil;
import com.dallenor.block.puzzles.util.ResUtil;
import com.dallenor.block.puzzles.util.ScreenUtil;
import com.dallenor.block.puzzles.util.SettingsUtil;
import com.dallenor.block.puzzles.util.UserSolutionUtil;
import com.wei.common.MyWeiApplication;

import java.util.HashMap;

public class BlockApp extends MyWeiApplication
{
    private static final String TAG = BlockApp.class.getSimpleName();
    public static final boolean DEBUG = false;

    public static final String EXTRA_LEVELS_PACK_ID = "blocks_levels_pack_id";
    public static final String EXTRA_LEVEL_POSITION_IN_PACK = "blocks_position_in_pack_levels";

    /**
     * A map of <<code>levelUniqueId</code>, {@link LevelData}>.
     */
    private HashMap<Integer, LevelData> levelsDataCache;
    /**
     * Because this limit is checked before each lookup, the map never holds more than 128 levels.
     */
    private static final int MAX_CACHE_SIZE = 128;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Context appContext = getApplicationContext();

        ScreenUtil.getInstance().init(appContext);
        SettingsUtil.getInstance().init(appContext);
        UserSolutionUtil.getInstance(appContext);
        HintsUtil.getInstance(getApplicationContext());

        // A capacity of 256 at the default 0.75 load factor fits 192 entries, so the 128-entry
        // cache never resizes.
        levelsDataCache = new HashMap<>(256);
    }

    /**
     * Retrieve a {@link LevelData} obj from cache first, if not found, parse it
     * from xml file.
     */
    public LevelData getLevelData(int packId, int levelPosition)
    {
        // reclaim memory
        if (levelsDataCache.size() >= MAX_CACHE_SIZE) {
            // The clear runs before the lookup, so a full map drops every level, including the one
            // requested, and that level is parsed again.
            levelsDataCache.clear();
        }

        int levelUniqueId = LevelsConstants.getLevelUniqueId(packId, levelPosition);

        LevelData levelData;
        if (levelsDataCache.containsKey(levelUniqueId)) {
            levelData = levelsDataCache.get(levelUniqueId);
        } else {
            // Pack and position give an XML file name, which is resolved to a resource id, parsed,
            // and stored under the unique id.
            int levelXmlResId = ResUtil.getXmlResId(LevelsConstants.findXmlFileName(packId, levelPosition));
            levelData = LevelDataPullParser.parseXmlLevelsData(getApplicationContext(), levelXmlResId);
            levelsDataCache.put(levelUniqueId, levelData);
        }

        return levelData;
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
}
