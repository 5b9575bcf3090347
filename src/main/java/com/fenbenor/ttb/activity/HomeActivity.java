/*
 * Home screen drawn over a base map. At start it loads service categories from the server into two
 * adapters that share one selection: a horizontal strip and a three-column grid, only one of which
 * is visible at a time. Choosing a category, or a change of map location, asks the server for
 * helpers near the map's target point and redraws them as map icons. A text or voice request
 * passes a login check and then an unfinished-order check before EditOrderActivity opens; voice
 * first records and uploads audio. The left drawer menu is bound through Butter Knife, the user
 * header refreshes on every resume, and tagged requests are cancelled in onDestroy.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.fenbenor.ttb.activity.dialog.AudioRecordDialog;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.app.HttpManager;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.app.ThreadManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Category;
import com.fenbenor.ttb.entity.HelperSimple;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.entity.PoiInfo;
import com.fenbenor.ttb.entity.SearchResult;
import com.fenbenor.ttb.entity.UserInfo;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestCategory;
import com.fenbenor.ttb.net.RequestGetUserInfo;
import com.fenbenor.ttb.net.RequestHelperList;
import com.fenbenor.ttb.net.RequestUnFinishOrder;
import com.fenbenor.ttb.net.RequestUploadRadio;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends BaseMapActivity implements View.OnClickListener {

    /** Request code of SearchActivity; onActivityResult takes the picked place under it. */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Tag set on the category and helper-list requests so that onDestroy can cancel them together;
     * the user-info, upload and unfinished-order requests carry no tag.
     */
    private static final String TAG = "HomeActivity";

    private DrawerLayout mDrawerLayout;
    private View mCategoryLineLayout;
    private View mCategoryGridLayout;
    private TextView mAddress;
    private TextView mPoiInfo;
    private ImageView mHeadIcon;
    private TextView mUserId;
    private TextView mUserName;

    private RecyclerView mCategoryLine;
    private RecyclerView mCategoryGrid;

    private CategoryAdapter mCategoryLineAdapter;
    private CategoryAdapter mCategoryGridAdapter;
    private RequestCategory mRequestCategory;
    /**
     * Filter for the helper list and the category sent to EditOrderActivity. It stays null until
     * categories load, or when the server returns none, and while it is null requestHelperList
     * sends nothing.
     */
    private Category mCurrentCategory = null;
    private RequestHelperList mRequestHelperList;

    /**
     * Shared by the cells of both adapters, so a tap in either view moves the highlight in both to
     * the same position (tapping the third grid cell also selects the third strip cell) and then
     * reloads the helper icons for the new category.
     */
    private OnCategoryItemClickListener mOnCategoryItemClickListener = new OnCategoryItemClickListener() {
        @Override
        public void onCategoryItemClick(int position, Category c) {
            mCurrentCategory = c;
            mCategoryLineAdapter.setSelection(position);
            mCategoryGridAdapter.setSelection(position);
            requestHelperList();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initBaseMapLayout(findViewById(R.id.base_map_layout));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.nav_my).setOnClickListener(this);
        findViewById(R.id.nav_search).setOnClickListener(this);
        findViewById(R.id.category_more).setOnClickListener(this);
        findViewById(R.id.category_close).setOnClickListener(this);
        findViewById(R.id.input).setOnClickListener(this);
        findViewById(R.id.audio_input_layout).setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
        mCategoryLineLayout = findViewById(R.id.category_line_layout);
        mCategoryGridLayout = findViewById(R.id.category_grid_layout);
        mAddress = (TextView) findViewById(R.id.location_address);
        mPoiInfo = (TextView) findViewById(R.id.location_poi);
        // The instance is not stored; the listeners that Butter Knife attaches keep it reachable.
        new NavigationLayout(findViewById(R.id.home_navigation));
        mHeadIcon = (ImageView) findViewById(R.id.head_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserId = (TextView) findViewById(R.id.user_id);
        // Both adapters must exist before requestCategory, because its callback calls
        // updateDataList on each.
        initCategoryLine();
        initCategoryGrid();
        requestCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from LoginActivity or UserInfoActivity shows the
        // current login state.
        updateUserInfo();
    }

    private void initCategoryLine() {
        mCategoryLine = (RecyclerView) findViewById(R.id.category_line_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryLine.setLayoutManager(linearLayoutManager);
        // Each strip item gets a right gap of the px_20 dimension, converted to whole pixels.
        final int itemSpace = getResources().getDimensionPixelOffset(com.fenbenor.ttb.R.dimen.px_20);
        mCategoryLine.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = itemSpace;
            }
        });
        mCategoryLineAdapter = new CategoryAdapter(CategoryAdapter.TYPE_LINE);
        mCategoryLine.setAdapter(mCategoryLineAdapter);
    }

    private void initCategoryGrid() {
        mCategoryGrid = (RecyclerView) findViewById(R.id.category_grid_recycle_view);
        // Three columns; every cell, including the first row, gets a px_20 top gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mCategoryGrid.setLayoutManager(gridLayoutManager);
        final int topSpace = getResources().getDimensionPixelOffset(com.fenbenor.ttb.R.dimen.px_20);
        mCategoryGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = topSpace;
            }
        });
        mCategoryGridAdapter = new CategoryAdapter(CategoryAdapter.TYPE_GRID);
        mCategoryGrid.setAdapter(mCategoryGridAdapter);
    }

    /**
     * Handles three states: logged in with a cached profile, which fills in the header; logged in
     * with no profile, which fetches one; and logged out, which hides the id and shows a
     * placeholder name.
     */
    private void updateUserInfo() {
        if (AppController.getInstance().isLogin()) {
            UserInfo userInfo = AppController.getInstance().getUserInfo();
            if (userInfo != null) {
                mUserId.setVisibility(View.VISIBLE);
                mUserId.setText(CommonUtils.coverPhoneNum(userInfo.mobile_phone));
                mUserName.setText(TextUtils.isEmpty(userInfo.user_name) ? "我的姓名" : userInfo.user_name);
            } else {
                requestUserInfo();
            }
        } else {
            mUserId.setText("");
            mUserId.setVisibility(View.GONE);
            mUserName.setText("未登录");
        }
    }

    /**
     * On a non-null response this calls updateUserInfo again, which reads the profile from
     * AppController once more; if that is still null, another request goes out. Errors are ignored
     * and the header stays as it was.
     */
    private void requestUserInfo() {
        RequestGetUserInfo getUserInfo = new RequestGetUserInfo();
        getUserInfo.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                if (response[0] != null) {
                    updateUserInfo();
                }
            }

            @Override
            public void onResponseError(int code, String e, Object errorContent) {

            }
        });
    }

    /**
     * Cancelling the pending request first means only the latest response updates the adapters.
     * Both adapters receive the same list. The first category becomes current, which matches
     * updateDataList resetting both selections to 0. A null or empty list clears the current
     * category, so no helper request follows.
     */
    private void requestCategory() {
        if (mRequestCategory != null) {
            mRequestCategory.cancel();
        }
        mRequestCategory = new RequestCategory();
        mRequestCategory.setTag(TAG);
        mRequestCategory.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                ArrayList<Category> list = (ArrayList<Category>) response[0];
                mCategoryLineAdapter.updateDataList(list);
                mCategoryGridAdapter.updateDataList(list);
                if (list != null && list.size() > 0) {
                    mCurrentCategory = list.get(0);
                    requestHelperList();
                } else {
                    mCurrentCategory = null;
                }
            }

            @Override
            public void onResponseError(int code, String e, Object errorContent) {

            }
        });
    }

    /**
     * Shows the address and name of the first POI the base map reports.
     */
    @Override
    protected void onUpdatePoiList(PoiInfo[] list) {
        PoiInfo poiInfo = list[0];
        mAddress.setText(poiInfo.addr);
        mPoiInfo.setText(poiInfo.name);
    }

    /**
     * Every location change from the base map reloads the helper icons around getTargetLatLng.
     */
    @Override
    protected void onLocationChanged(double lat, double lng) {
        requestHelperList();
    }

    /**
     * Does nothing until the map has a target point. The previous request is cancelled before the
     * category is checked, so a call with no category still drops a pending request.
     */
    private void requestHelperList() {
        LatLng latLng = getTargetLatLng();
        if (latLng != null) {
            if (mRequestHelperList != null) {
                mRequestHelperList.cancel();
            }
            if (mCurrentCategory != null) {
                mRequestHelperList = new RequestHelperList(mCurrentCategory.getId(), latLng.latitude, latLng.longitude);
                mRequestHelperList.setTag(TAG);
                mRequestHelperList.executeWithListener(new MainThreadResponseListener() {
                    @Override
                    public void onResponse(Object... response) {
                        HelperSimple[] list = (HelperSimple[]) response;
                        // Clearing first means the icons show only the latest result; an empty
                        // response leaves the map with no helper icons.
                        clearIcon();
                        if (list != null && list.length > 0) {
                            for (HelperSimple helper : list) {
                                addIcon(R.drawable.icon_location_helper, helper.getLat(), helper.getLng());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(int code, String e, Object errorContent) {

                    }
                });
            }
        }
    }

    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already shut.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles a place picked in SearchActivity: the map moves to it, and the address and name come
     * straight from the result instead of from a POI lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOCATION) {
                SearchResult result = (SearchResult) data.getSerializableExtra("result");
                if (result != null) {
                    moveLocationTo(new LatLng(result.lat, result.lng), false);
                    mAddress.setText(result.address);
                    mPoiInfo.setText(result.name);
                }
            }
        }
    }

    /**
     * The text and voice entries both chain checkLogin, then checkUndoneOrder, then the action.
     * Search is ignored while the map has no target point. category_more and category_close swap
     * the strip and the grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input:
                checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        checkUndoneOrder(new Runnable() {
                            @Override
                            public void run() {
                                startEditOrderActivity(null, 0);
                            }
                        });
                    }
                });
                break;
            case R.id.nav_my:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.nav_search:
                LatLng latLng = getTargetLatLng();
                if (latLng != null) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("lat", latLng.latitude);
                    intent.putExtra("lng", latLng.longitude);
                    startActivityForResult(intent, REQUEST_LOCATION);
                }
                break;
            case R.id.audio_input_layout:
                checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        checkUndoneOrder(new Runnable() {
                            @Override
                            public void run() {
                                startAudioRecord();
                            }
                        });
                    }
                });
                break;
            case R.id.category_more:
                mCategoryLineLayout.setVisibility(View.GONE);
                mCategoryGridLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.category_close:
                mCategoryLineLayout.setVisibility(View.VISIBLE);
                mCategoryGridLayout.setVisibility(View.GONE);
                // A selection made in the grid may sit outside the strip's visible range, so the
                // strip scrolls to it when it reappears.
                mCategoryLine.scrollToPosition(mCategoryLineAdapter.getSelection());
                break;
            case R.id.user_info_layout:
                if (AppController.getInstance().isLogin()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * When recording ends, the file is uploaded behind a progress dialog. A non-empty URL opens
     * the order editor with that URL and the recorded time. The local file is deleted after both
     * success and error, and an empty URL simply ends the flow.
     */
    private void startAudioRecord() {
        final AudioRecordDialog dialog = new AudioRecordDialog(this);
        dialog.setOnRecordFinishListener(new AudioRecordDialog.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(final File file, final int time) {
                showProgressDialog();
                RequestUploadRadio request = new RequestUploadRadio(file);
                request.executeWithListener(new MainThreadResponseListener() {
                    @Override
                    public void onResponse(Object... response) {
                        dismissProgressDialog();
                        String url = (String) response[0];
                        if (!TextUtils.isEmpty(url)) {
                            startEditOrderActivity(url, time);
                        }
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void onResponseError(int code, String e, Object errorContent) {
                        dismissProgressDialog();
                        ToastUtil.showToast(R.string.request_error);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Needs a map target point, otherwise nothing opens. lngLat puts longitude first: longitude
     * 116.4 and latitude 39.9 give "116.4,39.9". With no category selected, the id sent is 0L.
     */
    private void startEditOrderActivity(String audioUrl, int audioTime) {
        LatLng latLng = getTargetLatLng();
        if (latLng != null) {
            Intent intent = new Intent(HomeActivity.this, EditOrderActivity.class);
            intent.putExtra("lngLat", latLng.longitude + "," + latLng.latitude);
            intent.putExtra("address", mAddress.getText());
            intent.putExtra("categoryId", mCurrentCategory == null ? 0L : mCurrentCategory.getId());
            intent.putExtra("categoryName", mCurrentCategory == null ? Integer.valueOf(0) : mCurrentCategory.cat_name);
            intent.putExtra("audioUrl", audioUrl);
            intent.putExtra("audioTime", audioTime);
            startActivity(intent);
        }
    }

    /**
     * The runnable runs only for a logged-in user. Otherwise LoginActivity opens with a toast, and
     * the runnable is dropped, so after logging in the user must tap again.
     */
    private void checkLogin(Runnable runnable) {
        if (AppController.getInstance().isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            ToastUtil.showToast("请先登录！");
        }
    }

    /**
     * Acts only when logged in; its callers reach it after checkLogin. Any non-empty response is
     * read as an order still in progress: a dialog then offers to open HelpActivity for that
     * order, and the runnable is not run. It runs only on an empty response. On error a toast
     * appears and the runnable is also skipped.
     */
    private void checkUndoneOrder(final Runnable runnable) {
        if (AppController.getInstance().isLogin()) {
            showProgressDialog();
            RequestUnFinishOrder requestUnFinishOrder = new RequestUnFinishOrder();
            requestUnFinishOrder.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... response) {
                    dismissProgressDialog();
                    if (response != null && response.length > 0) {
                        final Order order = (Order) response[0];
                        new ConfirmDialog(HomeActivity.this).setTitle("温馨提示")
                                .setMessage("您有进行中的帮助，只有完成当前帮助，才可以发起新的帮助哦~")
                                .setRightBtn("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeActivity.this, HelpActivity.class);
                                        intent.putExtra("order", order);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        runnable.run();
                    }
                }

                @Override
                public void onResponseError(int code, String e, Object errorContent) {
                    dismissProgressDialog();
                    ToastUtil.showToast("发起新的帮助失败，请稍后再试！");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with TAG, which covers the category and helper-list
        // requests.
        HttpManager.getInstance().cancelAll(TAG);
    }

    /**
     * Called from a category cell with its adapter position and the category bound there.
     */
    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(int position, Category c);
    }

    /**
     * One adapter class serves both layouts. mItemType is fixed at construction and returned for
     * every position, so all holders of one adapter inflate the same layout. mSelection is the
     * index drawn in the selected state.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryItem> {

        public static final int TYPE_LINE = 0;
        public static final int TYPE_GRID = 1;

        private ArrayList<Category> mDataList;
        private int mItemType = TYPE_LINE;
        private int mSelection = 0;
        private DisplayImageOptions mDisplayImageOption = null;

        public CategoryAdapter(int itemType) {
            mItemType = itemType;
        }

        /**
         * The selection is reset after notifyDataSetChanged, but rows are rebound on a later
         * layout pass, so position 0 is what gets highlighted. Until the first call,
         * mDisplayImageOption is null.
         */
        public void updateDataList(ArrayList<Category> categories) {
            mDataList = categories;
            notifyDataSetChanged();
            mSelection = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Icons are decoded as if made for xhigh density (320 dpi) and scaled to the screen:
            // on a 480 dpi device a 96 px icon becomes 144 px.
            options.inDensity = DisplayMetrics.DENSITY_XHIGH;
            options.inScaled = true;
            options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
            mDisplayImageOption = new DisplayImageOptions.Builder()
                    .cloneFrom(BaseApplication.DEFAULT_DISPLAY_OPTION)
                    .decodingOptions(options)
                    .displayer(new BitmapDisplayer() {
                        // Builds a state list so that setSelected in onBindViewHolder switches the
                        // icon between full colour when selected and the gray copy from
                        // generateGrayBitmap otherwise.
                        @Override
                        public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
                            Bitmap grayBitmap = CommonUtils.generateGrayBitmap(bitmap);
                            StateListDrawable stateListDrawable = new StateListDrawable();
                            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), bitmap));
                            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, new BitmapDrawable(getResources(), grayBitmap));
                            imageView.setImageDrawable(stateListDrawable);
                            return bitmap;
                        }
                    }).build();
        }

        @Override
        public int getItemViewType(int position) {
            return mItemType;
        }

        @Override
        public CategoryItem onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItem(parent, mItemType);
        }

        /**
         * Position and category are stored in the holder so that its click handler reports what
         * this cell last showed.
         */
        @Override
        public void onBindViewHolder(CategoryItem holder, int position) {
            Category category = mDataList.get(position);
            holder.itemName.setText(category.cat_name);
            holder.itemView.setSelected(position == mSelection);
            holder.data = category;
            holder.position = position;
            ImageLoader.getInstance().displayImage(category.cat_img, holder.itemIcon, mDisplayImageOption);
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * A full rebind moves the highlight, since the old and new rows must both redraw.
         */
        public void setSelection(int selection) {
            mSelection = selection;
            notifyDataSetChanged();
        }

        public int getSelection() {
            return mSelection;
        }
    }

    /**
     * Cell view holder; a tap forwards the position and category saved at the last bind to the
     * shared listener.
     */
    private class CategoryItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        Category data;

        TextView itemName;
        ImageView itemIcon;

        public CategoryItem(ViewGroup parent, int itemType) {
            // Any type other than TYPE_LINE inflates the grid layout.
            super(LayoutInflater.from(HomeActivity.this).inflate(itemType == CategoryAdapter.TYPE_LINE ? R.layout.item_category_line : R.layout.item_category_grid, parent, false));
            itemName = (TextView) itemView.findViewById(R.id.itemName);
            itemIcon = (ImageView) itemView.findViewById(R.id.itemIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mOnCategoryItemClickListener.onCategoryItemClick(position, data);
        }
    }

    /**
     * Drawer menu; Butter Knife routes its clicks into onClick through the generated ViewBinder.
     */
    public class NavigationLayout {

        /**
         * Order list and wallet require login. head_icon and user_id have no case, so tapping them
         * only closes the drawer. Every tap, handled or not, closes the drawer after a 500 ms
         * delay on the UI handler.
         */
        @OnClick({R.id.head_icon, R.id.user_id, R.id.order_list, R.id.my_wallet, R.id.app_info, R.id.share, R.id.feedback, R.id.setting, R.id.help})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_list:
                    checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(HomeActivity.this, OrderListActivity.class));
                        }
                    });
                    break;
                case R.id.my_wallet:
                    checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(HomeActivity.this, AccountInfoActivity.class));
                        }
                    });
                    break;
                case R.id.app_info:
                    Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    intent.putExtra("url", LinkManager.getInstance().getAppInfoLink());
                    startActivity(intent);
                    break;
                case R.id.share:
                    startActivity(new Intent(HomeActivity.this, ShareActivity.class));
                    break;
                case R.id.feedback:
                    startActivity(new Intent(HomeActivity.this, FeedbackActivity.class));
                    break;
                case R.id.setting:
                    startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                    break;
                case R.id.help:
                    // Launches an activity of another installed app by explicit package and class
                    // name. If that app is missing, startActivity throws, and the catch shows a
                    // toast asking the user to install it.
                    try {
                        Intent i = new Intent();
                        i.setClassName("com.fenbenor.ttb.worker", "com.fenbenor.ttb.activity.SplashActivity");
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } catch (Exception e) {
                        ToastUtil.showToast("请先安装妥妥帮帮手");
                    }
                    break;
            }
            ThreadManager.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawers();
                }
            }, 500);
        }

        public NavigationLayout(View view) {
            // Finds the generated HomeActivity$NavigationLayout$$ViewBinder and attaches the
            // listeners for the drawer's view ids.
            ButterKnife.bind(this, view);
        }
    }
}
