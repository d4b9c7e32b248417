package com.dallenor.block.puzzles.elements;

import com.dallenor.block.puzzles.data.LevelData;
import com.dallenor.block.puzzles.util.UserSolution;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The blocks of a level on a grid of cells: the board in the top rows, a tray under it where the
 * blocks start. Blocks are in the order their letters first appear in the level file.
 */
public class LevelBlocks
{
    public static class Block
    {
        /** x0, y0, x1, y1, ... of the cells where the block lies when solved, and their bounds. */
        public final List<Integer> cells = new ArrayList<>();
        public int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;
        /** Where the block lies now and where in the tray, as shifts from its solved place. */
        public int x, y, startX, startY;
    }

    private final String[] mRows;
    private final int mBoardLeft;
    private final int mCols;
    private final int mTotalRows;
    private final List<Block> mBlocks;

    public LevelBlocks(LevelData levelData)
    {
        mRows = levelData.getRows();
        mBoardLeft = mRows[0].length() / 2;
        mCols = mRows[0].length() * 2;
        Map<Character, Block> blocks = new LinkedHashMap<>();
        for (int y = 0; y < mRows.length; y++) {
            for (int x = mBoardLeft; x < mBoardLeft + mRows[y].length(); x++) {
                char letter = mRows[y].charAt(x - mBoardLeft);
                if (letter == '.') {
                    continue;
                }
                Block block = blocks.get(letter);
                if (block == null) {
                    blocks.put(letter, block = new Block());
                }
                block.cells.add(x);
                block.cells.add(y);
                block.left = Math.min(block.left, x);
                block.top = Math.min(block.top, y);
                block.right = Math.max(block.right, x);
                block.bottom = Math.max(block.bottom, y);
            }
        }
        mBlocks = new ArrayList<>(blocks.values());

        // the tray: the blocks side by side, a free cell apart, in lines as wide as the grid
        int trayX = 0, trayY = mRows.length + 1, lineHeight = 0;
        for (Block block : mBlocks) {
            if (trayX + block.right - block.left >= mCols) {
                trayX = 0;
                trayY += lineHeight + 1;
                lineHeight = 0;
            }
            block.startX = trayX - block.left;
            block.startY = trayY - block.top;
            trayX += block.right - block.left + 2;
            lineHeight = Math.max(lineHeight, block.bottom - block.top + 1);
        }
        mTotalRows = trayY + lineHeight;
        resetToStart();
    }

    public List<Block> getBlocks()
    {
        return mBlocks;
    }

    public int getCols()
    {
        return mCols;
    }

    public int getRows()
    {
        return mTotalRows;
    }

    public boolean isBoardCell(int x, int y)
    {
        return y < mRows.length && x >= mBoardLeft && x - mBoardLeft < mRows[y].length()
                && mRows[y].charAt(x - mBoardLeft) != '.';
    }

    /**
     * @return the topmost block (the last one) on the cell, null if there is none.
     */
    public Block findBlockAt(int x, int y)
    {
        for (int i = mBlocks.size() - 1; i >= 0; i--) {
            Block block = mBlocks.get(i);
            for (int c = 0; c < block.cells.size(); c += 2) {
                if (block.cells.get(c) + block.x == x && block.cells.get(c + 1) + block.y == y) {
                    return block;
                }
            }
        }
        return null;
    }

    /**
     * Shifts the block from its solved place, keeping it inside the grid.
     */
    public void moveBlock(Block block, int x, int y)
    {
        block.x = Math.max(-block.left, Math.min(x, mCols - 1 - block.right));
        block.y = Math.max(-block.top, Math.min(y, mTotalRows - 1 - block.bottom));
    }

    /**
     * @return true when every board cell is covered by exactly one block. The blocks have as many
     *         cells as the board, so it is enough that none lies off the board or on another.
     */
    public boolean isBoardFilled()
    {
        boolean[][] covered = new boolean[mRows.length][mCols];
        for (Block block : mBlocks) {
            for (int c = 0; c < block.cells.size(); c += 2) {
                int x = block.cells.get(c) + block.x;
                int y = block.cells.get(c + 1) + block.y;
                if (!isBoardCell(x, y) || covered[y][x]) {
                    return false;
                }
                covered[y][x] = true;
            }
        }
        return true;
    }

    public void resetToStart()
    {
        for (Block block : mBlocks) {
            block.x = block.startX;
            block.y = block.startY;
        }
    }

    public void saveBlocksPositionsTo(UserSolution us)
    {
        int[] positions = new int[mBlocks.size() * 2];
        for (int i = 0; i < mBlocks.size(); i++) {
            positions[i * 2] = mBlocks.get(i).x;
            positions[i * 2 + 1] = mBlocks.get(i).y;
        }
        us.setBlocksPositions(positions);
    }

    public void restoreBlocksPositionsFrom(UserSolution us)
    {
        for (int i = 0; i < mBlocks.size(); i++) {
            mBlocks.get(i).x = us.getBlocksPositions()[i * 2];
            mBlocks.get(i).y = us.getBlocksPositions()[i * 2 + 1];
        }
    }
}
