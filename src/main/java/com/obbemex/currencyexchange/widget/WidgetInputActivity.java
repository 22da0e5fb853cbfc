/*
 * Shows a calculator dialog over a home-screen widget so the user can edit the widget's amount,
 * then saves the result and redraws that widget. onCreate reads the widget id and current amount
 * from the launching intent, builds the dialog with onCreateDialog and shows it; an invalid id
 * finishes the activity at once. The digit, operator, equals, percent and memory buttons share
 * four string fields: the accumulator mTempResult, the operand being typed mLastInput, the pending
 * operator mLastOp and the memory mMemory, and calculate does the arithmetic. Confirming formats
 * the displayed value, stores it through WidgetUtils and calls
 * MyAppWidgetProvider.updateAppWidget; any dismissal finishes the activity.
 */
package com.obbemex.currencyexchange.widget;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.utils.DeviceUtil;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.utils.ThemeManager;

/*
 * Widget Amount Input Activity
 * */
public class WidgetInputActivity extends AppCompatActivity {

    private EditText mCalcDisplay;
    /**
     * Built by onCreateDialog and shown in onCreate; onStop and onBackPressed dismiss it, and its
     * dismiss listener then finishes the activity.
     */
    private Dialog dialog;
    private boolean isCalForAmountFrom = false ;
    private boolean isCalForAmountTo = false ;
    /**
     * Left operand of the next operation, held as formatted text; seeded with the incoming amount
     * and replaced by each evaluation.
     */
    private String mTempResult;
    /**
     * Value saved by M+ and recalled by MR; reset to "0" each time the dialog is built.
     */
    private String mMemory;
    /**
     * Digits typed since the last operator; empty means no second operand yet, which the operator
     * and equals buttons test for.
     */
    private String mLastInput;
    /**
     * Pending operator symbol (+, -, x or /), or empty when none is pending.
     */
    private String mLastOp;
    private int iWidgetId = 0;
    private Dialog mDialog ;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.onActivityCreateSearchCurrencyActivity(this);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        super.onCreate(savedInstanceState);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        if ( intent != null){
            Bundle bundle = intent.getExtras();
            // Without a valid widget id there is nothing to update, so the activity finishes
            // without showing the dialog.
            iWidgetId = bundle.getInt(MyAppWidgetProvider.KEY_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (iWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
                // The widget's current amount text seeds the calculator display.
                String strAmount = bundle.getString(MyAppWidgetProvider.KEY_WIDGET_ITEM_EXTRA) ;
                dialog = onCreateDialog(strAmount);
                dialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here also finishes the activity through the dismiss listener, so it does not
        // stay open without its dialog.
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialog.dismiss();
    }

    public Dialog onCreateDialog(String strAmount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View calcLayout = getLayoutInflater().inflate(R.layout.calculator, null);

        mCalcDisplay = (EditText)calcLayout.findViewById(R.id.et_cal_display);
        // Keyboard input is blocked and the cursor hidden below; all input comes from the
        // calculator buttons.
        mCalcDisplay.setFocusable(false);
        mCalcDisplay.setTextSize(36);
        if (!ThemeManager.isLightTheme(WidgetInputActivity.this)) {
            mCalcDisplay.setTextColor(this.getResources().getColor(R.color.textColorSecondary));
            mCalcDisplay.setBackgroundResource(R.drawable.edit_text_border_dark);
        } else {
            mCalcDisplay.setTextColor(this.getResources().getColor(R.color.textColorSecondary));
        }
        mCalcDisplay.setText(strAmount);
        mCalcDisplay.setCursorVisible(false);


        builder.setView(calcLayout);

        // Set Value in dialog
        mTempResult = mCalcDisplay.getText().toString();
        // Starts a fresh calculation: the shown amount is the accumulator, no operand is typed and
        // no operator is pending, so an operator pressed first works on the shown amount.
        mLastInput = "";
        mLastOp = "";
        mMemory = "0";

        TextView btnMR = (TextView)calcLayout.findViewById(R.id.btn_mr);
        btnMR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MR makes the memory the current operand, so a following operator or equals uses
                // it.
                mLastInput = mMemory;
                mCalcDisplay.setText(mMemory);
            }
        });

