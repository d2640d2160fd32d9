// Stand-in for vimeo-networking's VideoFile model (the library is not served): the fields the app
// reads.
package com.vimeo.networking.model;

public class VideoFile {
    public String link;
    public String licenseLink;
    public String type;
    public String quality;
    public String md5;
}
