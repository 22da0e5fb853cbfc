/*
 * Shows the stored price alerts in a list and lets the user add, edit and delete them. onCreate
 * reads the decimal count, the theme and an optional default pair and rate from the launching
 * intent, then builds the RecyclerView, the swipe handler and one reusable edit dialog. Tapping a
 * row loads that alert from the database and opens the dialog in edit mode; the floating button
 * opens it in add mode with the intent's defaults. Dialog callbacks write to the database and then
 * reload the whole list, while a swipe deletes directly. Currency picking goes out to a search
 * screen and comes back through onActivityResult into the dialog.
 */
package com.obbemex.currencyexchange.pricealert;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.adapters_recycler.OnRecyclerItemClickedListener;
import com.obbemex.currencyexchange.analytics.MyTrackerActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.utils.ThemeManager;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PriceAlertActivity extends MyTrackerActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate. All three are optional and stay null when absent, and
     * the target price is read as a String.
     */
    public static final String KEY_CURRENCY_CODE_FROM = "code_from";
    public static final String KEY_CURRENCY_CODE_TO = "code_to";
    public static final String KEY_TARGET_PRICE = "target_price";

    /**
     * Request codes passed to the search screen. onActivityResult uses them to decide whether the
     * chosen code goes to the "from" side or the "to" side of the dialog.
     */
    public static final int REQ_CURRENCY_CODE_FROM = 1001;
    public static final int REQ_CURRENCY_CODE_TO = 1002;
    private                                  Handler mHandler              = new Handler();
    /**
     * Copied into the adapter when it is built, so it must be read before initRecyclerView.
     */
    private                                  int     iNumberOfDecimal      = 0;
    private Toolbar mToolbar;
    private RecyclerView                     recyclerView;
    /**
     * Rows as last loaded from the database. After initRecyclerView the adapter holds this same
     * list object, so an index here matches an adapter position.
     */
    private List<PriceAlert>                 list;
    private PriceAlertRecyclerAdapter        recyclerAdapter;
    private boolean                          isLightTheme;
    private FloatingActionButton             mFabButton;
    private DialogPriceAlertEdit             dialogPriceAlertEdit;
    private String                           defCurrencyFrom;
    private String                           defCurrencyTo;
    private String                           defRate;
    /**
     * Reloads every alert from the database and hands the fresh list to the adapter, which redraws
     * all rows.
     */
    public Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {
            list = getList();
            recyclerAdapter.updateList(list);
        }
    };

    /**
     * Callbacks from the edit dialog. Each change is written to the database first and only then
     * is the list reloaded, so the screen shows what was stored.
     */
    private DialogPriceAlertEdit.PriceAlertEditListener priceAlertEditListener = new DialogPriceAlertEdit.PriceAlertEditListener() {

        @Override
        public void add(PriceAlert priceAlert) {
            priceAlert.insert();
            updateList();
        }

        @Override
        public void edit(PriceAlert priceAlert) {
            priceAlert.update();
            updateList();
        }

        @Override
        public void remove(PriceAlert priceAlert) {
            priceAlert.delete();
            updateList();
        }

        @Override
        public void onClickedSearchCurrency(int requestCode) {
            searchCurrencyCodePriceAlert(requestCode);
        }
    };

    private OnRecyclerItemClickedListener itemClickedListener = new OnRecyclerItemClickedListener() {
        @Override
        public void OnItemClicked(View view, int position) {
            PriceAlert clicked = list.get(position);
            String uuid = clicked.getUuid();
            // Fetches the stored copy by UUID instead of handing the in-memory row object to the
            // dialog, so unsaved dialog edits do not touch the list entry.
            PriceAlert storedAlert = DbAdapter.getSingleInstance().fetchPriceAlert(uuid);

            boolean isAddAlertPrice = false;
            // Passing false puts the shared dialog in edit mode rather than add mode.
            dialogPriceAlertEdit.updateDialog(storedAlert, isAddAlertPrice);
            dialogPriceAlertEdit.showDialog();
        }
    };

    /**
     * Allows no drag directions and both horizontal swipe directions, and a swipe either way
     * deletes the row.
     */
    private ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false keeps rows from being reordered.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The placeholder row shown for an empty list has no alert behind it, so swipes on it
            // are ignored.
            if( viewHolder.getItemViewType() != PriceAlertRecyclerAdapter.EMPTY_VIEW ) {
                PriceItemViewHolder holder = (PriceItemViewHolder) viewHolder;
                // The position is read at swipe time because earlier removals shift indexes.
                int position = holder.getAdapterPosition();
                PriceAlert priceAlert = list.get(position);
                // The row is removed from the database and from the local list, without a reload,
                // and then the adapter redraws. Removing the last alert makes the adapter show the
                // placeholder row.
                priceAlert.delete();
                list.remove(position);
                recyclerAdapter.updateList(list);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, the point where an activity's theme must
        // already be in place for inflated views to use it.
        ThemeManager.onActivityCreateSettingsActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.price_alert_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.title_price_alerts);
        ViewCompat.setElevation(mToolbar, 2.0f);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isLightTheme = ThemeManager.isLightTheme(this);

        // Both this and isLightTheme must be set before initRecyclerView, because the adapter
        // copies them in its constructor.
        iNumberOfDecimal = DbAdapter.getSingleInstance().fetchSystemObjectInfo().getNumberOfDecimals();

        Bundle extras = getIntent().getExtras();
        // Without extras the three defaults stay null and are used as null when a new alert is
        // built.
        if( extras != null ) {
            defCurrencyFrom = extras.getString(KEY_CURRENCY_CODE_FROM);
            defCurrencyTo = extras.getString(KEY_CURRENCY_CODE_TO);
            defRate = extras.getString(KEY_TARGET_PRICE);
        }

        initRecyclerView();

        mFabButton = (FloatingActionButton) findViewById(R.id.fab);

        if ( isLightTheme ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFabButton.setColorRipple(ContextCompat.getColor(this, R.color.colorControlHighlightDK));
            }
            mFabButton.setColorPressed(ContextCompat.getColor(this, R.color.colorControlHighlightDK));
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFabButton.setColorRipple(ContextCompat.getColor(this, R.color.colorControlHighlightDK));
            }

            mFabButton.setColorPressed(ContextCompat.getColor(this, R.color.colorAccentSecond));

        }

        // Ties the floating button to the list's scrolling and attaches the swipe-to-delete
        // handler.
        mFabButton.attachToRecyclerView(recyclerView);
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView);
        mFabButton.setOnClickListener(this);
        // One dialog instance is created here and reused: updateDialog swaps in the alert and the
        // add or edit mode before each show. It must exist before any click or activity result
        // reaches it.
        dialogPriceAlertEdit = new DialogPriceAlertEdit(this, new PriceAlert(), false, priceAlertEditListener, isLightTheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch ( item.getItemId() ) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves the dialog unchanged. The search screen returns its choice
        // under the "key_currency_code" extra.
        if ( resultCode == RESULT_OK ) {
            if( requestCode == REQ_CURRENCY_CODE_FROM ) {
                Bundle b = data.getExtras();
                if( b != null ) {
                    String strCurrencyCode = b.getString("key_currency_code");
                    dialogPriceAlertEdit.onChangeCurrencyCodeFrom(strCurrencyCode);
                }
            }

            if( requestCode == REQ_CURRENCY_CODE_TO ) {
                Bundle b = data.getExtras();
                if( b != null ) {
                    String strCurrencyCode = b.getString("key_currency_code");
                    dialogPriceAlertEdit.onChangeCurrencyCodeTo(strCurrencyCode);
                }
            }
        }
    }

    private void showDialogSortOptions() {

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list object is given to the adapter, so in-place changes such as a swipe
        // removal are seen by both.
        list = getList();
        recyclerAdapter = new PriceAlertRecyclerAdapter(list, isLightTheme, iNumberOfDecimal, itemClickedListener);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private List<PriceAlert> getList() {
        // Alerts come from the database. An empty result leads to an empty list, which the adapter
        // shows as a single placeholder row.
        List<PriceAlert> list = DbAdapter.getSingleInstance().fetchListPriceAlert();
        if( list.isEmpty() ) {
            list = new ArrayList<PriceAlert>();
            int MAX = 0;
            for (int i=0; i<MAX; i++) {
                int id = i;
                String strUuid = generateUUID();
                String currencyFrom = "USD";
                String currencyTo = "SGD";
                boolean isServiceOn = false;
                double upperTargetPrice = 1.2;
                double lowerTargetPrice = 1.1;
                boolean isActivateUpperPrice = false;
                boolean isActivateLowerPrice = false;;
                boolean isTriggeredUpperPrice = false;
                boolean isTriggeredLowerPrice =false;
                long modeTime = System.currentTimeMillis();

                PriceAlert priceAlert = new PriceAlert(id, strUuid, currencyFrom, currencyTo, isServiceOn, upperTargetPrice, lowerTargetPrice, isActivateUpperPrice, isActivateLowerPrice, isTriggeredUpperPrice, isTriggeredLowerPrice, modeTime);
                priceAlert.insert();

                list.add(priceAlert);
            }
        }

        return list;
    }

    /**
     * Random UUID string, used as the alert's lookup key in fetchPriceAlert.
     */
    private String generateUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.fab:
                // Only the floating button is routed to this handler.
                showDialogAddPriceAlert();
                break;
        }
    }

    private void showDialogAddPriceAlert() {
        PriceAlert priceAlert = getDefaultPriceAlert();
        boolean isAddPriceAlert = true;
        dialogPriceAlertEdit.updateDialog(priceAlert, isAddPriceAlert);
        dialogPriceAlertEdit.showDialog();
    }

    private PriceAlert getDefaultPriceAlert() {
        PriceAlert priceAlert = new PriceAlert();
        priceAlert.setCurrencyCodeFrom(defCurrencyFrom);
        priceAlert.setCurrencyCodeTo(defCurrencyTo);
        double dUppPrice = PriceAlertActivity.this.dialogPriceAlertEdit.toDoubleValue(defRate);
        double dLowerPrice = dUppPrice;
        priceAlert.setUpperTargetPrice(dUppPrice);
        priceAlert.setLowerTargetPrice(dLowerPrice);
        boolean isActivateUpperPrice = true;
        boolean isActivateLowerPrice = true;
        priceAlert.setIsActivateUpperPrice(isActivateUpperPrice);
        priceAlert.setIsActivateLowerPrice(isActivateLowerPrice);
        priceAlert.setIsServiceOn(true);
        String sUUID = generateUUID();
        priceAlert.setUuid(sUUID);
        return priceAlert;
    }

    private void updateList() {
        // Posts the reload to the UI thread; when the caller is already on that thread,
        // runOnUiThread runs it at once.
        runOnUiThread(uiRunnable);
    }

    /**
     * The result comes back in onActivityResult under the same requestCode.
     */
    private void searchCurrencyCodePriceAlert(int requestCode) {
        Intent i = new Intent(this, SearchCurrencyActivity.class);
        startActivityForResult(i, requestCode);
    }
}
