/*
 * Runs MakeJavadocResource.main on a small tree under Resources and checks the listing it writes
 * per folder: files appear by name and each subfolder as its name plus .directory, with sub
 * listing its own page.
 */
package allaVik;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MakeJavadocResourceTest {

    @Test
    public void writesTheIndexOfEachFolderAndSubFolder() throws Exception {
        Path doc = Paths.get("Resources", "doc");
        Files.createDirectories(doc.resolve("sub"));
        Files.createDirectories(Paths.get("Resources", "TDD"));
        Files.write(doc.resolve("index.html"), new byte[0]);
        Files.write(doc.resolve("sub").resolve("page.html"), new byte[0]);

        MakeJavadocResource.main(new String[0]);

        // Compared as sets, so the order of the written lines does not matter.
        assertEquals(new HashSet<>(Arrays.asList("index.html", "sub.directory")),
                new HashSet<>(Files.readAllLines(doc.resolve("doc.directory"))));
        assertEquals(Arrays.asList("page.html"), Files.readAllLines(doc.resolve("sub").resolve("sub.directory")));
    }

}
