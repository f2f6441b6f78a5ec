package com.nd.hilauncherdev.kitset.pinyin;

import static org.junit.Assert.assertEquals;

import com.nd.hilauncherdev.launcher.appslist.model.PinyinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinTableTest {

    @Test
    public void eachTableCoversItsCodeRangeUpToTheNext() {
        // The first and last char of each of the five tables (U+4E00 ... U+9FA5), as the app list
        // reads them: readings without tones, polyphones once each, joined by ','.
        assertEquals("yi mi qiao ying,xing fu fou xie ci pi,bi yue ",
                PinyinHelper.toPinyin("\u4e00\u5e66\u5e67\u6ece\u6ecf\u7f36\u7f37\u8f9e\u8f9f\u9fa5"));
        // Sort keys: ASCII kept, the first reading of a polyphone.
        assertEquals("qqpiyue", PinyinHelper.toSortKey("QQ\u8f9f\u9fa5"));
    }
}
