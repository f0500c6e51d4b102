/*
 * Integration tests for IncludeUnitTestPC against a real folder at the fixed Windows Greenfoot
 * path. Before each test that folder is wiped and refilled from a stub tree, so every test starts
 * from the same files. They cover repeated install and uninstall, rejection of a wrong version or
 * an incomplete folder, a failing copy, and how ResourcesManager records a copy error.
 */
package allaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class IncludeUnitTestPCTest {

    private Path stub = Paths.get("..", "stubs", "Greenfoot");
    private Path home = Paths.get("C:\\Program Files (x86)\\Greenfoot");
    private IncludeUnitTestPC includeUnitTest = new IncludeUnitTestPC();

    @Before
    public void copyStandInToDefaultHome() throws Exception {
        if (Files.exists(home)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path path : Files.walk(home).sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
                Files.delete(path);
        }
        // Walk yields a directory before its contents, so copying a directory first creates the
        // empty folder its files then land in.
        for (Path path : Files.walk(stub).collect(Collectors.toList()))
            Files.copy(path, home.resolve(stub.relativize(path).toString()));
    }

    @Test
    public void installKeepsTheOriginalsOnceAndUninstallPutsThemBack() throws Exception {
        File greenfootHome = includeUnitTest.getDefaultGreenfootHome();
        assertNotNull(greenfootHome);
        includeUnitTest.installFiles(greenfootHome);
        // An extra page placed between two installs must be gone afterwards, showing the second
        // install replaces doc/TEST rather than merging into it.
        Files.write(home.resolve("doc/TEST/old.html"), "old".getBytes());
        includeUnitTest.installFiles(greenfootHome);

        assertTrue(new File(greenfootHome, "doc/TEST/index.html").exists());
        assertFalse(new File(greenfootHome, "doc/TEST/old.html").exists());
        assertTrue(new File(greenfootHome, "doc/TDD/index.html").exists());
        for (String file : new String[] {"extensions/greenfoot.jar",
                "english/greenfoot/greenfoot-labels", "english/greenfoot/templates/unittest.tmpl",
                "spanish/greenfoot/greenfoot-labels", "spanish/greenfoot/templates/unittest.tmpl"})
            assertEquals(read(Paths.get("classes/Resources/Java", file)), read(home.resolve("lib/" + file)));
        // Each pair maps an installed file to its kept original; after two installs the originals
        // must still hold the stub content, so the second install does not overwrite them with
        // already-patched files.
        String[][] originals = {{"extensions/greenfoot.jar", "extensions/greenfoot-original.jar"},
                {"english/greenfoot/greenfoot-labels", "english/greenfoot/greenfoot-labels-original"},
                {"spanish/greenfoot/greenfoot-labels", "spanish/greenfoot/greenfoot-labels-original"}};
        for (String[] original : originals)
            assertEquals(read(stub.resolve("lib/" + original[0])), read(home.resolve("lib/" + original[1])));

        includeUnitTest.uninstallFiles(greenfootHome);
        for (String[] original : originals)
            assertEquals(read(stub.resolve("lib/" + original[0])), read(home.resolve("lib/" + original[0])));
    }

    @Test
    public void anotherVersionOrMissingFilesIsNotFound() throws Exception {
        // A README naming another version is enough to reject the folder; restoring it and then
        // removing the extensions jar rejects it again.
        Files.write(home.resolve("README.TXT"), "Greenfoot version 3.6.1\n".getBytes());
        assertNull(includeUnitTest.getDefaultGreenfootHome());
        Files.copy(stub.resolve("README.TXT"), home.resolve("README.TXT"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.delete(home.resolve("lib/extensions/greenfoot.jar"));
        assertNull(includeUnitTest.getDefaultGreenfootHome());
    }

    @Test(expected = NoSuchFileException.class)
    public void installThrowsWhenACopyFails() throws Exception {
        File greenfootHome = includeUnitTest.getDefaultGreenfootHome();
        // The doc folder is emptied first because Files.delete refuses a non-empty directory.
        Files.delete(home.resolve("doc/stand-in.txt"));
        Files.delete(home.resolve("doc"));
        includeUnitTest.installFiles(greenfootHome);
    }

    @Test
    public void copyDirKeepsTheErrorOfAMissingListing() throws Exception {
        ResourcesManager resourcesManager = new ResourcesManager();
        // copyDir returns normally here; the failure shows only in the exception flag.
        resourcesManager.copyDir("/Resources/Java", home.resolve("doc/Java").toFile());
        assertTrue(resourcesManager.isThereException());
    }

    private String read(Path path) throws Exception {
        // Contents are compared as strings decoded as UTF-8.
        return new String(Files.readAllBytes(path), "UTF-8");
    }

}
