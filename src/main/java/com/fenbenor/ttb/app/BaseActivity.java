/*
 * Base class for the app's activities. It adds a shared progress dialog, a helper that adds
 * fragments, and cleanup of the dialog when the activity is destroyed.
 */
package com.fenbenor.ttb.app;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Subclasses call showProgressDialog before a request and dismissProgressDialog in its callbacks.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    /** One non-cancelable dialog per activity; showing it again while up changes nothing. */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Created once per activity with the device dialog theme. Because it cannot be
            // cancelled, Back cannot hide it, so each code path must dismiss it.
            mProgressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Dialog);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Adds the fragment over the container; with addToBackStack, Back removes it again. */
    public void startFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // add rather than replace, so the fragment already in the container stays underneath.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(containerViewId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so that a dialog still showing does not outlive the
        // activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
