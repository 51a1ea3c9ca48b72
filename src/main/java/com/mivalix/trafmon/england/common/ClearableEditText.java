/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it holds text and
 * hides it when the text is empty. A text watcher updates the icon on every change, and a touch
 * listener empties the field when a finger lifts over the icon. Showing and hiding pass the left,
 * top and bottom drawables through unchanged, so only the right slot is ever replaced.
 */
package com.mivalix.trafmon.england.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public final class ClearableEditText extends AppCompatEditText {

    /**
     * getDrawable may return null; setUpListeners then skips setting bounds.
     */
    private final Drawable clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.presence_offline);

    /**
     * Constructor to create {@link ClearableEditText} View
     * @param context calling context
     * @param attributeSet passed default attribute set such as width, height, visibility, ids, etc.
     */
    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setUpListeners();
    }

    private void showClearIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIcon,
                getCompoundDrawables()[3]);
    }

    private void updateIconVisibility() {
        if (String.valueOf(getText()).equals("")) {
            hideClearIcon();
        } else {
            showClearIcon();
        }
    }

    private void setUpListeners() {
        if (clearIcon != null) {
            // setCompoundDrawables draws a drawable only within its own bounds, so they are set to
            // the icon's intrinsic size first.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Run once at construction, because the watcher added below sees only later changes, and
        // text already set from attributes would otherwise leave the icon hidden.
        updateIconVisibility();
        setOnTouchListener((view, event) -> {
            // Slot 2 is the right drawable, so a non-null value means the icon is currently shown.
            boolean liftWithIcon = getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP;
            if (liftWithIcon) {
                // Calling performClick on lift keeps click handling and accessibility events
                // working for the touch.
                performClick();
            }
            // The touch clears the text only when it lands on the icon at the right edge
            if (liftWithIcon && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                setText("");
                hideClearIcon();
            }
            // Returning false lets the normal EditText touch handling, such as cursor placement
            // and focus, still run.
            return false;
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateIconVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void hideClearIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                null,
                getCompoundDrawables()[3]);
    }

    public final Drawable getClearIcon() {
        return clearIcon;
    }
}
