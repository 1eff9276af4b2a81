/*
 * Holds one saved 2048-style game as a 16-cell board of tile values and marks, plus total score,
 * move count, best tile, elapsed time and a win number. toString turns the object into text by
 * Java serialization followed by Base64, and fromString reverses both steps, returning null when
 * the bytes do not read back as a GameRecord. diff compares two records field by field so a caller
 * can tell whether the saved state changed.
 */
package org.zallatec.board;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressLint("UseSparseArrays")
public final class GameRecord implements Serializable {
    /**
     * Serialized strings only read back while this ID matches the class's, so changing it makes
     * fromString return null for every string stored before.
     */
    private static final long serialVersionUID = -6127257847207768486L;

    int[] cellValues = new int[16];
    int[] cellMarks = new int[16];
    long totalScore = 0;
    int moves = 0;
    int bestTile = -1;
    long elapsedTime = 0;
    int winNumber = -1;

    /**
     * An empty board has every value 0 and every mark -1, matching the -1 starting bestTile and
     * winNumber.
     */
    public GameRecord() {
        for (int pos = 0; pos < 16; pos++) {
            cellValues[pos] = 0;
            cellMarks[pos] = -1;
        }
    }

    public static GameRecord fromString(String data) {
        byte[] raw = Base64.decode(data, Base64.DEFAULT);
        GameRecord result = null;
        try {
            ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(raw));
            // A stream holding some other type fails the cast, and that exception is caught below
            // too, so callers must handle a null result.
            result = (GameRecord) stream.readObject();
            stream.close();
        } catch (Exception e) {
            // return null on parse failure
        }
        return result;
    }

    @Override
    public final String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutputStream writer = new ObjectOutputStream(out);
            writer.writeObject(this);
            writer.close();
            // DEFAULT encoding wraps lines, which fromString's DEFAULT decoding accepts, so
            // fromString(toString()) gives back an equal record.
            byte[] encoded = Base64.encode(out.toByteArray(), Base64.DEFAULT);
            return new String(encoded);
        } catch (IOException e) {
            // never returns on I/O failure in serialization
            while (true) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true at the first differing scalar or cell and false only when all five scalars and
     * all 32 cell entries match.
     */
    public final boolean diff(GameRecord other) {
        if (totalScore != other.totalScore) return true;
        if (moves != other.moves) return true;
        if (bestTile != other.bestTile) return true;
        if (elapsedTime != other.elapsedTime) return true;
        if (winNumber != other.winNumber) return true;

        for (int pos = 0; pos < 16; pos++) {
            if (cellValues[pos] != other.cellValues[pos]) return true;
            if (cellMarks[pos] != other.cellMarks[pos]) return true;
        }

        return false;
    }
}
