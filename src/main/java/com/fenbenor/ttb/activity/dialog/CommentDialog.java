/*
 * A single-choice list dialog that shows a title and a list driven by the given
 * CommentListAdapter. Tapping a row stores it as the adapter's selection and cancels the dialog
 * 200 ms later on the UI handler. Callers read the choice back through getSelectedIndex, which
 * delegates to the adapter.
 */
package com.fenbenor.ttb.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.ttb.activity.adapter.CommentListAdapter;
import com.fenbenor.ttb.app.ThreadManager;
import com.fenbenor.ttb.customer.R;

public class CommentDialog extends Dialog {

    private TextView mTitle;
    private ListView mListView;
    private CommentListAdapter mAdapter;

    public CommentDialog(Context context, String title, CommentListAdapter adapter) {
        super(context, R.style.dialog);
        // The content is set in the constructor, so the views and adapter exist as soon as the
        // dialog is built, before show.
        setContentView(R.layout.comment_dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                mAdapter.setSelected(position);
                // Closing is delayed 200 ms so the list can redraw the new selection first.
                // cancel, rather than dismiss, also fires any cancel listener.
                ThreadManager.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                }, 200);
            }
        });
    }

    /**
     * Reflects the adapter's current state: the last row tapped, or the adapter's initial value if
     * no row was tapped.
     */
    public int getSelectedIndex() {
        return mAdapter.getSelectedIndex();
    }
}
