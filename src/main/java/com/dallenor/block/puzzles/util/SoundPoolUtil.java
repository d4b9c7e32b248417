/*
 * Loads sounds into a SoundPool of at most 3 streams and maps each raw resource id to the pool's
 * sound id, which playSound looks up.
 */
package com.dallenor.block.puzzles.util;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects, added and played by their raw resource ids.
 */
public class SoundPoolUtil
{
    private final Context mContext;
    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(3).build();
    private final SparseIntArray mSoundIds = new SparseIntArray();

    public SoundPoolUtil(Context context)
    {
        mContext = context;
    }

    public void addSound(int rawResId)
    {
        mSoundIds.put(rawResId, mSoundPool.load(mContext, rawResId, 1));
    }

    public void playSound(int rawResId)
    {
        // An id never added reads as 0 from SparseIntArray; plays at full volume on both sides,
        // priority 1, no loop, normal rate.
        mSoundPool.play(mSoundIds.get(rawResId), 1f, 1f, 1, 0, 1f);
    }

    public void release()
    {
        // Frees the pool, so later playSound calls go to a released pool.
        mSoundPool.release();
    }
}
