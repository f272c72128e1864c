/*
 * An activity passes each MotionEvent to onTouchEvent, which feeds a GestureDetector built with
 * this object as its listener. The detector then calls back onFling and onDoubleTap, and these
 * turn the gesture into calls on the SimpleGestureListener given to the constructor, so that
 * listener must not be null once touches arrive.
 */
package mobile.fas.test;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches that an activity hands on into swipes and double taps. A fling up, down, left
 * or right calls onSwipe with 1, 2, 3 or 4; a fling shorter than SWIPE_MIN_DISTANCE pixels or
 * slower than SWIPE_MIN_VELOCITY pixels a second is no swipe.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener
{
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl)
	{
		detector = new GestureDetector(context, this);
		listener = sgl;
	}

	public boolean onTouchEvent(MotionEvent me)
	{
		return detector.onTouchEvent(me);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// GestureDetector can hand a null start event when it never saw the down event; without a
		// start point no distance can be measured, so the fling is declined.
		if (e1 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();

		// The longer axis of the movement gives the direction.
		if (Math.abs(dx) > Math.abs(dy))
		{
			if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY)
				return false;
			// Screen x grows to the right, so a negative dx means left (3): x from 400 to 20 gives
			// dx = -380.
			listener.onSwipe(dx < 0 ? 3 : 4);
		}
		else
		{
			// Equal |dx| and |dy| also land here, so a perfect diagonal counts as vertical.
			if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY)
				return false;
			// Screen y grows downward, so a negative dy means up (1).
			listener.onSwipe(dy < 0 ? 1 : 2);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		listener.onDoubleTap();
		// Returning true marks the double tap as consumed.
		return true;
	}

	public static interface SimpleGestureListener
	{
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
