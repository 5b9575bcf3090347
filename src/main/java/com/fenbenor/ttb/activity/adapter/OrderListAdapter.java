/*
 * Turns a list of Order objects into the rows of one order-history list. Each row shows the order
 * number, time, money, duration, distance, helper details, a rating row, and either the typed
 * request or an audio player. The status text and the delete button depend on which
 * OrderListFragment list the adapter was built for, fixed at construction by status. Each row's
 * ViewHolder keeps the Order it last showed, and its delete button hands that Order to the
 * OperateListener set by the caller.
 */
package com.fenbenor.ttb.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenbenor.ttb.activity.fragment.OrderListFragment;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.widget.AudioPlayLayout;
import com.fenbenor.ttb.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

    private ArrayList<Order> mDataList;
    private Context mContext;
    private String mStatusTitle;
    private int mStatus;
    private OperateListener mOperateListener;

    public interface OperateListener{
        void onDelete(Order order);
    }

    /**
     * status is an OrderListFragment list status. Except in the cancelled and undone lists,
     * statusTitle is shown as the row status.
     */
    public OrderListAdapter(Context context, ArrayList<Order> data, String statusTitle, int status) {
        mDataList = data;
        mContext = context;
        mStatusTitle = statusTitle;
        mStatus = status;
    }

    public void setOperateListener(OperateListener l) {
        mOperateListener = l;
    }

    /**
     * Replaces the list reference rather than copying it. A null list shows zero rows.
     */
    public void update(ArrayList<Order> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Order getItem(int i) {
        return mDataList == null ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reads the list directly. Positions passed here are below getCount, so the list is
        // non-null at this point.
        Order order = mDataList.get(i);
        holder.mData = order;
        holder.mOrderNum.setText(order.order_sn);
        holder.mOrderTime.setText(CommonUtils.formatDateTime(order.getTime()));
        // Concatenating with an empty string turns the total into its plain text, with no currency
        // sign.
        holder.mOrderMoney.setText(order.getTotalMoney() + "");
        holder.mHelpTime.setText(CommonUtils.formatMinuteTime(order.getTotalTime()));
        holder.mHelpDistance.setText(order.order_total_trip + "km");

        // The delete button is hidden first and shown only in the cancelled list, so a recycled row
        // never keeps it by accident.
        holder.mDeleteLayout.setVisibility(View.GONE);
        if(mStatus == OrderListFragment.STATUS_TYPE_CANCELED) {
            // In the cancelled list, order status 4 or 6 reads "helper cancelled". Every other order
            // status reads "cancelled".
            if(order.getStatus() == 6 || order.getStatus() == 4) {
                holder.mStatus.setText("帮助人员取消");
            } else {
                holder.mStatus.setText("已取消");
            }
            holder.mDeleteLayout.setVisibility(View.VISIBLE);
        } else if(mStatus == OrderListFragment.STATUS_TYPE_UNDONE) {
            holder.mStatus.setText("待评价");
        } else {
            holder.mStatus.setText(mStatusTitle);
        }

        // Exactly one of the audio player and the text content is visible in each row. Both
        // branches set both visibilities because the row may be recycled from the other kind.
        if(order.isAudioOrder()) {
            //语音订单
            holder.mAudioPlayLayout.setTime(order.getAudioTime());
            holder.mAudioPlayLayout.setUrl(order.order_talk_url);
            holder.mAudioPlayView.setVisibility(View.VISIBLE);
            holder.mOrderContent.setVisibility(View.GONE);

        } else {
            holder.mOrderContent.setText(order.order_need);
            holder.mOrderContent.setVisibility(View.VISIBLE);
            holder.mAudioPlayView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(order.headurl, holder.mHeadIcon);
        holder.mHelperName.setText(order.help_name);
        holder.mHelperSn.setText(order.help_sn);
        holder.mHelpCount.setText(order.help_total_num + "单");

        // Runs for every row, so a recycled row drops its old rating.
        updateRate(holder.mRatingLayout, order.getRate());
        return convertView;
    }

    /**
     * Marks the first rate children of layout as selected and the rest as unselected. With 5
     * children and rate 3, i+1 is 1, 2 and 3 for children 0 to 2, which are selected, and 4 and 5
     * for children 3 and 4, which are not. A rate of 0 or less selects none, and a rate above the
     * child count selects all.
     */
    private void updateRate(ViewGroup layout, int rate) {
        int count = layout.getChildCount();
        for(int i = 0 ; i < count ; i ++) {
            View view = layout.getChildAt(i);
            view.setSelected(i + 1 <= rate);
        }
    }


    class ViewHolder{
        @Bind(R.id.order_num)
        TextView mOrderNum;
        @Bind(R.id.order_time)
        TextView mOrderTime;
        @Bind(R.id.order_money)
        TextView mOrderMoney;
        @Bind(R.id.order_content)
        TextView mOrderContent;
        @Bind(R.id.help_time)
        TextView mHelpTime;
        @Bind(R.id.help_distance)
        TextView mHelpDistance;
        @Bind(R.id.head_icon)
        RoundImageView mHeadIcon;
        @Bind(R.id.helper_name)
        TextView mHelperName;
        @Bind(R.id.helper_sn)
        TextView mHelperSn;
        @Bind(R.id.help_count)
        TextView mHelpCount;
        @Bind(R.id.status)
        TextView mStatus;
        @Bind(R.id.rating_bar_layout)
        ViewGroup mRatingLayout;

        /**
         * This id is resolved from com.fenbenor.ttb.R, not from the imported R used by the other
         * fields.
         */
        @Bind(com.fenbenor.ttb.R.id.audio_play_layout)
        ViewGroup mAudioPlayView;
        /**
         * Not bound from the layout. It is built in the constructor around mAudioPlayView and
         * reused for every order this row shows.
         */
        AudioPlayLayout mAudioPlayLayout;

        @Bind(R.id.delete_layout)
        ViewGroup mDeleteLayout;
        @Bind(R.id.delete_btn)
        TextView mDeleteBtn;


        /**
         * The order currently shown, set in getView before any click can read it.
         */
        Order mData;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            mAudioPlayLayout = new AudioPlayLayout(mAudioPlayView);
            // The listener reads mData when clicked, not when it is created, so after recycling it
            // reports the order the row now shows.
            mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOperateListener != null) {
                        mOperateListener.onDelete(mData);
                    }
                }
            });
        }
    }
}
