/*
 * One tab of the user's orders, chosen by the status type passed to newInstance, shown as a
 * pull-to-refresh list. RequestOrderList results flow into mDataList, which the adapter shares. A
 * lastId of 0 replaces the list, while the id of the last loaded order fetches and appends the
 * next page. Taps open a different screen depending on the status, and the adapter's delete action
 * removes an order on the server, then locally. Dirty flags in AppUpdateFlag let other screens
 * mark a tab stale: onResume reloads a dirty tab, and each successful load clears the flag for its
 * status.
 */
package com.fenbenor.ttb.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenbenor.ttb.activity.HelpActivity;
import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.RateActivity;
import com.fenbenor.ttb.activity.adapter.OrderListAdapter;
import com.fenbenor.ttb.app.AppUpdateFlag;
import com.fenbenor.ttb.app.BaseFragment;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestOperateOrder;
import com.fenbenor.ttb.net.RequestOrderList;
import com.fenbenor.ttb.utils.ToastUtil;
import com.fenbenor.ttb.widget.XListView;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment {

    /**
     * 列表状态类型
     */
    public static final int STATUS_TYPE_HELPING = 1;
    public static final int STATUS_TYPE_UNDONE = 2;
    public static final int STATUS_TYPE_DONE = 3;
    public static final int STATUS_TYPE_CANCELED = 4;

    private XListView mListView;
    private ArrayList<Order> mDataList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    private int mStatus;

    /**
     * onCreate reads both argument keys back, so a fragment created without these arguments fails
     * there.
     */
    public static OrderListFragment newInstance(int statusType, String title) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", statusType);
        args.putString("status_name", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_list);
        mStatus = getArguments().getInt("status");
        String statusName = getArguments().getString("status_name");

        mListView = (XListView) findViewById(R.id.list_view);

        mAdapter = new OrderListAdapter(getActivity(), mDataList, statusName, mStatus);
        mAdapter.setOperateListener(mOperateListener);
        mListView.setAdapter(mAdapter);
        // Load-more starts disabled and is turned on only after a page returns rows.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestOrderList(0);
            }

            @Override
            public void onLoadMore() {
                // The id of the last order is the paging cursor. An empty list is skipped because
                // it has no cursor, and 0 would mean a refresh instead.
                if (!mDataList.isEmpty()) {
                    requestOrderList(mDataList.get(mDataList.size() - 1).getOrderId());
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views such as the refresh header, so the header
                // count is subtracted. The null check skips positions that map to no order.
                Order order = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                if (order != null) {
                    switch (mStatus) {
                        case STATUS_TYPE_HELPING: {
                            Intent intent = new Intent(getActivity(), HelpActivity.class);
                            // The order travels as an Intent extra, so Order must be Serializable
                            // or Parcelable.
                            intent.putExtra("order", order);
                            startActivity(intent);
                            break;
                        }
                        case STATUS_TYPE_UNDONE: {
                            Intent intent = new Intent(getActivity(), RateActivity.class);
                            intent.putExtra("order", order);
                            getActivity().startActivity(intent);
                            break;
                        }
                        case STATUS_TYPE_DONE:
                        case STATUS_TYPE_CANCELED:
                            Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
                            intent.putExtra("order", order);
                            getActivity().startActivity(intent);
                            break;
                    }
                }
            }
        });

        // The progress dialog is dismissed in both the success and the error callback.
        showProgressDialog();
        requestOrderList(0);

        // The flag is cleared here because a fresh load is already running, so the onResume that
        // follows does not request the list a second time.
        updateDirtyFlag();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dirty reloads show no progress dialog; only the list contents change.
        if (mStatus == STATUS_TYPE_HELPING) {
            if (AppUpdateFlag.isHelpingOrderListDirty) {
                requestOrderList(0);
            }
        } else if (mStatus == STATUS_TYPE_UNDONE) {
            if (AppUpdateFlag.isWaitDoneOrderListDirty) {
                requestOrderList(0);
            }
        } else if (mStatus == STATUS_TYPE_DONE) {
            if (AppUpdateFlag.isDoneOrderListDirty) {
                requestOrderList(0);
            }
        }
    }

    /**
     * 刷新完托管状态表清掉dirty标记
     */
    private void updateDirtyFlag() {
        if (mStatus == STATUS_TYPE_HELPING) {
            AppUpdateFlag.isHelpingOrderListDirty = false;
        } else if (mStatus == STATUS_TYPE_UNDONE) {
            AppUpdateFlag.isWaitDoneOrderListDirty = false;
        } else if (mStatus == STATUS_TYPE_DONE) {
            AppUpdateFlag.isDoneOrderListDirty = false;
        }
    }

    /**
     * A lastId of 0 reloads from the top. Any other value is the id of the last shown order, and
     * the result is appended.
     */
    private void requestOrderList(final long lastId) {
        RequestOrderList request = new RequestOrderList(mStatus, lastId);
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();

                ArrayList<Order> list = (ArrayList<Order>) response[0];
                // Worked example: a refresh returns 10 orders, which replace the list and enable
                // load-more. A later load-more that returns nothing keeps those 10 rows and
                // disables load-more again. An empty refresh clears the list so the tab shows no
                // rows.
                if (list == null || list.isEmpty()) {
                    if (lastId == 0) {
                        mDataList.clear();
                        mAdapter.update(mDataList);
                    }
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                    if (lastId == 0) {
                        mDataList.clear();
                    }
                    mDataList.addAll(list);
                    mAdapter.update(mDataList);
                }
                // The flag is cleared only on success. After an error it stays set, so the next
                // onResume tries again.
                updateDirtyFlag();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                mListView.stopRefresh();
                mListView.stopLoadMore();

                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    private OrderListAdapter.OperateListener mOperateListener = new OrderListAdapter.OperateListener() {

        @Override
        public void onDelete(final Order order) {
            // On success, the same Order instance is removed from the shared list and the adapter
            // is redrawn; removal uses Order's equals. On error, the list is left unchanged.
            showProgressDialog();
            RequestOperateOrder request = new RequestOperateOrder(order.getOrderId(), 2);
            request.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... response) {
                    ToastUtil.showToast("已删除~");
                    mDataList.remove(order);
                    mAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                    dismissProgressDialog();
                    ToastUtil.showToast(R.string.request_error);
                }
            });
        }
    };
}
