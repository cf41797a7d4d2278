/*
 * Shows the test input layout and adds nothing beyond what the base activity provides.
 */
package com.beltaren.qualitylife.activity;

import android.os.Bundle;

import com.beltaren.qualitylife.R;

public class TestInputActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_input);
	}
}
