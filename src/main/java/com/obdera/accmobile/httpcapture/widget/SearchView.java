/*
 * Wraps debug_search_view, a text field and a button, and forwards the field's events to one
 * OnSearchListener. Every edit goes to onTextChange, a search from either the keyboard action or
 * the button sends the whole current text to onSearch, and focus changes pass through
 * onFocusChange. Events that arrive before setOnSearchListener is called are dropped, because each
 * path checks the listener for null.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;

/**
 * 类描述：搜索框
 * The keyboard's search action and the search button both report the text through onSearch;
 * each edit is reported through onTextChange.
 */
public class SearchView extends LinearLayout {

    private EditText editText;
    private OnSearchListener onSearchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.debug_search_view, this);
        // The constructor uses this field right away, so the inflated layout must contain
        // debug_search_edit.
        editText = findViewById(R.id.debug_search_edit);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every change, including text set from code, so
                // onTextChange fires many times while the user types.
                if (onSearchListener != null) {
                    onSearchListener.onTextChange(s.toString());
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false, so the
                // system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onSearchListener != null) {
                    onSearchListener.onFocusChange(v, hasFocus);
                }
            }
        });

        findViewById(R.id.debug_search_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        if (onSearchListener != null) {
            // Reads the text at the moment of the search, not the last value sent to onTextChange.
            onSearchListener.onSearch(editText.getText().toString());
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        void onTextChange(String s);

        void onSearch(String searchText);

        void onFocusChange(View v, boolean hasFocus);
    }
}
