// Stand-in for the Sensors Analytics auto-track helper: logs the views and fragments it is told about.
package com.sensorsdata.analytics.android.sdk;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Every method only logs; the real Sensors Analytics helper records click and screen-view events.
 */
public class SensorsDataAutoTrackHelper {
    private static final String TAG = "SensorsData";

    public static void trackViewOnClick(View view) {
        Log.i(TAG, "trackViewOnClick " + view);
    }

    public static void trackOnHiddenChanged(Fragment fragment, boolean hidden) {
        Log.i(TAG, "trackOnHiddenChanged " + fragment + " " + hidden);
    }

    public static void trackFragmentResume(Fragment fragment) {
        Log.i(TAG, "trackFragmentResume " + fragment);
    }

    public static void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        Log.i(TAG, "onFragmentViewCreated " + fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        Log.i(TAG, "trackFragmentSetUserVisibleHint " + fragment + " " + isVisibleToUser);
    }
}
