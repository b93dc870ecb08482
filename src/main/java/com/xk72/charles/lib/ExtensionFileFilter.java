/*
 * Filters a file chooser by extensions that are lower-cased and given a leading dot when added.
 * The description shown is whatever setDescription last set.
 */
package com.xk72.charles.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

// Directories and files with one of the extensions (case-insensitive).
public class ExtensionFileFilter extends FileFilter {

    private final List<String> extensions = new ArrayList<>();
    private String description;

    public void addExtension(String extension) {
        // Adding "TXT" stores ".txt", so the whole suffix must match and a file named "atxt" does
        // not pass.
        extensions.add("." + extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || extensions.stream().anyMatch(name::endsWith);
    }

}
