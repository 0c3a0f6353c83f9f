/*
 * Base fragment that builds its root view through a hook and funnels visibility changes into one
 * callback. The framework onCreateView stores the inflater and container, then calls the
 * one-argument onCreateView, which subclasses use to call inflateView or setRootView; if none set
 * a root view, the default Fragment view is returned. findViewById and the toolbar and swipe
 * helpers all read rootView, so they return or find nothing before it is set or after
 * onDestroyView clears it. Hidden, pause, resume and user-visible-hint changes each call
 * onFragmentVisible and, except pause, report to the Sensors Data tracker.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import vip.qfq.common.my.R;
import vip.qufenqian.crayfish.util.ResourceUtil;

public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected LayoutInflater layoutInflater;
    protected ViewGroup container;
    protected View rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private TextView toolbarTitle;


    /**
     * Uses the application context when attached to an activity, else the fragment's own context.
     */
    public Context getAppContext() {
        return getActivity() != null ? getActivity().getApplicationContext() : getContext();
    }

    @Override
    public void onRefresh() {

    }

    protected void initSwipeRefresh() {
        // The id is looked up by name; a missing id gives 0, leaving swipeRefreshLayout null and
        // the setup skipped.
        swipeRefreshLayout = ResourceUtil.getId(getActivity(), "swipeLayout") > 0 ? (SwipeRefreshLayout) findViewById(ResourceUtil.getId(getActivity(), "swipeLayout")) : null;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);//禁止滑动
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    /**
     * Each part is skipped when its view is missing; a listener of null or a menuId of 0 or less
     * leaves the toolbar unchanged, and the returned toolbar may be null.
     */
    public Toolbar initToolbar(String title, Toolbar.OnMenuItemClickListener listener, int menuId) {
        //全局的右上角菜单
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            if (listener != null) {
                mToolbar.setOnMenuItemClickListener(listener);
            }
            if (menuId > 0) {
                mToolbar.inflateMenu(menuId);
            }

        }

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        return mToolbar;
    }

    /**
     * Returns null until a root view is set and again after onDestroyView.
     */
    public View findViewById(int id) {

        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    /**
     * Expects initSwipeRefresh to have found the layout, since swipeRefreshLayout is not checked
     * here.
     */
    protected void stopRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only usable inside the onCreateView hook, because layoutInflater is set just before it and
     * cleared in onDestroyView; attachToRoot is false since the fragment attaches the returned
     * view itself.
     */
    public void inflateView(int layoutId) {
        setRootView(layoutInflater.inflate(layoutId, container, false));
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setToolbarBackground(int resId) {
        View toolbarRoot = findViewById(R.id.toolbarRoot);
        if (toolbarRoot != null) {
            toolbarRoot.setBackgroundResource(resId);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // No root view from the hook falls back to the default Fragment behaviour.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return rootView;
        }
    }


    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these lets the old view be collected and makes findViewById return null until
        // the view is rebuilt.
        rootView = null;
        container = null;
        layoutInflater = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports visible only when the fragment is shown and already resumed.
        onFragmentVisible(!hidden && isResumed());
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentVisible(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // isVisible is false while hidden or before the view is attached, so a hidden fragment
        // reports not visible on resume.
        onFragmentVisible(isVisible());
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible only when the hint is set and the fragment is actually shown.
        onFragmentVisible(isVisibleToUser && isVisible());
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void onFragmentVisible(boolean visible) {

    }
}
