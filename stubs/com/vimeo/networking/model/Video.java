// Stand-in for vimeo-networking's Video model (the library is not served): the fields the app reads.
package com.vimeo.networking.model;

import java.util.ArrayList;

public class Video {
    public String name;
    public ArrayList<VideoFile> files;
}
