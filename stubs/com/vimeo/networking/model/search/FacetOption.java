// Stand-in for vimeo-networking's FacetOption model (the library is not served); the app reads none
// of its fields.
package com.vimeo.networking.model.search;

public class FacetOption {}
