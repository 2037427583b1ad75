/*
 * Holds a version code and name, a release note and a url.
 */
package com.galtevel.player.model;

public class VersionInfo {

    public int versionCode;
    public String versionName;
    public String releaseNote;
    public String url;
}
