// Stand-in for T-MVVM's state views (com.mvvm.stateview): the page's own content.
package com.mvvm.stateview;

import android.content.Context;
import android.view.View;

public class SuccessState extends BaseStateControl {
    @Override
    protected View onCreateView(Context context) {
        return null;
    }
}
