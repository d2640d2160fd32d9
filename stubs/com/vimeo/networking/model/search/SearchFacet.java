// Stand-in for vimeo-networking's SearchFacet model (the library is not served); the app reads none
// of its fields.
package com.vimeo.networking.model.search;

public class SearchFacet {}
