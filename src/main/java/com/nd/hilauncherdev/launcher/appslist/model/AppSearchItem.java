/*
 * Holds one app's display name, icon and launch data, plus search keys derived from the name.
 * setName rebuilds three things: a pinyin sort key, one MatchChar per name character, and an
 * initials string with its spell key. SearchMatcher reads initials, spellKey and charNodes and
 * writes the match fields back, so setName must run before an item is matched.
 */
package com.nd.hilauncherdev.launcher.appslist.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.appslist.search.MatchChar;
import com.nd.hilauncherdev.launcher.appslist.search.MatchType;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.Locale;

public class AppSearchItem {
    /**
     * Stays -1 until SearchMatcher records a match start; matchLength then counts key characters
     * or name nodes from there.
     */
    public int matchStart = -1;

    public int matchLength = 0;

    private String name;
    private Drawable icon;

    public Intent launchIntent;
    public AppInfo launchInfo;
    public String matchedText;
    public String initials;
    public String spellKey;
    public String pinyin;
    public MatchType matchType;
    public boolean selected = false;
    public Boolean flagged = false;
    public MatchChar[] charNodes;

    public AppSearchItem() {}

    /**
     * Setting a name always recomputes the keys; a null or empty name leaves the previous keys
     * untouched.
     */
    public void setName(String newName) {
        name = newName;
        computeKeys();
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    private void computeKeys() {

        if (TextHelper.isEmptyString(name))
            return;

        pinyin = PinyinHelper.toSortKey(name);
        StringBuilder entire = new StringBuilder();
        String[][] polyphones = null;
        boolean polyphone = false;
        int max = 0;
        char ch;
        int length = name.length();
        charNodes = new MatchChar[length];
        // Rows for symbol characters stay as three nulls; the second pass checks isSymbol before
        // reading a row, so those nulls are never read.
        polyphones = new String[length][3];

        for (int i = 0; i < length; i++) {
            String part = null;
            ch = name.charAt(i);
            if (TextHelper.isSymbol(ch)) {
                part = Character.toString(ch).trim();
            } else {
                polyphones[i] = PinyinHelper.splitCharPinyin(ch);
                if (polyphones[i].length > 1) {
                    max = Math.max(max, polyphones[i].length);
                    polyphone = true;
                }
                // The first reading stands for the character, and trim drops the separator space
                // that toPinyin appends. An ASCII 'A' yields "a"; a character with no table entry
                // yields an empty string, which becomes a space below.
                part = polyphones[i][0].toLowerCase(Locale.CHINA).trim();
            }
            if (part.length() == 0) {
                part = Character.toString(' ');
            }
            entire.append(part.charAt(0));
            MatchChar mc = new MatchChar(ch, part);
            charNodes[i] = mc;
        }
        // With polyphones, initials becomes max rows joined by '|'. Row i takes reading i of each
        // character that has exactly max readings and reading 0 of the rest. For example, 'A' plus
        // a character read "le" or "yue" gives "al|ay".
        if (polyphone) {
            entire.delete(0, entire.length());
            for (int i = 0; i < max; i++) {
                for (int j = 0; j < length; j++) {
                    String part = null;
                    ch = name.charAt(j);
                    if (TextHelper.isSymbol(ch)) {
                        part = Character.toString(ch);
                    } else if (polyphones[j].length == max) {
                        part = polyphones[j][i].toLowerCase(Locale.CHINA).trim();
                    } else {
                        part = polyphones[j][0].toLowerCase(Locale.CHINA).trim();
                    }
                    if (part.length() == 0) {
                        part = Character.toString(' ');
                    }
                    entire.append(part.charAt(0));
                }
                if (i != max - 1) {
                    entire.append("|");
                }
            }
            initials = entire.toString();
            spellKey = MatchChar.toSpellKey(initials);
        } else {
            initials = entire.toString();
            spellKey = MatchChar.toSpellKey(initials);
        }
    }

}
