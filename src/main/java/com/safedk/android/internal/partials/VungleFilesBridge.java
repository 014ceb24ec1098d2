package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The file calls of the Vungle SDK, through SafeDK: each is logged, then made.
 */
public final class VungleFilesBridge {

    private VungleFilesBridge() {
    }

    public static File[] fileListFiles(File dir, FilenameFilter filter) {
        Logger.d("VungleFiles|SafeDK: Partial> Ljava/io/File;->listFiles(Ljava/io/FilenameFilter;)[Ljava/io/File; " + dir);
        return dir.listFiles(filter);
    }

    public static String fileGetName(File file) {
        Logger.d("VungleFiles|SafeDK: Partial> Ljava/io/File;->getName()Ljava/lang/String;");
        return file.getName();
    }
}
