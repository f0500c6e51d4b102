/*
 * Locates a macOS Greenfoot 3.5.4 installation and patches it with the unit-test resources bundled
 * on the classpath. A candidate home is an app bundle's Contents directory. It is accepted only
 * when its info.plist reports version 3.5.4 and setFilesToUpdate finds the jar and both label
 * files. setFilesToUpdate stores every target path in the instance fields, and installFiles and
 * uninstallFiles work on those stored paths, so a home must be accepted before either is called.
 */
package allaVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IncludeUnitTestMAC implements IncludeUnitTest {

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

    public IncludeUnitTestMAC() {
    }

    @Override
    public File getDefaultGreenfootHome() {
        File greenfootHome = new File("/Applications/Greenfoot.app/Contents");
        InfoSplist infoSplist = new InfoSplist(greenfootHome);
        // setFilesToUpdate runs only after the version matches, because && short-circuits, and its
        // true result also requires the jar and both label files to exist.
        if (infoSplist.containsVersion("3.5.4") && setFilesToUpdate(greenfootHome)) {
            return greenfootHome;
        } else {
            return null;
        }
    }

    @Override
    public File getGreenfootHome(JFrame frame, File currentGreenfootHome) {
        // This is null when the chooser is cancelled, and in that case the error dialog below is
        // skipped.
        File greenfootHome = selectFile(frame);
        InfoSplist infoSplist = new InfoSplist(greenfootHome);
        if (infoSplist.containsVersion("3.5.4") && setFilesToUpdate(greenfootHome)) {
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
            // For example, /Applications/Greenfoot.app/Contents becomes /Applications/Greenfoot.
            // and a null home throws inside the try, giving null.
            return greenfootHome.getAbsolutePath().replace("app/Contents", "");
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public void installFiles(File greenfootHome) throws Exception {        
        ResourcesManager resourcesManager = new ResourcesManager();
        // copyDir deletes any existing target tree first, so the doc TEST and TDD folders are
        // replaced wholesale.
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
        // ResourcesManager keeps going after a failed copy and keeps only the latest error, so
        // every step is attempted and that last error is rethrown here.
        if (resourcesManager.isThereException())
            throw resourcesManager.getCurrentException();
    }

    @Override
    public void uninstallFiles(File greenfootHome) throws Exception {
        ResourcesManager resourcesManager = new ResourcesManager();
        // Only the jar and the two label files are restored, and each only if its backup exists;
        // the copied doc folders and templates stay in place.
        if (greenfootJarOriginal.exists())
            resourcesManager.copy(greenfootJarOriginal, greenfootJar);
        if (greenfootLabelsEnglishOriginal.exists())
            resourcesManager.copy(greenfootLabelsEnglishOriginal, greenfootLabelsEnglish);
        if (greenfootLabelsSpanishOriginal.exists())
            resourcesManager.copy(greenfootLabelsSpanishOriginal, greenfootLabelsSpanish);
        if (resourcesManager.isThereException())
            throw resourcesManager.getCurrentException();
    }
    
    private File selectFile(JFrame frame) {
        fileChooser.setDialogTitle("Select Greenfoot Application");
        fileChooser.setCurrentDirectory(new File("/Applications"));
        
        // The frame is hidden while the modal chooser is open and shown again on both return
        // paths.
        frame.setVisible(false);
        switch (fileChooser.showOpenDialog(frame)) {
            case JFileChooser.APPROVE_OPTION: {
                frame.setVisible(true);
                File file = fileChooser.getSelectedFile();
                // The chooser returns the bundle itself, e.g. /Applications/Greenfoot.app, and the
                // home is its Contents subfolder, /Applications/Greenfoot.app/Contents.
                return new File(file, "Contents");
            }
            case JFileChooser.CANCEL_OPTION:
            default: {
                frame.setVisible(true);
                return null;
            }
        }
    }

    /**
     * Returns false when any of the three required files is missing or path building throws. The
     * fields are assigned even in that case, which is why getGreenfootHome recomputes them after a
     * rejection.
     */
    private boolean setFilesToUpdate(File greenfootHome) {
        try {
            // With home /Applications/Greenfoot.app/Contents this gives
            // /Applications/Greenfoot.app/Contents/Resources/doc/TEST.
            greenfootDoc = new File(new File(new File(greenfootHome, "Resources"), "doc"), "TEST");
            greenfootTDD = new File(new File(new File(greenfootHome, "Resources"), "doc"), "TDD");
            greenfootJar = new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "extensions"), "greenfoot.jar");
            greenfootJarOriginal = new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "extensions"), "greenfoot-original.jar");
            // English
            unittestTmplEnglish = new File(new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "english"), "greenfoot"), "templates"), "unittest.tmpl");
            greenfootLabelsEnglish = new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "english"), "greenfoot"), "greenfoot-labels");
            greenfootLabelsEnglishOriginal = new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "english"), "greenfoot"), "greenfoot-labels-original");
            // Spanish
            unittestTmplSpanish = new File(new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "spanish"), "greenfoot"), "templates"), "unittest.tmpl");
            greenfootLabelsSpanish = new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "spanish"), "greenfoot"), "greenfoot-labels");
            greenfootLabelsSpanishOriginal = new File(new File(new File(new File(new File(greenfootHome, "Resources"), "Java"), "spanish"), "greenfoot"), "greenfoot-labels-original");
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
