/*
 * Lets a subclass inflate its layout with setContentView, typically in onCreate, and look up views
 * before the framework asks for one; onCreateView then returns that same view. Progress dialog
 * calls go to the host activity, which must be a BaseActivity.
 */
package com.fenbenor.ttb.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The content view is inflated as soon as setContentView is called, so it can be used in onCreate.
 */
public class BaseFragment extends Fragment {
    private View mContentView;

    protected void setContentView(int layoutResId) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResId, null, false);
    }

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view is returned on every onCreateView, so one still attached to an earlier
        // container is detached first; adding a view that already has a parent throws.
        if (mContentView != null && mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    public void dismissProgressDialog() {
        // getActivity is null once detached, so the dismiss is skipped then.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
