// Stand-in for Glide 4 (com.github.bumptech.glide): DiskCacheStrategy. This stand-in keeps no disk cache,
// so a strategy is only a name.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    /**
     * Only RESOURCE is given here; Glide also has ALL, NONE, DATA and AUTOMATIC.
     */
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
