/* Stand-in for utilcode 1.30.7 (its runtime needs androidx, which the build does not carry), written from the app's calls. */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
