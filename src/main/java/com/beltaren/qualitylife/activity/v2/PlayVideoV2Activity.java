/*
 * Hosts a single VideoFragment placed in android.R.id.content, built from the serializable
 * bundle_params extra and the int bundle_params1 extra.
 */
package com.beltaren.qualitylife.activity.v2;

import android.os.Bundle;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.BaseActivity;
import com.beltaren.qualitylife.fragment.tab.VideoFragment;

public class PlayVideoV2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video_v2);
		// On recreation the fragment manager restores the existing fragment, so adding again would
		// create a second one.
		if (savedInstanceState == null) {
			this.fragmentManager.beginTransaction()
					.add(android.R.id.content,
							VideoFragment.newInstanceWithParams(this.extras.getSerializable("bundle_params"),
									this.extras.getInt("bundle_params1"))).commit();
		}
	}
}
