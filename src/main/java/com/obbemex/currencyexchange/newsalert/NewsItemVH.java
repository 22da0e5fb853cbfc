/*
 * Holds the views of one news-alert row and forwards row clicks and switch toggles to an
 * OnNewsItemClickedListener, together with the row's layout position. The isFingerTouch flag
 * separates user toggles from programmatic ones. setEnabled clears the flag while it sets the
 * switch, so binding a row reports nothing, and then sets it so that later user toggles are
 * reported.
 */
package com.obbemex.currencyexchange.newsalert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.adapters_recycler.OnNewsItemClickedListener;

public class NewsItemVH extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View mRootView;
    private TextView tvCurrencyCode, tvAlertFreq, tvStartTime;
    private ImageView ivFlag;
    private OnNewsItemClickedListener mListener;
    private SwitchCompat sw;

    /**
     * Stays false until the first setEnabled call, so toggles on a row never bound through
     * setEnabled are not reported.
     */
    private boolean isFingerTouch = false;

    public NewsItemVH(View rootView, OnNewsItemClickedListener listener) {
        super(rootView);
        mRootView = rootView;
        mRootView.setOnClickListener(this);
        this.mListener = listener;

        ivFlag = (ImageView) rootView.findViewById(R.id.iv_currency_flag);
        tvCurrencyCode = (TextView) rootView.findViewById(R.id.tv_currency_code);
        tvAlertFreq = (TextView) rootView.findViewById(R.id.tv_alert_freq);
        tvStartTime = (TextView) rootView.findViewById(R.id.tv_start_time);

        sw = (SwitchCompat) rootView.findViewById(R.id.sw_enabled);
        sw.setOnCheckedChangeListener(this);

        isFingerTouch = false;

    }

    public static NewsItemVH newInstance(View parent, OnNewsItemClickedListener listener) {
        return new NewsItemVH(parent, listener);
    }


    public void setFlag(int resId) {
        ivFlag.setImageResource(resId);
    }

    public void setCurrencyCode(String currencyCode) {
        tvCurrencyCode.setText(currencyCode);
    }

    public void setAlertFreq(String alertFreq) {
        tvAlertFreq.setText(alertFreq);
    }

    public void setStartTime(String startTime) {
        tvStartTime.setText(startTime);
    }

    /**
     * setChecked fires onCheckedChanged at once when the state changes. The flag must therefore be
     * false around that call, or rebinding a recycled row would report a toggle the user never
     * made.
     */
    public void setEnabled(boolean isEnabled) {

        isFingerTouch = false;
        sw.setChecked(isEnabled);
        isFingerTouch = true;

    }

    public Context getContext() {
        return mRootView.getContext();
    }


    /**
     * Only the root view is registered with this listener, so a click anywhere on the row reaches
     * OnItemClicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sw_enabled && mListener != null) {
            // switch changes are reported through onCheckedChanged
        } else {
            if (mListener != null)
                mListener.OnItemClicked(v, getLayoutPosition());
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // All three conditions must hold: the switch id, a listener present, and a toggle made
        // after binding.
        if ((buttonView.getId() == R.id.sw_enabled) && mListener != null&&isFingerTouch)
            mListener.OnSwitchChanged(buttonView, getLayoutPosition(), isChecked);
    }
}
