/*
 * Sizes and positions views in pixels relative to the activity's default display. The percent
 * helpers scale the display's width or height, and the setters write layout params back and
 * request a new layout.
 */
package pl.sybebex.flashlight.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ViewSizer {
	Activity activity;

	public ViewSizer(Activity activity) {
		this.activity = activity;

	}

	public void setMargins(View view, int left, int top, int right, int bottom) {
		// The cast requires RelativeLayout params on the view; a view in any other layout throws
		// ClassCastException here.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);

		view.setLayoutParams(layoutParams);
		view.requestLayout();
	}

	public int percentWidth(double percent) {
		// Multiplies first, truncates to int, then divides by 100 in integer math: a 1080 px width
		// at 33.3 percent gives 35964, then 359.
		return (int) (getScreenWidth() * percent) / 100;
	}

	public int percentHeight(double percent) {
		return (int) (getScreenHeight() * percent) / 100;
	}

	public int getScreenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getScreenHeight() {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public void setWidthPercent(View view, int percent) {
		// Both dimensions get the same value, so the view ends up square: 50 percent of a 720 px
		// width gives a 360 by 360 view.
		int height = (getScreenWidth() * percent) / 100;
		setSize(view, height);
	}

	public void setHeightPercent(View view, int percent) {
		// Like setWidthPercent but based on screen height; the view is still made square.
		int width = (getScreenHeight() * percent) / 100;
		setSize(view, width);
	}

	public void setHeight(View view, int size) {

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = size;
		view.setLayoutParams(layoutParams);
		view.requestLayout();
	}

	public void setWidth(View view, int size) {

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = size;
		view.setLayoutParams(layoutParams);
		view.requestLayout();
	}

	public void setSize(View view, int size) {
		setHeight(view, size);
		setWidth(view, size);
	}

}
