/*
 * Draws a level's grid and blocks and turns touches into block moves. newPuzzle builds a
 * LevelBlocks from the level data, sizes the cells, then either restores a saved solution or sends
 * the blocks back to the tray through replay, and reports to the listener either way. During a
 * drag the picked block is drawn at a pixel offset from where it lies. On release it snaps to
 * whole cells through moveBlock. Once isBoardFilled holds, the view locks, shows the solved board
 * colour for one second and calls the solved callbacks. Hints shade the solved places of the first
 * mHintsCount blocks over everything else.
 */
package com.dallenor.block.puzzles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallenor.block.puzzles.data.LevelData;
import com.dallenor.block.puzzles.elements.LevelBlocks;
import com.dallenor.block.puzzles.util.ScreenUtil;
import com.dallenor.block.puzzles.util.UserSolution;
import com.dallenor.block.puzzles.util.UserSolutionUtil;

/**
 * The puzzle: the board, and the blocks that the user drags from the tray onto it. While hints
 * show, the solved places of the first blocks are shaded.
 */
public class GameView extends View
{
    /**
     * The view calls these through mListener with no null check, so a listener must be set before
     * newPuzzle, replay or any touch.
     */
    public interface GameCallbacksListener
    {
        /**
         * Called by replay after every block is back at its tray place.
         */
        void onPuzzleReadyToPlay();
        /**
         * Called by newPuzzle with the stored time, after the saved block shifts are restored.
         */
        void onPuzzleSolutionRestored(int timeTaken);
        /**
         * Called on the touch-up that fills the board, with the live LevelBlocks whose x and y now
         * hold the solved shifts.
         */
        void onPuzzleSolved(LevelBlocks levelBlocks);
        /**
         * Called by mSolvedEffectEnd one second after onPuzzleSolved, once the board is back to
         * its usual colour.
         */
        void onPuzzleSolvedEffectsEnd();
        /**
         * Gets a raw resource id: pieces_selected when a block is picked up, level_finished when
         * the board is filled.
         */
        void onPlaySoundEffect(int soundId);
    }

    /**
     * Block i takes entry i % 6, so a seventh block reuses the first block's colour.
     */
    private static final int[] BLOCK_COLORS = { 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA,
            0xFF00ACC1 };
    private static final int BOARD_COLOR = 0xFF546E7A;
    /**
     * Used only while mIsShowingSolvedEffect is true.
     */
    private static final int SOLVED_BOARD_COLOR = 0xFFFFFFFF;

    /**
     * One Paint for all drawing; each drawBlock call resets its colour and alpha, and onDraw sets
     * the board colour before the board loop.
     */
    private final Paint mPaint = new Paint();
    private GameCallbacksListener mListener;
    private LevelBlocks mLevelBlocks;
    /**
     * Set by a solving touch-up or a restored solution and cleared only by replay; while true,
     * onTouchEvent ignores every touch.
     */
    private boolean mIsSolved;
    private boolean mIsShowingSolvedEffect;
    private boolean mIsShowingHints;
    /**
     * May exceed the number of blocks; onDraw clamps it with Math.min.
     */
    private int mHintsCount;

    /**
     * The block under the finger between down and up, null otherwise; onDraw skips it in the
     * normal pass and draws it last, offset.
     */
    private LevelBlocks.Block mDragged;
    /**
     * Down is where the finger touched and Drag its latest position, both in view pixels; their
     * difference is the drag offset.
     */
    private float mDownX, mDownY, mDragX, mDragY;
    /**
     * Pixel size of one cell and pixel corner of grid cell (0, 0), set by onSizeChanged.
     */
    private float mCellSize, mLeft, mTop;

    /**
     * Posted one second after a solve; replay and notifyDestroyed remove it, so a pending end is
     * dropped when the puzzle restarts or the host goes away.
     */
    private final Runnable mSolvedEffectEnd = new Runnable() {
        @Override
        public void run()
        {
            mIsShowingSolvedEffect = false;
            invalidate();
            mListener.onPuzzleSolvedEffectsEnd();
        }
    };

