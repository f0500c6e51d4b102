/*
 * Writes the listing files that ResourcesManager reads to copy resource folders. For each
 * directory it creates a file named after the directory with a .directory suffix, naming every
 * entry. Subdirectories are written with that suffix and recursed into.
 */
package allaVik;

import java.io.File;
import java.io.PrintWriter;

public class MakeJavadocResource {

    public static void main(String[] args) {        
        makeJavadocResource(new File(new File("Resources"), "doc"));
        makeJavadocResource(new File(new File("Resources"), "TDD"));
    }

    private static void makeJavadocResource(File directory) {
        try {
            File[] fileList = directory.listFiles();

            // listFiles ran before this file was created, so on a first run the listing is absent
            // from the array, and on reruns the endsWith check skips it.
            PrintWriter printWriter = new PrintWriter(new File(directory, directory.getName() + ".directory"));
            for (File file : fileList) {
                if (!file.getName().endsWith(".directory")) {
                    if (file.isDirectory()) {
                        printWriter.println(file.getName() + ".directory");
                        makeJavadocResource(file);
                    } else {
                        printWriter.println(file.getName());
                    }
                }
            }
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
