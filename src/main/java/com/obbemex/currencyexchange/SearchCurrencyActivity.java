/*
 * Lets the user pick a currency from a searchable list and hands the choice either to a
 * home-screen widget or back to the calling activity. onCreate fills CustomAdapter with two
 * database lists: the rows from the call with true come first, and the rows from the call with
 * false are appended. Typing in the search field runs the adapter's ListFilter, which replaces
 * both the adapter's list and the activity's ls with the result. Because of that, a clicked
 * position resolves against the rows actually shown. A click then updates the widget when a
 * nonzero widget id came in the intent, and otherwise returns the code, names and flag id as a
 * RESULT_OK result.
 */
package com.obbemex.currencyexchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.currencyexchange.analytics.MyTrackerActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.utils.ThemeManager;
import com.obbemex.currencyexchange.widget.MyAppWidgetProvider;
import com.obbemex.currencyexchange.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCurrencyActivity extends MyTrackerActivity {
    /**
     * Zero means no widget id was supplied. A nonzero value switches item clicks from returning a
     * result to updating that widget.
     */
    private int iAppWidgetId = 0;
    private boolean isLight;
    private ListView lv;
    private CustomAdapter customAdapter;
    /**
     * Holds the rows currently shown. It starts as the combined list and is replaced by each
     * filter result, so the item click listener can index it directly with the list position.
     */
    private List<DBObject> ls;
    private List<DBObject> ls_with_favorite;
    private EditText etSearchTerm;
    private ImageView ivSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.onActivityCreateSearchCurrencyActivity(this);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_currency_view);

        isLight = ThemeManager.isLightTheme(this);

        lv = (ListView) findViewById(R.id.lv_currency_item);
        etSearchTerm = (EditText) findViewById(R.id.et_search_term);
        addDeleteAllTextButton(this, etSearchTerm);
        ls = new ArrayList<DBObject>();
        // An empty result is swapped for a new ArrayList before the second list is appended. For
        // example, 3 rows from this call and 5 from the next give 8 rows, with these 3 at the top.
        ls = DbAdapter.getSingleInstance().fetchDBObjectList(true);
        if (ls.size() == 0) {
            ls = new ArrayList<DBObject>();
        }
        ls_with_favorite = DbAdapter.getSingleInstance().fetchDBObjectList(false);
        if (ls_with_favorite.size() > 0) {
            for (DBObject dbo : ls_with_favorite) {
                ls.add(dbo);
            }
        }
        // The same list instance becomes the adapter's working list, its unfiltered source and the
        // activity's ls, so all three start aligned.
        lv.setAdapter(customAdapter = new CustomAdapter(ls, this, isLight));
        lv.setTextFilterEnabled(true);
        lv.setFastScrollEnabled(false);
        lv.setOnItemClickListener(myChildItemClickListener);

        ivSearch = (ImageView) findViewById(R.id.bt_search);
        int colorId = isLight ? R.color.colorAccent : R.color.colorAccentDK;
        ivSearch.setColorFilter(getResources().getColor(colorId));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If the extras or the key are missing, the id stays 0 and clicks take the result
                // path.
                iAppWidgetId = bundle.getInt("KEY_WIDGET_ID", 0);
            }
        }

    }

    /**
     * Shared monitor around reading the full list in performFiltering, which Filter runs on a
     * worker thread.
     */
    private static final Object lock = new Object();

    public class CustomAdapter extends BaseAdapter implements Filterable {
        private List<DBObject> adItemList;
        /**
         * Assigned only in the constructor, so every search filters the full list rather than the
         * previous result.
         */
        private List<DBObject> mOriginalValues;
        private Filter mFilter;
        private Context mCtx;
        private boolean isLightTheme;

        CustomAdapter(List<DBObject> listItem, Context c, boolean isLightTheme) {
            adItemList = listItem;
            mOriginalValues = listItem;
            mCtx = c;
            this.isLightTheme = isLightTheme;
        }

        @Override
        public int getCount() {
            return adItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return adItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // View-holder reuse: child views are looked up only when a row is inflated, then
            // cached in the row's tag for later binds.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.adapter_item_view, null);
                vh = new ViewHolder();
                vh.ivFlag = (ImageView) convertView.findViewById(R.id.iv_currency_flag);
                vh.tvCurrencyName = (TextView) convertView.findViewById(R.id.tv_currency_name);
                vh.tvCurrencyFullName = (TextView) convertView.findViewById(R.id.tv_currency_code);
                vh.cbFavorite = (CheckBox) convertView.findViewById(R.id.cb_favorite);
                Drawable drawable = ContextCompat.getDrawable(convertView.getContext(),
                        R.drawable.btn_star_holo_light);
                vh.cbFavorite.setButtonDrawable(drawable);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The listener is reattached on every bind so the captured position belongs to the row
            // now shown. A tap stores 1 or 0 as favorite, persists it with update, and redraws the
            // list.
            vh.cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBObject dbo = adItemList.get(position);
                    dbo.setFavorite(((CheckBox) v).isChecked() ? 1 : 0);
                    dbo.update();
                    notifyDataSetChanged(); // indicate to refresh and update the
                                            // views
                }
            });
            DBObject details = adItemList.get(position);
            String currencyName = details.currencyName;
            String imageName = "flag_" + currencyName.toLowerCase();
            // The flag drawable is found by name, so a currency name ABC looks up flag_abc.
            // getIdentifier returns 0 when no drawable of that name exists.
            int resId = mCtx.getResources().getIdentifier(imageName, "drawable", mCtx.getPackageName());
            vh.ivFlag.setImageResource(resId);
            vh.tvCurrencyName.setText(details.currencyName);
            vh.tvCurrencyFullName.setText(details.currencyFullName);
            // Both branches set the checkbox because a recycled row may still carry the previous
            // row's checked state.
            if (details.favorite == 1) {
                vh.cbFavorite.setChecked(true);
            } else {
                vh.cbFavorite.setChecked(false);
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ListFilter();
            }
            return mFilter;
        }

        public class ListFilter extends Filter {
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();
                // A null or empty query yields the full list, unchanged.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        results.values = mOriginalValues;
                        results.count = mOriginalValues.size();
                    }
                } else {
                    // The query is lowercased once and passed to isFound for each row of the full
                    // list. Only rows for which isFound returns true go into the result.
                    String prefixString = prefix.toString().toLowerCase();
                    ls = mOriginalValues;
                    List<DBObject> newValues = new ArrayList<DBObject>();

                    for (DBObject itemDetails : mOriginalValues) {
                        if (itemDetails.isFound(prefixString)) {
                            newValues.add(itemDetails);
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // publishResults runs on the UI thread. The adapter list and ls get the same
                // result object so positions stay aligned. Any matches refresh the rows, and zero
                // matches invalidate the data set instead.
                adItemList = (List<DBObject>) results.values;
                ls = (List<DBObject>) results.values;
                if (adItemList != null && ls != null) {
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        }

    }

    private AdapterView.OnItemClickListener myChildItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes ls, which publishResults keeps equal to the adapter's visible
            // list.
            DBObject dbo = ls.get(position);
            String currencyCode = dbo.currencyCode;
            String currencyName = dbo.currencyName;
            String currencyFullName = dbo.currencyFullName;
            int flag = dbo.flag_id;
            if (iAppWidgetId != 0) {
                updateAppWidget(iAppWidgetId, currencyCode);
            } else {
                setActivityResult(true, currencyCode, currencyName, currencyFullName, flag);
            }
        }
    };

    private void updateAppWidget(int widgetId, String currencyCode) {
        // The chosen code is stored for this widget first. The widget is then redrawn with sync
        // start set to false, and the activity closes.
        WidgetUtils.setCurrencyCodeFrom(this, widgetId, currencyCode);

        boolean isSyncStart = false;
        MyAppWidgetProvider.updateAppWidget(getApplicationContext(),
                AppWidgetManager.getInstance(getApplicationContext()), widgetId, isSyncStart);
        finish();
    }

    private void setActivityResult(boolean isResultOk, String currencyCode, String currencyName,
            String currencyFullName, int flag) {
        // The click listener always passes true. The bundle keys here are the contract the calling
        // activity reads the selection from.
        Intent returnIntent = new Intent();
        if (isResultOk) {
            Bundle bundle = new Bundle();
            bundle.putString("key_currency_code", currencyCode);
            bundle.putString("key_currency_name", currencyName);
            bundle.putString("key_currency_full_name", currencyFullName);
            bundle.putInt("key_flag", flag);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED, returnIntent);
        }
        finish();
    }

    /**
     * Shows a clear icon at the field's right edge only while it has text. Lifting a touch over
     * that icon empties the field, and every text change is fed into the adapter's filter.
     */
    public void addDeleteAllTextButton(Context ctx, final EditText etQTitle) {
        boolean isLightTheme = ThemeManager.isLightTheme(this);
        int iconId = R.drawable.ic_action_close_accent_dark;
        if (isLightTheme) {
            iconId = R.drawable.ic_action_close_accent_light;
        }
        final Drawable clearIcon = ContextCompat.getDrawable(this, iconId);
        // The bounds start at 10,10 but end at the intrinsic size, so a 48-pixel icon is drawn 38
        // by 38.
        clearIcon.setBounds(10, 10, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        etQTitle.setCompoundDrawables(null, null, etQTitle.getText().toString().equals("") ? null : clearIcon, null);
        etQTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. With no icon
                // showing, the touch is left alone.
                if (etQTitle.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The hit area is measured from the right edge. For a field 500 wide with padding
                // 20 and a 48-wide icon, a release past x = 432 clears the text. Returning false
                // still lets the EditText handle the touch normally.
                if (event.getX() > etQTitle.getWidth() - etQTitle.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    etQTitle.setText("");
                    etQTitle.setCompoundDrawables(null, null, null, null);
                }
                return false;
            }
        });

        etQTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etQTitle.setCompoundDrawables(null, null, etQTitle.getText().toString().equals("") ? null : clearIcon, null);
                // The watcher is attached before onCreate creates the adapter, so text changes in
                // that window must skip filtering.
                if (customAdapter != null) {
                    customAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

}
