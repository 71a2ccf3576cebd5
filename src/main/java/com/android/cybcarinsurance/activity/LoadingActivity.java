/*
 * Shows no content of its own. After a 1.5-second pause on a background thread it opens
 * MainActivity and finishes, so Back does not return here.
 */
package com.android.cybcarinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.cybcarinsurance.MainActivity;

/**
 * 启动界面
 */
public class LoadingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingAD();
	}

	private void loadingAD() {
		new Thread() {
			@Override
			public void run() {
				try {
					// An interruption only prints the stack trace; enterApp still runs afterwards.
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				enterApp();
			}
		}.start();
	}

	private void enterApp() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
