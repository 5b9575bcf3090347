/*
 * Lists payment records, one row each, with number, amount, time and a label that depends on the
 * record type. The adapter starts with no data and shows nothing until update supplies a list.
 * Each row is rebound from scratch in getView, so the label, tag and refresh icon never carry over
 * from a recycled row.
 */
package com.fenbenor.ttb.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.PayRecord;
import com.fenbenor.ttb.utils.CommonUtils;

import java.util.ArrayList;

public class PayRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PayRecord> mDataList;

    public PayRecordListAdapter(Context context) {
        mContext = context;
    }

    public void update(ArrayList<PayRecord> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public PayRecord getItem(int i) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_record_list, viewGroup ,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        PayRecord record = getItem(i);
        holder.mItemNum.setText("编号：" + record.order_sn);
        holder.mItemMoney.setText("￥" + record.getMoney());
        holder.mItemTime.setText(CommonUtils.formatDateTime(record.getTime()));
        // These three resets run before the type checks. Without them, a recycled type-1 row would
        // leave its name, tag and refresh icon on a row of another type.
        holder.mItemName.setText("");
        holder.mItemTag.setVisibility(View.GONE);
        holder.mItemRefresh.setVisibility(View.GONE);
        // Type 1 rows read as top-up payments, and when pay_status is 1 they also show the tag and
        // refresh icon. Type 4 rows read as help spending. Any other type keeps an empty name.
        int type = record.getType();
        if(type == 1) {
            int status = record.pay_status;
            holder.mItemName.setText("充值订单支付");
            if(status == 1) {
                holder.mItemTag.setVisibility(View.VISIBLE);
                holder.mItemRefresh.setVisibility(View.VISIBLE);
            }
        } else if(type == 4) {
            holder.mItemName.setText("帮助支出");
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It registers itself as the refresh icon's
     * click listener.
     */
    static class ViewHolder implements View.OnClickListener{
        @Bind(R.id.itemName)
        TextView mItemName;
        @Bind(R.id.itemTag)
        TextView mItemTag;
        @Bind(R.id.itemTime)
        TextView mItemTime;
        @Bind(R.id.itemNum)
        TextView mItemNum;
        @Bind(R.id.itemMoney)
        TextView mItemMoney;
        @Bind(R.id.itemRefresh)
        ImageView mItemRefresh;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            mItemRefresh.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
