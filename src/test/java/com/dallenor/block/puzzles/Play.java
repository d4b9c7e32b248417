package com.dallenor.block.puzzles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dallenor.block.puzzles.elements.LevelBlocks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Drives the game screen as a user does: starts it for a level and drags blocks with touches. */
class Play
{
    static ActivityController<GameActivity> start(int packId, int levelPosition)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(BlockApp.EXTRA_LEVELS_PACK_ID, packId)
                .putExtra(BlockApp.EXTRA_LEVEL_POSITION_IN_PACK, levelPosition);
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    static GameView gameView(GameActivity activity)
    {
        return activity.findViewById(R.id.gameView);
    }

    static LevelBlocks blocks(GameActivity activity)
    {
        return ReflectionHelpers.getField(gameView(activity), "mLevelBlocks");
    }

    static String text(GameActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The centre of a cell, in the view's pixels. */
    static float[] pixel(GameView view, float cellX, float cellY)
    {
        float size = ReflectionHelpers.getField(view, "mCellSize");
        float left = ReflectionHelpers.getField(view, "mLeft");
        float top = ReflectionHelpers.getField(view, "mTop");
        return new float[] { left + (cellX + 0.5f) * size, top + (cellY + 0.5f) * size };
    }

    /** Drags from one cell to another: down, move half way, up. */
    static void drag(GameView view, int fromX, int fromY, int toX, int toY)
    {
        float[] from = pixel(view, fromX, fromY);
        float[] to = pixel(view, toX, toY);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2,
                (from[1] + to[1]) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /** Drags every block by its first cell to its solved place. */
    static void solve(GameActivity activity)
    {
        for (LevelBlocks.Block b : blocks(activity).getBlocks()) {
            drag(gameView(activity), b.cells.get(0) + b.x, b.cells.get(1) + b.y, b.cells.get(0), b.cells.get(1));
        }
    }

    static boolean played(GameActivity activity, int rawResId)
    {
        Object soundPoolUtil = ReflectionHelpers.getField(activity, "mSoundPoolUtil");
        return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(soundPoolUtil, "mSoundPool"))
                .wasResourcePlayed(rawResId);
    }

    /** The colour that the game view shows at the centre of a cell. */
    static int colorAt(GameActivity activity, float cellX, float cellY)
    {
        GameView view = gameView(activity);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float[] p = pixel(view, cellX, cellY);
        return bitmap.getPixel((int) p[0], (int) p[1]);
    }
}
