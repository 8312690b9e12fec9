/*
 * Exposes each of a view's four margins as its own getter and setter pair, following the getX/setX
 * naming that name-based property animators such as ObjectAnimator resolve. Every call reads the
 * view's current layout params, so the view must already have non-null params that are
 * MarginLayoutParams, or the cast fails.
 */
package es.drarerel.notasdecorte.animation;

import android.view.View;
import android.view.ViewGroup;

public class ViewMarginAnimator {
	private View view;

	public ViewMarginAnimator(View view) {
		this.view = view;
	}

	public int getLeftMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		return layoutParams.leftMargin;
	}

	public void setLeftMargin(int left) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		// Only the left side changes; the other three are copied from the current params, and the
		// same pattern holds for each setter below.
		layoutParams.setMargins(left, layoutParams.topMargin,
				layoutParams.rightMargin, layoutParams.bottomMargin);

		// Changing the params in place does not re-measure the view, so a layout pass is requested
		// to make the new margin visible.
		view.requestLayout();
	}

	public int getTopMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		return layoutParams.topMargin;
	}

	public void setTopMargin(int top) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		layoutParams.setMargins(layoutParams.leftMargin, top,
				layoutParams.rightMargin, layoutParams.bottomMargin);

		view.requestLayout();
	}

	public int getRightMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		return layoutParams.rightMargin;
	}

	public void setRightMargin(int right) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		layoutParams.setMargins(layoutParams.leftMargin,
				layoutParams.topMargin, right, layoutParams.bottomMargin);

		view.requestLayout();
	}

	public int getBottomMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		return layoutParams.bottomMargin;
	}

	public void setBottomMargin(int bottom) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		layoutParams.setMargins(layoutParams.leftMargin,
				layoutParams.topMargin, layoutParams.rightMargin, bottom);

		view.requestLayout();
	}
}
