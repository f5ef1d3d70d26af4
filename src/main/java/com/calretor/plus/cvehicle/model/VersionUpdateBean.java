/*
 * Wraps one AppReleaseBean that describes a release: version name and code, download address,
 * release notes and a must-update flag.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

/**
 * Latest release (common/checkEditionInformation); versionCode is text parsed as a float, releaseLog uses "=="
 * for line breaks.
 */
public class VersionUpdateBean implements Serializable {

    /**
     * Null until set, so readers must check it before reading the release fields.
     */
    private AppReleaseBean appRelease;

    public AppReleaseBean getAppRelease() {
        return appRelease;
    }

    public void setAppRelease(AppReleaseBean appRelease) {
        this.appRelease = appRelease;
    }

    public static class AppReleaseBean implements Serializable {
        private String versionName;
        /**
         * Kept as raw text; nothing in this class checks that it holds a number.
         */
        private String versionCode;
        private String downloadUrl;
        /**
         * Stored unchanged; no line breaks are converted here.
         */
        private String releaseLog;
        /**
         * Starts false; its accessors are isIsMustUpdate and setIsMustUpdate.
         */
        private boolean isMustUpdate;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getReleaseLog() {
            return releaseLog;
        }

        public void setReleaseLog(String releaseLog) {
            this.releaseLog = releaseLog;
        }

        public boolean isIsMustUpdate() {
            return isMustUpdate;
        }

        public void setIsMustUpdate(boolean isMustUpdate) {
            this.isMustUpdate = isMustUpdate;
        }
    }
}
