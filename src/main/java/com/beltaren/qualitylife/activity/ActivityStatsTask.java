/*
 * Reports a resume to Umeng analytics with the activity's context, then hands on to the activity's
 * onActivityStats hook.
 */
package com.beltaren.qualitylife.activity;

import com.umeng.analytics.MobclickAgent;

final class ActivityStatsTask implements Runnable {
	
	final BaseActivity activity;
	
	ActivityStatsTask(BaseActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void run() {
		MobclickAgent.onResume(activity.context);
		
		activity.onActivityStats();
	}
}
