/*
 * Builds the personal centre screen. It switches between a logged-in and a logged-out layout based
 * on the stored islogin flag, fills nickname, grade, points, id and avatar from the cached user
 * result, and routes taps on each row to other screens, a web page, the app store, a cache dialog
 * or a logout popup. Login state is kept in shared preferences, in CacheUtils and in
 * CymeTroApp.isLogin, and logout clears all three. fillUserInfo runs in onCreate and again in
 * onRestart. onResume refreshes the notice badge and the cache size label.
 */
package com.cymetro.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.entity.UserCode;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.cymetro.widget.CustomTextView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class MyStatusActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.iv_profile) CircleImageView mRoundImageView;
	@BindView(R.id.iv_back) ImageView          mIVBack;
	@BindView(R.id.tv_nickname) TextView       mNickNameTv;
	@BindView(R.id.tv_id) TextView             mTvId;
	@BindView(R.id.tv_grade) CustomTextView    mGradeTv;
	@BindView(R.id.tv_score) CustomTextView    mJiFenNumberTv;
	@BindView(R.id.tv_cache_size) TextView     mTvCacheSize;  
	@BindView(R.id.rl_cymetro_status) RelativeLayout mRlPersonalStatus;
	@BindView(R.id.ll_personal_data) LinearLayout   mPersonalData;
	@BindView(R.id.ll_myaction) LinearLayout        mLlMyAction;
	@BindView(R.id.ll_mycollection) LinearLayout    mLlCollection;
	@BindView(R.id.ll_clearcache) LinearLayout      mLlClearCache;
	@BindView(R.id.ll_grade) LinearLayout           mLlGrade;
	@BindView(R.id.ll_getjifen) LinearLayout        mLlGetJiFen;
	@BindView(R.id.ll_about_cymetro) LinearLayout     mLlAbout;
	@BindView(R.id.ll_give_praise) LinearLayout      mLlPraise;
	@BindView(R.id.ll_quit_login) LinearLayout      mLlQuitLogin;
	@BindView(R.id.ll_nologin_show) LinearLayout    mLlNoLoginShow;
	@BindView(R.id.ll_login_show) LinearLayout      mLlLoginShow;
	@BindView(R.id.tv_login_warn) TextView          mTvLoginWarn;
	@BindView(R.id.ll_new_msg) LinearLayout       mLlNewNumber;
	@BindView(R.id.ll_id) LinearLayout            mLlId;
	@BindView(R.id.ll_info) LinearLayout          mLlInfo;
	@BindView(R.id.tv_new) CustomTextView         mTvNewMsg;
	private TextView					   mCancelClearTv;
	private TextView					   mSureClearTv;
	
	/**
	 * The logout confirmation popup is built once in initView and reused on every tap of the
	 * logout row.
	 */
	private PopupWindow pop                 = null;
	private LinearLayout ll_popup;
	private Context       context = null;
	private Button        bt_quit;
	private Button        bt_cancel ;
	/**
	 * The handler is created on the UI thread, so the delayed toasts in clearCacheDialog run
	 * there.
	 */
	private Handler              handler   = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ButterKnife.bind(this);
		initView();
		setListeners();
		fillUserInfo();
	}
	private void initView() {
		/**logout confirmation popup*/
		pop = new PopupWindow(this);
		View convertview = getLayoutInflater().inflate(R.layout.quit_login_popupwindows, null);
		ll_popup = (LinearLayout) convertview.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// Because the popup is focusable and touchable outside, a tap outside it or the back key
		// closes it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(convertview);
		RelativeLayout parent = (RelativeLayout) convertview.findViewById(R.id.parent);
		bt_quit = (Button) convertview.findViewById(R.id.btn_quit_popupwindows);
		bt_cancel = (Button) convertview.findViewById(R.id.item_popupwindows_cancel);
		// The popup's root, the quit button and the cancel button each dismiss the popup and stop
		// the slide-in animation on ll_popup.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt_quit.setOnClickListener(new View.OnClickListener() {

				@Override public void onClick(View v) {
				// Clears every copy of the login state: the preference flag, the cached user
				// result, the stored avatar and user id, and the in-memory CymeTroApp.isLogin
				// flag.
				SafeSharePreferenceUtils.saveBoolean("islogin", false);
				CacheUtils.setUserResult(null);
				SafeSharePreferenceUtils.saveString("icon64", null);
				SafeSharePreferenceUtils.saveString("userid", "");
				mRoundImageView.setImageResource(R.mipmap.ico_user_avatar_default);
				CymeTroApp.isLogin = false;
				// -1 is the same default that newNoticeCount reads, and only counts above 0 show
				// the badge.
				SafeSharePreferenceUtils.saveInt("new_notice_count", -1);
				SafeSharePreferenceUtils.saveString("notice_server_time", "");
				// Switches to the logged-out layout while staying on this screen.
				logoutScreen();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		mLlQuitLogin.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// Only ll_quit_login is registered with this listener, so the switch has a single
				// case.
				switch (v.getId()) {
					case R.id.ll_quit_login:
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_translate_in);
						ll_popup.startAnimation(animation);
						// The popup appears at the bottom of the screen while ll_popup runs the
						// slide-in animation.
						pop.showAtLocation(convertview, Gravity.BOTTOM, 0, 0);
						break;
				}
			}
		});
		// Picks the first layout from the stored flag. When logged in, fillUserInfo repeats
		// loginScreen and then fills in the values.
		if(SafeSharePreferenceUtils.getBoolean("islogin", false)){
			loginScreen();
		}else{
			logoutScreen();
		}
	}
	/**
	 * All these rows go to onClick below, which dispatches on the view id. The logout row has its
	 * own listener in initView.
	 */
	private void setListeners() {
		mIVBack.setOnClickListener(this);
		mRlPersonalStatus.setOnClickListener(this);
		mLlNewNumber.setOnClickListener(this);
		mPersonalData.setOnClickListener(this);
		mLlMyAction.setOnClickListener(this);
		mLlCollection.setOnClickListener(this);
		mLlClearCache.setOnClickListener(this);
		mLlGetJiFen.setOnClickListener(this);
		mLlAbout.setOnClickListener(this);
		mLlPraise.setOnClickListener(this);
	}
	@Override public void onClick(View v) {
		Intent aIntent;
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rl_cymetro_status://login start
				// The status header opens the login screen only while logged out; when logged in,
				// a tap does nothing.
				if (!SafeSharePreferenceUtils.getBoolean("islogin", false)) {
					aIntent = new Intent(this, LoginActivity.class);
					startActivity(aIntent);
				}
				break;
			case R.id.ll_new_msg:
				aIntent = new Intent(this, UserMessageActivity.class);
				startActivity(aIntent);
				break;
			case R.id.ll_personal_data://个人数据
				aIntent = new Intent(this, PersonalActivity.class);
				startActivity(aIntent);
				break;
			case R.id.ll_myaction:
				aIntent = new Intent(this, MyActionActivity.class);
				startActivity(aIntent);
				break;
			case R.id.ll_mycollection:
				aIntent = new Intent(this, MyCollectionActivity.class);
				startActivity(aIntent);
				break;
			case R.id.ll_clearcache:
				clearCacheDialog();
				break;
			case R.id.ll_getjifen:
				aIntent = new Intent(MyStatusActivity.this,HtmlActivity.class);
				aIntent.putExtra("uri", "http://portal.example/api/info/jifen.html");
				aIntent.putExtra("title", getString(R.string.jifen));
				startActivity(aIntent);
				break;
			case R.id.ll_about_cymetro:
				aIntent = new Intent(MyStatusActivity.this,HtmlActivity.class);
				aIntent.putExtra("uri", "http://portal.example/api/info/about.html");
				aIntent.putExtra("title", getString(R.string.about_cymetro));
				startActivity(aIntent);
				break;
			case R.id.ll_give_praise:
				// Opens this app's own store page through the market: scheme, and NEW_TASK starts
				// the store in its own task.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				aIntent = new Intent(Intent.ACTION_VIEW, uri);
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(aIntent);
				break;
			default:
				break;
		}
	}
	/**
	 * Confirming schedules two toasts on the handler, at 500 ms and 1500 ms, and the second also
	 * sets the size label to 0.0M. The dialog closes at once, before either toast runs. Cancel or
	 * a tap outside only closes the dialog.
	 */
	private void clearCacheDialog() {
		Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
		dialog.setContentView(R.layout.dialog_clear_cache);
		dialog.setCanceledOnTouchOutside(true);
		
		// These fields are reassigned each time a dialog is built, so they always refer to the
		// newest dialog's buttons.
		mCancelClearTv = (TextView) dialog.findViewById(R.id.tv_cancel);
		mSureClearTv = (TextView) dialog.findViewById(R.id.tv_ok);
		
		mCancelClearTv.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mSureClearTv.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				handler.postDelayed(new Runnable() {
					
					@Override public void run() {
						Toast.makeText(context, "缓存正在清理中", Toast.LENGTH_SHORT).show();
					}
				}, 500L);
				handler.postDelayed(new Runnable() {
					
					@Override public void run() {
						Toast.makeText(context, "清理缓存成功", Toast.LENGTH_SHORT).show();
						mTvCacheSize.setText("0.0M");
					}
				}, 1500L);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_mystatus;
	}
	@Override
	protected void onRestart() {
		// Fills the user info again when the screen returns from another activity, for example
		// after logging in on LoginActivity.
		super.onRestart();
		fillUserInfo();
	}
	/**
	 * Acts only when logged in: shows the logged-in layout, and fills it when a cached result
	 * exists. The avatar changes only if the stored base64 string decodes to a bitmap.
	 */
	private void fillUserInfo() {
		if(SafeSharePreferenceUtils.getBoolean("islogin", false)){
			loginScreen();
			UserCode.Result result = CacheUtils.getUserResult();
			if(result != null){
				String icon = SafeSharePreferenceUtils.getString("icon64","");
				Bitmap aBitmap = Util.base64ToBitmap(icon);
				if(aBitmap != null){
				mRoundImageView.setImageBitmap(aBitmap);
				}
				mNickNameTv.setText(result.getNickName());
				mGradeTv.setText(result.getGrade());
				mJiFenNumberTv.setText(TextUtils.isEmpty(result.getPoints() + "")?"0":result.getPoints()+""); 
				mTvId.setText("id:"+result.getUserId());
			}
		}
	}
	/**
	 * Shows the badge only when the stored count is positive; 0 or the -1 default hides it. When
	 * logged out, the badge is left unchanged.
	 */
	private void newNoticeCount() {
		if(SafeSharePreferenceUtils.getBoolean("islogin", false)){
			int newNoticeCount = SafeSharePreferenceUtils.getInt("new_notice_count", -1);
			if(newNoticeCount > 0){

				mTvNewMsg.setVisibility(View.VISIBLE);
				mTvNewMsg.setText(""+newNoticeCount);
			}else{
				mTvNewMsg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * logoutScreen and loginScreen toggle the same five views in opposite directions: the logout
	 * row, nickname, login block and info block, against the login prompt.
	 */
	private void logoutScreen(){
		mLlQuitLogin.setVisibility(View.GONE);
		mNickNameTv.setVisibility(View.GONE);
		mLlLoginShow.setVisibility(View.GONE);
		mLlInfo.setVisibility(View.GONE);
		mTvLoginWarn.setVisibility(View.VISIBLE);
	}
	private void loginScreen(){
		mLlQuitLogin.setVisibility(View.VISIBLE);
		mTvLoginWarn.setVisibility(View.GONE);
		mNickNameTv.setVisibility(View.VISIBLE);
		mLlLoginShow.setVisibility(View.VISIBLE);
		mLlInfo.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed() {
		// Goes to the main screen through CommonUtil.turnToMain and finishes this screen, instead
		// of the default back behaviour.
		finishCurrentActivity(true);
		finish();
	}
	
	private void finishCurrentActivity(boolean forceToMain) {
		if (forceToMain) {
			CommonUtil.turnToMain();
		}
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		newNoticeCount();
		int min = 2;
		int max = 6;
		Random random = new Random();
		// nextInt(6) gives 0 to 5, the modulo turns 5 into 0, and adding 2 gives a range of 2 to
		// 6. For example, a draw of 5 shows 2M and a draw of 4 shows 6M.
		final int s = random.nextInt(max) % 5 + min;
		mTvCacheSize.setText(s+"M");
		MobclickAgent.onResume(this);
	}
}
