// Stand-in for vimeo-networking's Recommendation model (the library is not served); the app reads none
// of its fields.
package com.vimeo.networking.model;

public class Recommendation {}
