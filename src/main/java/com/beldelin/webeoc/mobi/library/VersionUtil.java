/*
 * Compares dotted version strings by their numbers. Each string is parsed into four long parts
 * (major, minor, build, revision), and the parts are compared in that order; the first difference
 * decides.
 */
package com.beldelin.webeoc.mobi.library;

import android.text.TextUtils;

public class VersionUtil {

    /**
     * Returns the sign of Long.compare, and missing parts count as 0. For example, "8.3.1" against
     * "8.10" has equal majors and minor 3 < 10, so the result is negative, although text order
     * would put "8.3" after "8.10".
     */
    public static int compare(final String version1, final  String version2) {

        final Version v1 = new Version(version1);
        final Version v2 = new Version(version2);

        int compareValue = Long.compare(v1.getMajor(), v2.getMajor());

        if (compareValue == 0) {
            compareValue = Long.compare(v1.getMinor(), v2.getMinor());

            if (compareValue == 0) {
                compareValue = Long.compare(v1.getBuild(), v2.getBuild());

                if (compareValue == 0) {
                    compareValue = Long.compare(v1.getRevision(), v2.getRevision());
                }
            }
        }

        return compareValue;
    }

     static class Version {
        long mMajor = 0, mMinor = 0, mBuild = 0, mRevision = 0;

        public Version() {

        }

        Version(final String version) {
            parseVersionString(version);
        }

        public long getRevision() {
            return mRevision;
        }

        public void setRevision(long revision) {
            mRevision = revision;
        }

        public long getMajor() {
            return mMajor;
        }

        public void setMajor(long major) {
            mMajor = major;
        }

        public long getMinor() {
            return mMinor;
        }

        public void setMinor(long minor) {
            mMinor = minor;
        }

        public long getBuild() {
            return mBuild;
        }

        public void setBuild(long build) {
            mBuild = build;
        }

        @Override
        public String toString() {
            return String.format("%d.%d.%d.%d", getMajor(), getMinor(), getBuild(), getRevision());
        }

        /**
         * A null or empty string leaves 0.0.0.0. Parts past the fourth are ignored, and a part
         * that is not a number makes Long.parseLong throw NumberFormatException.
         */
        private void parseVersionString(final String versionStr) {
            if (!TextUtils.isEmpty(versionStr)) {
                final String[] versionArray = versionStr.split("\\.");
                for (int i = 0; i < versionArray.length; i++) {
                    if (i == 0)
                        setMajor(Long.parseLong(versionArray[i]));
                    else if (i == 1)
                        setMinor(Long.parseLong(versionArray[i]));
                    else if (i == 2)
                        setBuild(Long.parseLong(versionArray[i]));
                    else if (i == 3)
                        setRevision(Long.parseLong(versionArray[i]));
                }
            }
        }
    }
}
