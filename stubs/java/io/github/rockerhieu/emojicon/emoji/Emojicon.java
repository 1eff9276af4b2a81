package io.github.rockerhieu.emojicon.emoji;

/** Stand-in for the emojicon library's Emojicon (JitPack-only): one emoji character. */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
