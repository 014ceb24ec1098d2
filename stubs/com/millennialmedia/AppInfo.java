// Stand-in for the Millennial Media SDK's AppInfo: the COPPA flag and site id of the app.
package com.millennialmedia;

public class AppInfo {
    private boolean mCoppa;
    private String mSiteId;

    public void setCoppa(boolean coppa) {
        mCoppa = coppa;
    }

    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }

    @Override
    public String toString() {
        return "coppa=" + mCoppa + " siteId=" + mSiteId;
    }
}
