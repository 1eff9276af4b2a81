/*
 * Both checks share one word list. getWords loads it on first use and keeps it in a static field
 * for the rest of the process. Words are trimmed and lower-cased with Locale.ROOT when loaded, and
 * text is lower-cased the same way before matching.
 */
package org.app.json;

import android.app.Activity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zallatec.utils.MyApp;

/**
 * Checks nicknames and masks forum text against the word list in assets/sensitive_words.txt
 * (one word a line, matched ignoring case).
 */
public final class SensitiveWordFilter {
    private static List<String> words;

    /**
     * Synchronized so that concurrent first callers do not load the asset twice.
     */
    private static synchronized List<String> getWords() {
        if (words == null) {
            List<String> list = new ArrayList<String>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(MyApp.getInstance().getAssets().open("sensitive_words.txt"), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim().toLowerCase(Locale.ROOT);
                        if (line.length() > 0) {
                            list.add(line);
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                // A read failure keeps whatever lines were read before it, possibly none. words is
                // still assigned, so the load is never retried.
                e.printStackTrace();
            }
            words = list;
        }
        return words;
    }

    public static boolean containsSensitiveWord(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : getWords()) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Each sensitive word becomes as many '*'. */
    public static String maskSensitiveWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text);
        String lower = text.toLowerCase(Locale.ROOT);
        // Lower-casing changes the length for some characters, which would misalign indices with
        // sb. In that case the original text is searched instead, and matching becomes
        // case-sensitive.
        if (lower.length() != text.length()) {
            lower = text;
        }
        for (String word : getWords()) {
            // Each search resumes after the whole match, so for "aa" in "aaa" only indices 0–1 are
            // masked, giving "**a". Later words still search the unmasked lower string.
            for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length())) {
                for (int j = i; j < i + word.length(); j++) {
                    sb.setCharAt(j, '*');
                }
            }
        }
        return sb.toString();
    }

    public static void showInvalidNameWarning(Activity activity) {
        Toast.makeText(activity, "昵称含有不文明用语，请重新输入", Toast.LENGTH_SHORT).show();
    }
}
