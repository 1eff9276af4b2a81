package org.zallatec.board;

import java.util.ArrayList;

/**
 * Created in Game.startLevel; its b() result is passed when reading the saved undo list as
 * ArrayList<String>.
 */
final class SavedGridsType extends com.b.a.c.a_2<ArrayList<String>> {
    final Game game;

    SavedGridsType(Game game) {
        this.game = game;
    }
}
