package com.android.cybcarinsurance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybstub.BackendServer;

/**
 * The host's part of a start, run under Robolectric (README: the start command): starts the
 * backend stand-in, creates the launcher activity, follows each activity it starts as Android
 * would, and prints the texts and states of the screen it reaches. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer(0);
		server.start();
		BackendServer.useInApp(server);
		try {
			Activity current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			System.out.println("started " + current.getClass().getSimpleName());
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(current).getNextStartedActivity();
				if (next != null) {
					Class<?> cls = Class.forName(next.getComponent().getClassName());
					current = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
					System.out.println("started " + cls.getSimpleName());
					end = System.currentTimeMillis() + 1000;
				}
			}
			System.out.println("screen " + current.getClass().getSimpleName() + ":");
			print(current.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
			System.out.println("  " + name + " = \"" + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
