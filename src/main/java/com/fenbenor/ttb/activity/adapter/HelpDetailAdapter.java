/*
 * Shows a list of HelpDetail pictures, one image per row, each loaded from its URL through the
 * shared ImageLoader. Each row keeps a holder that remembers which HelpDetail it currently shows.
 * Tapping the image opens a PhotoPageFragment for that picture over the hosting
 * HelpDetailActivity's content. The list can be swapped with update, and an editable flag plus a
 * list of selected ids are kept for callers to read.
 */
package com.fenbenor.ttb.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.fragment.PhotoPageFragment;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.HelpDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailAdapter extends BaseAdapter {
    private List<HelpDetail> mDataList;
    private boolean isEditable = false;
    /**
     * Handed to callers as this same list object, so changes they make are seen here, and the
     * clear in setEditable also empties any reference they hold.
     */
    private ArrayList<Long> mSelectedIds = new ArrayList<>();
    private HelpDetailActivity mActivity;

    public HelpDetailAdapter(HelpDetailActivity activity, List<HelpDetail> dataList) {
        mDataList = dataList;
        mActivity = activity;
    }

    public void update(List<HelpDetail> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The refresh is requested before the clear. Entering edit mode starts with no selection,
     * while leaving it keeps the ids as they were.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
        if(editable) {
            mSelectedIds.clear();
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public ArrayList<Long> getSelectedIds() {
        return mSelectedIds;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public HelpDetail getItem(int i) {
        return mDataList == null ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_help_detail, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // getItem returns null only when the list is null, and then getCount is zero, so no row is
        // requested.
        HelpDetail picture = getItem(i);
        // Stored on the holder so that a recycled row's click listener opens the picture the row
        // now shows, not the one it first showed.
        holder.picture = picture;
        ImageLoader.getInstance().displayImage(picture.pic_url, holder.mPicture);
        return view;
    }

    class ViewHolder implements View.OnClickListener{
        @Bind(R.id.picture)
        ImageView mPicture;
        HelpDetail picture;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            mPicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PhotoPageFragment fragment = PhotoPageFragment.newInstance(picture.pic_url);
            mActivity.startFragment(android.R.id.content, fragment, true);
        }
    }
}
