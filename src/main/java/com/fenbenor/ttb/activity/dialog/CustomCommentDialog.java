/*
 * A dialog that edits a comment, starting from the text passed in. Confirm only cancels the
 * dialog. A caller learns of the result from a cancel listener and then reads getComment, which
 * cannot tell confirm apart from the Back key.
 */
package com.fenbenor.ttb.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenbenor.ttb.customer.R;

/**
 * Edits a free comment. Confirm closes through cancel(), where callers read getComment().
 */
public class CustomCommentDialog extends Dialog {

    private EditText mEditText;

    public CustomCommentDialog(Context context, String currentText) {
        super(context, R.style.dialog);
        setContentView(R.layout.custom_comment_dialog);
        mEditText = (EditText) findViewById(R.id.comment_edit);
        // Pre-filled, so the user edits the current comment rather than starting over.
        mEditText.setText(currentText);
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so a cancel listener also fires on confirm.
                cancel();
            }
        });
    }

    public String getComment() {
        return mEditText.getText().toString();
    }
}
