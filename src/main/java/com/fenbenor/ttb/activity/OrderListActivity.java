/*
 * Shows orders in four swipeable pages, one per status, with a ViewPagerTab strip above them. The
 * adapter maps each position to a status constant and a title and builds an OrderListFragment from
 * both. The tab strip reads the same titles once setViewPager links it to the pager.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.activity.fragment.OrderListFragment;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.widget.ViewPagerTab;

public class OrderListActivity extends BaseActivity {
	
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.tab_layout) ViewPagerTab mTabView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		ButterKnife.bind(this);
		
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
        	
    		@Override
    		public int getCount() {
    			// Must match the positions handled in getItem and getPageTitle; getPageTitle
    			// returns null for any other position.
    			return 4;
    		}

    		@Override
    		public Fragment getItem(int position) {
    			Fragment fragment = null;
    			// The fragment receives the same title its tab shows; for example, position 2 gets
    			// STATUS_TYPE_DONE and the third title.
    			String title = getPageTitle(position).toString();
    			if (position == 0) {
    				fragment = OrderListFragment.newInstance(OrderListFragment.STATUS_TYPE_HELPING, title);
    			} else if (position == 1) {
    				fragment = OrderListFragment.newInstance(OrderListFragment.STATUS_TYPE_UNDONE, title);
    			} else if (position == 2) {
    				fragment = OrderListFragment.newInstance(OrderListFragment.STATUS_TYPE_DONE, title);
    			} else if (position == 3) {
    				fragment = OrderListFragment.newInstance(OrderListFragment.STATUS_TYPE_CANCELED, title);
    			}
    			return fragment;
    		}

    		@Override
			public CharSequence getPageTitle(int position) {
				String title = null;
				if (position == 0) {
					title = "帮助中";
				} else if (position == 1) {
					title = "待完成";
				} else if (position == 2) {
					title = "已完成";
				} else if (position == 3) {
					title = "已取消";
				}
				return title;
			}
		});
       
        // The strip is styled before setViewPager, which links it to the pager's adapter and
        // titles.
        mTabView.setIndicatorHeight(6);
        mTabView.setIndicatorColorResource(R.color.base_color_A);
        mTabView.setTextColorResource(R.color.tab_text_color);
  
        mTabView.setViewPager(mViewPager);
	}

    @OnClick(R.id.nav_back) 
    public void onClick() {
    	// Back simply closes the screen.
    	finish();
    }
}
