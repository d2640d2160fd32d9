// Stand-in for vimeo-networking's VideoLog model (the library is not served); the app reads none
// of its fields.
package com.vimeo.networking.model.playback;

public class VideoLog {}
