/*
 * Checks that zipping a folder and unzipping the archive brings back the whole tree. Two
 * subfolders each hold an index.html with different contents, so the test passes only if each
 * entry keeps its relative path and the two files do not collide on the bare name.
 */
package com.eltevia.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A folder with files of one name in two subfolders zips and unzips with its tree. */
    @Test
    public void folderTreeWithSameFileNamesZipsAndUnzipsWhole() throws Exception {
        File base = tmp.newFolder("res");
        new File(base, "a").mkdirs();
        new File(base, "b").mkdirs();
        Files.write(new File(base, "a/index.html").toPath(), "A".getBytes());
        Files.write(new File(base, "b/index.html").toPath(), "B".getBytes());
        // The archive goes in the temporary root, beside base rather than inside it, so zipping
        // base does not take in its own output.
        File zip = new File(tmp.getRoot(), "res.zip");

        ZipUtils.zip(base.getPath(), zip.getPath());
        File out = tmp.newFolder("out");
        ZipUtils.unzip(zip.getPath(), out.getPath(), false);

        assertEquals("A", new String(Files.readAllBytes(new File(out, "a/index.html").toPath())));
        assertEquals("B", new String(Files.readAllBytes(new File(out, "b/index.html").toPath())));
    }
}