    /**
     * mLevelBlocks stays null until newPuzzle, and onSizeChanged and onDraw read it, so newPuzzle
     * must run before the view is sized or drawn.
     */
    public GameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setGameCallbacksListener(GameCallbacksListener listener)
    {
        mListener = listener;
    }

    /**
     * Shows the level's saved solution if it was solved, else its blocks in the tray.
     */
    public void newPuzzle(int packId, int levelPosition, LevelData levelData)
    {
        mLevelBlocks = new LevelBlocks(levelData);
        // Called by hand because a new level can change the grid's rows and columns while the view
        // keeps its size, so the system would not call it.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        UserSolution us = UserSolutionUtil.getInstance(getContext()).getUserSolution(packId, levelPosition);
        if (us == null) {
            replay();
            return;
        }
        // Reads two ints per block in list order, so the saved array must come from this same
        // level.
        mLevelBlocks.restoreBlocksPositionsFrom(us);
        // A restored board is locked at once, with no flash, sound or onPuzzleSolved.
        mIsSolved = true;
        invalidate();
        mListener.onPuzzleSolutionRestored(us.getTimeTaken());
    }

    public void replay()
    {
        // Cancels an end still pending from an earlier solve, which would otherwise call
        // onPuzzleSolvedEffectsEnd after the restart.
        removeCallbacks(mSolvedEffectEnd);
        mLevelBlocks.resetToStart();
        mIsSolved = false;
        mIsShowingSolvedEffect = false;
        invalidate();
        mListener.onPuzzleReadyToPlay();
    }

    public void showHints(int hintsCount)
    {
        mHintsCount = hintsCount;
        mIsShowingHints = true;
        invalidate();
    }

    public void increaseOneBlockHint()
    {
        mHintsCount++;
        invalidate();
    }

    public void stopShowingHints()
    {
        mIsShowingHints = false;
        invalidate();
    }

    public int getLevelBlocksSize()
    {
        return mLevelBlocks.getBlocks().size();
    }

    /**
     * Removing the posted end first keeps it from running against the cleared listener.
     */
    public void notifyDestroyed()
    {
        removeCallbacks(mSolvedEffectEnd);
        mListener = null;
    }