        TextView btnMplus = (TextView)calcLayout.findViewById(R.id.btn_mplus);
        btnMplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // M+ overwrites the memory with the displayed text rather than adding to it.
                mMemory = mCalcDisplay.getText().toString().trim();
            }
        });

        TextView btnEqual = (TextView)calcLayout.findViewById(R.id.btn_equal);
        btnEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equals does nothing without a pending operator. With no second operand it reuses
                // the accumulator, so 5 x = traces as accumulator 5, operand 5, giving 25.
                if (!mLastOp.equals("")) {
                    if (mLastInput.equals("")) {
                        mLastInput = mTempResult;
                    }

                    handleEqual();
                }
            }

        });

        TextView btnPlus = (TextView)calcLayout.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Chained operators evaluate the pending one first: after 2 + 3, pressing +
                // computes 5 into the accumulator; otherwise the displayed value becomes the
                // accumulator and the operand is cleared. Either way the new operator is then
                // pending.
                if ((!mLastInput.equals("")) && (!mLastOp.equals(""))){
                    handleEqual();
                }
                else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "+";
            }
        });

        TextView btnMinus = (TextView)calcLayout.findViewById(R.id.btn_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!mLastInput.equals("")) && (!mLastOp.equals(""))) {
                    handleEqual();
                }
                else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "-";
            }
        });

        TextView btnMultiply = (TextView)calcLayout.findViewById(R.id.btn_multiply);
        btnMultiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((!mLastInput.equals("")) && (!mLastOp.equals(""))) {
                    handleEqual();
                }
                else
                {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";

                }
                // Multiplication is stored as the letter x, which calculate matches.
                mLastOp = "x";
            }
        });

        TextView btnDivide = (TextView)calcLayout.findViewById(R.id.btn_divide);
        btnDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!mLastInput.equals("")) && (!mLastOp.equals(""))) {
                    handleEqual();
                }
                else
                {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }

                mLastOp = "/";
            }
        });
        TextView btnDot = (TextView)calcLayout.findViewById(R.id.btn_dot);

        // The separator key's label follows how MyUtils formats 0.001 with three decimals: a comma
        // in that output means the comma is shown.
        double dTestNum = 0.001;
        int _decimals = 3;
        String sTestNum = MyUtils.convertNumberOfString(dTestNum, _decimals);
        if (sTestNum.contains(",")) {
            btnDot.setText(",");
        } else {
            btnDot.setText(".");
        }

        btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one separator is allowed per operand. Pressing it on an empty operand
                // leaves a lone separator, which calculate later parses as 0.
                if ((!mLastInput.contains(","))&&(!mLastInput.contains("."))){
                    double dTestNum = 0.001;
                    if (MyUtils.numberOfDecimals(dTestNum).contains(",")) {
                        mLastInput += ",";
                    } else {
                        mLastInput += ".";
                    }
                    mCalcDisplay.setText(mLastInput);
                }
            }
        });

        TextView btn1 = (TextView)calcLayout.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit key passes its digit as text to handleNumber.
                handleNumber("1");
            }

        });
        TextView btn2 = (TextView)calcLayout.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("2");
            }
        });

        TextView btn3 = (TextView)calcLayout.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("3");
            }
        });

        TextView btn4 = (TextView)calcLayout.findViewById(R.id.btn_4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("4");
            }
        });

        TextView btn5 = (TextView)calcLayout.findViewById(R.id.btn_5);
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("5");
            }
        });

        TextView btn6 = (TextView)calcLayout.findViewById(R.id.btn_6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("6");
            }
        });

        TextView btn7 = (TextView)calcLayout.findViewById(R.id.btn_7);
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("7");
            }
        });

        TextView btn8 = (TextView)calcLayout.findViewById(R.id.btn_8);
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("8");
            }
        });

        TextView btn9 = (TextView)calcLayout.findViewById(R.id.btn_9);
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("9");
            }
        });

        TextView btn0 = (TextView)calcLayout.findViewById(R.id.btn_0);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNumber("0");
            }
        });

        TextView btnPercent = (TextView)calcLayout.findViewById(R.id.btn_percent);
        btnPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePercent();

            }
        });

        TextView btnClearAll = (TextView)calcLayout.findViewById(R.id.btn_clearall);
        btnClearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The operand is set to "0" rather than empty so the next digit replaces it in
                // handleNumber; the pending operator is dropped and the memory is kept.
                mLastInput = "0";
                mTempResult = "0";
                mLastOp = "";

                mCalcDisplay.setText(mLastInput);
            }
        });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Commas become dots because Double.valueOf only accepts a dot; text that still
                // cannot be parsed is saved as 0.
                String sResult = mCalcDisplay.getText().toString();
                if (sResult.contains(",")) {
                    sResult = sResult.replace(",", ".");
                }

                double dResult = 0;
                try{
                    dResult = Double.valueOf(sResult);
                } catch (NumberFormatException e) {

                }
                // The saved amount uses the app-wide decimal count from DbAdapter, not the five
                // decimals used on the calculator display.
                int decimals = DbAdapter.getSingleInstance().fetchSystemObjectInfo().getNumberOfDecimals();
                sResult = MyUtils.convertNumberOfString(dResult, decimals);

                // Set Amount
                WidgetUtils.setAmountFrom( WidgetInputActivity.this, sResult, iWidgetId ) ;

                // AppWidgetManager instance
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetInputActivity.this);
                // Callback to Update
                MyAppWidgetProvider.updateAppWidget( WidgetInputActivity.this, appWidgetManager, iWidgetId, false );

                WidgetInputActivity.this.finish();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Cancel leaves the stored amount untouched.
                        WidgetInputActivity.this.finish();
                    }
                });

        // This local shadows the field; onCreate assigns the returned dialog to the field.
        final Dialog dialog = builder.create();

        boolean isLand = DeviceUtil.isLandScape(this);
        // Landscape dialogs take 40% of screen width and 82% of height, e.g. 512 x 656 on a 1280 x
        // 800 screen; portrait 7-inch screens get 78% x 52.5%, and other screens keep the default
        // size. intValue truncates the fractions.
        if (isLand) {
            DeviceUtil.ScreenSizePixels sizePixels = DeviceUtil.getScreenSizeInPixels(this);
            Double dWidth = sizePixels.getWidth() * 0.40d;
            Double dHeight = sizePixels.getHeight() * 0.82d;

            dialog.getWindow().setLayout(dWidth.intValue(), dHeight.intValue());
        } else {
            if ((DeviceUtil.is7Inch(this)) && (!isLand)) {
                DeviceUtil.ScreenSizePixels sizePixels = DeviceUtil.getScreenSizeInPixels(this);
                Double dWidth = sizePixels.getWidth() * 0.78d;
                Double dHeight = sizePixels.getHeight() * 0.525d;

                dialog.getWindow().setLayout(dWidth.intValue(), dHeight.intValue());
            }
        }
        // Any dismissal, including the one after OK or Cancel, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WidgetInputActivity.this.finish();
            }
        });
        return dialog;
    }

    /**
     * Takes the typed operand as a percentage of the accumulator, ignoring any pending operator:
     * accumulator 200 with 15 typed gives 30. The result becomes the accumulator and the operator
     * and operand are cleared.
     */
    public void handlePercent() {
        mTempResult = calculate("%", mLastInput, mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }

    /**
     * Appends a digit to the current operand but replaces a lone "0", so clear-all then 7 shows 7,
     * not 07; the selection then moves to the end of the display.
     */
    public  void handleNumber(String num){
        if(mLastInput.equals("0"))
        {
            mLastInput = num;
        }
        else
        {
            mLastInput += num;
        }
        mCalcDisplay.setText(mLastInput);
        mCalcDisplay.setSelection(mCalcDisplay.getText().length());
    }

    /**
     * Applies lastOp with the accumulator as left operand, so tempResult - lastInput and
     * tempResult / lastInput. Commas become dots first; an empty or unparsable string counts as 0,
     * and an empty operator returns the accumulator unchanged. The result is formatted by MyUtils
     * with five decimals.
     */
    public String calculate(String lastOp, String lastInput, String tempResult) {

        if (lastInput.contains(",")) {
            lastInput = lastInput.replace(",",".");
        }

        if (tempResult.contains(",")) {
            tempResult = tempResult.replace(",", ".");
        }

        double tmpResult = 0;
        if (!tempResult.equals("")) {
            try {
                tmpResult = Double.valueOf(tempResult) ;
            } catch (NumberFormatException e) {

            }
        }

        double lstInput = 0;
        if (!lastInput.equals("")) {
            try {
                lstInput = Double.valueOf(lastInput) ;
            } catch (NumberFormatException e) {

            }
        }

        double result = tmpResult;
        if (lastOp.equals("+"))
        {
            result = lstInput + tmpResult;
        } else if (lastOp.equals("-"))
        {
            result = tmpResult - lstInput;
        }

        // This second chain only matches x, /, % or empty, so a result from + or - above is kept.
        if (lastOp.equals("x"))
        {
            result = tmpResult * lstInput;
        }
        else if (lastOp.equals("/")) {
            // A zero operand gives a double infinity or NaN, not an exception.
            result = tmpResult / lstInput;
        }
        else if (lastOp.equals("%")) {
            result = tmpResult * lstInput * 0.01;
        }
        else if (lastOp.equals("")) {
            result = tmpResult;
        }

        int _decimals = 5;

        return MyUtils.convertNumberOfString(result, _decimals);

    }

    /**
     * Evaluates the pending operation into the accumulator and shows it; with operator and operand
     * cleared, the next digit starts a new operand and another equals does nothing.
     */
    public void handleEqual()
    {
        mTempResult = calculate(mLastOp, mLastInput , mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }
}
