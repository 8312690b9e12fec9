/*
 * Builds a pressable degree row from an inflated layout: a bold title, university and city lines,
 * an optional logo downloaded from a URL, and an overlay shown while the finger is down. Each
 * constructor inflates and finds the child views through init(Context, AttributeSet), then
 * registers the row as its own touch listener. Rows are filled through the longer init, called
 * either with XML attributes or directly by code. When reusing a row, clear should run before that
 * longer init.
 */
package es.drarerel.notasdecorte.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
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

public class DegreeRowView extends RelativeLayout implements
		View.OnTouchListener {
	protected TextView rowText;
	protected ViewGroup backgroundView;
	protected boolean showsLeftImage = true;
	protected ImageView leftImageView;
	protected String leftImageURL;
	protected ViewGroup makukulaView;
	protected TextView universityText;
	protected TextView cityText;
	protected DownloadImageTask downloadImageTask;

	public DegreeRowView(Context context) {
		super(context);
		init(context, null);

		this.setOnTouchListener(this);
	}

	public DegreeRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

		this.setOnTouchListener(this);
	}

	public DegreeRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

		this.setOnTouchListener(this);
	}

	/**
	 * Inflating with this row as the parent attaches the layout's children here, so the
	 * findViewById calls below look them up within this row.
	 */
	public void init(Context context, AttributeSet attributes) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.component_degree_row, this);
		Typeface bariolRegular = Typeface.createFromAsset(context.getAssets(),
				"Bariol_Regular.otf");
		Typeface bariolBold = Typeface.createFromAsset(context.getAssets(),
				"Bariol_Bold.otf");
		this.backgroundView = (ViewGroup) findViewById(R.id.div_background);
		this.makukulaView = (ViewGroup) findViewById(R.id.div_makukula);
		this.rowText = (TextView) findViewById(R.id.txt_text_row);
		this.rowText.setTypeface(bariolBold);
		this.universityText = (TextView) findViewById(R.id.txt_text_university);
		this.universityText.setTypeface(bariolRegular);
		this.cityText = (TextView) findViewById(R.id.txt_text_city);
		this.cityText.setTypeface(bariolRegular);
		this.leftImageView = (ImageView) findViewById(R.id.img_left);

		if (attributes != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributes,
					R.styleable.CustomAttibutes);

			String rowText = typedArray.getString(R.styleable.CustomAttibutes_rowText);
			boolean showsLeftImage = typedArray.getBoolean(R.styleable.CustomAttibutes_showsLeftImage, true);
			String leftImageURL = typedArray.getString(R.styleable.CustomAttibutes_leftImageURL);
			int backgroundColor = typedArray.getColor(R.styleable.CustomAttibutes_rowBackgroundColor, context.getResources().getColor(R.color.black));

			typedArray.recycle();

			// XML-declared rows pass empty strings, which blank the university and city lines.
			init(context, rowText, showsLeftImage, leftImageURL,
					backgroundColor, "", "");
		}
	}

	/**
	 * Call before rebinding a recycled row: cancels the pending logo download, removes the logo and
	 * hides the pressed overlay.
	 */
	public void clear() {
		if (this.downloadImageTask != null) {
			this.downloadImageTask.cancel(true);
		}
		this.leftImageView.setImageDrawable(null);

		this.makukulaView.setVisibility(View.GONE);
	}

	/**
	 * A null rowText, university or city keeps whatever text the view already shows. A null URL
	 * starts no download.
	 */
	public void init(Context context, String rowText, boolean showsLeftImage,
			String leftImageURL, int backgroundColor, String university,
			String city) {
		if (rowText != null) {
			this.rowText.setText(rowText);
		}

		if (!showsLeftImage) {
			this.leftImageView.setVisibility(View.GONE);
			LayoutParams layoutParams = (LayoutParams) this.rowText
					.getLayoutParams();
			// setMargins takes pixels, so this 30 is not scaled for screen density.
			int margin = 30;

			layoutParams.setMargins(margin, 0, 0, 0);
			// Anchoring to the parent's left edge lets the text take the space the hidden logo
			// used.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		if (leftImageURL != null) {
			ViewGroup.LayoutParams layoutParams = this.leftImageView
					.getLayoutParams();
			int height = (int) this.getResources().getDimension(
					R.dimen.degree_row_logo_height);
			int width = (int) this.getResources().getDimension(
					R.dimen.degree_row_logo_width);

			layoutParams.height = height;
			layoutParams.width = width;
			this.leftImageView.setLayoutParams(layoutParams);
			// A task is kept per bind, so clear can cancel the one started most recently.
			this.downloadImageTask = new DownloadImageTask(this.leftImageView);
			this.downloadImageTask
					.setOnImageDownloadedListener(new DownloadImageTask.OnImageDownloadedListener() {
						public void onImageDownloaded() {
						}
					});
			this.downloadImageTask.execute(leftImageURL);
		}

		// The background color is applied on every call, including calls from the attribute path,
		// which defaults it to black.
		this.backgroundView.setBackgroundColor(backgroundColor);

		if (university != null) {
			this.universityText.setText(university);
		}

		if (city != null) {
			this.cityText.setText(city);
		}
	}

	public void setTextColor(int color) {
		rowText.setTextColor(color);
	}

	/**
	 * Shows the overlay on touch down and hides it on release or cancel; other actions such as
	 * move leave it as it is.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.makukulaView.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.makukulaView.setVisibility(View.GONE);
		}

		// Passing the event on to the view's own touch handling keeps click listeners and the
		// pressed state working.
		return super.onTouchEvent(event);
	}
}
