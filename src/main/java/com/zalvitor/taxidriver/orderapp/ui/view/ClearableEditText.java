/*
 * A TextWatcher shows the end icon whenever the text is non-empty and hides it when the text is
 * empty, and onTouchEvent treats a finger lifted over that icon as a clear request. Only the
 * constructor taking an AttributeSet exists, so the view is built from layout XML.
 */
package com.zalvitor.taxidriver.orderapp.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear icon at its end while it holds text. Tapping the icon empties the field
 * and tells the listener.
 */
public class ClearableEditText extends AppCompatEditText {

    public interface Listener {
        void onCleared();
    }

    private Listener listener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden because no text has been set yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(s.length() > 0);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setClearIconVisible(boolean visible) {
        // The third argument is the right-hand drawable; passing 0 there removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? android.R.drawable.ic_menu_close_clear_cancel : 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getIntrinsicWidth()) {
            // The hit area starts at width minus right padding minus icon width, measured from the
            // left edge: for example, 300 − 16 − 48 = 236 px, so a lift at x 240 clears.
            // setText(null) fires afterTextChanged with empty text, which hides the icon again.
            setText(null);
            if (listener != null)
                listener.onCleared();
            // Returning true consumes the up event, so super never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