    /** Sizes the cells so that the board and the tray fit in the view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // 8 dp of margin on each side, in pixels.
        float margin = ScreenUtil.getInstance().dp2px(8);
        // The smaller of the width fit and the height fit, so the whole grid fits; max(0) covers a
        // view smaller than its margins. Example: 1080 x 1600 px, margin 24, 6 cols, 9 rows gives
        // min(172, 172.44) = 172.
        mCellSize = Math.max(0, Math.min((w - 2 * margin) / mLevelBlocks.getCols(),
                (h - 2 * margin) / mLevelBlocks.getRows()));
        // Centres the grid: with the numbers above, mLeft = (1080 - 1032) / 2 = 24 and mTop =
        // (1600 - 1548) / 2 = 26.
        mLeft = (w - mCellSize * mLevelBlocks.getCols()) / 2;
        mTop = (h - mCellSize * mLevelBlocks.getRows()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        mPaint.setColor(mIsShowingSolvedEffect ? SOLVED_BOARD_COLOR : BOARD_COLOR);
        // Only cells that isBoardCell accepts are painted; tray cells get no background.
        for (int y = 0; y < mLevelBlocks.getRows(); y++) {
            for (int x = 0; x < mLevelBlocks.getCols(); x++) {
                if (mLevelBlocks.isBoardCell(x, y)) {
                    drawCell(canvas, x, y);
                }
            }
        }
        // the dragged block comes last, over the others
        for (int i = 0; i < getLevelBlocksSize(); i++) {
            LevelBlocks.Block block = mLevelBlocks.getBlocks().get(i);
            if (block != mDragged) {
                // block.x and block.y are shifts from the solved cells, so this draws each block
                // where it lies now.
                drawBlock(canvas, i, block.x, block.y, 0xFF);
            }
        }
        if (mDragged != null) {
            // The offset is in raw pixels, not whole cells, so the block follows the finger
            // smoothly until release snaps it.
            canvas.translate(mDragX - mDownX, mDragY - mDownY);
            drawBlock(canvas, mLevelBlocks.getBlocks().indexOf(mDragged), mDragged.x, mDragged.y, 0xFF);
            // Undoes the translation so the hints below are drawn at their real grid places.
            canvas.translate(mDownX - mDragX, mDownY - mDragY);
        }
        // hints: the solved places of the first blocks, shaded in their colours
        for (int i = 0; mIsShowingHints && i < Math.min(mHintsCount, getLevelBlocksSize()); i++) {
            // A shift of (0, 0) is the solved place and alpha 0x60 makes it translucent; drawn
            // last, it lies over the blocks. With mHintsCount 5 and 3 blocks, 3 are shaded.
            drawBlock(canvas, i, 0, 0, 0x60);
        }
    }

    /** Draws block i shifted by (x, y) cells from its solved place. */
    private void drawBlock(Canvas canvas, int i, int x, int y, int alpha)
    {
        // i picks both the block and its colour, so a block keeps one colour in play and in its
        // hint.
        LevelBlocks.Block block = mLevelBlocks.getBlocks().get(i);
        mPaint.setColor(BLOCK_COLORS[i % BLOCK_COLORS.length]);
        // setColor also sets the alpha from the colour value, so setAlpha has to come after it.
        mPaint.setAlpha(alpha);
        // cells holds flat x, y pairs, hence the step of 2.
        for (int c = 0; c < block.cells.size(); c += 2) {
            drawCell(canvas, block.cells.get(c) + x, block.cells.get(c + 1) + y);
        }
    }

    private void drawCell(Canvas canvas, int x, int y)
    {
        float left = mLeft + x * mCellSize;
        float top = mTop + y * mCellSize;
        // Inset by one pixel on each side, leaving a two-pixel gap between neighbouring cells.
        canvas.drawRect(left + 1, top + 1, left + mCellSize - 1, top + mCellSize - 1, mPaint);
    }

    /**
     * Down picks the topmost block under the finger, move drags it, up snaps it to the nearest cell.
     * Nothing moves once the puzzle is solved.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false lets the touch go to whatever lies behind the view.
        if (mIsSolved) {
            return false;
        }
        // Stored for every action; a MOVE needs nothing more than this and the redraw below.
        mDragX = event.getX();
        mDragY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mDragX;
            mDownY = mDragY;
            // floor, not a cast alone, so a touch 0.3 cells left of the grid gives column -1
            // rather than 0.
            mDragged = mLevelBlocks.findBlockAt((int) Math.floor((mDragX - mLeft) / mCellSize),
                    (int) Math.floor((mDragY - mTop) / mCellSize));
            if (mDragged == null) {
                // With no block under the finger, returning false on DOWN means the rest of this
                // gesture is not delivered here.
                return false;
            }
            mListener.onPlaySoundEffect(R.raw.pieces_selected);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mDragged != null) {
            // The pixel offset rounded to whole cells: a drag of 1.6 cells moves the block 2.
            // moveBlock then clamps it inside the grid.
            mLevelBlocks.moveBlock(mDragged, mDragged.x + Math.round((mDragX - mDownX) / mCellSize),
                    mDragged.y + Math.round((mDragY - mDownY) / mCellSize));
            // Cleared before the redraw so the block is drawn at its snapped place.
            mDragged = null;
            if (mLevelBlocks.isBoardFilled()) {
                mIsSolved = true;
                mIsShowingSolvedEffect = true;
                mListener.onPlaySoundEffect(R.raw.level_finished);
                mListener.onPuzzleSolved(mLevelBlocks);
                // The solved colour stays on for 1000 ms.
                postDelayed(mSolvedEffectEnd, 1000);
            }
        }
        invalidate();
        return true;
    }
}
