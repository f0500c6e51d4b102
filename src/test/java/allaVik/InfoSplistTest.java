/*
 * Checks InfoSplist against the stub app bundle: the Contents folder reports 3.5.4 but not another
 * version, and the stub folder without an Info.plist matches no version.
 */
package allaVik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class InfoSplistTest {

    private File contents = new File("../stubs/Greenfoot.app/Contents");

    @Test
    public void findsTheVersionOfGreenfootApp() {
        assertTrue(new InfoSplist(contents).containsVersion("3.5.4"));
    }

    @Test
    public void anotherVersionOrNoInfoPlistIsNotFound() {
        assertFalse(new InfoSplist(contents).containsVersion("3.6.1"));
        assertFalse(new InfoSplist(new File("../stubs/Greenfoot")).containsVersion("3.5.4"));
    }

}
