/*
 * Base for a screen section hosted by an Activity. onCreate stores the activity, then a subclass
 * supplies a content view and finds its children through it. A single non-cancelable progress
 * dialog is created on first use, reused afterwards and dismissed by onDestroy.
 */
package com.fenbenor.ttb.activity.frame;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Frame {

    private Activity mContext;
    private Dialog mProgressDialog;

    protected View mContentView;

    public Context getContext() {
        return mContext;
    }

    /**
     * Must run before setContentView(int, ViewGroup) or showProgressDialog, since both use the
     * stored activity.
     */
    public void onCreate(Activity context, ViewGroup parent) {
        mContext = context;
    }

    public void onResume() {
    }

    public Activity getActivity() {
        return mContext;
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public void setContentView(int resId, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // view to a parent itself.
        mContentView = LayoutInflater.from(getContext()).inflate(resId, parent, false);
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, android.R.style.Theme_DeviceDefault_Dialog);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onDestroy() {
        dismissProgressDialog();
    }
}
