package com.nd.hilauncherdev.launcher.appslist.search;

import java.util.Locale;

/**
 * One character of an app name as the search sees it: the character, its reading (pinyin for a
 * Chinese character, the character itself otherwise) and that reading on the phone keypad. The
 * match state fields are written by {@link SearchMatcher} while it walks a name.
 */
public class MatchChar {

    /** The character of the name. */
    public char ch;

    /** Its reading in lower case, e.g. "wei" for 微; a blank reading is " ". */
    public String initial;

    /** The reading as keypad digits, e.g. "934" for "wei". */
    public String spell;

    /** Index in the key where this character's match started. */
    public int start;

    /** The key continued at this character. */
    public boolean started;

    /** Already jumped back to once, so it is not jumped back to again. */
    public boolean consumed;

    /** The whole reading appears in the key at the current key index. */
    public boolean fullMatch;

    public MatchChar(char ch, String reading) {
        this.ch = ch;
        this.initial = reading;
        this.spell = toSpellKey(reading);
    }

    /**
     * Turns letters into the digits of the phone keypad (abc 2, def 3, ghi 4, jkl 5, mno 6, pqrs 7,
     * tuv 8, wxyz 9); any other character stays as it is. Example: "wx|bd" gives "99|23".
     */
    public static String toSpellKey(String text) {
        String keys = "22233344455566677778889999";
        StringBuilder sb = new StringBuilder(text.length());
        String lower = text.toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if (c >= 'a' && c <= 'z') {
                sb.append(keys.charAt(c - 'a'));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
