/*
 * Reads the CFBundleVersion entry from info.plist in a given directory and compares it with an
 * expected version string. A load failure sets the configuration to null, and containsVersion then
 * returns false, as it also does when the key is absent.
 */
package allaVik;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.plist.XMLPropertyListConfiguration;

public class InfoSplist {

    private XMLPropertyListConfiguration infoPlist = new XMLPropertyListConfiguration();
            
    public InfoSplist (File greenfootHome) {
        try {
            infoPlist.load(new File(greenfootHome, "info.plist"));
        } catch (ConfigurationException e) {
            infoPlist = null;
        }
    }
    
    public boolean containsVersion(String version) {
        try {            
            return infoPlist.getString("CFBundleVersion").equals(version);
        } catch (Exception ex) {
            return false;
        }
    }
    
}
