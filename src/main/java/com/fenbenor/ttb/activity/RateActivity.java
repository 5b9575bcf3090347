/*
 * Collects a star rating and a short review for one order and sends them to the server. onCreate
 * reads the Order from the launching intent and starts with all stars selected. Star clicks change
 * which children of the rating bar are selected, and getRate later counts that selected prefix, so
 * the view state itself holds the score. Four fixed comment categories keep a chosen index in
 * mSelectedIndexList, edited through CommentDialog, and a fifth free-text comment comes from
 * CustomCommentDialog. On send, the score and the joined comment are posted through
 * RequestCommentHelper; on success the activity may share to WeChat if the tip box is ticked, then
 * finishes.
 */
package com.fenbenor.ttb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.activity.adapter.CommentListAdapter;
import com.fenbenor.ttb.activity.dialog.CommentDialog;
import com.fenbenor.ttb.activity.dialog.CustomCommentDialog;
import com.fenbenor.ttb.app.AppUpdateFlag;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.app.WXShareManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestCommentHelper;
import com.fenbenor.ttb.utils.ToastUtil;

public class RateActivity extends BaseActivity {
    /**
     * Titles for the first four comment dialogs; entry i pairs with row i of mCommentList and with
     * mSelectedIndexList[i].
     */
    private static String[] mTitleList = {"帮助质量", "帮助态度", "收费", "装扮形象"};
    /**
     * Option rows per category; the rows differ in length (2, 6, 2, 3), so a stored index is only
     * valid for its own row.
     */
    private static String[][] mCommentList = {
            {"专业技能很强", "专业技能较差"},
            {"态度非常好", "态度很好", "态度良好", "态度一般", "态度差", "态度极差"},
            {"收费合理", "收费不合理"},
            {"形象很好", "装扮一般", "形象很差"}
    };

    private Order mOrder;

    @Bind(R.id.tip_check_btn)
    View mTipCheckBtn;
    private boolean isTipChecked = false;

    @Bind(R.id.rating_bar_layout)
    LinearLayout mRatingBarLayout;

    /**
     * Chosen option per category, one slot for each title; starting at 0 means the first option of
     * every row is sent unless the user picks another.
     */
    private int[] mSelectedIndexList = new int[4];

    @Bind(R.id.comment1_text)
    TextView mCommentText1;

    @Bind(R.id.comment2_text)
    TextView mCommentText2;

    @Bind(R.id.comment3_text)
    TextView mCommentText3;

    @Bind(R.id.comment4_text)
    TextView mCommentText4;

    @Bind(R.id.comment5_text)
    TextView mCommentText5;

    /**
     * Filled in onCreate after binding: indices 0 to 3 match the dialogs for comment1 to comment4,
     * and index 4 holds the free-text comment.
     */
    private TextView[] mCommentTextViewArray = null;

