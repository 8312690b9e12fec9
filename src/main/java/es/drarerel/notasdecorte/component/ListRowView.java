/*
 * Builds a pressable list row from an inflated layout, with a text label, a colored background, an
 * optional left logo taken from a URL or a drawable, and an overlay shown while pressed. The
 * constructors inflate the layout and find the child views, then register the row as its own touch
 * listener. The longer init fills the row. Its isList flag picks between two styles: list style,
 * with inset margins, the given text color and a regular font; or title style, with a larger bold
 * font.
 */
package es.drarerel.notasdecorte.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.task.DownloadImageTask;

public class ListRowView extends RelativeLayout implements View.OnTouchListener {
	protected TextView rowText;
	protected ViewGroup backgroundView;
	protected boolean showsLeftImage = true;
	protected ImageView leftImageView;
	protected String leftImageURL;
	protected ViewGroup makukulaView;
	protected DownloadImageTask downloadImageTask;

	public ListRowView(Context context) {
		super(context);
		init(context, null);

		this.setOnTouchListener(this);
	}

	public ListRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

		this.setOnTouchListener(this);
	}

	public ListRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

		this.setOnTouchListener(this);
	}

	/**
	 * When attributes are given, the row is filled in title style (isList false), so the text
	 * color argument of 0 is ignored.
	 */
	public void init(Context context, AttributeSet attributes) {
		LayoutInflater.from(getContext())
				.inflate(R.layout.component_list_row, this);
		this.backgroundView = (ViewGroup) findViewById(R.id.div_background);
		this.makukulaView = (ViewGroup) findViewById(R.id.div_makukula);
		this.rowText = (TextView) findViewById(R.id.txt_text_row);
		this.leftImageView = (ImageView) findViewById(R.id.img_left);

		if (attributes != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributes,
					R.styleable.CustomAttibutes);

			String rowText = typedArray.getString(R.styleable.CustomAttibutes_rowText);
			boolean showsLeftImage = typedArray.getBoolean(R.styleable.CustomAttibutes_showsLeftImage, true);
			String leftImageURL = typedArray.getString(R.styleable.CustomAttibutes_leftImageURL);
			int backgroundColor = typedArray.getColor(R.styleable.CustomAttibutes_rowBackgroundColor, context.getResources().getColor(R.color.black));
			Drawable leftImageDrawable = typedArray.getDrawable(R.styleable.CustomAttibutes_leftImageDrawable);

			typedArray.recycle();

			init(context, false, rowText, 0, showsLeftImage, leftImageURL,
					leftImageDrawable, backgroundColor);
		}
	}

	/**
	 * Cancels any pending logo download and hides the pressed overlay, but the logo image is left
	 * as it is.
	 */
	public void clear() {
		if (this.downloadImageTask != null) {
			this.downloadImageTask.cancel(true);
		}

		this.makukulaView.setVisibility(View.GONE);
	}

	public void init(Context context, boolean isList, String rowText,
			int textColor, boolean showsLeftImage, String leftImageURL,
			Drawable leftImageDrawable, int backgroundColor) {
		if (rowText != null) {
			this.rowText.setText(rowText);
		}

		// Hiding the logo moves the text to the parent's left edge, with a left margin taken from
		// the top_text_margin dimension.
		if (!showsLeftImage) {
			this.leftImageView.setVisibility(View.GONE);
			LayoutParams layoutParams = (LayoutParams) this.rowText
					.getLayoutParams();
			int margin = (int) this.getResources().getDimension(
					R.dimen.top_text_margin);

			layoutParams.setMargins(margin, 0, 0, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			if (leftImageURL != null) {
				// The logo view keeps its space but stays hidden, showing the default logo
				// underneath, until the download listener makes it visible.
				this.leftImageView.setVisibility(View.INVISIBLE);
				ViewGroup.LayoutParams layoutParams = this.leftImageView
						.getLayoutParams();
				int height = (int) this.getResources().getDimension(
						R.dimen.top_logo_height);
				int width = (int) this.getResources().getDimension(
						R.dimen.top_logo_width);

				layoutParams.height = height;
				layoutParams.width = width;
				this.leftImageView.setLayoutParams(layoutParams);
				this.leftImageView.setImageResource(R.drawable.logo_default);
				this.downloadImageTask = new DownloadImageTask(
						this.leftImageView);
				this.downloadImageTask
						.setOnImageDownloadedListener(new DownloadImageTask.OnImageDownloadedListener() {
							public void onImageDownloaded() {
								ListRowView.this.leftImageView
										.setVisibility(View.VISIBLE);
							}
						});
				this.downloadImageTask.execute(leftImageURL);
			}

			// A drawable is shown at once, even if a URL download was started just above.
			if (leftImageDrawable != null) {
				this.leftImageView.setVisibility(View.VISIBLE);
				this.leftImageView.setImageDrawable(leftImageDrawable);
			}
		}

		// Only list style applies textColor; title style keeps the layout's text color.
		if (isList) {
			this.rowText.setTextColor(textColor);

			RelativeLayout.LayoutParams layoutParams = (LayoutParams) backgroundView
					.getLayoutParams();
			int left = (int) getResources().getDimension(R.dimen.top_margin_left);
			int top = (int) getResources().getDimension(R.dimen.top_margin_top);
			int right = (int) getResources().getDimension(R.dimen.top_margin_right);
			int bottom = (int) getResources().getDimension(R.dimen.top_margin_bottom);
			
			// Insets the colored background from the row edges so that neighboring list rows show
			// a gap.
			layoutParams.setMargins(left, top, right, bottom);

			backgroundView.setLayoutParams(layoutParams);
			
			// The 10 here is raw pixels, not scaled for density.
			this.rowText.setPadding(10, 0, 0, 0);
			Typeface bariolRegular = Typeface.createFromAsset(context
					.getAssets(), "Bariol_Regular.otf");
			this.rowText.setTypeface(bariolRegular, Typeface.NORMAL);
			// setTextSize(float) uses scaled pixels, so this is 16 sp, against 20 sp in title
			// style.
			this.rowText.setTextSize(16);
		} else {
			Typeface bariolBold = Typeface.createFromAsset(context.getAssets(),
					"Bariol_Bold.otf");
			this.rowText.setTypeface(bariolBold, Typeface.NORMAL);
			this.rowText.setTextSize(20);
		}

		// The background color is set last, after the style branches, so it applies to both
		// styles.
		this.backgroundView.setBackgroundColor(backgroundColor);
	}

	/**
	 * The overlay appears on touch down and disappears on release or cancel. The return value
	 * comes from the view's normal touch handling, so clicks still fire.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.makukulaView.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.makukulaView.setVisibility(View.GONE);
		}

		return super.onTouchEvent(event);
	}
}
