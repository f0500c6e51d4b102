/*
 * Locates a Windows Greenfoot 3.5.4 installation and patches it with the unit-test resources
 * bundled on the classpath. A candidate home is accepted only when the first line of its
 * README.TXT contains 3.5.4 and setFilesToUpdate finds the jar and both label files under lib.
 * Accepted paths are stored in the instance fields, which installFiles and uninstallFiles then
 * use, so a home must be accepted before either is called. Install keeps a one-time backup of the
 * jar and label files before overwriting them, and uninstall copies those backups back.
 */
package allaVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IncludeUnitTestPC implements IncludeUnitTest {

    private JFileChooser fileChooser = new JFileChooser();
    /**
     * Target paths inside the installation, all filled by setFilesToUpdate and null until it first
     * runs; each field ending in Original is the backup path for the file named just before it.
     */
    private File greenfootDoc = null;
    private File greenfootTDD = null;
    private File greenfootJar = null;
    private File greenfootJarOriginal = null;
    private File unittestTmplEnglish = null;
    private File greenfootLabelsEnglish = null;
    private File greenfootLabelsEnglishOriginal = null;
    private File unittestTmplSpanish = null;
    private File greenfootLabelsSpanish = null;
    private File greenfootLabelsSpanishOriginal = null;

    @Override
    public File getDefaultGreenfootHome() {
        File greenfootHome = new File("C:\\Program Files (x86)\\Greenfoot");
        File greenfootReadmeHome = new File(greenfootHome, "README.TXT");
        // Readme reads only the README's first line, and setFilesToUpdate runs only when that line
        // holds the version, because && short-circuits.
        if (new Readme(greenfootReadmeHome).containsVersion("3.5.4")
                && setFilesToUpdate(greenfootHome)) {
            return greenfootHome;
        } else {
            return null;
        }
    }

    @Override
    public File getGreenfootHome(JFrame frame, File currentGreenfootHome) {
        // This is null when the chooser is cancelled, and in that case the error dialog below is
        // skipped.
        File greenfootHome = selectDirectory(frame);
        File greenfootReadmeHome = new File(greenfootHome, "README.TXT");
        if (new Readme(greenfootReadmeHome).containsVersion("3.5.4")
                && setFilesToUpdate(greenfootHome)) {
            return greenfootHome;
        } else {
            if (greenfootHome != null) {
                JOptionPane.showMessageDialog(frame, "\nThe Application selected is not Greenfoot 3.5.4\n\n",
                        "Greenfoot Unit Test IDE", JOptionPane.ERROR_MESSAGE);
            }
            // A rejected candidate may already have overwritten the path fields inside
            // setFilesToUpdate, so they are recomputed from the home that stays current.
            setFilesToUpdate(currentGreenfootHome);
            return currentGreenfootHome;
        }
    }

    @Override
    public String getHomeName(File greenfootHome) {
        try {
            // Unlike the macOS variant, the absolute path is returned unchanged, and a null home
            // throws inside the try, giving null.
            return greenfootHome.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void installFiles(File greenfootHome) throws Exception {        
        ResourcesManager resourcesManager = new ResourcesManager();
        // copyDir deletes any existing target tree first, so doc\TEST and doc\TDD are replaced
        // wholesale.
        resourcesManager.copyDir(ResourcesManager.greenfootDoc, greenfootDoc);
        resourcesManager.copyDir(ResourcesManager.greenfootTDD, greenfootTDD);
        // The backup is taken only when none exists, so a reinstall never replaces the jar saved
        // by the first install with an already patched one.
        if (!greenfootJarOriginal.exists())
            resourcesManager.copy(greenfootJar, greenfootJarOriginal);
        resourcesManager.copy(ResourcesManager.greenfootJar, greenfootJar);
        if (!greenfootLabelsEnglishOriginal.exists())
            resourcesManager.copy(greenfootLabelsEnglish, greenfootLabelsEnglishOriginal);
        resourcesManager.copy(ResourcesManager.greenfootLabelsEnglish, greenfootLabelsEnglish);
        resourcesManager.copy(ResourcesManager.unittestTmplEnglish, unittestTmplEnglish);
        if (!greenfootLabelsSpanishOriginal.exists())
            resourcesManager.copy(greenfootLabelsSpanish, greenfootLabelsSpanishOriginal);
        resourcesManager.copy(ResourcesManager.greenfootLabelsSpanish, greenfootLabelsSpanish);
        resourcesManager.copy(ResourcesManager.unittestTmplSpanish, unittestTmplSpanish);
        // ResourcesManager continues after a failed copy and keeps only the latest error, so every
        // step runs and that last error is rethrown here.
        if (resourcesManager.isThereException())
            throw resourcesManager.getCurrentException();
    }

    @Override
    public void uninstallFiles(File greenfootHome) throws Exception {        
        ResourcesManager resourcesManager = new ResourcesManager();
        // Only the jar and the two label files are restored, and each only if its backup exists.
        if (greenfootJarOriginal.exists())
            resourcesManager.copy(greenfootJarOriginal, greenfootJar);
        if (greenfootLabelsEnglishOriginal.exists())
            resourcesManager.copy(greenfootLabelsEnglishOriginal, greenfootLabelsEnglish);
        if (greenfootLabelsSpanishOriginal.exists())
            resourcesManager.copy(greenfootLabelsSpanishOriginal, greenfootLabelsSpanish);
        if (resourcesManager.isThereException())
            throw resourcesManager.getCurrentException();
    }
    
    private File selectDirectory(JFrame frame) {
        fileChooser.setDialogTitle("Select Greenfoot Aplication (greenfoot.exe)");
        fileChooser.setCurrentDirectory(new File("C:\\Program Files (x86)"));

        // The frame is hidden while the modal chooser is open and shown again on both return
        // paths.
        frame.setVisible(false);
        switch (fileChooser.showOpenDialog(frame)) {
            case JFileChooser.APPROVE_OPTION: {
                frame.setVisible(true);
                File file = fileChooser.getSelectedFile();
                // The user picks greenfoot.exe, and the home is its folder, e.g. C:\Program Files
                // (x86)\Greenfoot\greenfoot.exe gives C:\Program Files (x86)\Greenfoot.
                return file.getParentFile().getAbsoluteFile();
            }
            case JFileChooser.CANCEL_OPTION:
            default: {
                frame.setVisible(true);
                return null;
            }
        }
    }

    /**
     * Returns false when the jar or either label file is missing or path building throws; the
     * fields are assigned even then.
     */
    private boolean setFilesToUpdate(File greenfootHome) {
        try {
            greenfootDoc = new File(new File(greenfootHome, "doc"), "TEST");
            greenfootTDD = new File(new File(greenfootHome, "doc"), "TDD");
            // With home C:\Program Files (x86)\Greenfoot this gives C:\Program Files
            // (x86)\Greenfoot\lib\extensions\greenfoot.jar.
            greenfootJar = new File(new File(new File(greenfootHome, "lib"), "extensions"), "greenfoot.jar");
            greenfootJarOriginal = new File(new File(new File(greenfootHome, "lib"), "extensions"), "greenfoot-original.jar");
            // English
            unittestTmplEnglish = new File(new File(new File(new File(new File(greenfootHome, "lib"), "english"), "greenfoot"), "templates"), "unittest.tmpl");
            greenfootLabelsEnglish = new File(new File(new File(new File(greenfootHome, "lib"), "english"), "greenfoot"), "greenfoot-labels");
            greenfootLabelsEnglishOriginal = new File(new File(new File(new File(greenfootHome, "lib"), "english"), "greenfoot"), "greenfoot-labels-original");
            // Spanish
            unittestTmplSpanish = new File(new File(new File(new File(new File(greenfootHome, "lib"), "spanish"), "greenfoot"), "templates"), "unittest.tmpl");
            greenfootLabelsSpanish = new File(new File(new File(new File(greenfootHome, "lib"), "spanish"), "greenfoot"), "greenfoot-labels");
            greenfootLabelsSpanishOriginal = new File(new File(new File(new File(greenfootHome, "lib"), "spanish"), "greenfoot"), "greenfoot-labels-original");
            if (greenfootJar.exists()
                    && greenfootLabelsEnglish.exists()
                    && greenfootLabelsSpanish.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
