/*
 * Stacks a menu container under a content container and slides the content to the right to reveal
 * the menu, driven by one percentOpen value from 0 (closed) to 1 (open). toggle starts a
 * time-based animation that posts animStep each frame. Each step calls setPercentOpen, and
 * updatePositions turns that value into x translations of both containers. Measuring and layout
 * give the menu the full width minus behindOffset. While the menu is open, a touch that starts on
 * the content still on screen is intercepted, and a tap there toggles the menu shut; Container
 * draws each child through its optional canvas transformer.
 */
package com.galvelor.nineexpress.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Side menu: a behind (menu) view on the left under the above (content) view. Opening moves the
 * content to the right until only behindOffset px of it show at the right edge; a tap on that part
 * closes the menu. SlidingFragmentActivity builds it and puts the window content above.
 */
public class SlidingMenu extends ViewGroup {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/**
	 * Each animation lasts this long in milliseconds, even when it starts from a partly open
	 * position.
	 */
	private static final int DURATION = 250;

	private Container behind;
	private Container above;
	private boolean menuShowing = false;
	private boolean slidingEnabled = true;
	private int touchModeAbove = 0;
	/** Width of the content that stays on screen while the menu shows, px. */
	private int behindOffset = 0;
	private boolean fadeEnabled = true;
	/**
	 * The largest darkening alpha of the menu, as a fraction of 255, reached when the menu is
	 * fully closed.
	 */
	private float fadeDegree = 0.33f;
	/**
	 * The fraction of the menu width by which the menu lags behind when closed; see
	 * updatePositions.
	 */
	private float behindScrollScale = 0.33f;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;

	/** 0 closed .. 1 fully open. */
	private float percentOpen = 0;
	/**
	 * animFrom, animTo and animStart are set together in toggle and read only by animStep.
	 */
	private float animFrom;
	private float animTo;
	private long animStart;
	/**
	 * Clearing this flag stops a pending animStep at its next run. setSlidingEnabled and the
	 * instant path in toggle use this to cancel an animation.
	 */
	private boolean animating = false;
	private Interpolator interpolator = new DecelerateInterpolator();
	private int touchSlop;
	private float downX;
	private float downY;
	/** True while a touch that began on the visible content of an open menu is followed. */
	private boolean closingTap = false;

	private Runnable animStep = new Runnable() {
		@Override
		public void run() {
			if (!animating) {
				return;
			}
			// Elapsed fraction of DURATION. At 125 ms, t = 0.5, which the decelerate interpolator
			// maps to 0.75, so an opening from 0 stands at 0.75.
			float t = (AnimationUtils.currentAnimationTimeMillis() - animStart) / (float) DURATION;
			if (t >= 1) {
				animating = false;
				// Ends exactly on the target, because the last frame's t can exceed 1.
				setPercentOpen(animTo);
			} else {
				setPercentOpen(animFrom + (animTo - animFrom) * interpolator.getInterpolation(t));
				// Schedules the next frame about 16 ms later, roughly 60 frames a second.
				postDelayed(this, 16);
			}
		}
	};

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new Container(context, true);
		above = new Container(context, false);
		// Starts invisible because percentOpen starts at 0.
		behind.setVisibility(View.INVISIBLE);
		// The menu is added first, so it sits under the content in both drawing and touch order.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu (behind) view. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** Sets the content (above) view. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** Opens the menu if closed and closes it if open. Does nothing while sliding is disabled. */
	public void toggle() {
		if (!slidingEnabled) {
			return;
		}
		// menuShowing flips at once, so isMenuShowing reports the target state while the animation
		// is still running.
		menuShowing = !menuShowing;
		float target = menuShowing ? 1 : 0;
		// Before the first layout the width is 0, so there is nothing to animate and the end state
		// is applied directly.
		if (getWidth() == 0) {
			animating = false;
			setPercentOpen(target);
			return;
		}
		// Starts from the current percentOpen, so toggling mid-animation reverses smoothly from
		// where the content is.
		animFrom = percentOpen;
		animTo = target;
		animStart = AnimationUtils.currentAnimationTimeMillis();
		animating = true;
		// Removing any queued step first keeps two step loops from running at the same time.
		removeCallbacks(animStep);
		post(animStep);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** When false the menu stays shut: toggle does nothing and an open menu closes. */
	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
		if (!slidingEnabled && menuShowing) {
			menuShowing = false;
			animating = false;
			setPercentOpen(0);
		}
	}

