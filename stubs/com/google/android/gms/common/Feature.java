// Stand-in for Google Play services' Feature: a named API feature.
package com.google.android.gms.common;

/**
 * Has only a name, while Play services' Feature also carries a version.
 */
public class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }
}
