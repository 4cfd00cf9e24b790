/*
 * Shows a countdown in a TextView by running one Runnable that posts itself again on a main-looper
 * Handler every second while currentCount is above zero, and then clears the text and calls the
 * listener. start resets the count and runs the first step at once on the calling thread. Later
 * steps run on the main looper. cancel removes the pending step. The Runnable, start and cancel
 * share the count, the Handler and the listener.
 */
package beltavel.apps.promosan;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows startCount, then one less each second, in a TextView, each number growing in; one second
 * after 1 the listener is told the count ended.
 */
public class CountDownAnimation {

	public interface CountDownListener {
		void onCountDownEnd(CountDownAnimation animation);
	}

	private final TextView textView;
	private final int startCount;
	private int currentCount;
	private CountDownListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Example: with startCount 3, the TextView shows 3 at once, 2 after 1 s and 1 after 2 s; at 3
	 * s the text is cleared and the listener fires. A startCount of 0 or less ends on the first
	 * run.
	 */
	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			if (currentCount > 0) {
				textView.setText(String.valueOf(currentCount));
				AnimationSet numberAnimation = new AnimationSet(true);
				numberAnimation.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
				numberAnimation.addAnimation(new AlphaAnimation(0f, 1f));
				// The half-second animation fits inside each one-second step, so each number has
				// finished growing in before the next replaces it.
				numberAnimation.setDuration(500);
				textView.startAnimation(numberAnimation);
				currentCount--;
				handler.postDelayed(this, 1000);
			} else {
				textView.setText("");
				if (listener != null) {
					listener.onCountDownEnd(CountDownAnimation.this);
				}
			}
		}
	};

	public CountDownAnimation(TextView textView, int startCount) {
		this.textView = textView;
		this.startCount = startCount;
	}

	public void setCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Removing any pending step first keeps a restart from leaving two chains running, each of
		// which would decrement the same count.
		handler.removeCallbacks(countDown);
		currentCount = startCount;
		countDown.run();
	}

	public void cancel() {
		handler.removeCallbacks(countDown);
		textView.clearAnimation();
		textView.setText("");
	}
}
