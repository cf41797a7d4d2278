/*
 * Same startup behaviour as LoadingActivity, under a separate class name.
 */
package com.beltaren.qualitylife.activity;

public class SLoadingActivity extends LoadingActivity {
}
