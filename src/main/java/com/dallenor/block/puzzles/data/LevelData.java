package com.dallenor.block.puzzles.data;

/**
 * One level as read from its XML file: rows of letters, each letter one block lying in its solved
 * place, '.' outside the board.
 */
public class LevelData
{
    private final String[] rows;

    public LevelData(String[] rows)
    {
        this.rows = rows;
    }

    public String[] getRows()
    {
        return rows;
    }
}
