/*
 * Checks the launch flow: the loading screen waits at least 1.5 s, then starts the home screen and
 * finishes itself. The home screen opened from that intent shows no car and a disabled calculate
 * button.
 */
package com.android.cybcarinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.cybcarinsurance.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void loadingOpensHomeAfterItsWait() throws Exception {
		long start = System.currentTimeMillis();
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent next = null;
		// The wait's thread starts MainActivity and then finishes: wait for both.
		for (int i = 0; i < 250 && (next == null || !loading.get().isFinishing()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (next == null) {
				// getNextStartedActivity consumes the intent, so it is read only until the first
				// one arrives.
				next = shadowOf(loading.get()).getNextStartedActivity();
			}
		}
		// Up to 250 rounds of 20 ms give about five seconds for a wait that must last at least 1.5
		// s.
		assertTrue("home opens only after 1.5 s", System.currentTimeMillis() - start >= 1500);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.get().isFinishing());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Nothing is saved in the fresh test app, so no car name is shown.
		assertEquals("", ((TextView) home.findViewById(R.id.select_car_txt)).getText().toString());
		assertFalse(((Button) home.findViewById(R.id.home_btn_jisuan)).isEnabled());
	}
}
