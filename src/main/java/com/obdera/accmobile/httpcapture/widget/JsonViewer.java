/*
 * Renders a JSONObject as a nested, collapsible tree of coloured text rows. setJson clears the
 * view and calls addNode, which recurses: a container adds a header row, an indented layout for
 * its children and a footer row with the closing brace, while any other value adds a single row.
 * line and append build each row's text from spans, the key in one colour and the value in a
 * colour picked by its type.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 类描述：json树形查看
 * One row per value; an object or array row opens and closes its children when tapped.
 */
public class JsonViewer extends LinearLayout {

    /**
     * Left padding added at each nesting level; dp turns it into pixels, so depth n is indented n
     * times this amount.
     */
    private static final int INDENT_DP = 16;

    public JsonViewer(Context context) {
        this(context, null);
    }

    public JsonViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setJson(JSONObject json) {
        removeAllViews();
        addNode(this, null, json, false);
    }

    /**
     * comma is true for every element except the last one in its parent, so the rows read like
     * JSON text.
     */
    private void addNode(LinearLayout parent, String key, Object value, boolean comma) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            boolean isObject = value instanceof JSONObject;
            String open = isObject ? "{" : "[";
            String close = isObject ? "}" : "]";

            // Header, children and footer are added to parent in this order, so the children sit
            // between the opening and closing brace rows.
            final TextView header = newRow(parent);
            final LinearLayout children = new LinearLayout(getContext());
            children.setOrientation(VERTICAL);
            children.setPadding(dp(INDENT_DP), 0, 0, 0);
            parent.addView(children);
            final TextView footer = newRow(parent);
            footer.setText(line(null, close, R.color.debug_json_brace, comma));

            // The expanded header takes no comma because the footer carries it; the collapsed
            // header takes the comma because the footer is then hidden. A non-last key "a" holding
            // an array shows "a": [ when open and "a": [...], when closed.
            final CharSequence expanded = line(key, open, R.color.debug_json_brace, false);
            final CharSequence collapsed = line(key, open + "..." + close, R.color.debug_json_brace, comma);
            header.setText(expanded);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children start visible, so the first tap collapses the node and hides its
                    // footer, and the second tap expands it again.
                    boolean open = children.getVisibility() != VISIBLE;
                    children.setVisibility(open ? VISIBLE : GONE);
                    footer.setVisibility(open ? VISIBLE : GONE);
                    header.setText(open ? expanded : collapsed);
                }
            });

            if (isObject) {
                JSONObject object = (JSONObject) value;
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String childKey = keys.next();
                    // hasNext is checked after next has taken this key, so it is false only for
                    // the last key, which therefore gets no comma.
                    addNode(children, childKey, object.opt(childKey), keys.hasNext());
                }
            } else {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // For an array of length 3, indexes 0 and 1 get commas and index 2 does not.
                    addNode(children, null, array.opt(i), i < array.length() - 1);
                }
            }
        } else {
            TextView row = newRow(parent);
            if (value instanceof String) {
                row.setText(line(key, JSONObject.quote((String) value), R.color.debug_json_string, comma));
            } else if (value instanceof Number) {
                row.setText(line(key, String.valueOf(value), R.color.debug_json_number, comma));
            } else {
                // Covers booleans and JSONObject.NULL, which prints as null.
                row.setText(line(key, String.valueOf(value), R.color.debug_json_other, comma));
            }
        }
    }

    private TextView newRow(LinearLayout parent) {
        TextView row = new TextView(getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // This default colour shows any text not covered by a span, such as the ": " separator and
        // the commas.
        row.setTextColor(ContextCompat.getColor(getContext(), R.color.debug_json_brace));
        parent.addView(row);
        return row;
    }

    /**
     * "key": value, with the key and the value each in its colour.
     */
    private CharSequence line(String key, String value, int valueColor, boolean comma) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (key != null) {
            // quote adds the surrounding quotes and escapes characters such as quotes inside the
            // key.
            append(builder, JSONObject.quote(key), R.color.debug_json_key);
            builder.append(": ");
        }
        append(builder, value, valueColor);
        if (comma) {
            builder.append(",");
        }
        return builder;
    }

    private void append(SpannableStringBuilder builder, String text, int colorRes) {
        int start = builder.length();
        builder.append(text);
        // The span runs from the old length to the new one, so it covers only the text just
        // appended and earlier parts keep their colours.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 1.3 is 20.8,
        // which becomes 21.3 and is stored as 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
