package android.taobao.atlas.framework;

import android.taobao.atlas.framework.bundlestorage.BundleArchive;

import org.osgi.framework.Bundle;

/**
 * Stand-in for an installed Atlas bundle (Atlas is the maker's bundle framework): its name and
 * its storage.
 */
public class BundleImpl implements Bundle {

    private final String mLocation;
    private final BundleArchive mArchive;

    BundleImpl(String location, BundleArchive archive) {
        mLocation = location;
        mArchive = archive;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    public BundleArchive getArchive() {
        return mArchive;
    }
}
