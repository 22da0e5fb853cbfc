/*
 * Shows a pop-up calculator that starts from a given amount and, when OK is pressed, hands the
 * displayed value back through CalculatorListener. onCreateDialog inflates the layout and wires
 * the keys to shared text state: mTempResult holds the left operand or running result, mLastInput
 * the digits typed since, mLastOp the pending operator and mMemory a stored value. Operator and
 * equals keys fold this state through calculate(), which parses both operands, reading commas as
 * dots, and formats the result back to text. The constructor builds the dialog, and each show()
 * resets the state and refills the display.
 */
package com.obbemex.currencyexchange.pricealert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.utils.DeviceUtil;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.utils.ThemeManager;

public class DialogCalculator {
    private String strAmount;
    private Dialog dialog;
    private CalculatorListener calculatorListener;
    private Context context;

    /**
     * Digits typed for the right operand. Empty means nothing has been typed since the last
     * operator or result, and a lone "0" is replaced by the next digit.
     */
    private String mLastInput;
    /**
     * Text stored by M+ and recalled by MR; it is reset to "0" on each showing.
     */
    private String mMemory;
    /**
     * Pending operator: "+", "-", "x" or "/", or empty when none is pending.
     */
    private String mLastOp;
    /**
     * Left operand and last computed result, kept as text that may use a comma as decimal
     * separator.
     */
    private String mTempResult;
    private EditText mCalcDisplay;

    /**
     * Called once per OK press with the display value, formatted to the app's configured number of
     * decimals.
     */
    public interface CalculatorListener {
        void result(String result);
    }

    /**
     * Builds the dialog at once, so the display and key listeners exist before the first show(),
     * which then only refreshes them.
     */
    public DialogCalculator(Context context, String strAmount, CalculatorListener calculatorListener) {
        this.context = context;
        this.strAmount = strAmount;
        this.calculatorListener = calculatorListener;
        dialog = onCreateDialog(context, strAmount, calculatorListener);
    }

    /**
     * Typed input, pending operator and memory reset on every showing. The display is refilled
     * with the given amount, which is also the left operand.
     */
    public void show(String strAmount) {
        mTempResult = strAmount;
        mLastInput = "";
        mLastOp = "";
        mMemory = "0";
        if (dialog == null) {
            dialog = onCreateDialog(context, strAmount, calculatorListener);
            dialog.show();
        } else {
            mCalcDisplay.setText(strAmount);
            dialog.show();
        }
    }

