/*
 * Contract for turning raw touch events into drag, fling and scale callbacks delivered to an
 * OnGestureListener set through setOnGestureListener.
 */
package com.lantano.gs.image;

import android.view.MotionEvent;

/**
 * 手势识别
 */
public interface GestureDetector {
	public void setOnGestureListener(OnGestureListener listener);

	public boolean onTouchEvent(MotionEvent ev);

	/**
	 * Lets callers ask whether a scale gesture is currently in progress.
	 */
	public boolean isScaling();

}
