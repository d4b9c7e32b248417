/*
 * Drives the real activities through intents, clicks and hand-built touch events, then reads back
 * views, SharedPreferences, private fields by reflection and pixels of the game view drawn into a
 * bitmap. The start helper opens a level by its pack and position extras. solve drags every block
 * to its place, and idle advances the main looper's clock for timed effects. The asserts rely on
 * the default values read before anything is written.
 */
package com.dallenor.block.puzzles;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallenor.block.puzzles.elements.LevelBlocks;
import com.dallenor.block.puzzles.util.HintsUtil;
import com.dallenor.block.puzzles.util.SettingsUtil;
import com.dallenor.block.puzzles.util.UserSolutionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which colorAt and the screenshot
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest
{
    /**
     * Mirrors GameView's private board colour, so a cell read as this colour has neither a block
     * nor a hint on it.
     */
    private static final int BOARD_COLOR = 0xFF546E7A;

    /**
     * Cast so the tests can call getLevelData and use the extra keys.
     */
    private final BlockApp app = (BlockApp) RuntimeEnvironment.getApplication();

    /** The start command: the launcher's intent opens the first level, saved to target/screen.png. */
    @Test
    public void launcherOpensFirstLevel() throws Exception
    {
        // The defaults with nothing stored: 3 hints, pack 1 locked, sound on.
        assertEquals(3, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
        assertTrue(UserSolutionUtil.getInstance(app).isPackLocked(1));
        assertTrue(SettingsUtil.getInstance().isSoundEffectOn());

        // The launcher activity is whatever the manifest declares; its class is loaded by name
        // from the intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals("Starter: 1/4", text(a, R.id.levelInfoTop));
        View root = a.findViewById(R.id.root);
        // A bitmap the size of the laid-out root; setup() has already measured and laid it out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void levelDataIsParsedOnceThenCached()
    {
        // Pack 0, position 3 is the file pack0_level4; its rows come back trimmed and in file
        // order.
        assertArrayEquals(new String[] { ".ab", "aab", "acc" }, app.getLevelData(0, 3).getRows());
        // Two calls returning the same object shows the data is cached.
        assertSame(app.getLevelData(0, 3), app.getLevelData(0, 3));
    }

    @Test
    public void gameScreenShowsLevelOfItsExtras()
    {
        GameActivity a = start(2, 1).get();
        assertEquals("Medium: 2/4", text(a, R.id.levelInfoTop));
        assertEquals(4, gameView(a).getLevelBlocksSize());
        LevelBlocks.Block last = blocks(a).getBlocks().get(3);
        // The fourth block is read at the cell where it lies now, its first solved cell plus its
        // shift, and must have GameView's fourth colour.
        assertEquals(0xFFFDD835, colorAt(a, last.cells.get(0) + last.x, last.cells.get(1) + last.y));
    }

    @Test
    public void draggingBlocksOntoBoardSolvesLevel()
    {
        GameActivity a = start(0, 1).get();
        solve(a);
        assertTrue(played(a, R.raw.pieces_selected) && played(a, R.raw.level_finished));
        UserSolutionUtil us = UserSolutionUtil.getInstance(app);
        // Solving position 1 marks it solved and unlocks position 2.
        assertTrue(us.isLevelSolved(0, 1) && !us.isLevelLocked(0, 2));
        // Position 1 is an earn point, so the pool goes from 3 to 4.
        assertEquals(4, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
        assertEquals(app.getString(R.string.hint_earned_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs("rate_notif").getInt("finished_levels", 0));
        // The retry button waits for the one-second solved effect; idle(1) runs 1.5 s, past it.
        assertFalse(shown(a, R.id.retryBtn));
        idle(1);
        assertTrue(shown(a, R.id.retryBtn));
        assertTrue(shown(a, R.id.nextLevelBtn));

        LevelBlocks.Block b = blocks(a).getBlocks().get(0);
        // Touches are ignored once solved, so dragging toward cell (0, 6) leaves the block's shift
        // at 0, 0.
        drag(a, b.cells.get(0), b.cells.get(1), 0, 6);
        assertEquals(0, b.x + b.y);
    }

    @Test
    public void solvedLevelReopensWithItsSolution()
    {
        solve(start(0, 0).get());
        GameActivity a = start(0, 0).get();
        for (LevelBlocks.Block b : blocks(a).getBlocks()) {
            // x² + y² is 0 only when both are 0, so every block must be back at its solved place.
            assertEquals(0, b.x * b.x + b.y * b.y);
        }
        assertTrue(shown(a, R.id.nextLevelBtn));
        // The hint button stays disabled on a level that is already solved.
        assertFalse(a.findViewById(R.id.hintBtn).isEnabled());
    }

    @Test
    public void retryPutsBlocksBackToStart()
    {
        GameActivity a = start(0, 1).get();
        solve(a);
        // Retry sends every block back to its tray place and hides the button again.
        click(a, R.id.retryBtn);
        for (LevelBlocks.Block b : blocks(a).getBlocks()) {
            assertEquals(b.startX + "," + b.startY, b.x + "," + b.y);
        }
        assertFalse(shown(a, R.id.retryBtn));
        solve(a);
        // A repeat solve still adds to the finished count.
        assertEquals(2, prefs("rate_notif").getInt("finished_levels", 0));
        assertEquals(4, HintsUtil.getInstance(app).getTotalAvailableHintsCount()); // earned on the first solve only
    }

    @Test
    public void nextGoesThroughPacksAndWraps()
    {
        GameActivity a = start(0, 2).get();
        click(a, R.id.nextLevelBtn);
        // Next steps from position 2 to 3, then past the pack's last level to pack 1, position 0.
        assertEquals("Starter: 4/4", text(a, R.id.levelInfoTop));
        click(a, R.id.nextLevelBtn);
        assertEquals("Easy: 1/4", text(a, R.id.levelInfoTop));
        assertEquals(4, gameView(a).getLevelBlocksSize());
        a = start(3, 3).get();
        click(a, R.id.nextLevelBtn);
        // Next from the last level of the last pack wraps to the first level of pack 0.
        assertEquals("Starter: 1/4", text(a, R.id.levelInfoTop));
    }

    @Test
    public void pauseSavesQuickStartLevel()
    {
        ActivityController<GameActivity> c = start(0, 1);
        c.pause();
        // Pausing stores the open level; after a solve, pausing stores the next one.
        assertEquals(1, prefs("quick_start").getInt("level_position", -1));
        solve(c.resume().get());
        c.pause();
        assertEquals(2, prefs("quick_start").getInt("level_position", -1));
    }

    @Test
    public void noSoundWhileSoundEffectIsOff()
    {
        // commit writes at once, so the activity sees the setting when it is created.
        prefs("settings").edit().putBoolean("sound_effect", false).commit();
        GameActivity a = start(0, 0).get();
        solve(a);
        assertFalse(played(a, R.raw.pieces_selected) || played(a, R.raw.level_finished));
    }

    @Test
    public void backClosesScreen()
    {
        GameActivity a = start(0, 0).get();
        // With no hint mode open, back finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void overlapOrBlockOffBoardIsNoSolve()
    {
        LevelBlocks level = new LevelBlocks(app.getLevelData(0, 3));
        for (LevelBlocks.Block b : level.getBlocks()) {
            // moveBlock with (0, 0) puts each block on its solved place, which fills the board.
            level.moveBlock(b, 0, 0);
        }
        assertTrue(level.isBoardFilled());
        // Block 1 is b, in column 2 of ".ab" and "aab"; one cell left, it lands on a's cells in
        // rows 0 and 1, an overlap.
        level.moveBlock(level.getBlocks().get(1), -1, 0);
        assertFalse(level.isBoardFilled());
        level.moveBlock(level.getBlocks().get(1), 0, 0);
        // With b back, a moves one cell left and its row-2 cell leaves the board, since that row's
        // first letter sits at grid column 1.
        level.moveBlock(level.getBlocks().get(0), -1, 0);
        assertFalse(level.isBoardFilled());
    }

    @Test
    public void nextPackOpensAtThresholdWithToastOnlyWhileLocked()
    {
        UserSolutionUtil us = UserSolutionUtil.getInstance(app);
        solve(start(0, 1).get());
        // One solved level is not yet enough to open pack 1.
        assertTrue(us.isPackLocked(1));
        solve(start(0, 2).get());
        // The second solve opens pack 1 and toasts about it.
        assertFalse(us.isPackLocked(1));
        assertEquals(4, HintsUtil.getInstance(app).getTotalAvailableHintsCount()); // position 2 earns none
        assertEquals(app.getString(R.string.toast_new_pack_unlocked), ShadowToast.getTextOfLatestToast());

        // Pack 2 is already open, so solving a level of pack 1 must show no toast; the reset
        // clears earlier toasts from the count.
        us.unlockPack(2);
        ShadowToast.reset();
        solve(start(1, 2).get());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void hintModeShowsAndSpendsHints()
    {
        GameActivity a = start(1, 0).get();
        LevelBlocks.Block b = blocks(a).getBlocks().get(0);
        click(a, R.id.hintBtn);
        assertFalse(a.findViewById(R.id.hintBtn).isEnabled());
        // Opening hint mode disables the hint button and shows the two counts in the message.
        assertEquals(app.getString(R.string.hint_left_msg, 3, 3), text(a, R.id.hintsLeftInfo));
        // Before any hint is used, the first block's solved cell still shows the plain board
        // colour.
        assertEquals(BOARD_COLOR, colorAt(a, b.cells.get(0), b.cells.get(1)));

        click(a, R.id.useHintBtn);
        // Using one hint lowers both counts by one and shades the first block's cell.
        assertEquals(app.getString(R.string.hint_left_msg, 2, 2), text(a, R.id.hintsLeftInfo));
        assertNotEquals(BOARD_COLOR, colorAt(a, b.cells.get(0), b.cells.get(1)));

        click(a, R.id.backBtn);
        // Leaving hint mode removes the shading; opening it again shows the spent hint without
        // spending another.
        assertEquals(BOARD_COLOR, colorAt(a, b.cells.get(0), b.cells.get(1)));
        click(a, R.id.hintBtn);
        assertNotEquals(BOARD_COLOR, colorAt(a, b.cells.get(0), b.cells.get(1)));
        a.onBackPressed();
        // Back in hint mode closes hint mode, not the screen.
        assertFalse(a.isFinishing());
        assertFalse(shown(a, R.id.useHintBtn));
        assertTrue(a.findViewById(R.id.hintBtn).isEnabled());
    }

    @Test
    public void useHintIsDisabledAtLevelQuotaOrEmptyPool()
    {
        GameActivity a = start(0, 0).get();
        click(a, R.id.hintBtn);
        click(a, R.id.useHintBtn);
        // Pack 0, position 0 allows one hint, so a single use disables the button.
        assertFalse(a.findViewById(R.id.useHintBtn).isEnabled());

        a = start(0, 0).get();
        click(a, R.id.hintBtn);
        // Reopened, the level still has its hint spent, so its quota left is 0.
        assertEquals(app.getString(R.string.hint_left_msg, 2, 0), text(a, R.id.hintsLeftInfo));
        assertFalse(a.findViewById(R.id.useHintBtn).isEnabled());

        HintsUtil.getInstance(app).decreaseTotalAvailableHints();
        // The pool was 3, one went on the level above and two are removed here, leaving 0, so even
        // a fresh level can't use a hint.
        HintsUtil.getInstance(app).decreaseTotalAvailableHints();
        a = start(1, 0).get();
        click(a, R.id.hintBtn);
        assertFalse(a.findViewById(R.id.useHintBtn).isEnabled());
    }

    @Test
    public void challengeTimerCountsAndKeepsBestTime()
    {
        prefs("settings").edit().putBoolean("challenge_mode", true).commit();
        GameActivity a = start(0, 0).get();
        // In challenge mode the level label moves to the bottom and the timer shows.
        assertFalse(shown(a, R.id.levelInfoTop));
        assertEquals("Starter: 1/4", text(a, R.id.levelInfoBottom));
        idle(5);
        assertEquals("00:05", text(a, R.id.timer));
        solve(a);
        idle(3);
        // The timer stops at the solve; 3 more seconds leave it at 5.
        assertEquals("00:05", text(a, R.id.timer));
        assertEquals(5, UserSolutionUtil.getInstance(app).getUserSolution(0, 0).getTimeTaken());

        click(a, R.id.retryBtn);
        idle(8);
        solve(a);
        // A slower 8-second solve keeps the stored best of 5.
        assertEquals(5, UserSolutionUtil.getInstance(app).getUserSolution(0, 0).getTimeTaken());
        click(a, R.id.retryBtn);
        idle(2);
        solve(a);
        // A faster 2-second solve replaces it.
        assertEquals(2, UserSolutionUtil.getInstance(app).getUserSolution(0, 0).getTimeTaken());
        // A reopened solved level shows its stored best time.
        assertEquals("00:02", text(start(0, 0).get(), R.id.timer));
    }

    private static ActivityController<GameActivity> start(int packId, int levelPosition)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(BlockApp.EXTRA_LEVELS_PACK_ID, packId)
                .putExtra(BlockApp.EXTRA_LEVEL_POSITION_IN_PACK, levelPosition);
        // setup() runs create, start and resume, so the level is loaded and laid out on return.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    private static void click(Activity a, int id)
    {
        a.findViewById(id).performClick();
    }

    private static boolean shown(Activity a, int id)
    {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private SharedPreferences prefs(String name)
    {
        return app.getSharedPreferences(name, 0);
    }

    /** Runs the main looper for the seconds and half a second more, past the drift of the ticks. */
    private static void idle(int seconds)
    {
        // Sleeps nothing; it moves the paused main looper's clock forward and runs whatever was
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GameView gameView(Activity a)
    {
        return a.findViewById(R.id.gameView);
    }

    private static LevelBlocks blocks(Activity a)
    {
        // Reads the private field by reflection.
        return ReflectionHelpers.getField(gameView(a), "mLevelBlocks");
    }

    /** The centre of a cell, in the game view's pixels. */
    private static float[] pixel(Activity a, int x, int y)
    {
        float size = ReflectionHelpers.getField(gameView(a), "mCellSize");
        // Adding 0.5 cell lands on the cell's centre, clear of the one-pixel gaps at its edges.
        return new float[] { (float) ReflectionHelpers.getField(gameView(a), "mLeft") + (x + 0.5f) * size,
                (float) ReflectionHelpers.getField(gameView(a), "mTop") + (y + 0.5f) * size };
    }

    private static int colorAt(Activity a, int x, int y)
    {
        Bitmap bitmap = Bitmap.createBitmap(gameView(a).getWidth(), gameView(a).getHeight(), Bitmap.Config.ARGB_8888);
        gameView(a).draw(new Canvas(bitmap));
        // Draws the whole view fresh, then reads the pixel at the centre of grid cell (x, y).
        return bitmap.getPixel((int) pixel(a, x, y)[0], (int) pixel(a, x, y)[1]);
    }

    /** Touches down on one cell, moves half way, lifts on another. */
    private static void drag(Activity a, int fromX, int fromY, int toX, int toY)
    {
        float[] from = pixel(a, fromX, fromY);
        float[] to = pixel(a, toX, toY);
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 3; i++) {
            // Three events at times 0, 1 and 2 ms: down at the start cell, a move halfway, up at
            // the end cell.
            gameView(a).dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], from[0] + (to[0] - from[0]) * i / 2,
                    from[1] + (to[1] - from[1]) * i / 2, 0));
        }
    }

    /** Drags every block by its first cell to its place in the level file. */
    private static void solve(Activity a)
    {
        for (LevelBlocks.Block b : blocks(a).getBlocks()) {
            // The drag goes from the cell the block covers now, its solved cell plus shift, to the
            // solved cell. The offset is exactly minus the shift in whole cells, so moveBlock sets
            // x = x + round(-x) = 0.
            drag(a, b.cells.get(0) + b.x, b.cells.get(1) + b.y, b.cells.get(0), b.cells.get(1));
        }
    }

    private static boolean played(Activity a, int rawResId)
    {
        Object soundPoolUtil = ReflectionHelpers.getField(a, "mSoundPoolUtil");
        // The shadow of the private pool records which resource ids were played.
        return shadowOf((SoundPool) ReflectionHelpers.getField(soundPoolUtil, "mSoundPool")).wasResourcePlayed(rawResId);
    }
}
