/*
 * Small Swing window that installs or removes unit-testing support in a Greenfoot installation
 * through an IncludeUnitTest chosen per operating system. The current install folder lives in
 * greenfootHome; the select button replaces it, and showHome relabels the window and enables
 * Install and Uninstall only while a folder is known. Both buttons go through change, which
 * reports success or the exception's message in a dialog.
 */
package allaVik;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GreenfootUnitTestIDE extends JFrame {

    private static final String TITLE = "Greenfoot Unit Test IDE";

    /**
     * Platform-specific worker; each lookup, label and file change is delegated to it.
     */
    private IncludeUnitTest includeUnitTest;
    private File greenfootHome;
    private JLabel homeLabel = new JLabel();
    private JButton installButton = new JButton("Install");
    private JButton uninstallButton = new JButton("Uninstall");

    public GreenfootUnitTestIDE(IncludeUnitTest includeUnitTest) {
        super(TITLE);
        this.includeUnitTest = includeUnitTest;
        greenfootHome = includeUnitTest.getDefaultGreenfootHome();

        JButton selectButton = new JButton("Select Greenfoot");
        selectButton.addActionListener(e -> {
            // The picker's result replaces the current folder even when it is null, which then
            // disables both action buttons.
            greenfootHome = includeUnitTest.getGreenfootHome(this, greenfootHome);
            showHome();
        });
        installButton.addActionListener(e -> change(true));
        uninstallButton.addActionListener(e -> change(false));

        setLayout(new FlowLayout());
        add(homeLabel);
        add(selectButton);
        add(installButton);
        add(uninstallButton);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        showHome();
        // Runs after showHome has packed the frame, so the window is centered at its final size.
        setLocationRelativeTo(null);
    }

    private void showHome() {
        if (greenfootHome == null) {
            homeLabel.setText("No Greenfoot 3.5.4 found");
        } else {
            homeLabel.setText(includeUnitTest.getHomeName(greenfootHome));
        }
        installButton.setEnabled(greenfootHome != null);
        uninstallButton.setEnabled(greenfootHome != null);
        // Resizes the frame to fit the new label text.
        pack();
    }

    private void change(boolean install) {
        try {
            if (install) {
                includeUnitTest.installFiles(greenfootHome);
                JOptionPane.showMessageDialog(this, "Unit testing installed", TITLE, JOptionPane.INFORMATION_MESSAGE);
            } else {
                includeUnitTest.uninstallFiles(greenfootHome);
                JOptionPane.showMessageDialog(this, "Original files restored", TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // A failure from the worker leaves the window open and shows its message instead.
            JOptionPane.showMessageDialog(this, e.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void main(String[] args) {
        // The window is built on the event thread; an os.name starting with Mac selects the Mac
        // worker, anything else the PC one.
        SwingUtilities.invokeLater(() -> {
            IncludeUnitTest includeUnitTest;
            if (System.getProperty("os.name").startsWith("Mac")) {
                includeUnitTest = new IncludeUnitTestMAC();
            } else {
                includeUnitTest = new IncludeUnitTestPC();
            }
            new GreenfootUnitTestIDE(includeUnitTest).setVisible(true);
        });
    }

}
