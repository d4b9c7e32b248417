package com.dallenor.block.puzzles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dallenor.block.puzzles.data.LevelData;
import com.dallenor.block.puzzles.elements.LevelBlocks;
import com.dallenor.block.puzzles.util.HintsUtil;
import com.dallenor.block.puzzles.util.SettingsUtil;
import com.dallenor.block.puzzles.util.UserSolutionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest
{
    /** The start command: the launcher's intent opens the first level; the screen goes to target/screen.png. */
    @Test
    public void launcherOpensFirstLevel() throws Exception
    {
        BlockApp app = (BlockApp) RuntimeEnvironment.getApplication();
        assertEquals(3, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
        assertTrue(UserSolutionUtil.getInstance(app).isPackLocked(1));
        assertTrue(SettingsUtil.getInstance().isSoundEffectOn());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals("Starter: 1/4", Play.text((GameActivity) activity, R.id.levelInfoTop));

        View root = activity.findViewById(R.id.root);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void levelDataIsParsedOnceThenCached()
    {
        BlockApp app = (BlockApp) RuntimeEnvironment.getApplication();
        LevelData level = app.getLevelData(0, 3);
        assertArrayEquals(new String[] { ".ab", "aab", "acc" }, level.getRows());
        assertSame(level, app.getLevelData(0, 3));
    }

    @Test
    public void gameScreenShowsLevelOfItsExtras()
    {
        GameActivity activity = Play.start(2, 1).get();
        assertEquals("Medium: 2/4", Play.text(activity, R.id.levelInfoTop));
        assertEquals(View.GONE, activity.findViewById(R.id.levelInfoBottom).getVisibility());
        LevelBlocks.Block last = Play.blocks(activity).getBlocks().get(3);
        assertEquals(4, Play.gameView(activity).getLevelBlocksSize());
        assertEquals(0xFFFDD835, Play.colorAt(activity, last.cells.get(0) + last.x, last.cells.get(1) + last.y));
        assertEquals(0xFF546E7A, Play.colorAt(activity, last.cells.get(0), last.cells.get(1)));
    }
}
