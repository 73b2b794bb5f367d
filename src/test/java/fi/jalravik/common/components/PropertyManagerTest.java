/*
 * Tests PropertyManager. It loads its file in the constructor, and getValue gives error 2004 for a
 * missing or blank key. A file that can't be read makes the constructor throw error 2003.
 */
package fi.jalravik.common.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fi.jalravik.common.exception.PropertyException;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyManagerTest {

    @TempDir
    File dir;

    private PropertyManager manager() throws Exception {
        File file = new File(dir, "app.properties");
        // Properties format skips the whitespace around "=". As a result "url" has no leading
        // space, and "blank" gets an empty value.
        Files.write(file.toPath(), "url = http://localhost/app\nblank =  \n".getBytes());
        // The file is read here, which is why a missing file fails at construction rather than at
        // getValue.
        return new PropertyManager("log", file.getPath());
    }

    @Test
    void getValue() throws Exception {
        assertEquals("http://localhost/app", manager().getValue("log", "url"));
    }

    @Test
    void missingOrBlankValueGivesError2004() throws Exception {
        PropertyManager manager = manager();
        // An empty value and an absent key are handled alike.
        for (String key : new String[] {"blank", "none"}) {
            PropertyException ex = assertThrows(PropertyException.class, () -> manager.getValue("log", key));
            assertEquals("2004", ex.getError().getErrorCode());
        }
    }

    @Test
    void missingFileGivesError2003() {
        PropertyException ex = assertThrows(PropertyException.class,
                () -> new PropertyManager("log", new File(dir, "none.properties").getPath()));
        assertEquals("2003", ex.getError().getErrorCode());
    }
}
