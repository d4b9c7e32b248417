package com.dallenor.block.puzzles;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
