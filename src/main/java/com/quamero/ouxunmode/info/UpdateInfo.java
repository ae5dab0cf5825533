/*
 * Holds a single string, verUrl, with a getter and setter.
 */
package com.quamero.ouxunmode.info;

public class UpdateInfo {

    private String verUrl;

    public String getVerUrl() {
        return verUrl;
    }

    public void setVerUrl(String verUrl) {
        this.verUrl = verUrl;
    }
}
