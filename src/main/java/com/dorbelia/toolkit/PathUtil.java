package com.dorbelia.toolkit;

import java.io.File;

public class PathUtil {

    /**
     * The working folder with a trailing separator.
     */
    public static String underCurrentProject() {
        return System.getProperty("user.dir") + File.separator;
    }
}