    /**
     * Inflates the layout, resets the calculator state, wires each key and, on 7- and 10-inch
     * devices, sizes the window; the dialog it returns is not yet shown.
     */
    public Dialog onCreateDialog(Context context, String strAmount, final CalculatorListener calculatorListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View calcLayout = LayoutInflater.from(context).inflate(R.layout.calculator, null);

        // calculator display
        mCalcDisplay = (EditText) calcLayout.findViewById(R.id.et_cal_display);
        // The display is read-only with a hidden cursor, so its text changes only through the
        // keys.
        mCalcDisplay.setFocusable(false);
        if (!ThemeManager.isLightTheme(context)) {
            mCalcDisplay.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            mCalcDisplay.setBackgroundResource(R.drawable.edit_text_border_dark);
        } else {
            mCalcDisplay.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
        }
        mCalcDisplay.setText(strAmount);
        mCalcDisplay.setCursorVisible(false);

        builder.setView(calcLayout);
        // The starting amount becomes the left operand, so an operator pressed first acts on it.
        mTempResult = mCalcDisplay.getText().toString();
        mLastInput = "";
        mLastOp = "";
        mMemory = "0";

        TextView btnMR = (TextView) calcLayout.findViewById(R.id.btn_mr);
        btnMR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recalled memory counts as typed input, so it becomes the right operand of the
                // pending operator.
                mLastInput = mMemory;
                mCalcDisplay.setText(mMemory);
            }
        });
        TextView btnMplus = (TextView) calcLayout.findViewById(R.id.btn_mplus);
        btnMplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the displayed text, replacing the previous memory value rather than
                // adding to it.
                mMemory = mCalcDisplay.getText().toString().trim();

            }
        });
        TextView btnEqual = (TextView) calcLayout.findViewById(R.id.btn_equal);
        btnEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equals does nothing without a pending operator. With no new input, the left
                // operand is reused as the right one: amount 4, then x, then = gives 4 x 4 = 16.
                if (!mLastOp.equals("")) {
                    if (mLastInput.equals("")) {
                        mLastInput = mTempResult;
                    }
                    handleEqual();
                }
            }
        });
        TextView btnPlus = (TextView) calcLayout.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both a pending operator and new input, the earlier operation is evaluated
                // first so chains work: 2 + 3 + shows 5, which becomes the left operand. Otherwise
                // the displayed text becomes the left operand, and pressing a second operator only
                // replaces the pending one.
                if (!mLastInput.equals("") && !mLastOp.equals("")) {
                    handleEqual();
                } else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "+";
            }
        });
        TextView btnMinus = (TextView) calcLayout.findViewById(R.id.btn_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same chaining rule as the plus key, leaving "-" pending.
                if (!mLastInput.equals("") && !mLastOp.equals("")) {
                    handleEqual();
                } else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "-";
            }
        });
        TextView btnMultiply = (TextView) calcLayout.findViewById(R.id.btn_multiply);
        btnMultiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLastInput.equals("") && !mLastOp.equals("")) {
                    handleEqual();
                } else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "x";
            }
        });
        TextView btnDivide = (TextView) calcLayout.findViewById(R.id.btn_divide);
        btnDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLastInput.equals("") && !mLastOp.equals("")) {
                    handleEqual();
                } else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }

                mLastOp = "/";
            }
        });
        TextView btnDot = (TextView) calcLayout.findViewById(R.id.btn_dot);
        // Formats 0.001 to three decimals and checks for a comma to learn the locale's decimal
        // separator, then labels the key to match.
        double dTestNum = 0.001d;
        String sTestNum = MyUtils.convertNumberOfString(dTestNum, 3);
        if (sTestNum.contains(",")) {
            btnDot.setText(",");
        } else {
            btnDot.setText(".");
        }
        btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separator is appended only once per operand. A lone separator with no digits
                // parses as 0 in calculate().
                if (!mLastInput.contains(",") && !mLastInput.contains(".")) {
                    double dTestNum = 0.001d;
                    String sTestNum = MyUtils.numberOfDecimals(dTestNum);
                    if (sTestNum.contains(",")) {
                        mLastInput += ",";
                    } else {
                        mLastInput += ".";
                    }

                    mCalcDisplay.setText(mLastInput);
                }
            }
        });
        TextView btn1 = (TextView) calcLayout.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("1");
            }
        });
        TextView btn2 = (TextView) calcLayout.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("2");
            }
        });
        TextView btn3 = (TextView) calcLayout.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("3");
            }
        });
        TextView btn4 = (TextView) calcLayout.findViewById(R.id.btn_4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("4");
            }
        });
        TextView btn5 = (TextView) calcLayout.findViewById(R.id.btn_5);
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("5");
            }
        });
        TextView btn6 = (TextView) calcLayout.findViewById(R.id.btn_6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("6");
            }
        });
        TextView btn7 = (TextView) calcLayout.findViewById(R.id.btn_7);
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("7");
            }
        });
        TextView btn8 = (TextView) calcLayout.findViewById(R.id.btn_8);
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("8");
            }
        });
        TextView btn9 = (TextView) calcLayout.findViewById(R.id.btn_9);
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("9");
            }
        });
        TextView btn0 = (TextView) calcLayout.findViewById(R.id.btn_0);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("0");
            }
        });
        TextView btnPercent = (TextView) calcLayout.findViewById(R.id.btn_percent);
        btnPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePercent();
            }
        });
        TextView btnClearAll = (TextView) calcLayout.findViewById(R.id.btn_clearall);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both operands and the pending operator but keeps memory. The "0" input is
                // replaced by the next digit typed.
                mLastInput = "0";
                mTempResult = "0";
                mLastOp = "";
                mCalcDisplay.setText(mLastInput);
            }
        });

        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reads the display rather than mTempResult, so an unevaluated operation is
                // ignored: amount 2, +, 3, then OK returns 3.
                String sDisplay = mCalcDisplay.getText().toString();
                if (sDisplay.contains(",")) {
                    sDisplay = sDisplay.replace(",", ".");
                }

                // Display text that cannot be parsed yields 0 instead of an error.
                Double dResult = 0d;
                try {
                    dResult = Double.valueOf(sDisplay);
                } catch (NumberFormatException e) {
                }

                // Rounded to the app-wide decimals setting read through DbAdapter before it
                // reaches the listener.
                int decimals = DbAdapter.getSingleInstance().fetchSystemObjectInfo().getNumberOfDecimals();
                String sResult = MyUtils.convertNumberOfString(dResult, decimals);
                calculatorListener.result(sResult);
            }
        });

        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        // On tablets the width becomes a fraction of screen width while the height is kept; a
        // 7-inch portrait screen 1200 px wide gives 936 px. These branches cast the context to
        // Activity, so on such devices it must be one.
        boolean isLand = DeviceUtil.isLandScape(context);

        if (DeviceUtil.is7Inch(context) && !isLand) {
            Double dWidth = (DeviceUtil.getScreenSizeInPixels((Activity) context).getWidth() * 0.78);
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is7Inch(context) && isLand) {
            Double dWidth = (DeviceUtil.getScreenSizeInPixels((Activity) context).getWidth() * 0.40);
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is10Inch(context) && !isLand) {
            Double dWidth = (DeviceUtil.getScreenSizeInPixels((Activity) context).getWidth() * 0.79);
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is10Inch(context) && isLand) {
            Double dWidth = (DeviceUtil.getScreenSizeInPixels((Activity) context).getWidth() * 0.45);
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        return dialog;

    }

    /**
     * Evaluates "%" against the current operands and shows the outcome as the new left operand.
     * The pending operator and typed input are cleared, and with no input the result is 0.
     */
    public void handlePercent() {
        mTempResult = calculate("%", mLastInput, mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }

    /**
     * Appends a digit to the right operand and moves the cursor to the end of the display.
     */
    public void handleNumber(String num) {
        // A lone "0", as left by clear-all, is replaced, so 0 then 5 gives 5 rather than 05.
        if (mLastInput.equals("0")) {
            mLastInput = num;
        } else {
            mLastInput = mLastInput + num;
        }

        mCalcDisplay.setText(mLastInput);
        mCalcDisplay.setSelection(mCalcDisplay.getText().length());
    }

    /**
     * Commas become dots so both operands parse with Double, and an empty or unparseable operand
     * counts as 0. lastInput is the right operand and tempResult the left, so "-" and "/" compute
     * tempResult minus or divided by lastInput: 10, -, 4 gives 6.
     */
    public String calculate(String lastOp, String lastInput, String tempResult) {
        if (lastInput.contains(",")) {
            lastInput = lastInput.replace(",", ".");
        }
        if (tempResult.contains(",")) {
            tempResult = tempResult.replace(",", ".");
        }
        double tmpResult = 0d;
        if (!tempResult.equals("")) {
            try {
                tmpResult = Double.valueOf(tempResult);
            } catch (NumberFormatException e) {
            }
        }
        double lstInput = 0d;
        if (!lastInput.equals("")) {
            try {
                lstInput = Double.valueOf(lastInput);
            } catch (NumberFormatException e) {
            }
        }

        // There are two chains: the first handles + and -, the second x, / and %. An operator
        // matched in the first chain matches no branch in the second, so its result stands.
        double result = tmpResult;
        if (lastOp.equals("+")) {
            result = lstInput + tmpResult;
        } else if (lastOp.equals("-")) {
            result = tmpResult - lstInput;
        }

        if (lastOp.equals("x")) {
            result = tmpResult * lstInput;
        } else if (lastOp.equals("/")) {
            result = tmpResult / lstInput;
        } else if (lastOp.equals("%")) {
            // Percent scales the left operand by the input: 200 and 15 give 200 x 15 x 0.01 = 30.
            result = tmpResult * lstInput * 0.01;
        } else if (lastOp.equals("")) {
            result = tmpResult;
        }

        // Converted back to text through MyUtils.convertNumberOfString with 5 as the decimals
        // argument, so the result can feed the next calculation.
        return MyUtils.convertNumberOfString(result, 5);
    }

    /**
     * Evaluates the pending operation and stores the outcome as the new left operand. It clears
     * the operator and input, so the next digit starts a fresh right operand.
     */
    public void handleEqual() {
        mTempResult = calculate(mLastOp, mLastInput, mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }

}
