/*
 * Lists the saved news alerts in a RecyclerView and lets the user add, edit, switch or remove them
 * through one reusable NewsAlertDialog. Each change is first written through NewsAlert's DbAdapter
 * methods. The activity then asks AlarmIntentService to set or remove an alarm, based on the
 * alert's enabled flag, and reloads the list from the database on the UI thread. The floating
 * button opens the dialog for the currency passed in the launching intent: it edits the stored
 * alert if one exists and otherwise starts from a default. Currency search results arrive in
 * onActivityResult and are forwarded to the dialog.
 */
package com.obbemex.currencyexchange.newsalert;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.adapters_recycler.OnNewsItemClickedListener;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.service.AlarmIntentService;
import com.obbemex.currencyexchange.utils.ThemeManager;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class NewsAlertActivity extends  AppCompatActivity implements  View.OnClickListener {

    public static final int REQ_CODE = 1003;

    private Toolbar mToolbar;
    private FloatingActionButton mFabButton;
    private List<NewsAlert> mList;
    private NewsAlertRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * onCreate overwrites this. If extras exist but lack the key, Bundle.getString returns null
     * and the field becomes null.
     */
    private String currencyCodeDef = "USD";
    private boolean isLightTheme;

    private NewsAlertDialog mNewsAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        ThemeManager.onActivityCreateSettingsActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_alert_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.title_news_alerts);

        ViewCompat.setElevation(mToolbar, 2);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currencyCodeDef = extras.getString("sp_key_currency_code_from");
        } else {
            currencyCodeDef = "USD";
        }

        // Must be read before initRecycleView and initFab, which both use it.
        isLightTheme = ThemeManager.isLightTheme(this);


        initRecycleView();
        initFab();

        // The dialog is built once with an empty alert. Each later show is preceded by
        // updateDialog, which loads the alert to add or edit.
        boolean isAddNewsAlert = true;
        NewsAlert newsAlert = new NewsAlert();
        mNewsAlertDialog = new NewsAlertDialog(this, newsAlert, isAddNewsAlert,
                mOnNewsAlertDialogCallback, isLightTheme);

    }

    private void initRecycleView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = getList();
        mAdapter = new NewsAlertRecyclerAdapter(mList, isLightTheme, mItemClickedListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void searchForCurrency() {
        Intent intent = new Intent(this, SearchCurrencyActivity.class);

        startActivityForResult(intent, REQ_CODE);
    }


    private NewsAlertDialog.onNewsAlertDialogCallback mOnNewsAlertDialogCallback =
            new NewsAlertDialog.onNewsAlertDialogCallback() {

        @Override
        public void add(NewsAlert newsAlert) {
            // The last-publication time is reset to 0 before every save from the dialog.
            newsAlert.setLastNewsPubTime(0);
            newsAlert.insert();

            String currencyCode = newsAlert.getCurrencyCode();
            // insert only returns a boolean, so the new row's id is recovered by fetching the
            // alert again by its currency code.
            NewsAlert item = DbAdapter.getSingleInstance().fetchNewsAlert(currencyCode);
            int id = item.getId();

            proceedAddingNewsAlert(newsAlert, id);
            updateList();

        }

        @Override
        public void edit(NewsAlert newsAlert) {
            newsAlert.setLastNewsPubTime(0);
            newsAlert.update();

            int id = newsAlert.getId();

            proceedAddingNewsAlert(newsAlert, id);
            updateList();
        }

        @Override
        public void remove(NewsAlert newsAlert) {
            newsAlert.delete();
            // The id is read from the in-memory object, which still holds the deleted row's id.
            int id = newsAlert.getId();

            proceedAddingNewsAlert(newsAlert, id);
            updateList();
        }

            @Override
        public void onClickedSearchCurrency() {
            searchForCurrency();
        }

    };

    /**
     * Packs the currency code, the row id, is_parent = true and an action string into an intent
     * for AlarmIntentService. For example, an enabled alert sends KEY_DATA "set_news_alarm" and a
     * disabled one sends "remove_news_alarm".
     */
    private void proceedAddingNewsAlert(final NewsAlert newsAlert, final int id) {
        String currencyCode = newsAlert.getCurrencyCode();

        boolean isEnabled = newsAlert.isEnabled();


        String keyData = isEnabled ? "set_news_alarm" :
                "remove_news_alarm";
        Bundle extras = new Bundle();
        extras.putString(NewsAlert.CURRENCY_CODE, currencyCode);
        extras.putBoolean(NewsAlert.KEY_IS_PARENT, true);
        extras.putInt(NewsAlert.ID, id);
        extras.putString("KEY_DATA", keyData);

        Intent intent = new Intent(this, AlarmIntentService.class);
        intent.putExtras(extras);
        startService(intent);
    }



    /**
     * Reloads mList and hands it to the adapter. Replacing mList keeps the positions the click
     * listener indexes in step with the list given to the adapter.
     */
    public Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {
            mList = getList();
            mAdapter.updateList(mList);
        }
    };

    /**
     * runOnUiThread runs the reload at once when the caller is already on the UI thread, and posts
     * it otherwise.
     */
    private void updateList() {
        runOnUiThread(uiRunnable);
    }

    /**
     * An empty result is replaced by a new ArrayList, so the adapter receives an ArrayList
     * whenever nothing is stored.
     */
    private List<NewsAlert> getList() {
        List<NewsAlert> list = DbAdapter.getSingleInstance().fetchNewsAlertList();

        if (list.isEmpty())
            list = new ArrayList<>();

        return list;
    }


    private void initFab() {
        mFabButton = (FloatingActionButton) findViewById(R.id.fab);

        // The ripple colour is the same in both themes and is set only on Lollipop and later. Only
        // the pressed colour differs: the highlight colour for the light theme and the second
        // accent colour otherwise.
        if (isLightTheme) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mFabButton.setColorRipple(getResources().getColor(R.color.colorControlHighlightDK));

            mFabButton.setColorPressed(getResources().getColor(R.color.colorControlHighlightDK));

        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mFabButton.setColorRipple(getResources().getColor(R.color.colorControlHighlightDK));

            mFabButton.setColorPressed(getResources().getColor(R.color.colorAccentSecond));
        }


        // Ties the button to the list's scrolling.
        mFabButton.attachToRecyclerView(mRecyclerView);

        mFabButton.setOnClickListener(this);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fab: {
                onClickFab();
                break;
            }

        }
    }


    /**
     * The only activity started for a result here is the currency search, so requestCode is not
     * checked. Results other than RESULT_OK, or without data, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String strCurrencyCode = bundle.getString("key_currency_code");
            String sCurrencyFullName = bundle.getString("key_currency_full_name");
            onChangeCurrency(strCurrencyCode, sCurrencyFullName);
        }
    }


    /**
     * Chooses between edit and add by looking up the launch currency. For example, if
     * currencyCodeDef is "USD" and a USD alert is stored, the dialog opens in edit mode with the
     * stored row.
     */
    private void onClickFab() {
        boolean isExist = isNewsAlertExist(currencyCodeDef);

        if (isExist)
            editNewsAlert();
        else
            addNewsAlert();
    }



    private void addNewsAlert() {
        NewsAlert newsAlert = NewsAlertUtils.getDefaultNewsAlert(currencyCodeDef);
        boolean isAddNewsAlert = true;
        mNewsAlertDialog.updateDialog(newsAlert, isAddNewsAlert);

        mNewsAlertDialog.show();
    }

    private void editNewsAlert() {
        NewsAlert newsAlert = DbAdapter.getSingleInstance().fetchNewsAlert(currencyCodeDef);
        boolean isAddNewsAlert = false;
        mNewsAlertDialog.updateDialog(newsAlert, isAddNewsAlert);
        mNewsAlertDialog.show();
    }

    private void onChangeCurrency(String strCurrencyCode, String sCurrencyFullName) {
        mNewsAlertDialog.onChangeCurrency(strCurrencyCode, sCurrencyFullName);
    }


    /**
     * The parameter shadows the field of the same name; any non-null fetch counts as existing.
     */
    private boolean isNewsAlertExist(String currencyCodeDef) {

        NewsAlert item = DbAdapter.getSingleInstance().fetchNewsAlert(currencyCodeDef);

        return item != null;
    }

    /**
     * Fetches the alert again by id, so the dialog shows the stored row rather than the list's
     * copy.
     */
    private OnNewsItemClickedListener mItemClickedListener = new OnNewsItemClickedListener() {
        @Override
        public void OnItemClicked(View view, int pos) {
            NewsAlert listItem = mList.get(pos);
            int id = listItem.getId();


            NewsAlert newsAlert = DbAdapter.getSingleInstance().fetchNewsAlert(id);
            boolean isAddNewsAlert = false;
            mNewsAlertDialog.updateDialog(newsAlert, isAddNewsAlert);
            mNewsAlertDialog.show();
        }

        @Override
        public void OnSwitchChanged(CompoundButton buttonView, int itemPosition, boolean isChecked) {
            // The switch state maps to the stored flag, e.g. checked gives ENABLED (1).
            int isEnabled = isChecked ? NewsAlert.ENABLED : NewsAlert.DISABLED;

            Log.d("Switch", "isEnabled: " + isEnabled);
            Log.d("Switch", "itemPosition: " + itemPosition);

            NewsAlert listItem = mList.get(itemPosition);
            // The list copy is changed and saved first, so proceedAddingNewsAlert sees the new
            // flag and sends the matching set or remove action; the list is reloaded afterwards.
            listItem.setIsEnabled(isEnabled);
            listItem.update();

            int id = listItem.getId();

            proceedAddingNewsAlert(listItem, id);

            updateList();
        }
    };

}
