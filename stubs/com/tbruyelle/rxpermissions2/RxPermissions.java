// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): checks permissions with checkSelfPermission and
// requests the missing ones from the fragment's activity, emitting the result on an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Fragment mFragment;

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Asks checkSelfPermission at every API level, unlike RxPermissions, which reports granted
     * below Android 6.0 without asking.
     */
    public boolean isGranted(String permission) {
        return RxPermissionsFragment.isGranted(mFragment.getActivity(), permission);
    }

    /** Emits one Permission that is granted only if every given permission is granted after the request. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                Activity activity = mFragment.getActivity();
                boolean allGranted = true;
                for (String permission : permissions) {
                    allGranted &= RxPermissionsFragment.isGranted(activity, permission);
                }
                if (allGranted) {
                    emitter.onNext(RxPermissionsFragment.combined(activity, permissions));
                    emitter.onComplete();
                    return;
                }
                FragmentManager fragmentManager = activity.getFragmentManager();
                RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RxPermissionsFragment();
                    fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.request(permissions, emitter);
            }
        });
    }
}
