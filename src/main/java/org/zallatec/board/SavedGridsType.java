package org.zallatec.board;

import java.util.ArrayList;

/**
 * Created in Game.startLevel; its getType() result is passed when reading the saved undo list as
 * ArrayList<String>.
 */
final class SavedGridsType extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    final Game game;

    SavedGridsType(Game game) {
        this.game = game;
    }
}
