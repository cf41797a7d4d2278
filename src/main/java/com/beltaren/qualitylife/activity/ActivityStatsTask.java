package com.beltaren.qualitylife.activity;

/**
 * This task runs the library call with the activity context first, then the activity's own stats
 * hook.
 */
final class ActivityStatsTask implements Runnable {
	
	final BaseActivity activity;
	
	ActivityStatsTask(BaseActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void run() {
		com.umeng.analytics.b.b(activity.context);
		
		activity.onActivityStats();
	}
}
