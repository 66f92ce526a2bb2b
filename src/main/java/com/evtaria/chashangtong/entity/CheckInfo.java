/*
 * Result of an update check: an isUpdate flag string and a nested record describing the latest
 * version, all values held as Strings.
 */
package com.evtaria.chashangtong.entity;

public class CheckInfo {

    private String isUpdate;

    /**
     * Public as well as returned by getLastVersion, so callers can read or replace it directly.
     */
    public LastVersion lastVersion;

    public String getIsUpdate() {
        return isUpdate;
    }

    public LastVersion getLastVersion() {
        return lastVersion;
    }

    /**
     * Static, so it can exist without an enclosing CheckInfo.
     */
    public static class LastVersion {
        private String version_num;
        private String is_force_update;
        private String version_code;
        private String version_info;
        private String file_name;

        public String getIs_force_update() {
            return is_force_update;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_num() {
            return version_num;
        }

        public String getVersion_info() {
            return version_info;
        }

        public String getFile_name() {
            return file_name;
        }
    }
}
