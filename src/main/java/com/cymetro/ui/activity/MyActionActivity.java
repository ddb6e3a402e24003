/*
 * Lists the activities the user has joined. A background thread fetches them as JSON, parses them
 * into JoinActivity items, sorts them, flags which rows open a new state group, and then hands the
 * list to ActionAdapter on the UI thread. ActionAdapter draws each row from those state values and
 * flags, and opens EventDetailActivity for the tapped item. The back arrow leaves the screen, and
 * onResume and onPause report to Umeng analytics.
 */
package com.cymetro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.base.BaseViewHolder;
import com.cymetro.entity.JoinActivity;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class MyActionActivity extends Activity {
	@BindView(R.id.iv_actionback) ImageView mIvBack;
	@BindView(R.id.lv_activity)   ListView  mLvAction;
	private Context                        context       = null;
	private ActionAdapter                  mActionAdapter = null;
	/**
	 * The fetch replaces this list as a whole. The adapter keeps its own reference to the list it
	 * was given, not to this field.
	 */
	private ArrayList<JoinActivity.Items>    mActionList = new ArrayList<JoinActivity.Items>(); 
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaction);
		context = this;
		// Binding must come before addListener, because addListener dereferences the bound back
		// arrow.
		ButterKnife.bind(this);
		addListener();
		requestData();
	}

	private void addListener() {
		mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void geneateData(){
		
	}
	
	/**
	 * The network call runs off the main thread. Any exception, including a parse failure or a
	 * null result, is only printed, and the list stays unshown. When getIsSuc is false, nothing is
	 * displayed either.
	 */
	private void requestData(){
		Thread jThread = new Thread(new Runnable() {
			
			@Override public void run() {
				try{
					String jsonactivity = OkHttpUtils.getJson("https://portal.example/api/activity/myactivity","");
					JoinActivity joinActivity = JsonUtil.parseJsonToBean(jsonactivity, JoinActivity.class); 
					if(joinActivity.getIsSuc()){
						mActionList = joinActivity.getResult().getItems();
						// Sorting by the items' natural order puts equal states next to each
						// other, so the loop below can find where a group starts by comparing each
						// item with the one before it.
						Collections.sort(mActionList);
						// show the state header only on the first item of each state group
						int preActivityState = -1;
						for (int i=0; i < mActionList.size(); i++){
							if(mActionList.get(i).getActivityState() == preActivityState){
								mActionList.get(i).setIsStateShow(0);
							}else{
								mActionList.get(i).setIsStateShow(1);
							}
							preActivityState = mActionList.get(i).getActivityState();
						}
						// The ListView may only be touched on the UI thread, so the adapter is
						// built and attached there.
						CommonUtil.runOnUIThread(new Runnable() {
							
							@Override public void run() {
								mActionAdapter = new ActionAdapter(MyActionActivity.this,mActionList);
								mLvAction.setAdapter(mActionAdapter);
							}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
		jThread.start();
	}
	
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Draws rows from the list it was given at construction. getActivityState chooses the label
	 * texts and colour, and getIsStateShow decides whether the group header appears.
	 */
	public class ActionAdapter extends BaseAdapter {

		private JoinActivity.Items itemAction = null;
		private Context                  mContext   = null;
		ArrayList<JoinActivity.Items>      actionList = null;

		public ActionAdapter(Context mContext, ArrayList<JoinActivity.Items> aActionList) {
			this.mContext = mContext;
			this.actionList = aActionList;
		}

		@Override public int getCount() {
			return actionList == null ? 0 : actionList.size();
		}

		@Override public Object getItem(int position) {
			return actionList != null ? actionList.get(position) : null;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			// Every view below is set in both branches, because convertView may be a recycled row
			// that still shows another item's values.
			itemAction = actionList.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_action, parent, false);
			}
			TextView tv_type = BaseViewHolder.get(convertView, R.id.tv_type);
			ImageView mIvThumbNail = BaseViewHolder.get(convertView, R.id.iv_thumbnail);
			TextView mTvSummary = BaseViewHolder.get(convertView, R.id.tv_summary);
			TextView tv_state = BaseViewHolder.get(convertView, R.id.tv_state);
			if(itemAction.getActivityState() == 0){
				tv_type.setText("进行中");
				tv_state.setText("进行中");
				tv_state.setTextColor(0xFF666666); // the layout's colour, which an ended row changed
			}else{
				tv_type.setText("已结束");
				tv_state.setText("活动结束");
				tv_state.setTextColor(getResources().getColor(R.color.personal_color));
			}
			// Only rows flagged as group starts show the tv_type header, so each state group gets
			// exactly one header.
			if(itemAction.getIsStateShow() == 0){
				tv_type.setVisibility(View.GONE);
			}else{
				tv_type.setVisibility(View.VISIBLE);
			}
			
			mTvSummary.setText(itemAction.getName());
			// A gray background sits behind the image view while Glide loads the picture into it.
			mIvThumbNail.setBackgroundResource(R.color.background_gray);
			Glide.with(context)
			.load(itemAction.getFirpic())
			.crossFade()
			.into(mIvThumbNail);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override public void onClick(View v) {
					// The item is read by the captured position when the click happens, not
					// through itemAction, because itemAction holds whichever row was drawn last.
					JoinActivity.Items item = actionList.get(position);
					EventDetailActivity.show(mContext, item.getActivityId(),item.getArtId());
				}
			});
			return convertView;
		}
	}
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
