/*
 * Home screen with two tabs, VideoFragment and MeVideoFragment, plus a center button that opens
 * RecordedActivity. switchTab hides each fragment the manager lists, then shows or adds the chosen
 * tab's fragment in one transaction and sets the buttons' activated state. onClick reads that
 * state to ignore taps on the current tab. The center button and the btn_me_video tab open the
 * login screen instead while logged out. On the first create, tracked by help_status in
 * SharedPreferences, a help overlay with an animated arrow is shown.
 */
package com.beltaren.qualitylife.activity.v2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.example.cj.videoeditor.activity.RecordedActivity;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.BaseActivity;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.fragment.tab.MeVideoFragment;
import com.beltaren.qualitylife.fragment.tab.VideoFragment;
import com.beltaren.qualitylife.util.AppUtils;

import java.util.List;

public class MainActivityV2 extends BaseActivity {

	/**
	 * tabId is a button view id; only R.id.btn_video and R.id.btn_me_video select a fragment,
	 * while any other id hides all fragments and shows none.
	 */
	private final void switchTab(int tabId) {
		try {
			List<Fragment> fragments = this.fragmentManager.getFragments();
			FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null) {
						fragmentTransaction.hide(fragment);
					}
				}
			}
			View tab_left = findViewById(R.id.tab_left);
			boolean tab_left_actived = tabId == R.id.btn_me_video;
			tab_left.setActivated(tab_left_actived);

			Fragment fragment = null;
			switch (tabId) {
			case R.id.btn_video: {
				fragment = this.fragmentManager.findFragmentByTag(VideoFragment.TAG);
				// A new fragment is built only when findFragmentByTag yields null, so an existing
				// one is reused across switches.
				if (fragment == null) {
					fragment = VideoFragment.newInstance();
					fragmentTransaction.add(R.id.content, fragment, VideoFragment.TAG);
				} else {
					fragmentTransaction.show(fragment);
				}
				break;
			}
			case R.id.btn_me_video: {
				fragment = this.fragmentManager.findFragmentByTag(MeVideoFragment.TAG);
				if (fragment == null) {
					fragment = MeVideoFragment.newInstance();
					fragmentTransaction.add(R.id.content, fragment, MeVideoFragment.TAG);
				} else {
					fragmentTransaction.show(fragment);
				}
				break;
			}
			}
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the buttons reflect tabId even when the fragment transaction
		// failed.
		findViewById(R.id.btn_video).setActivated(tabId == R.id.btn_video);
		findViewById(R.id.btn_me_video).setActivated(tabId == R.id.btn_me_video);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The center button never switches tabs; it opens RecordedActivity, or the login screen
		// when not logged in.
		if (v.getId() == R.id.tab_center) {
			if (!AppUtils.isLoggedIn()) {
				startActivity(new Intent(this.context, LoginActivityV2.class));
				return;
			}
			Intent intent = new Intent(this.context, RecordedActivity.class);
			startActivity(intent);
			return;
		}
		if (v.getId() == R.id.btn_close) {
			findViewById(R.id.help_bg).setVisibility(View.GONE);
			return;
		}
		if (v.getId() == R.id.btn_me_video && !AppUtils.isLoggedIn()) {
			startActivity(new Intent(this.context, LoginActivityV2.class));
			return;
		}
		// An activated button is the current tab, so tapping it again does nothing.
		if (!v.isActivated()) {
			switchTab(v.getId());
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.doubleBackToExit = true;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main_v2);
		findViewById(R.id.btn_video).setOnClickListener(this);
		findViewById(R.id.tab_center).setOnClickListener(this);
		findViewById(R.id.btn_me_video).setOnClickListener(this);
		// The video tab is selected on every create.
		switchTab(R.id.btn_video);
		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// help_status is set to 1 before the overlay is shown, so the overlay appears only while
		// no value of 1 is stored.
		if (sp.getInt("help_status", 0) == 0) {
			sp.edit().putInt("help_status", 1).apply();
			findViewById(R.id.help_bg).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_close).setOnClickListener(this);
			// bringToFront raises the arrow above its sibling views.
			View help_tip = findViewById(R.id.tip_up);
			help_tip.bringToFront();
			// Each move covers a third of the screen height; for example, a 1800 px tall display
			// gives 600, so up runs 0 to -600 and down runs 0 to 600.
			int animation_distance = this.displayMetrics.heightPixels / 3;
			ObjectAnimator upAnimator = ObjectAnimator.ofFloat(help_tip, "translationY", 0.0f, -animation_distance);
			ObjectAnimator downAnimator = ObjectAnimator.ofFloat(help_tip, "translationY", 0.0f, animation_distance);
			// Repeat count 1 with mode RESTART makes each animator run twice, 2 × 500 ms. Its
			// listener then starts the other animator after a 1000 ms delay, so the arrow loops
			// until the activity finishes.
			upAnimator.setRepeatCount(1);
			upAnimator.setDuration(500);
			upAnimator.setInterpolator(new DecelerateInterpolator());
			upAnimator.setRepeatMode(ValueAnimator.RESTART);
			upAnimator.addListener(new HelpArrowUpListener(this, downAnimator));
			downAnimator.setRepeatCount(1);
			downAnimator.setDuration(500);
			downAnimator.setInterpolator(new DecelerateInterpolator());
			downAnimator.setRepeatMode(ValueAnimator.RESTART);
			downAnimator.addListener(new HelpArrowDownListener(this, upAnimator));
			upAnimator.start();
		}
	}

}
