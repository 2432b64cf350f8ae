package com.youku.zdd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's background threads answer, until the condition holds. */
final class Idle {

	static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}
}
