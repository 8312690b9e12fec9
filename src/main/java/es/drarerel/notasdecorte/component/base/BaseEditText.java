package es.drarerel.notasdecorte.component.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BaseEditText extends EditText {
	
	protected OnKeyboardHiddenListener listener;

	public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseEditText(Context context) {
		super(context);
	}
	
	public interface OnKeyboardHiddenListener {
		public void onKeyboardHidden();
	}
	
	public void setOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean result;
		// Back is reported to the listener once, on release, and then returned as false, so the
		// event still reaches the IME and the window, which hides the keyboard as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (listener != null)
				listener.onKeyboardHidden();
			result = false;
		} else {
			result = super.onKeyPreIme(keyCode, event);
		}
		return result;
	}

}
