// Stand-in for the Vungle SDK's FileUtility: logs a folder's tree.
package com.vungle.warren.utility;

import android.util.Log;

import java.io.File;

public final class FileUtility {
    private static final String TAG = "FileUtility";

    private FileUtility() {
    }

    public static void printDirectoryTree(File folder) {
        StringBuilder tree = new StringBuilder();
        appendTree(folder, 0, tree);
        Log.d(TAG, tree.toString());
    }

    private static void appendTree(File file, int depth, StringBuilder tree) {
        for (int i = 0; i < depth; i++) {
            tree.append("|  ");
        }
        tree.append("+--").append(file.getName()).append(file.isDirectory() ? "/" : "").append('\n');
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                appendTree(child, depth + 1, tree);
            }
        }
    }
}
