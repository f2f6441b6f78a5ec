/*
 * Checks that generated resource ids still match the numbers written in the source R$ files. For
 * each R$ file in the two listed source directories, the test hands the file to check. check
 * compares every integer constant declared in the file with the field of the same name in the
 * generated com.bd.android.mobolauncher.R$ class. It returns how many fields it compared. The test
 * then asserts that the total is positive, so a run that compares nothing fails.
 */
package com.bd.android.mobolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * aapt's R keeps the number that the R$ files give each resource that res/ defines, so the bare
 * numbers in the code reach the right resource.
 */
public class ResourceNumbersTest {

    /**
     * Each find matches one declaration and captures the field name and its non-negative decimal
     * value; hex or negative literals are not matched and so are not checked.
     */
    private static final Pattern FIELD =
            Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\d+)\\s*;");

    @Test
    public void generatedIdsKeepTheNumbersOfTheRFiles() throws Exception {
        int checked = 0;
        for (String dir : new String[] {"com/bd/android/mobolauncher", "com/baidu/dynamicloader"}) {
            try (var files = Files.list(Paths.get("src/main/java", dir))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    if (name.startsWith("R$")) {
                        // Strips the R$ prefix and the five-character suffix, which assumes a
                        // .java file: R$layout.java gives the type layout.
                        checked += check(name.substring(2, name.length() - 5), file);
                    }
                }
            }
        }
        assertTrue(checked > 0);
    }

    private int check(String type, Path file) throws IOException, ReflectiveOperationException {
        Class<?> generated;
        try {
            generated = Class.forName("com.bd.android.mobolauncher.R$" + type);
        } catch (ClassNotFoundException noneInRes) {
            // A resource type with no generated class adds zero comparisons instead of failing the
            // test.
            return 0;
        }
        int checked = 0;
        Matcher m = FIELD.matcher(Files.readString(file));
        while (m.find()) {
            Field field;
            try {
                field = generated.getField(m.group(1));
            } catch (NoSuchFieldException notInRes) {
                // Fields that the generated class lacks are skipped and not counted.
                continue;
            }
            // The message names type.field, e.g. layout.main, so a mismatch points at the exact
            // constant.
            assertEquals(type + "." + m.group(1), Integer.parseInt(m.group(2)), field.getInt(null));
            checked++;
        }
        return checked;
    }
}
