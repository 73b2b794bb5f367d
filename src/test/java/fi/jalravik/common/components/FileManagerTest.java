/*
 * Tests that FileManager returns a file's whole text, and that a missing file gives
 * FileManagerException with code 2002. The files are made in a JUnit temporary directory.
 */
package fi.jalravik.common.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fi.jalravik.common.exception.FileManagerException;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileManagerTest {

    /**
     * JUnit creates a new directory for each test and deletes it afterwards.
     */
    @TempDir
    File dir;

    @Test
    void getFileAsString() throws Exception {
        File file = new File(dir, "a.txt");
        // There is no trailing newline, so the equality also shows that nothing is added to or
        // dropped from the end.
        Files.write(file.toPath(), "first\nsecond".getBytes());
        assertEquals("first\nsecond", new FileManager().getFileAsString("log", file.getPath()));
        // available() gives 0 for this file, so only reading to the end returns its text
        File proc = new File("/proc/version");
        // /proc/version exists only on Linux-like systems, so the check is skipped elsewhere.
        if (proc.canRead()) {
            assertEquals(new String(Files.readAllBytes(proc.toPath())), new FileManager().getFileAsString("log", proc.getPath()));
        }
    }

    @Test
    void missingFileGivesError2002() {
        FileManagerException ex = assertThrows(FileManagerException.class,
                () -> new FileManager().getFileAsString("log", new File(dir, "none.txt").getPath()));
        assertEquals("2002", ex.getError().getErrorCode());
    }
}
