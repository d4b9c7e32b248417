package com.dallenor.block.puzzles.util;

/**
 * A solved level: the places of its blocks (x0, y0, x1, y1, ... in cells) and the time taken in
 * seconds (0 when untimed).
 */
public class UserSolution
{
    private int[] blocksPositions;
    private int timeTaken;

    public int[] getBlocksPositions()
    {
        return blocksPositions;
    }

    public void setBlocksPositions(int[] blocksPositions)
    {
        this.blocksPositions = blocksPositions;
    }

    public int getTimeTaken()
    {
        return timeTaken;
    }

    public void setTimeTaken(int timeTaken)
    {
        this.timeTaken = timeTaken;
    }
}
