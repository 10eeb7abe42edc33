package com.valrevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An input field with a clear button ("×") that shows while the field has focus and text.
 * android:hint and android:inputType given in the layout go to the inner EditText.
 */
public class QGEditText extends LinearLayout {
    private final EditText mEt;
    private final TextView mClose;
    private final List<OnFocusChangeListener> mFocusListeners = new ArrayList<>();

    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public QGEditText(Context context) {
        this(context, null);
    }

    public QGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEt = new EditText(context);
        mEt.setBackground(null);
        mEt.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        mEt.setHint(a.getText(0));
        int inputType = a.getInt(1, 0);
        if (inputType != 0) {
            mEt.setInputType(inputType);
        }
        a.recycle();
        addView(mEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClose = new TextView(context);
        mClose.setText("×");
        mClose.setTextSize(18);
        mClose.setTextColor(Color.GRAY);
        mClose.setPadding(20, 0, 20, 0);
        mClose.setVisibility(GONE);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt.setText("");
            }
        });
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClose();
            }
        });
        mEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClose();
                for (OnFocusChangeListener listener : mFocusListeners) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
    }

    private void updateClose() {
        mClose.setVisibility(mEt.hasFocus() && mEt.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEt() {
        return mEt;
    }

    public View getClose() {
        return mClose;
    }

    public Editable getText() {
        return mEt.getText();
    }

    public void setText(String text) {
        mEt.setText(text);
    }

    public void setFilters(InputFilter[] filters) {
        mEt.setFilters(filters);
    }

    public void addTextChangedListener(final TextChangedListener listener) {
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    public void addFocusChangeListener(OnFocusChangeListener listener) {
        mFocusListeners.add(listener);
    }
}
