// Stand-in for the Vungle SDK's ad Report: one report the SDK stored, and the file it is stored in.
package com.vungle.warren.model;

import com.google.gson.JsonObject;

import java.io.File;

public class Report {
    private final File mFile;
    private final JsonObject mBody;

    public Report(File file, JsonObject body) {
        mFile = file;
        mBody = body;
    }

    /**
     * The stored report, as it is sent to the report endpoint.
     */
    public JsonObject toReportBody() {
        return mBody;
    }

    public File getFile() {
        return mFile;
    }
}
