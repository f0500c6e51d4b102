/*
 * Operations a platform provides to find a Greenfoot folder, name it, and install or remove the
 * unit-testing files.
 */
package allaVik;

import java.io.File;

import javax.swing.JFrame;

public interface IncludeUnitTest {

    File getDefaultGreenfootHome();

    File getGreenfootHome(JFrame frame, File currentGreenfootHome);

    String getHomeName(File greenfootHome);

    void installFiles(File greenfootHome) throws Exception;

    void uninstallFiles(File greenfootHome) throws Exception;

}
