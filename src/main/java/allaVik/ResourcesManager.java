/*
 * Copies bundled classpath resources and local files into a Greenfoot installation, recording
 * failures instead of throwing them. Each resource folder carries a listing file named after
 * itself with a .directory suffix. Its lines name the folder's files and, with the same suffix,
 * its subfolders. Every failure is printed and stored, a later one replacing an earlier one, and
 * callers check isThereException after a batch of copies.
 */
package allaVik;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ResourcesManager {

    /**
     * The leading slash makes getResourceAsStream resolve these from the classpath root rather
     * than from this class's package.
     */
    public static final String greenfootDoc = "/Resources/doc";
    public static final String greenfootTDD = "/Resources/TDD";
    public static final String greenfootJar = "/Resources/Java/extensions/greenfoot.jar";
    public static final String greenfootLabelsEnglish = "/Resources/Java/english/greenfoot/greenfoot-labels";
    public static final String unittestTmplEnglish = "/Resources/Java/english/greenfoot/templates/unittest.tmpl";
    public static final String greenfootLabelsSpanish = "/Resources/Java/spanish/greenfoot/greenfoot-labels";
    public static final String unittestTmplSpanish = "/Resources/Java/spanish/greenfoot/templates/unittest.tmpl";

    private final String DIRECTORY = ".directory";
    private Exception currentException = null;

    /**
     * A missing resource yields a null stream, so Files.copy throws and the error is recorded; an
     * existing target is overwritten.
     */
    public void copy(String from, File to) {
        try (InputStream fromStream = getClass().getResourceAsStream(from)) {
            Path toPath = Paths.get(to.getPath());
            Files.copy(fromStream, toPath, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
            setCurrentException(e);
        }
    }

    public void copyDir(String from, File to) {
        if (to.exists()) {
            // Deleting first means files absent from the bundle don't survive in the target.
            delete(to);
        }
        to.mkdir();

        copyResource(from, to);
        
    }

    private void copyResource(String from, File to) {
        try {            
            // For from /Resources/doc, an entry index.html is copied to to/index.html, while
            // api.directory creates to/api and recurses with /Resources/doc/api.
            for (String name : getResources(from)) {
                if (isDirectory(name)) {                    
                    copyResource(getResourceDirectory(from, name), createDirectory(to, name));
                } else {
                    copy(getResource(from, name), new File(to, name));
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            setCurrentException(e);
        }
    }

    private void delete(File directory) {
        try (Stream<Path> paths = Files.walk(directory.toPath())) {
            // Reverse order puts every child path before its parent, so each directory is already
            // empty when it is deleted.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (Exception e) {
            e.printStackTrace();
            setCurrentException(e);
        }
    }

    private String getResource(String from, String name) {
        return from + "/" + name;
    }

    private String getResourceDirectory(String from, String name) {
        return from + "/" + directoryName(name);
    }

    
    private File createDirectory(File to, String name) {
        File newDirectory = new File(to, directoryName(name));
        newDirectory.mkdir();
        return newDirectory;
    }

    private String directoryName(String name) {
        // replace removes every occurrence, not only the suffix; e.g. api.directory becomes api.
        return name.replace(DIRECTORY, "");
    }

    
    private boolean isDirectory(String file) {
        return file.endsWith(DIRECTORY);
    }

    private List<String> getResources(String path) {
        // For /Resources/doc the split ends with doc, so this opens /Resources/doc/doc.directory.
        // If the listing can't be read, null is returned and copyResource's catch records the
        // resulting error.
        try (final InputStream stream = getClass().getResourceAsStream(path + "/" + path.split("/")[path.split("/").length - 1] + DIRECTORY)) {
            InputStreamReader inputStreamReader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            return bufferedReader.lines().collect(Collectors.toList());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void copy(File from, File to) {
        try {            
            Path fromPath = Paths.get(from.getPath());
            Path toPath = Paths.get(to.getPath());
            // COPY_ATTRIBUTES carries attributes such as the modification time over to the copy.
            Files.copy(fromPath, toPath, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
            setCurrentException(e);
        }
    }
    
    public boolean isThereException() {
        if (currentException != null)
            return true;
        else
            return false;
    }
    
    public Exception getCurrentException() {
        Exception exception = currentException;
        // Clearing the stored error means the next isThereException check starts fresh.
        currentException = null;
        return exception;
    }
    
    private void setCurrentException(Exception currentException) {
        this.currentException = currentException;
    }
    
}
