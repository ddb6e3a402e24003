/*
 * Shows the user's saved topics and saved activities as two tabs of a ViewPager, with a TabLayout
 * that takes its tab titles from the pager. An edit/done button toggles a mode flag and pushes it
 * into both page fragments. The adapter's instantiateItem keeps the two fragment fields pointing
 * at the fragments the pager actually shows, so the toggle reaches them.
 */
package com.cymetro.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.R;
import com.cymetro.ui.fragment.HuoDongFragment;
import com.cymetro.ui.fragment.TopicFragment;
import com.umeng.analytics.MobclickAgent;

public class MyCollectionActivity extends FragmentActivity{
	
	private HuoDongFragment huoDongFragment;
	private TopicFragment	topicFragment;
	@BindView(R.id.indicator) TabLayout mTabLayout;
	@BindView(R.id.edit_tv) TextView  mTvEdit;
	@BindView(R.id.iv_back_icon) ImageView     mIvBack;
	@BindView(R.id.viewPager) ViewPager  viewPager;
	/**
	 * 0 is normal mode and 1 is edit mode; the edit button flips between the two.
	 */
	private int     mModeType              = 0;
	
	private FragmentStatePagerAdapter mAdapter=new FragmentStatePagerAdapter(getSupportFragmentManager()) {
		
		@Override public Fragment getItem(int position) {
			// Returns the instances created in initView; instantiateItem below keeps the fields on
			// the fragments actually shown, so setModeType reaches them.
			return (position == 0? topicFragment : huoDongFragment);
		}

		// After the activity is recreated the pager shows the restored fragments, not the ones
		// built in initView, so the fields are pointed at whatever the pager shows.
		@Override public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if(position == 0){
				topicFragment = (TopicFragment) fragment;
			}else{
				huoDongFragment = (HuoDongFragment) fragment;
			}
			return fragment;
		}
		
		@Override public int getCount() {
			// There are always two pages: index 0 is topics and index 1 is activities, matching
			// getItem and getPageTitle.
			return 2;
		}

		@Override public CharSequence getPageTitle(int position) {
			return  (position == 0 ? MyCollectionActivity.this.getString(R.string.section_topic) : MyCollectionActivity.this.getString(R.string.section_activity));
		}
		// This is left empty, so the adapter never removes a page fragment. With two pages and an
		// offscreen limit of 2, both pages stay alive in any case.
		@Override public void destroyItem(ViewGroup container, int position, Object object) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		ButterKnife.bind(this);
		initView();
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				onBackPressed();
				
			}
		});
		mTvEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				
				// Example: in mode 0, a tap shows 完成 and sets the mode to 1; the next tap shows 编辑
				// and sets it back to 0.
				if(mModeType == 0){
					mTvEdit.setText("完成");
				    mModeType = 1;
				}else if(mModeType == 1){
					mTvEdit.setText("编辑");
					mModeType = 0;
				}
				// Both fragments get the new mode on every tap. This relies on the two fields
				// being set, either in initView or in instantiateItem.
				topicFragment.setModeType(mModeType);;
				huoDongFragment.setModeType(mModeType);
			}
		});
	}
	private void initView() {
		
		// The fragments are created before the adapter is attached, so getItem has instances to
		// return on first display.
		topicFragment =	new TopicFragment();
		huoDongFragment  = new HuoDongFragment();
		
		// A limit of 2 keeps both pages resident, so switching tabs does not recreate either
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(mAdapter);
		// This runs after setAdapter, so the tabs are built from the adapter's page titles.
		mTabLayout.setupWithViewPager(viewPager);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
