/*
 * Builds a map from package name to component by reading an asset file line by line through the
 * host. Each line holds a package, optionally followed by "/" or "|" and a class name. Lines whose
 * package is in the host's blacklist are dropped, and a missing class is filled from the package's
 * launch intent when one exists. Later lines for the same package replace earlier ones, and with
 * stopAfterFirst set, reading ends at the first accepted line.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ComponentListLoader {
    protected LoaderHost host;
    /**
     * When true, load returns after the first accepted line.
     */
    protected boolean stopAfterFirst;
    protected HashMap<String, ComponentName> components;
    private final String fileName;
    private final AssetManager assets;
    /**
     * Scratch state for parseLine, reset for every line.
     */
    private String separator;
    private int separatorIndex;

    public ComponentListLoader(LoaderHost host, String fileName) {
        this.host = host;
        this.fileName = fileName;
        assets = host.getAssets();
    }
    /**
     * Starts a fresh map on each call. On a read failure the error is logged and the entries
     * gathered so far are returned.
     */
    public HashMap<String, ComponentName> load() {
        components = new HashMap<>();
        Logger.debug("load file " + fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String str;
            while ((str = reader.readLine()) != null) {
                ComponentName cpn = parseLine(str);
                if (cpn != null && isAllowed(cpn, host.getBlackList())) {
                    if (TextUtils.isEmpty(cpn.getClassName())) {
                        Intent launchIntent = host.getPackageManager()
                                .getLaunchIntentForPackage(cpn.getPackageName());
                        // Without a launch intent, the component keeps its empty class name and is
                        // still added.
                        if (launchIntent != null) {
                            cpn = launchIntent.getComponent();
                        }
                    }
                    components.put(cpn.getPackageName(), cpn);
                    Logger.debug("add Component " + cpn);
                    if (stopAfterFirst) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("error while loading file " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error("error while close reader " + e);
                }
            }
        }
        return components;
    }

    protected boolean isAllowed(ComponentName componentName, HashMap<String, ComponentName> blackList) {
        // A null or empty blacklist lets every line through; otherwise only the package name is
        // checked, not the class.
        if (blackList == null
                || blackList.size() == 0) {
            return true;
        }
        final boolean inBlackList = blackList.containsKey(componentName.getPackageName());
        Logger.debug("inBlackList " + inBlackList + " with package " + componentName.getPackageName());
        if (inBlackList) {
            return false;
        }
        return true;
    }

    private ComponentName parseLine(String line) {
        ComponentName componentName;
        if (TextUtils.isEmpty(line)) {
            componentName = null;
        } else {
            line = line.trim();
            separator = null;
            separatorIndex = -1;
            // "/" wins when a line contains both separators.
            if (line.contains("/")) {
                separator = "/";
                separatorIndex = line.indexOf(separator);
            } else if (line.contains("|")) {
                separator = "|";
                separatorIndex = line.indexOf(separator);
            }
            if (separatorIndex == -1) {
                componentName = new ComponentName(line.trim(), "");
            } else {
                // The separator is literal text, not a regular expression.
                String[] parts = line.split(Pattern.quote(separator), -1);
                // The -1 limit keeps trailing empty parts, so "pkg/" still gives two parts and an
                // empty class. With more separators, only the first two parts are used.
                componentName = new ComponentName(parts[0], parts[1]);
            }
        }
        return componentName;
    }
}
