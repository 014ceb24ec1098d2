// Stand-in for the Vungle SDK's Persistor: the SDK's storage folder, whose report files hold one
// JSON object each.
package com.vungle.warren.persistence;

import android.util.Log;

import com.google.gson.JsonParser;
import com.vungle.warren.model.Report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Persistor {
    private static final String TAG = "Persistor";
    private final File mStorageDirectory;

    public Persistor(File storageDirectory) {
        mStorageDirectory = storageDirectory;
        mStorageDirectory.mkdirs();
    }

    public File getStorageDirectory() {
        return mStorageDirectory;
    }

    /**
     * Reads each file as a report; a file that cannot be read is left out.
     */
    public Report[] extract(File[] files, Class<Report> type) {
        List<Report> reports = new ArrayList<>();
        for (File file : files) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                reports.add(new Report(file, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot read " + file, e);
            }
        }
        return reports.toArray(new Report[0]);
    }

    public void delete(Report report) {
        if (!report.getFile().delete()) {
            Log.e(TAG, "cannot delete " + report.getFile());
        }
    }
}
