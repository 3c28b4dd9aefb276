/*
 * Draws the view's content description as centred text on top of the normal ImageView drawing. It
 * picks dark or white text by how light the background colour is, and sizes the text to fit the
 * view.
 */
package com.galvelor.nineexpress.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that paints its content description centred over its background and image, so a
 * placeholder icon button shows its word. The word is dark on a light background and white on a
 * dark or see-through one, and it is shown and hidden with the view itself.
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || word.length() == 0) {
			return;
		}
		int light = 0;
		if (getBackground() instanceof ColorDrawable) {
			int c = ((ColorDrawable) getBackground()).getColor();
			// Perceived brightness, weighted 299/587/114 per thousand and scaled by alpha. Opaque
			// white gives 255, while half-transparent white (alpha 128) gives 255 * 128 / 255 =
			// 128, which counts as dark.
			light = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 * Color.alpha(c) / 255;
		} else if (getDrawable() != null) {
			// When the background is not a plain colour but an image is set, the result counts as
			// light, so the text is dark.
			light = 255;
		}
		paint.setColor(light > 150 ? 0xFF333333 : Color.WHITE);
		// Text size is 40% of the height, but it shrinks for long words. A 200 by 100 view with a
		// four-letter word gets min(40, 45) = 40.
		paint.setTextSize(Math.min(getHeight() * 0.4f, getWidth() * 0.9f / word.length()));
		// Shifts the baseline so the middle of the glyphs sits at the middle of the view; ascent
		// is negative, so this moves the baseline down.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(word.toString(), getWidth() / 2f, y, paint);
	}
}
