package org.osgi.framework;

/**
 * Stand-in for the OSGi framework's Bundle (shipped inside Atlas, the maker's bundle framework):
 * an installed bundle, known by its location (the bundle's name).
 */
public interface Bundle {

    String getLocation();
}