	/** 0 (margin) or 2 (none). Kept only: the menu opens by toggle, not by dragging. */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** Pixels (not a resource id) of the content left visible while the menu shows. */
	public void setBehindOffsetRes(int behindOffset) {
		// Requests layout because the menu's measured width depends on this offset.
		this.behindOffset = behindOffset;
		requestLayout();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
		behind.invalidate();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		behind.invalidate();
	}

	/** How far the menu trails the content: 0 stays put, 1 moves with it. */
	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
		updatePositions();
	}

	/** Background drawable of the whole menu container. */
	public void setBackgroundImage(int drawableRes) {
		setBackgroundResource(drawableRes);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
		behind.invalidate();
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
		above.invalidate();
	}

	private int getBehindWidth() {
		// The distance the content travels when fully open. Width 1080 with offset 200 gives 880,
		// and an offset larger than the width gives 0.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setPercentOpen(float percent) {
		percentOpen = percent;
		updatePositions();
	}

	private void updatePositions() {
		int behindWidth = getBehindWidth();
		above.setTranslationX(percentOpen * behindWidth);
		// The content moves right by percentOpen times the menu width. The menu starts shifted
		// left by behindScrollScale of that width and reaches 0 when open. With width 880 and
		// scale 0.33, at 0.5 open the content is at 440 and the menu at -145.2.
		behind.setTranslationX(-(1 - percentOpen) * behindWidth * behindScrollScale);
		// Hidden while closed, so touches the content leaves alone do not reach the menu.
		behind.setVisibility(percentOpen > 0 ? View.VISIBLE : View.INVISIBLE);
		behind.invalidate();
		above.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The menu is measured at the full width minus behindOffset, matching the room the content
		// leaves when open; both children get the full height.
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		behind.layout(0, 0, Math.max(0, width - behindOffset), height);
		above.layout(0, 0, width, height);
		// Reapplies the translations, because the menu width they use changes with the new size.
		updatePositions();
	}

	private boolean onVisibleContent(MotionEvent ev) {
		// The content strip starts at the content's x translation. For example, when open with
		// translation 880, a touch at x 900 is on it. This is always false while the menu is
		// closed.
		return menuShowing && ev.getX() >= above.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu shows, the content strip at the right takes no touches of its own: a tap
		// on it closes the menu.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onVisibleContent(ev)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// This is also reached by a down that no child consumed; closingTap then decides
			// whether this view keeps the gesture.
			closingTap = onVisibleContent(ev);
			downX = ev.getX();
			downY = ev.getY();
			// Returning false for a down outside the strip keeps this view out of the rest of the
			// gesture.
			return closingTap;
		case MotionEvent.ACTION_MOVE:
			return closingTap;
		case MotionEvent.ACTION_UP:
			if (closingTap) {
				closingTap = false;
				// Only a tap within the touch slop closes the menu. A drag across the strip is
				// consumed but leaves the menu open.
				if (menuShowing && Math.abs(ev.getX() - downX) <= touchSlop
						&& Math.abs(ev.getY() - downY) <= touchSlop) {
					// menuShowing is checked again because the menu may have closed by other means
					// during the gesture.
					toggle();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never toggles; the return value only reports whether the gesture
			// was being followed.
			boolean was = closingTap;
			closingTap = false;
			return was;
		}
		return closingTap;
	}

	/** Holds the behind or the above view and applies its canvas transformer (and fade). */
	private class Container extends FrameLayout {
		private boolean isBehind;

		Container(Context context, boolean isBehind) {
			super(context);
			this.isBehind = isBehind;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// The transformer is chosen by role on every draw, so a setter only needs to
			// invalidate for the change to take effect.
			CanvasTransformer transformer = isBehind ? behindTransformer : aboveTransformer;
			if (transformer != null) {
				// Save and restore keep the transformer's changes from leaking into the fade and
				// into later drawing.
				canvas.save();
				transformer.transformCanvas(canvas, percentOpen);
				super.dispatchDraw(canvas);
				canvas.restore();
			} else {
				super.dispatchDraw(canvas);
			}
			if (isBehind && fadeEnabled && percentOpen < 1) {
				// The shade fades out as the menu opens. Degree 0.33 at percentOpen 0.5 gives
				// alpha (int)(0.33 * 255 * 0.5) = 42.
				int alpha = (int) (fadeDegree * 255 * (1 - percentOpen));
				canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			}
		}
	}
}
