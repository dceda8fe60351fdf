/*
 * A calculator dialog that builds its buttons from a key table and keeps a running total, a
 * pending operator and the digits being typed. Every press goes through onKey: digits and the
 * point grow the input, C clears all three, and an operator or = folds the input into the total
 * with the pending operator before storing the new one. Arithmetic is in BigDecimal, with division
 * kept to ten decimal places.
 */
package com.obdera.happyfish.newexam.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A four-function calculator for the questions that need sums. Operators apply in the order typed,
 * e.g. 2 + 3 × 4 = gives 20.
 */
public class CalculatorDialog extends DialogFragment {

    /**
     * Each row gets equal-weight buttons, so the last row's single = spans the whole width.
     */
    private static final String[][] KEYS = {
            {"7", "8", "9", "÷"},
            {"4", "5", "6", "×"},
            {"1", "2", "3", "-"},
            {"C", "0", ".", "+"},
            {"="}
    };

    private TextView display;
    /**
     * Null until the first number is folded in, and again after C.
     */
    private BigDecimal total;
    /**
     * Null when nothing is pending, including after =, so the next number then replaces the total
     * instead of combining with it.
     */
    private String operator;
    /**
     * Digits typed since the last operator; empty means no number has been started.
     */
    private String input = "";

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newexam_dialog_calculator, container, false);
        display = view.findViewById(R.id.tv_calculator_display);
        LinearLayout keys = view.findViewById(R.id.ll_calculator_keys);
        for (String[] row : KEYS) {
            LinearLayout rowView = new LinearLayout(getContext());
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                rowView.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keys.addView(rowView);
        }
        showValue("0");
        return view;
    }

    private void onKey(String key) {
        if ("C".equals(key)) {
            total = null;
            operator = null;
            input = "";
            showValue("0");
        } else if (key.equals(".") || Character.isDigit(key.charAt(0))) {
            // A second point is ignored, and a leading point becomes "0." so the text stays valid
            // for new BigDecimal.
            if (key.equals(".") && input.contains(".")) {
                return;
            }
            input = input.isEmpty() && key.equals(".") ? "0." : input + key;
            showValue(input);
        } else {
            // Two operators in a row only swap the pending one, e.g. 5 + × 2 = gives 10.
            if (!input.isEmpty()) {
                BigDecimal value = new BigDecimal(input);
                total = total == null || operator == null ? value : apply(total, operator, value);
                input = "";
            }
            // An operator pressed before any number is ignored.
            if (total == null) {
                return;
            }
            operator = "=".equals(key) ? null : key;
            // stripTrailingZeros turns 10 ÷ 4 from 2.5000000000 into 2.5, and toPlainString keeps
            // 10 from showing as 1E+1.
            showValue(total.stripTrailingZeros().toPlainString());
        }
    }

    /**
     * Division by zero leaves the total as it was.
     */
    private BigDecimal apply(BigDecimal left, String op, BigDecimal right) {
        // Any operator other than +, - and × falls to division; since = clears the operator, only
        // ÷ can reach it.
        switch (op) {
            case "+":
                return left.add(right);
            case "-":
                return left.subtract(right);
            case "×":
                return left.multiply(right);
            default:
                // Ten decimal places rounded half up, e.g. 1 ÷ 3 gives 0.3333333333.
                return right.signum() == 0 ? left : left.divide(right, 10, RoundingMode.HALF_UP);
        }
    }

    private void showValue(String value) {
        display.setText(value);
    }
}
