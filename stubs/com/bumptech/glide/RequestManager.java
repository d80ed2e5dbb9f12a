// Stand-in for Glide 4 (com.github.bumptech.glide): RequestManager, which starts a load of one model.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    /** The model is an http(s) URL, a file path or file:// URI, or a drawable resource id. */
    public RequestBuilder load(Object model) {
        return new RequestBuilder(mContext, model);
    }
}
