package org.zallatec.start;

/** The start command's path, from the launcher to the game board, without the pictures. */
public class StartTest extends StartApp {
    @Override
    protected boolean pictures() {
        return false;
    }
}
