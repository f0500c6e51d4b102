/*
 * Checks whether the first line of a text file contains a version string. containsVersion reads
 * one line and closes the reader opened by the constructor, so only the first call on an instance
 * can return true. A missing or empty file gives false.
 */
package allaVik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class Readme {
    
    private BufferedReader bufferedReader;

    public Readme(File greenfootReadmeHome) {
        try {
            bufferedReader = new BufferedReader(new FileReader(greenfootReadmeHome));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bufferedReader = null;
        }
    }

    public boolean containsVersion(String version) {
        if (bufferedReader == null)
            return false;
        try {
            String firstLine = bufferedReader.readLine();
            bufferedReader.close();
            bufferedReader = null;
            return firstLine.contains(version);
        } catch (Exception e) {
            return false;
        }
    }

}
