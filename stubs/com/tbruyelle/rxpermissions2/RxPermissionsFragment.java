// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): a view-less fragment that asks its activity for
// permissions and reports, once the answer arrives, the combined state read back with checkSelfPermission.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private String[] mPermissions;
    private ObservableEmitter<Permission> mEmitter;

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        mPermissions = permissions;
        mEmitter = emitter;
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE || mEmitter == null) return;
        ObservableEmitter<Permission> emitter = mEmitter;
        mEmitter = null;
        emitter.onNext(combined(getActivity(), mPermissions));
        emitter.onComplete();
    }

    static boolean isGranted(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission for all: granted if each is granted, rationale if any refused one wants a rationale. */
    static Permission combined(Activity activity, String[] permissions) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (names.length() > 0) names.append(", ");
            names.append(permission);
            if (!isGranted(activity, permission)) {
                granted = false;
                rationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
