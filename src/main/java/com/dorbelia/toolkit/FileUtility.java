package com.dorbelia.toolkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FileUtility {

    /**
     * Creates the file and its missing folders.
     */
    public static void createFile(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        try {
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The file's name without its extension: "log1.txt" gives "log1".
     */
    public static String getPureName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
