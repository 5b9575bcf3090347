/*
 * Shows the details of one help order. A list header is filled straight from the order passed in
 * the intent, then a network request loads the list of HelpDetail items shown below it. onCreate
 * binds the header views, adds the header and renders it, and requestHelpDetail sets the adapter
 * and the picture count when the response arrives.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenbenor.ttb.activity.adapter.HelpDetailAdapter;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.HelpDetail;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestHelpDetail;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.MultiItemRowListAdapter;
import com.fenbenor.ttb.utils.ToastUtil;

import java.util.List;

/**
 * 订单详情
 */
public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are not private because the binder class in the same package assigns them
     * directly; they are bound to the header view, not the activity content.
     */
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.start_name)
    TextView mStartName;
    @Bind(R.id.start_address)
    TextView mStartAddress;
    @Bind(R.id.end_name)
    TextView mEndName;
    @Bind(R.id.end_address)
    TextView mEndAddress;
    @Bind(R.id.picture_num)
    TextView mPictureNum;

    ListView mListView;
    private View mHeaderView;

    private HelpDetailAdapter mAdapter;

    private long mOrderId;

    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is taken from the intent's order and later sent with the detail request.
        mOrder = (Order) getIntent().getSerializableExtra("order");
        mOrderId = mOrder.getOrderId();

        setContentView(R.layout.activity_help_detail);

        mListView = (ListView) findViewById(R.id.list_view);

        findViewById(R.id.nav_back).setOnClickListener(this);

        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params; addHeaderView then attaches it before any adapter is set.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.help_detail_header, mListView, false);
        ButterKnife.bind(this, mHeaderView);

        mListView.addHeaderView(mHeaderView);

        updateUI(mOrder);

        requestHelpDetail();
    }

    private void updateUI(Order detail) {
        mTime.setText(CommonUtils.formatMinuteTime(detail.getTotalTime())); // 总时长
        // The distance is concatenated with a unit, so a value of 3.5 shows as 3.5Km.
        mDistance.setText(detail.getDistance() + "Km"); // 总路程
        mStartName.setText(detail.help_start_position_name); // 起点名称
        mStartAddress.setText(detail.help_start_position); // 起点地址
        mEndName.setText(detail.help_stop_position_name); // 终点名称
        mEndAddress.setText(detail.help_stop_position); // 终点地址
    }

    /**
     * 获取订单详情
     */
    private void requestHelpDetail() {
        showProgressDialog();

        RequestHelpDetail request = new RequestHelpDetail(mOrderId);
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();

                List<HelpDetail> detailList = (List<HelpDetail>) response[0];

                mAdapter = new HelpDetailAdapter(HelpDetailActivity.this, detailList);

                // The detail adapter is wrapped in MultiItemRowListAdapter before being set, and
                // the header added in onCreate stays above its rows.
                MultiItemRowListAdapter multiItemAdapter = new MultiItemRowListAdapter(HelpDetailActivity.this,
                        mAdapter, 3, 0, 20);
                mListView.setAdapter(multiItemAdapter);

                // A null list counts as zero pictures; a list of 5 items shows 工作照片 (5).
                mPictureNum.setText(String.format("工作照片 (%s)", detailList == null ? 0 : detailList.size()));
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                // On failure the header keeps the values from the intent's order and no list
                // adapter is set.
                dismissProgressDialog();

                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.nav_back:
            finish();
            break;

        default:
            break;
        }
    }
}
