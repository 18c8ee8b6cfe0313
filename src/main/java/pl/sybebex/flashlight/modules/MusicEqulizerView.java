/*
 * Custom View that draws an array of samples as vertical bars, one per sample, scaled against the
 * largest magnitude seen so far. setData passes incoming samples through normalize, which keeps
 * maxValue as a running peak across calls until clear resets it, and then invalidates so onDraw
 * repaints. Bars whose index lies strictly inside the range given to setHighlightRange use the
 * highlight paint, and the rest use the base paint. Colours come from the eqColor attribute or
 * default to white and red, and a "kids" Theme preference turns the base colour grey.
 */
package pl.sybebex.flashlight.modules;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.PreferenceHelper;

public class MusicEqulizerView extends View {
	private static final String TAG = MusicEqulizerView.class.getSimpleName();
	private Paint paint = new Paint();
	private Paint highlightPaint = new Paint();
	double[] data = new double[0];

	private int highlightStart = 0;
	private int highlightEnd = 0;

	double maxValue = 0;
	private boolean highlighting = false;

	public MusicEqulizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs == null) {
			setColors(Color.WHITE, Color.RED);
		} else {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.eqColor });
			// Both colours read index 0, the eqColor attribute, so when it is present the
			// highlight gets the same colour and red applies only when it is absent.
			setColors(a.getColor(0, Color.WHITE), a.getColor(0, Color.RED));
			a.recycle();
		}
	}

	public MusicEqulizerView(Context context) {
		// Chains through the two-argument constructor with null attrs, which reaches the
		// three-argument one, then sets the default colours again.
		this(context, null);
		setColors(Color.WHITE, Color.RED);
	}

	public MusicEqulizerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.eqColor });
			setColors(a.getColor(0, Color.WHITE), a.getColor(0, Color.RED));
			a.recycle();
		}
	}
	
	public void setColors(int eqColor, int eqHighlightColor) {
		int color = eqColor;
		if (PreferenceHelper.getString(getContext(), "Theme", "").equals("kids")) {
			color = Color.GRAY;
		}
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Style.FILL);

		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(eqHighlightColor);
		highlightPaint.setStyle(Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		if (data.length > 0) {
			// Each bar gets an equal slice of the width: 200 px over 100 samples gives 2 px
			// strokes at x = 0, 2, 4 and so on.
			float widthFactor = ((float) width) / data.length;

			paint.setStrokeWidth(widthFactor);
			highlightPaint.setStrokeWidth(widthFactor);

			for (int i = 0; i < data.length; i++) {
				if (Math.abs(data[i]) > 1)
					Logger.error(TAG, "probe not normalized" + i + ":"
							+ data[i]);
				// A normalized 1.0 reaches the top at y = 0, while 0.25 on a 400 px tall view
				// starts at y = 300 and runs down to the bottom edge.
				float barTop = (float) (height - data[i] * height);

				if (highlighting) {
				// Both bounds are exclusive, so the range 55..90 colours indices 56 to 89 only.
				if (highlightEnd > highlightStart && i > highlightStart && i < highlightEnd) {
					canvas.drawLine(i * widthFactor, barTop, i * widthFactor,
							height, highlightPaint);
				} else {
					canvas.drawLine(i * widthFactor, barTop, i * widthFactor,
							height, paint);
				}
				} else {
					canvas.drawLine(i * widthFactor, barTop, i* widthFactor, height, paint);
				}
			}
		}
	}

	public void clear() {
		maxValue = 0;
		data = new double[0];
		invalidate();
		// Resetting maxValue means the next setData scales against the new samples alone.
		destroyDrawingCache();
	}

	public void setHighlightRange(int start, int end) {
		this.highlightStart = start;
		this.highlightEnd = end;
		// The flag is never cleared here and nothing is invalidated, so the range shows from the
		// next redraw on.
		highlighting = true;
	}

	public void setData(double[] samples) {
		this.data = normalize(samples, false);
		invalidate();
	}

	/**
	 * Divides each sample by the largest magnitude seen so far: starting from maxValue 0, [2, -4]
	 * gives [0.5, -1.0], and a later [2] gives 0.5 because the peak of 4 is kept unless
	 * recalculate is true or clear() ran. All-zero input with no earlier peak yields zeros instead
	 * of dividing by zero.
	 */
	public double[] normalize(double[] data, boolean recalculate) {
		double[] res = new double[data.length];

		if (recalculate)
			this.maxValue = 0;

		for (int i = 0; i < data.length; i++)
			if (Math.abs(data[i]) > maxValue)
				maxValue = Math.abs(data[i]);

		for (int i = 0; i < data.length; i++)
			res[i] = maxValue == 0 ? 0 : data[i] / maxValue;

		return res;
	}

}
