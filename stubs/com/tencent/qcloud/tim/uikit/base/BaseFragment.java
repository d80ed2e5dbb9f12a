// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): base of the kit's screens, a framework fragment.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
