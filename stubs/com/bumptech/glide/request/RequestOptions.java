// Stand-in for Glide 4 (com.github.bumptech.glide): RequestOptions, the options a load is applied with.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private int mPlaceholderId;
    private int mErrorId;
    private boolean mCenterCrop;
    private boolean mCircleCrop;

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        mErrorId = resourceId;
        return this;
    }

    public RequestOptions centerCrop() {
        mCenterCrop = true;
        return this;
    }

    /**
     * This flag is kept alongside centerCrop, whereas in Glide a later transformation replaces an
     * earlier one.
     */
    public RequestOptions circleCrop() {
        mCircleCrop = true;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        // this stand-in keeps no cache
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // this stand-in keeps no cache
        return this;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public int getErrorId() {
        return mErrorId;
    }

    public boolean isCenterCrop() {
        return mCenterCrop;
    }

    public boolean isCircleCrop() {
        return mCircleCrop;
    }
}
