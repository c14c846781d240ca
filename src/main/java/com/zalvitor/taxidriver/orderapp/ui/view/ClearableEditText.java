package com.zalvitor.taxidriver.orderapp.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a clear icon at its end while it holds text. Tapping the icon empties the field
 * and tells the listener.
 */
public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, TextWatcher {
    public interface Listener {
        void didClearText();
    }

    private Listener listener;
    private boolean clearIconVisible;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        addTextChangedListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setClearIconVisible(boolean visible) {
        clearIconVisible = visible;
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, visible ? android.R.drawable.ic_menu_close_clear_cancel : 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (clearIconVisible && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - getCompoundDrawablesRelative()[2].getIntrinsicWidth()) {
            setText("");
            if (listener != null) {
                listener.didClearText();
            }
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
