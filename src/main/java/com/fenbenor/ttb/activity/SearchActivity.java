/*
 * Lets the user pick a place by typing a keyword. While the box is empty the list shows history
 * saved through SearchResultHelper; any text starts a nearby POI search around the lat/lng given
 * in the launching intent. History and search hits share mDataList, which SearchAdapter renders,
 * and a data-set observer turns the footer into either an empty prompt or a clear-history button.
 * Tapping a row saves it to history on a worker thread and returns it as the "result" extra with
 * RESULT_OK.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.ThreadManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.db.SearchResultHelper;
import com.fenbenor.ttb.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.input)
    EditText mInput;
    @Bind(R.id.progress)
    ProgressBar mProgress;
    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * This one list backs both history and search hits. Every path that changes it calls
     * notifyDataSetChanged, so both the adapter and the footer observer see the change.
     */
    private ArrayList<SearchResult> mDataList = new ArrayList<>();
    private PoiSearch mPoiSearch;
    private SearchAdapter mAdapter;
    /**
     * The search centre is fixed once in onCreate and reused for every keystroke's request.
     */
    private LatLng mSearchLatLng;
    private TextView mPromptFooter;

    /**
     * This listener is attached only while the box has text. Clearing the box detaches it, so a
     * late reply cannot overwrite the history shown in its place.
     */
    private OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The spinner hides even for a null reply. The list was already emptied when the text
            // changed, so a failed lookup simply leaves no rows.
            mProgress.setVisibility(View.GONE);
            if (poiResult == null || poiResult.getAllPoi() == null) {
                return;
            }
            List<PoiInfo> dataList = poiResult.getAllPoi();
            // Each reply replaces the rows, so a late reply to an earlier keystroke does not mix in.
            mDataList.clear();
            if (dataList != null && !dataList.isEmpty()) {
                for (PoiInfo poi : dataList) {
                    // Each PoiInfo becomes a SearchResult. A POI without a location leaves lat and
                    // lng at whatever SearchResult starts with.
                    SearchResult result = new SearchResult();
                    result.name = poi.name;
                    result.address = poi.address;
                    if (poi.location != null) {
                        result.lat = poi.location.latitude;
                        result.lng = poi.location.longitude;
                    }
                    mDataList.add(result);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Preset so that the back key, the nav button or any other exit besides a row tap reports
        // cancellation to the caller.
        setResult(RESULT_CANCELED);

        // With no extras both values default to 0, so the search centres on 0,0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);

        mSearchLatLng = new LatLng(lat, lng);

        mPoiSearch = PoiSearch.newInstance();

        // The footer is added before setAdapter, which older Android versions require for footer
        // views. The same TextView serves as the history prompt and the clear button.
        View footer = LayoutInflater.from(this).inflate(R.layout.search_footer, mListView, false);
        mListView.addFooterView(footer);
        mPromptFooter = (TextView) footer;

        mAdapter = new SearchAdapter();
        mListView.setAdapter(mAdapter);

        mPromptFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is deleted here on the UI thread, unlike the save in onItemClick, which
                // runs on a worker thread.
                SearchResultHelper.getInstance().deleteAll();
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        // This runs on every notifyDataSetChanged. With 0 rows the footer reads "no search
        // history" and is disabled; otherwise it reads "clear search history" and is clickable.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getCount() == 0) {
                    mPromptFooter.setText("暂无搜索记录");
                    mPromptFooter.setEnabled(false);
                } else {
                    mPromptFooter.setText("清除搜索记录");
                    mPromptFooter.setEnabled(true);
                }
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    // 没有输入的时候显示搜索记录
                    if (mListView.getFooterViewsCount() == 0){
                        mListView.addFooterView(mPromptFooter);
                    }
                    mProgress.setVisibility(View.GONE);
                    mPoiSearch.setOnGetPoiSearchResultListener(null);
                    showHistory();
                    return;
                }
                // Any text hides the footer and empties the list before searching, so old rows
                // never sit beside the pending results.
                mListView.removeFooterView(mPromptFooter);
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                // The listener is reattached on every keystroke because emptying the box set it to
                // null.
                mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
                String key = s.toString();
                // Requests page 0 with at most 5 POIs matching the whole current text within
                // radius 5000 of mSearchLatLng. Each keystroke sends a new request.
                mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(key).pageNum(0).pageCapacity(5).radius(5000).location(mSearchLatLng));
                mProgress.setVisibility(View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is saved in the background while the activity returns the same
                // object to the caller and finishes at once.
                final SearchResult result = mAdapter.getItem(position);
                ThreadManager.executeOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchResultHelper.getInstance().saveResult(result);
                    }
                });
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showHistory();


    }

    /**
     * Replaces the rows with every record SearchResultHelper.findAll returns, read on the calling
     * UI thread.
     */
    private void showHistory() {
        mDataList.clear();
        mDataList.addAll(SearchResultHelper.getInstance().findAll());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before destroy so that no reply reaches the views of this
        // finished activity.
        mPoiSearch.setOnGetPoiSearchResultListener(null);
        mPoiSearch.destroy();
    }

    @OnClick(R.id.nav_back)
    public void onClick() {
        finish();
    }

    /**
     * Renders mDataList. getItemId returns 0 for every row, so item ids carry no meaning.
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public SearchResult getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then recycled. The ViewHolder kept in the tag saves
            // looking up the text views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SearchResult result = mDataList.get(position);
            viewHolder.mItemName.setText(result.name);
            viewHolder.mItemDesc.setText(result.address);

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.itemName)
            TextView mItemName;
            @Bind(R.id.itemDesc)
            TextView mItemDesc;

            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

}
