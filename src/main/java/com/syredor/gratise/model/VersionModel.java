/*
 * Holds a version string and the need_update flag. fastjson reads the flag through isNeed_update
 * and leaves it false when the key is absent.
 */
package com.syredor.gratise.model;

public class VersionModel {
    private String version;
    private boolean need_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeed_update() {
        return need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }
}
