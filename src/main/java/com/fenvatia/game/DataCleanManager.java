package com.fenvatia.game;

import java.io.File;

// Clears the game's cache folders.
public class DataCleanManager {

    /**
     * Deletes everything under the folder at path; the folder itself stays. A path that names no
     * folder, an empty one included, deletes nothing.
     */
    public static void cleanCustomCache(String path) {
        deleteContents(new File(path));
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
