/*
 * Base fragment that gives subclasses typed access to the hosting BaseActivity and to its
 * LocalyticsHelper.
 */
package com.dradatro.android.common.facebooksharing.base;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.Logger;
import com.dradatro.android.common.ui.activities.base.BaseActivity;
import com.dradatro.android.common.util.LocalyticsHelper;

public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        // The cast assumes the host is a BaseActivity; getActivity returns null while the fragment
        // is detached.
        return (BaseActivity) getActivity();
    }

    /**
     * Returns the hosting activity's LocalyticsHelper. When detached, builds that are not development
     * builds log and return a new helper (LocalyticsHelper.logExceptions), and development builds throw.
     */
    public LocalyticsHelper getTracker() {
        LocalyticsHelper localyticsHelper = null;
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity == null) {
            RuntimeException runtimeException = new RuntimeException("BaseActivity was null");
            // The trace is taken from the current thread's stack, so the logged or thrown
            // exception points to the call that asked for the tracker while detached.
            runtimeException.setStackTrace(Thread.currentThread().getStackTrace());
            if (LocalyticsHelper.logExceptions) {
                Logger.logException("Localytics", runtimeException);
                localyticsHelper = new LocalyticsHelper();
            } else {
                throw runtimeException;
            }
        } else {
            localyticsHelper = baseActivity.getLocalyticsHelper();
        }
        return localyticsHelper;
    }
}