    /**
     * Starts empty, so a review with no custom text ends with a trailing slash.
     */
    private String mCustomComment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);

        ButterKnife.bind(this);

        // The launching intent must carry a serializable Order under "order"; the nav_right and
        // send paths dereference it directly.
        mOrder = (Order) getIntent().getSerializableExtra("order");
        // Must follow ButterKnife.bind, or the array would hold the still-null fields.
        mCommentTextViewArray = new TextView[]{mCommentText1, mCommentText2, mCommentText3, mCommentText4, mCommentText5};

        // Selects all five children so an untouched bar rates 5.
        updateRate(mRatingBarLayout, 5);
    }

    @OnClick({R.id.nav_back, R.id.nav_right, R.id.tip_check_btn, R.id.rate1, R.id.rate2, R.id.rate3, R.id.rate4,
                     R.id.rate5, R.id.comment1, R.id.comment2, R.id.comment3, R.id.comment4, R.id.comment5, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_right: {
                Intent intent = new Intent(this, HelpDetailActivity.class);
                intent.putExtra("orderId", mOrder.order_id);
                intent.putExtra("order", mOrder);
                startActivity(intent);
                break;
            }
            case R.id.send:
                requestCommentHelper();
                break;
            case R.id.tip_check_btn:
                isTipChecked = !isTipChecked;
                // The background is the only display of the tip state; isTipChecked is what the
                // send path reads.
                mTipCheckBtn.setBackgroundResource(isTipChecked ? R.drawable.common_check : R.drawable.common_uncheck);
                break;
            case R.id.rate1:
                updateRate(mRatingBarLayout, 1);
                break;
            case R.id.rate2:
                updateRate(mRatingBarLayout, 2);
                break;
            case R.id.rate3:
                updateRate(mRatingBarLayout, 3);
                break;
            case R.id.rate4:
                updateRate(mRatingBarLayout, 4);
                break;
            case R.id.rate5:
                updateRate(mRatingBarLayout, 5);
                break;
            case R.id.comment1:
                showCommentDialog(0);
                break;
            case R.id.comment2:
                showCommentDialog(1);
                break;
            case R.id.comment3:
                showCommentDialog(2);
                break;
            case R.id.comment4:
                showCommentDialog(3);
                break;
            case R.id.comment5:
                showCustomCommentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the list dialog for category index with its current choice preselected; the choice is
     * read back only when the dialog is cancelled.
     */
    private void showCommentDialog(final int index) {
        CommentListAdapter adapter = new CommentListAdapter(this, mCommentList[index]);
        adapter.setSelected(mSelectedIndexList[index]);
        final CommentDialog commentDialog = new CommentDialog(this, mTitleList[index], adapter);
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The returned index must lie within mCommentList[index], since it indexes that
                // row directly.
                mSelectedIndexList[index] = commentDialog.getSelectedIndex();
                mCommentTextViewArray[index].setText(mCommentList[index][mSelectedIndexList[index]]);
            }
        });
        commentDialog.show();
    }

    private void showCustomCommentDialog() {
        final CustomCommentDialog customCommentDialog = new CustomCommentDialog(this, mCustomComment);
        customCommentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Uses the same cancel-driven read-back as the list dialog: the text the dialog
                // holds when cancelled replaces mCustomComment and fills the fifth text view.
                mCustomComment = customCommentDialog.getComment();
                mCommentTextViewArray[4].setText(mCustomComment);
            }
        });
        customCommentDialog.show();
    }

    /**
     * Refuses to send when no star is selected and shows a toast asking for a score. Otherwise it
     * joins each category's chosen label with a slash after each and appends the custom text. With
     * default indices and an empty custom text, the result is the first label of each of the four
     * rows, each followed by "/".
     */
    private void requestCommentHelper() {
        int rate = getRate(mRatingBarLayout);
        if (rate == 0) {
            ToastUtil.showToast("请帮助打分");
        } else {
            StringBuilder comment = new StringBuilder();
            for (int i = 0, count = mSelectedIndexList.length; i < count; i++) {
                comment.append(mCommentList[i][mSelectedIndexList[i]]).append("/");
            }
            comment.append(mCustomComment);
            showProgressDialog();
            RequestCommentHelper request = new RequestCommentHelper(mOrder.getOrderId(), mOrder.getHelperId(),
                    rate, comment.toString());
            request.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... response) {
                    // The app-wide rate flag is set before the screen closes; the optional share
                    // uses the QR link and the app share icon.
                    AppUpdateFlag.onRateDone();
                    dismissProgressDialog();
                    ToastUtil.showToast("评价成功");
                    if (isTipChecked) {
                        WXShareManager.getInstance().shareToWX(WXShareManager.WX_SHARE_TYPE_TIME_LINE,
                                "在你需要被帮助的时候，可以有一个人妥妥的帮你解决问题",
                                "在你需要被帮助的时候，可以有一个人妥妥的帮你解决问题",
                                LinkManager.getInstance().getQRLink(), R.drawable.icon_app_share);
                    }
                    finish();
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                    dismissProgressDialog();
                    ToastUtil.showToast(R.string.request_error);
                }
            });
        }
    }

    /**
     * Selects the first rate children of the layout and deselects the rest: with rate 3 and five
     * stars, children 0 to 2 are selected and children 3 and 4 are not.
     */
    private void updateRate(ViewGroup rateLayout, int rate) {
        for (int i = 0, count = rateLayout.getChildCount(); i < count; i++) {
            View child = rateLayout.getChildAt(i);
            child.setSelected(i + 1 <= rate);
        }
    }

    /**
     * Counts selected children from the start and stops at the first unselected one, so only the
     * leading run counts: after updateRate with 3 this returns 3, and it returns 0 when the first
     * child is unselected.
     */
    private int getRate(ViewGroup rateLayout) {
        int rate = 0;
        for (int i = 0, count = rateLayout.getChildCount(); i < count; i++) {
            View child = rateLayout.getChildAt(i);
            if (child.isSelected()) {
                rate++;
            } else {
                break;
            }
        }
        return rate;
    }
}
