/*
 * Keeps a persistent list of package names as one ';'-joined string under a single key in the
 * private "allapps_preferences" file. The lazily created singleton opens the preferences once. Add
 * appends a name only if absent, remove rewrites the string without it, and get splits it back;
 * both writers use a synchronous commit.
 */
package com.nd.hilauncherdev.launcher.appslist.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

public class InstalledPackageStore {
    private static final String NEW_INSTALLED_PACKAGES = "new_installed_packages";
    
    private static InstalledPackageStore instance = null;
    
    private static SharedPreferences preferences = null;
    
    private InstalledPackageStore() {
        preferences = AppContextProvider.getContext().getSharedPreferences("allapps_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static InstalledPackageStore getInstance() {
        if (instance == null) {
            instance = new InstalledPackageStore();
        }
        return instance;
    }
    
    public void addInstalledPackage(String packageName) {
        if (packageName == null)
            return;
        StringBuilder pn = new StringBuilder();
        pn.append(packageName);
        String pstr = preferences.getString(NEW_INSTALLED_PACKAGES, "");
        // Compares against every stored entry, so adding "b" to "a;b" stores nothing, while adding
        // "c" gives "a;b;c".
        String[] ps = pstr.split(";");
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].equals(pn.toString()))
                return;
        }
        StringBuilder sb = new StringBuilder();
        if ("".equals(pstr)) {
            sb.append(pn.toString());
        } else {
            sb.append(pstr).append(";").append(pn.toString());
        }
        preferences.edit().putString(NEW_INSTALLED_PACKAGES, sb.toString()).commit();
    }
    
    public void removeInstalledPackage(String packageName) {
        if (packageName == null)
            return;
        StringBuilder pn = new StringBuilder();
        pn.append(packageName);
        String pstr = preferences.getString(NEW_INSTALLED_PACKAGES, "");
        StringBuilder sb = new StringBuilder();
        String[] ps = pstr.split(";");
        // Rebuilds the list from the entries that differ from the name, dropping every copy:
        // "a;b;c" minus "b" becomes "a;c".
        for (int i = 0; i < ps.length; i++) {
            if (!ps[i].equals(pn.toString())) {
                if (!"".equals(sb.toString())) {
                    sb.append(";");
                }
                sb.append(ps[i]);
            }
        }
        preferences.edit().putString(NEW_INSTALLED_PACKAGES, sb.toString()).commit();
    }
    
    public String[] getInstalledPackages() {
        String pstr = preferences.getString(NEW_INSTALLED_PACKAGES, "");
        // An empty store yields a one-element array holding the empty string, because splitting ""
        // returns [""].
        return pstr.split(";");
    }
}
