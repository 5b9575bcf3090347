/*
 * Shows the wallet's balance and frozen amount, and under them one record list: payment records or
 * frozen records. Every resume reloads both amounts and the list that is currently chosen. The
 * list is rebuilt from an empty first page. Further pages are fetched by tapping a footer, which
 * passes the last loaded record's log id. mShowFrozen is shared by the tab clicks and the request
 * callbacks, and it decides which request is sent and whether an answer is still wanted.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.ttb.activity.adapter.PayRecordListAdapter;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.AccountInfo;
import com.fenbenor.ttb.entity.PayRecord;
import com.fenbenor.ttb.net.ApiRequest;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestAccountInfo;
import com.fenbenor.ttb.net.RequestFreezeRecord;
import com.fenbenor.ttb.net.RequestPayRecord;
import com.fenbenor.ttb.utils.ToastUtil;

import java.util.ArrayList;

/**
 * The wallet: balance and frozen money, and below them either the payment records or, after the
 * frozen money is tapped, the frozen records. Records page on from the last shown record's id.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBalanceText;
    private TextView mFrozenText;
    private TextView mRecordTitle;
    private ListView mListView;
    private TextView mFooter;
    private PayRecordListAdapter mAdapter;
    /**
     * All pages loaded so far for the shown list, in order. Its last element's log id is the
     * cursor for the next page.
     */
    private ArrayList<PayRecord> mDataList = new ArrayList<>();
    /**
     * Which list is shown. It stays set across resumes, so returning to the screen reloads the
     * same tab.
     */
    private boolean mShowFrozen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);

        mBalanceText = (TextView) findViewById(R.id.balance_text);
        mFrozenText = (TextView) findViewById(R.id.frozen_text);
        mRecordTitle = (TextView) findViewById(R.id.record_title);
        mListView = (ListView) findViewById(R.id.list_view);

        // The footer is built in code rather than taken from the layout, so it can be attached
        // only while another page may exist.
        mFooter = new TextView(this);
        mFooter.setText("加载更多");
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setOnClickListener(this);

        mAdapter = new PayRecordListAdapter(this);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.balance_layout).setOnClickListener(this);
        findViewById(R.id.frozen_layout).setOnClickListener(this);
        findViewById(R.id.recharge_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAccountInfo();
        // Loaded on every resume, so a recharge made meanwhile shows on return.
        showRecords(mShowFrozen);
    }

    /**
     * Both amounts arrive in fen as text and are shown in yuan via toYuan. On error the previous
     * texts stay.
     */
    private void requestAccountInfo() {
        new RequestAccountInfo().executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                AccountInfo info = (AccountInfo) response[0];
                mBalanceText.setText(toYuan(info.user_money));
                mFrozenText.setText(toYuan(info.frozen_money));
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    /**
     * fen text to yuan with two decimals; text that is not a number counts as 0.
     */
    private String toYuan(String fen) {
        // Example: "1234" gives 1234 / 100f = 12.34, shown as "12.34". "12.5" or "3000000000"
        // throws in valueOf, so the result is "0.00".
        int money = 0;
        try {
            money = Integer.valueOf(fen);
        } catch (Exception ignored) {
        }
        return String.format("%.2f", money / 100f);
    }

    /**
     * Resets the list to empty and asks for the first page of the chosen kind.
     */
    private void showRecords(boolean frozen) {
        mShowFrozen = frozen;
        findViewById(R.id.balance_layout).setSelected(!frozen);
        findViewById(R.id.frozen_layout).setSelected(frozen);
        mRecordTitle.setText(frozen ? "冻结记录" : "支付记录");
        // The old rows and footer are cleared before the request, so a footer tap cannot page on
        // from the other list's last id.
        mDataList.clear();
        mAdapter.update(mDataList);
        setFooterShown(false);
        requestRecords(0);
    }

    private void setFooterShown(boolean shown) {
        // The count check keeps the footer from being added a second time when several non-empty
        // pages come in a row.
        if (shown && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooter);
        } else if (!shown) {
            mListView.removeFooterView(mFooter);
        }
    }

    /**
     * lastId 0 asks for the first page. An answer for the list no longer shown is dropped.
     */
    private void requestRecords(long lastId) {
        // The list kind at send time, captured so the answer can be matched against the tab shown
        // when it arrives.
        final boolean frozen = mShowFrozen;
        ApiRequest request = frozen ? new RequestFreezeRecord(lastId) : new RequestPayRecord(lastId);
        showProgressDialog();
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                // The dialog is dismissed before the staleness check, so it also closes when the
                // answer is dropped.
                dismissProgressDialog();
                if (frozen != mShowFrozen) {
                    return;
                }
                ArrayList<PayRecord> list = (ArrayList<PayRecord>) response[0];
                // An empty page ends paging.
                setFooterShown(list != null && !list.isEmpty());
                // A null page adds nothing, but the adapter is still refreshed with the current
                // list.
                if (list != null) {
                    mDataList.addAll(list);
                }
                mAdapter.update(mDataList);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mFooter) {
            // A tap with no rows loaded does nothing. Otherwise, for example, if the last row's
            // log id is 57, the page after 57 is asked for.
            if (!mDataList.isEmpty()) {
                requestRecords(mDataList.get(mDataList.size() - 1).getLogId());
            }
            return;
        }
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.balance_layout:
                // Only a switch to the other tab reloads. A tap on the tab already shown is
                // ignored.
                if (mShowFrozen) {
                    showRecords(false);
                }
                break;
            case R.id.frozen_layout:
                if (!mShowFrozen) {
                    showRecords(true);
                }
                break;
            case R.id.recharge_btn:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            default:
                break;
        }
    }
}
