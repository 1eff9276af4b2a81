package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emojicon library's panel (JitPack-only): a grid of a few emoji and a backspace
 * key. Taps go to the parent fragment, which implements {@link EmojiconGridFragment.OnEmojiconClickedListener}
 * and {@link OnEmojiconBackspaceClickedListener}.
 */
public class EmojiconsFragment extends Fragment {
    static final String[] EMOJI = {"😀", "😂", "😍", "😭", "😡", "👍", "👏", "🎉", "❤", "⌫"};

    /** Backspace listener. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    public static EmojiconsFragment newInstance() {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(5);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the parent fragment is asked, and a tap is dropped when it lacks the
                // listener; the library's panel also looks to the hosting activity.
                Fragment owner = getParentFragment();
                if (position == EMOJI.length - 1) {
                    if (owner instanceof OnEmojiconBackspaceClickedListener)
                        ((OnEmojiconBackspaceClickedListener) owner).onEmojiconBackspaceClicked();
                } else if (owner instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) owner).onEmojiconClicked(new Emojicon(EMOJI[position]));
                }
            }
        });
        return grid;
    }

    /** Puts the emoji in place of the selection. */
    public static void input(EditText editText, Emojicon emojicon) {
        // With no selection (-1), the stub inserts at the start, whereas the library's input
        // appends the emoji to the end of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the one character (emoji included) before the cursor. */
    public static void backspace(EditText editText) {
        // The library's backspace sends a KEYCODE_DEL key event to the EditText; this stub edits
        // the text itself.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start == end && end > 0)
            start = Character.offsetByCodePoints(editText.getText(), end, -1);
        editText.getText().delete(Math.min(start, end), Math.max(start, end));
    }
}
