/*
 * Builds a confirm dialog from the custom_dialog layout, with a title, a message and two buttons.
 * The defaults are the Chinese texts for prompt, cancel and confirm, and both buttons close the
 * dialog until they are replaced. The setters return the dialog so calls can be chained before
 * show. A static color resource recolors the right button of each dialog built after it is set
 * above zero.
 */
package com.fenbenor.ttb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenbenor.ttb.R;

public class ConfirmDialog extends Dialog {

    private TextView mTitle = null;
    private TextView mContent = null;
    private TextView mBtnLeft = null;
    private TextView mBtnRight = null;

    /**
     * Shared by all instances and read only in the constructor; 0 keeps the layout's color.
     */
    public static int RIGHT_BTN_COLOR_RES_ID = 0;

    public ConfirmDialog(final Context context) {
        super(context, R.style.dialog);

        setContentView(R.layout.custom_dialog);
        // The back key and outside taps do not close the dialog, so one of the buttons must.
        setCancelable(false);

        mTitle = (TextView) findViewById(R.id.dialogTitle);
        mContent = (TextView) findViewById(R.id.dialogText);
        mBtnLeft = (TextView) findViewById(R.id.dialogLeftBtn);
        mBtnRight = (TextView) findViewById(R.id.dialogRightBtn);

        if (RIGHT_BTN_COLOR_RES_ID > 0) {
            mBtnRight.setTextColor(context.getResources().getColor(RIGHT_BTN_COLOR_RES_ID));
        }

        mTitle.setText("提示");
        mBtnLeft.setText("取消");
        mBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mBtnRight.setText("确认");
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public ConfirmDialog setTitle(String msg) {
        mTitle.setText(msg);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence msg) {
        mContent.setText(msg);
        return this;
    }

    /**
     * Keeps the existing click action, which by default cancels the dialog.
     */
    public ConfirmDialog setLeftBtn(String title) {
        mBtnLeft.setText(title);
        return this;
    }

    /**
     * Cancels first, which also fires any cancel listener on the dialog, then runs the given
     * listener.
     */
    public ConfirmDialog setLeftBtn(String title, final View.OnClickListener listener) {
        mBtnLeft.setText(title);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Unlike the left button, this one dismisses, so a cancel listener on the dialog does not run
     * when the user confirms.
     */
    public ConfirmDialog setRightBtn(String title, final View.OnClickListener listener) {
        mBtnRight.setText(title);
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }
}
