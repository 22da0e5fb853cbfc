/*
 * Runs the main currency-conversion screen, where a "from" panel and a "to" panel each show a
 * flag, a currency name, an amount field and a one-unit rate, all filled by update() from the data
 * set that cv returns. An amount is edited through a calculator dialog, and a pair of cross-wired
 * text watchers writes the converted value into the opposite field. A swap fetches the swapped
 * data set and animates the two flags past each other. A tab pager with chart, favorites and news
 * pages, plus other screens, is kept in step by broadcasts and by currency codes stored in shared
 * preferences. Refreshes from VolleyReqManager and from the MAIN-action receiver both end in
 * update(), and news and price alerts are edited through dialogs built once and reused.
 */
package com.obbemex.currencyexchange;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obbemex.currencyexchange.adapters.MainCatalogAdapter;
import com.obbemex.currencyexchange.analytics.MyTrackerActivity;
import com.obbemex.currencyexchange.asynctask.InstantUpdate;
import com.obbemex.currencyexchange.chart.BroadcastUtils;
import com.obbemex.currencyexchange.chart.ChartPositionCallback;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DataSet;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.model.TabRes;
import com.obbemex.currencyexchange.newsalert.NewsAlert;
import com.obbemex.currencyexchange.newsalert.NewsAlertActivity;
import com.obbemex.currencyexchange.newsalert.NewsAlertDialog;
import com.obbemex.currencyexchange.newsalert.NewsAlertUtils;
import com.obbemex.currencyexchange.pricealert.DialogPriceAlertEdit;
import com.obbemex.currencyexchange.pricealert.PriceAlert;
import com.obbemex.currencyexchange.pricealert.PriceAlertActivity;
import com.obbemex.currencyexchange.rater.AppRater;
import com.obbemex.currencyexchange.service.AlarmIntentService;
import com.obbemex.currencyexchange.utils.AddToFavoriteList;
import com.obbemex.currencyexchange.utils.DeviceUtil;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.utils.NetworkConnectivity;
import com.obbemex.currencyexchange.utils.ThemeManager;
import com.obbemex.currencyexchange.volley.VolleyReqManager;
import com.obbemex.houseads2.library.store.StoreManager;
import com.obbemex.library.appstore.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The activity is itself the click, long-click, dialog-cancel, drawer-item and chart-position
 * listener, so the panels, the alert-choice dialog, the navigation drawer and the chart fragments
 * all report back through the overrides below.
 */
public class MainActivity extends MyTrackerActivity implements View.OnClickListener, View.OnLongClickListener,
        DialogInterface.OnCancelListener, NavigationView.OnNavigationItemSelectedListener, ChartPositionCallback {

    /**
     * These three keys are written together in onSaveInstanceState and read in onCreate. The
     * landscape flag lets setupTabLayout tell whether the orientation changed, so it can shift the
     * restored pager index.
     */
    private static final String KEY_CURR_VP_POS = "current_vp_pos";
    private static final String KEY_LANDSCAPE_MODE = "landscape_mode";
    private static final String KEY_CHART_POSITION = "chart_position";
    public static final String TAG_1D = "chart_1d_tag";
    public static final String TAG_5D = "chart_5d_tag";
    public static final String TAG_1M = "chart_1m_tag";
    public static final String TAG_3M = "chart_3m_tag";
    public static final String TAG_1Y = "chart_1y_tag";
    public static final String TAG_5Y = "chart_5y_tag";

    /**
     * Preference flag that starts out false. initToolbarAndNavDrawer opens the drawer once while
     * it is false and then stores true, so the drawer auto-opens on the first launch only.
     */
    private static final String KEY_HAS_NAV_LEAN = "has_nav_lean";
    private SharedPreferences sp;

    private RequestQueue requestQueue;

    private ImageView ivSwapCurrency, ivUpdateExchangeRate;
    private View layoutCurrency_F, layoutCurrency_T;

    private ImageView ivFlag_F, ivFlag_T;
    private TextView tvCurrencyName_F, tvCurrencyName_T;
    private EditText etCurrencyAmount_F, etCurrencyAmount_T;
    private TextView tvSingleExchangeResult_F, tvSingleExchangeResult_T;
    private TextView tvDate, tvTime;
    /**
     * Request codes for the currency picker, one per panel, compared in onActivityResult. That
     * method tests several codes in separate if-statements, so a code shared with another request
     * would run more than one branch for a single result.
     */
    private final int requestCode_F = 11;
    private final int requestCode_T = 22;
    /**
     * Tells the text watchers which amount field the user opened the calculator for. A watcher
     * only converts when its own side's flag is set, so text written into the other field by code
     * does not start a conversion back the other way.
     */
    private boolean isLeftEditTextClicked = false;

    private boolean isRightEditTextClicked = false;
    private Converter cv;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private boolean isServiceRunning = false;
    private MainCatalogAdapter mAdapter = null;
    /**
     * Left edges of the two flag images in pixels, captured in onMeasureViews once layout has run.
     * Their difference is how far each flag slides during the swap animation.
     */
    private int sizeOfLeft_F = 0;
    private int sizeOfLeft_T = 0;
    private DrawerLayout mDrawerLayout;
    /**
     * 0 for the light theme and 1 for the dark one, set in onCreate. The tab views, the currency
     * panels and the calculator display pick their tint and text colours from it.
     */
    private int MY_THEME = 0;

    /**
     * The two watchers are attached crosswise. mTextWatcherTo listens on the from field and writes
     * the to field, and mTextWatcherFrom listens on the to field and writes the from field.
     */
    private MyCustomTextWatcher mTextWatcherFrom;
    private MyCustomTextWatcherTo mTextWatcherTo;
    private Dialog dialogRemoveAds, dialogSetTheme, dialogAlert;

    private List<TabRes> tabResList;
    private AdView ad;
    private View adViewContainer;
    private static boolean isSetGoogleInterstitial = false;
    private InterstitialAd interstitialAd;
    /**
     * Set together with the clicked-field flags. They choose which field the calculator starts
     * from and which field its OK button writes into.
     */
    private boolean isCalForAmountFrom = false, isCalForAmountTo = false;
    /**
     * True while a swap animation runs, and cleared when the to-flag animation ends. updateSwaps
     * ignores taps while it is set, so a second swap cannot start halfway through the first.
     */
    private boolean isAnimating = false;
    private EditText mCalcDisplay;
    private Dialog mDialog;
    /**
     * Calculator state. mTempResult is the running left operand, mLastInput holds the digits being
     * typed, mLastOp is the pending operator, and mMemory is the value used by MR and M+. All four
     * are reset each time the dialog is built.
     */
    private String mTempResult;
    private String mLastInput;
    private String mLastOp; // "+", "-", "x", "/"
    private String mMemory;
    /**
     * Flips on every animated swap. The animations keep their end position, so after an odd number
     * of swaps each flag view is drawn in the other slot. update() uses this flag to put each
     * image in the view that now sits in the matching slot.
     */
    private boolean isReverse = false;

    /**
     * Data set returned by cv.getDataSetAfterSwap. Its texts are copied into the views only when
     * the swap animation ends, so the panel contents change after the flags have moved.
     */
    private DataSet dataSwap;
    private boolean isLandscapeMode;
    private SystemObject so;

    private InstantUpdate instantUpdate = null;
    private boolean isLaunchUpdated = false;
    private boolean isToShowInterstitial = false;
    /**
     * Index of the selected pager page. It is updated on tab selection, saved across recreation,
     * and adjusted in setupTabLayout when the orientation changed.
     */
    private int currentPosVP = 0;
    private boolean wasLandscapeMode;

    /**
     * True only when onCreate got no saved state. It gates the initial network refresh and the
     * restoring of the pager position.
     */
    private boolean firstTimeRun = false;

    private LinearLayout bannerWrapperAdmob;
    private LinearLayout bannerWrapperHeyzap;

    /**
     * Created while the activity is constructed, so the runnables posted to it run on the main
     * thread, where the views may be changed.
     */
    private Handler mHandler = new Handler();

    /** Key - Chart position */
    private int chartPosition = 0;

    private NewsAlertDialog mNewsAlertDialog;
    /**
     * Request code for the currency picker opened from the news alert dialog. onActivityResult
     * passes the result to mNewsAlertDialog.
     */
    public static final int REQ_CURRENCY_CODE_NEWS = 1004;

    private DialogPriceAlertEdit dialogPriceAlertEdit;
    /**
     * Registered in setUpBroadCastReceiver during onCreate and unregistered in onDestroy, so it
     * receives broadcasts only while the activity exists.
     */
    private MyReceiver mReceiver;


    /**
     * Sets up the screen in a fixed order: theme, content view, saved state, views, intent extras,
     * then cv. update() is not called here; the first repaint comes from onStart, after cv exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        ThemeManager.onActivityCreateSetMainActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        requestQueue = MyApplication.getInstance().getRequestQueue();
        isReverse = false;
        isAnimating = false;
        isToShowInterstitial = false;

        isLandscapeMode = DeviceUtil.isLandscapeMode(this);
        boolean isLight = ThemeManager.isLightTheme(this);
        MY_THEME = isLight ? 0 : 1;

        // Getting a saved state means the activity is being recreated, for example after a
        // rotation. The saved page index and the earlier orientation are kept for setupTabLayout
        // to reconcile.
        if (savedInstanceState != null) {
            firstTimeRun = false;
            currentPosVP = savedInstanceState.getInt(KEY_CURR_VP_POS, 0);
            wasLandscapeMode = savedInstanceState.getBoolean(KEY_LANDSCAPE_MODE);
            System.out.println("currentPosVP: savedInstanceState != null" + currentPosVP);
        } else {
            firstTimeRun = true;
            currentPosVP = 0;
        }

        chartPosition = Constants.DEFAULT_CHART_POSITION;
        // Bundle.getInt without a default returns 0 when the key is missing, so the default
        // position holds only when there is no saved state at all.
        if(savedInstanceState != null) {
            chartPosition = savedInstanceState.getInt(KEY_CHART_POSITION);
        }

        // initUI must run before initDataBundle, because the news-notification branch of
        // initDataBundle moves mViewPager, which initUI creates.
        initUI();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any codes from the intent are written to preferences here, before cv is built on the
            // next line.
            initDataBundle(bundle);
        }

        cv = new Converter(this);
        setUpBroadCastReceiver();

        // One news alert dialog is built here and reused. showAlertDialogNews loads an alert into
        // it, and its callback object, defined further down, saves the result.
        mNewsAlertDialog = new NewsAlertDialog(this, new NewsAlert(), true, mOnNewsAlertDialogCallback, isLight);

        mVolleyReqManager = new VolleyReqManager(this, mVolleyListener);
        // Only a fresh launch asks for a refresh from the network. A recreated activity repaints
        // from the data it already has when onStart calls update().
        if (firstTimeRun) {
            mVolleyReqManager.update(false);
        }

        // Built once and reused. showDialogAddPriceAlert loads a new default alert into it each
        // time, and priceAlertEditListener saves the user's choice.
        dialogPriceAlertEdit = new DialogPriceAlertEdit(this, new PriceAlert(), false, priceAlertEditListener, isLight);

        AppRater.app_launched(this, Store.isPro() ? AppRater.VERSION.VERSION_PRO : AppRater.VERSION.VERSION_LITE);
    }

    /**
     * getLeft() returns 0 until the views have been laid out, so each flag's position is read in a
     * one-shot global-layout listener that removes itself after the first pass. For example, if
     * the from flag sits at 40 px and the to flag at 600 px, each flag later slides 560 px.
     */
    private void onMeasureViews() {
        // Wait until layout of imageView to be given width and height;
        ViewTreeObserver observerFrom = ivFlag_F.getViewTreeObserver();
        if (observerFrom.isAlive()) {
            observerFrom.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    sizeOfLeft_F = ivFlag_F.getLeft();
                    if (ivFlag_F.getViewTreeObserver().isAlive()) {
                        // removeOnGlobalLayoutListener exists only from API 16, so older devices
                        // use the older method name to remove the listener.
                        if (Build.VERSION.SDK_INT < 16) {
                            ivFlag_F.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            ivFlag_F.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        ViewTreeObserver observerTo = ivFlag_T.getViewTreeObserver();
        observerTo.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                sizeOfLeft_T = ivFlag_T.getLeft();
                if (ivFlag_T.getViewTreeObserver().isAlive()) {
                    if (Build.VERSION.SDK_INT < 16) {
                        ivFlag_T.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        ivFlag_T.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Handles three kinds of launch extras: a language change, a widget tap, and a notification
     * tap (news or custom). Each handled flag is set back to false on the activity's intent,
     * because that intent is delivered again when the activity is recreated and would otherwise be
     * handled a second time.
     */
    private void initDataBundle(Bundle bundle) {

        if (bundle != null) {
            boolean isLanguageUpdate = bundle.getBoolean("KEY_UPDATE_LANG");
            // A language change skips the other branches and reopens the settings screen as the
            // top of the task.
            if (isLanguageUpdate) {
                getIntent().putExtra("KEY_UPDATE_LANG", false);
                Intent intentPrefs = new Intent(this, SettingFragmentActivity.class);
                intentPrefs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPrefs);
            } else {

                boolean isWidgetAction = bundle.getBoolean("KEY_IS_WIDGET_ACTIONS");
                // The widget's code becomes the new from currency, and the from code stored before
                // becomes the to currency. For example, with USD stored as from and a widget extra
                // of EUR, the result is EUR to USD. codeTo falls back to "USD", so only a missing
                // widget code stops this branch.
                if (isWidgetAction) {
                    String codeFrom = bundle.getString("sp_key_currency_code_from");
                    String codeTo = sp.getString("sp_key_currency_code_from", "USD");
                    if (codeFrom != null && codeTo != null) {
                        sp.edit()
                                .putString("sp_key_currency_code_from", codeFrom)
                                .commit();

                        sp.edit()
                                .putString("sp_key_currency_code_to", codeTo)
                                .commit();
                        getIntent().putExtra("KEY_IS_WIDGET_ACTIONS", false);
                        return;
                    }
                }

                boolean isNewsAction = bundle.getBoolean("KEY_NOTIFICATION_ACTION_NEWS");
                // A news notification sets the from currency and then opens the news page. That
                // page is index 2 in portrait (chart, favorites, news) and index 1 in landscape
                // (favorites, news), and it exists only when isEnglishLanguage() is true.
                if (isNewsAction) {
                    String currencyCode = bundle.getString("currency_code");
                    if (currencyCode != null) {
                        sp.edit()
                                .putString("sp_key_currency_code_from", currencyCode)
                                .commit();

                        getIntent().putExtra("KEY_NOTIFICATION_ACTION_NEWS", false);

                        if (isEnglishLanguage()) {
                            if (!isLandscapeMode) {
                                mViewPager.setCurrentItem(2);
                            } else {
                                mViewPager.setCurrentItem(1);
                            }
                        }
                        getIntent().putExtra("KEY_NOTIFICATION_ACTION_NEWS", false);
                        return;
                    }
                }

                boolean isCustomNotification = bundle.getBoolean("KEY_IS_NOTIFICATION_ACTIONS");
                // A custom notification needs both codes present; if either is missing, nothing is
                // stored.
                if (isCustomNotification) {
                    String codeFrom = bundle.getString("sp_key_currency_code_from");
                    String codeTo = bundle.getString("sp_key_currency_code_to");

                    if (codeFrom != null && codeTo != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("sp_key_currency_code_from", codeFrom);
                        editor.putString("sp_key_currency_code_to", codeTo);
                        editor.commit();

                        getIntent().putExtra("KEY_IS_NOTIFICATION_ACTIONS", false);
                    }
                }
            }
        }
    }

    /**
     * Slides the two flags past each other and swaps the panel texts when the slides end. The
     * first swap moves each flag from its own slot to the other slot, and the next swap reverses
     * those deltas. With setFillAfter, the views stay drawn where an animation ended between
     * swaps.
     */
    private void showAnimationSwap() {
        isAnimating = true;
        int toXDelta_T, fromXDelta_T;
        int fromXDelta_F, toXDelta_F;

        // Example with sizeOfLeft_F = 40 and sizeOfLeft_T = 600. On a forward swap, the to flag
        // moves from 0 to -560 and the from flag from 0 to +560. On the reverse swap, they move
        // from -560 and +560 back to 0.
        if (!isReverse) {
            fromXDelta_T = 0;
            toXDelta_T = 0 - (sizeOfLeft_T - sizeOfLeft_F);
            fromXDelta_F = 0;
            toXDelta_F = sizeOfLeft_T - sizeOfLeft_F;
        } else {
            fromXDelta_T = 0 - (sizeOfLeft_T - sizeOfLeft_F);
            toXDelta_T = 0;
            fromXDelta_F = sizeOfLeft_T - sizeOfLeft_F;
            toXDelta_F = 0;
        }

        // ObjectAnimator and view rotation need API 11. The swap icon and the refresh icon each
        // turn half a circle in 200 ms.
        if (Build.VERSION.SDK_INT >= 11) {
            ivSwapCurrency.setRotationX(0.0f);
            ivSwapCurrency.setRotationY(0.0f);
            ObjectAnimator animatorSwap = ObjectAnimator.ofFloat(ivSwapCurrency, "rotation", 0f, 180f);
            animatorSwap.setDuration(200);
            animatorSwap.start();

            animateSyncImageView();// Sync image
        }
        TranslateAnimation animation_T = new TranslateAnimation(fromXDelta_T, toXDelta_T, 0.0f, 0.0f);
        animation_T.setDuration(400);
        animation_T.setFillAfter(true);
        ivFlag_T.startAnimation(animation_T);

        if (!isReverse) {
            // Brings the moving flag to the front so that it is drawn over the other flag while
            // they cross. On the reverse swap, the from flag is raised instead.
            ivFlag_T.bringToFront();
        }

        animation_T.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The to-flag slide ends the animation state, so another swap is accepted after this
            // point.
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                tvCurrencyName_T.setText(dataSwap.getCurrencyName_T());

            }
        });
        TranslateAnimation animation_F = new TranslateAnimation(fromXDelta_F, toXDelta_F, 0.0f, 0.0f);
        animation_F.setDuration(400);
        animation_F.setFillAfter(true);
        ivFlag_F.startAnimation(animation_F);

        if (isReverse) {
            ivFlag_F.bringToFront();
        }

        animation_F.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The from-flag slide applies all of dataSwap to the views. The watchers were removed
            // in updateSwaps, so these setText calls do not start conversions; they are attached
            // again once the amounts are in place. The favorites and chart refreshes then follow
            // the new pair.
            @Override
            public void onAnimationEnd(Animation animation) {

                tvCurrencyName_F.setText(dataSwap.getCurrencyName_F());
                tvSingleExchangeResult_F.setText(dataSwap.getSingleExchangeResult_F());
                tvSingleExchangeResult_T.setText(dataSwap.getSingleExchangeResult_T());

                etCurrencyAmount_F.setText(dataSwap.getAmount_String_F());
                etCurrencyAmount_F.setSelection(etCurrencyAmount_F.length()); // Set
                // Cursor
                // at
                // last
                // position

                etCurrencyAmount_T.setText(dataSwap.getAmount_String_T());
                etCurrencyAmount_T.setSelection(etCurrencyAmount_T.length()); // Move
                // to
                // last
                // position

                tvDate.setText(dataSwap.getDate());
                tvTime.setText(dataSwap.getTime());

                addTextOnChangedListener();

                Intent i = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                sendBroadcast(i);

                updateChartView();
            }
        });

        // Toggled as soon as the animations start, not when they end, so update() running
        // mid-animation already uses the swapped image placement.
        isReverse = (isReverse) ? false : true;
    }

    /**
     * so is reloaded from the database each time the activity becomes visible, and update()
     * repaints the panels. Settings changed in another screen are therefore applied on return.
     */
    @Override
    protected void onStart() {
        super.onStart();

        so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();

        mOnStartExecute();
    }

    private void mOnStartExecute() {
        update();
    }


    /**
     * Turns the refresh icon half a circle as a visual cue. It runs on every update(), on each
     * swap, and when the calculator's OK is pressed.
     */
    private void animateSyncImageView() {
        if (Build.VERSION.SDK_INT >= 11) {
            ivUpdateExchangeRate.setRotationX(0.0f);
            ivUpdateExchangeRate.setRotationY(0.0f);
            ObjectAnimator animatorUpdateSync = ObjectAnimator.ofFloat(ivUpdateExchangeRate, "rotation", 0f, 180f);
            animatorUpdateSync.setDuration(200);
            animatorUpdateSync.start();
        }
    }

    /**
     * The news alert screen receives the from currency code stored in preferences, with "USD" when
     * none has been stored.
     */
    private void intentNewsAlert() {

        String currencyCode = sp.getString("sp_key_currency_code_from", "USD");

        Bundle bundle = new Bundle();
        bundle.putString("sp_key_currency_code_from", currencyCode);
        Intent i = new Intent(this, NewsAlertActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    private void startSettingActivity() {
        Intent intentPrefs = new Intent(this, SettingFragmentActivity.class);
        startActivity(intentPrefs);
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    private void showDialogRemoveAds() {
        if (dialogRemoveAds == null) {
            dialogRemoveAds = createRemoveAdsDialog();
        }

        dialogRemoveAds.show();
    }

    /**
     * Only the light theme gets its own dialog style; the dark theme uses the default builder
     * style.
     */
    private Dialog createRemoveAdsDialog() {
        boolean isLight = ThemeManager.isLightTheme(this);
        AlertDialog.Builder builder;
        if (isLight) {
            builder = new AlertDialog.Builder(this, R.style.UPGRADE_DIALOG_THEME_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(R.string.title_to_full_version);
        builder.setMessage(R.string.msg_remove_ads);

        builder.setPositiveButton(R.string.btn_upgrade_now, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Any exception from opening the store page is printed, and the dialog stays as it
                // was.
                try {
                    StoreManager.startProductPage(MainActivity.this, "com.obbemex.currencyexchange10");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return builder.create();
    }

    private void showDialogSetTheme() {
        if (dialogSetTheme == null) {
            dialogSetTheme = createSetThemeDialog();
        }

        dialogSetTheme.show();
    }

    /**
     * The theme preference holds the index of the chosen entry as a string, with "0" when unset.
     * Choosing a different entry saves it and restarts the activity, and choosing the current
     * entry only closes the dialog. The index captured here stays correct while the dialog is
     * cached, because any change recreates the activity and the cached dialog with it.
     */
    private Dialog createSetThemeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.set_theme));

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialogSetTheme.dismiss();
            }
        });

        String strThemeChosen = sp.getString("sp_key_set_theme", "0");
        final int iThemeChose = Integer.valueOf(strThemeChosen);

        builder.setSingleChoiceItems(R.array.sp_theme_entries, iThemeChose, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (which != iThemeChose) {
                    String sWhich = String.valueOf(which);
                    sp.edit().putString("sp_key_set_theme", sWhich).commit();

                    restartActivity();
                }
            }
        });

        return builder.create();
    }

    /**
     * Lets the user choose between a price alert and a news alert. Both views report to onClick,
     * which closes this dialog before opening the chosen editor.
     */
    private Dialog createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.menu_item_alert));

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialogAlert.dismiss();
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view_choice_alert, null);
        View vActionPriceAlert = view.findViewById(R.id.action_add_price_alert);
        View vActionNewsAlert = view.findViewById(R.id.action_add_news_alert);

        // This holds isEnglishLanguage(), so the news alert action is hidden for
        // every other language.
        boolean isEnglish = isEnglishLanguage();
        if (!isEnglish) {
            vActionNewsAlert.setVisibility(View.GONE);
        }

        vActionPriceAlert.setOnClickListener(this);
        vActionNewsAlert.setOnClickListener(this);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Waits 100 ms, which lets the theme dialog's dismissal run first. It then finishes this
     * instance and starts a fresh one as the top of a cleared task, so onCreate applies the new
     * theme.
     */
    private void restartActivity() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                finish();
                startActivity(i);
            }
        }, 100);
    }

    /**
     * Portrait uses three pages (Chart, Favorite, News) and landscape uses two (Favorite, News),
     * with the chart fragment placed in its own side container. The news page is added only for
     * English. Each tab gets a custom view, with the tab's tag holding that view and the view's
     * tag holding its TabRes. The selection listener follows that chain to change the icon and
     * colour.
     */
    private void setupTabLayout() {

        if (isLandscapeMode) {
            mAdapter = getPagerAdapterLand();
        } else {
            mAdapter = getPagerAdapterPortrait();
        }

        if (isLandscapeMode) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager_land);
        } else {
            mViewPager = (ViewPager) findViewById(R.id.viewpager_portrait);
        }

        TabLayout tabLayout = null;

        if (isLandscapeMode) {
            tabLayout = (TabLayout) findViewById(R.id.main_tabs_land);
        } else {
            tabLayout = (TabLayout) findViewById(R.id.main_tabs_portrait);
        }

        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tags read here are set by the loop further down. The listener only fires on
                // later tab changes, after those tags exist.
                View view = (View) tab.getTag();
                TabRes res = (TabRes) view.getTag();

                TextView tv = (TextView) view.findViewById(R.id.my_tab_title);
                ImageView iv = (ImageView) view.findViewById(R.id.my_tab_image);
                iv.setImageResource(res.getUnSelectedRes());

                if (MY_THEME == 0) {
                    tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.textColorSecondary));
                    iv.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.textColorSecondary));
                } else {
                    tv.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white));
                    iv.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.white));
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected page is remembered so that onSaveInstanceState can store it.
                currentPosVP = tab.getPosition();
                System.out.println("currentPosVP: " + currentPosVP);
                mViewPager.setCurrentItem(currentPosVP);

                View view = (View) tab.getTag();
                TabRes res = (TabRes) view.getTag();

                TextView tv = (TextView) view.findViewById(R.id.my_tab_title);
                ImageView iv = (ImageView) view.findViewById(R.id.my_tab_image);
                iv.setImageResource(res.getSelectedRes());

                if (MY_THEME == 0) {
                    tv.setTextColor(ContextCompat.getColor(MainActivity.this.getBaseContext(),
                            R.color.textColorSecondary));
                    tv.setTextColor(ContextCompat.getColor(MainActivity.this.getBaseContext(), R.color.colorAccent));
                    iv.setColorFilter(ContextCompat.getColor(MainActivity.this.getBaseContext(), R.color.colorAccent));
                } else {
                    tv.setTextColor(ContextCompat.getColor(MainActivity.this.getBaseContext(), R.color.colorAccentDK));
                    iv.setColorFilter(ContextCompat.getColor(MainActivity.this.getBaseContext(), R.color.colorAccentDK));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // tabResList must be set before the loop, because getTabView reads titles and icons from
        // it. Both this list and the adapter titles use the same isEnglishLanguage test, so they
        // have the same length.
        tabResList = getTabResList();
        if (isLandscapeMode) {
            tabResList = getTabResListTabletLandscape();
        } else {
            tabResList = getTabResList();
        }

        int countTab = tabResList.size();
        for (int i = 0; i < countTab; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View viewCustom = getTabView(i);
            viewCustom.setTag(tabResList.get(i));
            tab.setCustomView(viewCustom);
            tab.setTag(viewCustom);
        }

        // On recreation after a rotation the saved index is shifted by one page. Landscape uses
        // saved - 1, not going below 0; portrait uses saved + 1. This matches the missing Chart
        // page in landscape.
        if (!firstTimeRun) {
            if (isLandscapeMode) {
                // Example: portrait on Favorite (index 1) rotated to landscape gives 0, and
                // landscape on News (index 1) rotated to portrait gives 2. The index is not
                // changed when the orientation stayed the same.
                if (currentPosVP > 0 && !wasLandscapeMode) {
                    currentPosVP--;
                }
                mViewPager.setCurrentItem(currentPosVP);
            } else {
                if (wasLandscapeMode) {
                    currentPosVP++;
                }
                mViewPager.setCurrentItem(currentPosVP);
            }
        }

        System.out.println("currentPosVP: " + currentPosVP);

        // The existing fragment is found by its tag and put back, so recreation reuses it. replace
        // keeps at most one chart fragment in the landscape container.
        if (isLandscapeMode) {
            View viewContainer = findViewById(R.id.chart_tabs_container_tablet_land);
            if (viewContainer != null) {

                MainChartTabContentRecyclerViewFragment fragment = (MainChartTabContentRecyclerViewFragment) getSupportFragmentManager()
                        .findFragmentByTag("chart_single_tab");

                if (fragment == null) {
                    fragment = new MainChartTabContentRecyclerViewFragment();
                }

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.chart_tabs_content_view_tablet_land, fragment, "chart_single_tab")
                        .commit();
            }

        }
    }

    /**
     * Stores the three values that onCreate and setupTabLayout read back when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURR_VP_POS, currentPosVP);
        outState.putBoolean(KEY_LANDSCAPE_MODE, isLandscapeMode);
        outState.putInt(KEY_CHART_POSITION, chartPosition);
    }

    /**
     * The pager starts on page 0, so the first tab is drawn in the selected icon and accent
     * colour, and the others use the unselected icon and the secondary (light theme) or white
     * (dark theme) colour. Later changes are made by the tab selection listener.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        TextView tv = (TextView) v.findViewById(R.id.my_tab_title);
        tv.setText(tabResList.get(position).getTitle());
        ImageView iv = (ImageView) v.findViewById(R.id.my_tab_image);

        final int FIRST_TAB = 0;
        if (position == FIRST_TAB) {
            iv.setImageResource(tabResList.get(position).getSelectedRes());
        } else {
            iv.setImageResource(tabResList.get(position).getUnSelectedRes());
        }

        if (position == FIRST_TAB) {
            if (MY_THEME == 0) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                iv.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.colorAccentDK));
                iv.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentDK));
            }

        } else {
            if (MY_THEME == 0) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.textColorSecondary));
                iv.setColorFilter(ContextCompat.getColor(this, R.color.textColorSecondary));
            } else {
                tv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                iv.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
            }
        }

        return v;
    }

    /**
     * The order must match getPagerAdapterPortrait's titles (chart, favorite, then news), or the
     * icons would not line up with their pages.
     */
    private List<TabRes> getTabResList() {
        List<TabRes> list = new ArrayList<TabRes>();

        TabRes resChart = new TabRes();
        resChart.setSelectedRes(R.drawable.ic_action_chart);
        resChart.setUnSelectedRes(R.drawable.ic_action_chart_unselected);
        resChart.setTitle(getResources().getString(R.string.chart));

        TabRes resFavorite = new TabRes();
        resFavorite.setSelectedRes(R.drawable.ic_action_star_outline);
        resFavorite.setUnSelectedRes(R.drawable.ic_action_star_outline_unselected);
        resFavorite.setTitle(getResources().getString(R.string.favorite));

        list.add(resChart);
        list.add(resFavorite);

        boolean hasNews = isEnglishLanguage();
        if (hasNews) {
            TabRes resNews = new TabRes();
            resNews.setSelectedRes(R.drawable.ic_action_news);
            resNews.setUnSelectedRes(R.drawable.ic_action_news_unselected);
            resNews.setTitle(getResources().getString(R.string.news_cap));

            list.add(resNews);
        }

        return list;
    }

    /**
     * The landscape list leaves out the chart, matching getPagerAdapterLand. The chart is shown in
     * the side container instead of a tab.
     */
    private List<TabRes> getTabResListTabletLandscape() {

        List<TabRes> list = new ArrayList<TabRes>();

        TabRes resFavorite = new TabRes();
        resFavorite.setSelectedRes(R.drawable.ic_action_star_outline);
        resFavorite.setUnSelectedRes(R.drawable.ic_action_star_outline_unselected);
        resFavorite.setTitle(getResources().getString(R.string.favorite));

        list.add(resFavorite);

        boolean hasNews = isEnglishLanguage();
        if (hasNews) {
            TabRes resNews = new TabRes();
            resNews.setSelectedRes(R.drawable.ic_action_news);
            resNews.setUnSelectedRes(R.drawable.ic_action_news_unselected);
            resNews.setTitle(getResources().getString(R.string.news_cap));

            list.add(resNews);
        }

        return list;
    }

    /**
     * Page titles for portrait. The news page is added under the same language test as in
     * getTabResList.
     */
    private MainCatalogAdapter getPagerAdapterPortrait() {

        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.chart));
        list.add(getResources().getString(R.string.favorite));

        boolean hasNews = isEnglishLanguage();
        if (hasNews) {
            list.add(getResources().getString(R.string.news));
        }

        return new MainCatalogAdapter(getSupportFragmentManager(), 0, list);
    }

    /**
     * Reads the system settings from the database on every call. Only language index 0 counts as
     * English, and it decides whether news tabs, news pages and the news alert action exist.
     */
    private boolean isEnglishLanguage() {
        SystemObject systemObject = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
        int iLanguage = systemObject.getLanguage();
        return iLanguage == 0;
    }

    private MainCatalogAdapter getPagerAdapterLand() {

        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.favorite));

        boolean hasNews = isEnglishLanguage();
        if (hasNews) {
            list.add(getResources().getString(R.string.news_cap));
        }

        return new MainCatalogAdapter(getSupportFragmentManager(), 1, list);
    }

    /**
     * Stores true under "key_chart_onclick" on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sp.edit().putBoolean("key_chart_onclick", true).commit();
    }

    @SuppressWarnings("unused")
    private void initializeGoogleExitInterstitial() {
        String interstitial_id = getString(R.string.admob_interstitial_id);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitial_id);
    }

    public void setPrepareShowInterstitial(boolean isToShowInterstitial) {
    }

    /**
     * Listens for the "android.intent.action.MAIN" action. MyReceiver turns each such broadcast
     * into a full repaint.
     */
    private void setUpBroadCastReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MAIN");
        mReceiver = new MyReceiver();
        registerReceiver(mReceiver, filter);
    }

    /**
     * Only one InstantUpdate runs at a time: a running task is cancelled and replaced by a new
     * one. Without a network connection, a toast is shown instead.
     */
    @SuppressWarnings("unused")
    private void instantUpdate() {
        boolean hasInternetConnection = hasInternetConnection();
        if (hasInternetConnection) {
            if (instantUpdate == null) {
                instantUpdate = new InstantUpdate(this, true);
                instantUpdate.execute();
            } else {
                instantUpdate.cancel(true);
                instantUpdate = null;

                instantUpdate = new InstantUpdate(this, true);
                instantUpdate.execute();
            }

        } else {
            noInternetToast();
        }
    }

    public TextView getTvSingleExchangeResult_F() {
        return tvSingleExchangeResult_F;
    }

    public void setTvSingleExchangeResult_F(TextView tvSingleExchangeResult_F) {
        this.tvSingleExchangeResult_F = tvSingleExchangeResult_F;
    }

    public TextView getTvSingleExchangeResult_T() {
        return tvSingleExchangeResult_T;
    }

    public void setTvSingleExchangeResult_T(TextView tvSingleExchangeResult_T) {
        this.tvSingleExchangeResult_T = tvSingleExchangeResult_T;
    }

    /**
     * A long press on an amount field adds that side's currency code and name to the favorites.
     * Returning true consumes the press, so the calculator does not also open.
     */
    @Override
    public boolean onLongClick(View v) {

        String currencyName;
        String currencyCode;
        if (v.getId() == R.id.et_currency_amount_from) {
            currencyName = cv.getCurrencyName_F();
            currencyCode = cv.getCurrencyCode_F();

            AddToFavoriteList.add(this, currencyCode, currencyName);
        } else if (v.getId() == R.id.et_currency_amount_to) {
            currencyName = cv.getCurrencyName_T();
            currencyCode = cv.getCurrencyCode_T();

            AddToFavoriteList.add(this, currencyCode, currencyName);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The alert-choice dialog is built on first use and then reused. Refresh asks VolleyReqManager
     * for a forced update, and its listener calls update() when done.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.item_add_alert:
                if (dialogAlert == null) {
                    dialogAlert = createAlertDialog();
                }

                dialogAlert.show();
                break;

            case R.id.item_refresh:
                mVolleyReqManager.update(true);
                break;
        }

        return true;
    }

    /**
     * Stores the current codes, detaches the watchers, unregisters the receiver and cancels any
     * running InstantUpdate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        saveLastValue();

        etCurrencyAmount_F.removeTextChangedListener(mTextWatcherTo);
        etCurrencyAmount_T.removeTextChangedListener(mTextWatcherFrom);
        unregisterReceiver(mReceiver);
        if (instantUpdate != null) {
            instantUpdate.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * Besides saving both codes, it clears the flag animations so that both views return to their
     * layout positions, and resets isReverse to match.
     */
    private void saveLastValue() {
        sp.edit().putString("sp_key_currency_code_from", cv.getCurrencyCode_F()).commit();
        sp.edit().putString("sp_key_currency_code_to", cv.getCurrencyCode_T()).commit();
        ivFlag_F.clearAnimation();
        ivFlag_T.clearAnimation();
        isReverse = false;
    }

    /**
     * Landscape shows a single toolbar, which also holds the drawer toggle. Portrait keeps the
     * first toolbar as the action bar with an empty title, shows the app name on the second
     * toolbar, and puts the drawer toggle there.
     */
    @SuppressWarnings("deprecation")
    private void initToolbarAndNavDrawer() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        Toolbar mToolbar2 = (Toolbar) findViewById(R.id.toolbar2);

        if (isLandscapeMode) {
            mToolbar2.setVisibility(View.GONE);
            setSupportActionBar(mToolbar);
        } else {
            setTitle("");
            mToolbar2.setTitle(getResources().getString(R.string.app_name));
            setSupportActionBar(mToolbar);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        if (isLandscapeMode) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            mDrawerLayout.setDrawerListener(toggle);
            toggle.syncState();
        } else {

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar2,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            mDrawerLayout.setDrawerListener(toggle);
            toggle.syncState();
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The drawer opens by itself only while KEY_HAS_NAV_LEAN is unset, and the flag is stored
        // right after that first opening.
        boolean hasNavLean = sp.getBoolean(KEY_HAS_NAV_LEAN, false);
        if (!hasNavLean) {
            ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
            sp.edit().putBoolean(KEY_HAS_NAV_LEAN, true).commit();
        }
    }

    /**
     * The order matters. The view fields must exist before the watchers, theme tints and tab setup
     * use them, and onMeasureViews runs last because it needs the flag views it registers on.
     */
    private void initUI() {

        initToolbarAndNavDrawer();

        ivSwapCurrency = (ImageView) findViewById(R.id.iv_swap_currency);
        View viewSwap = findViewById(R.id.layout_swap_exchange);

        ivUpdateExchangeRate = (ImageView) findViewById(R.id.iv_update_exchange_rate);
        View ivActionUpdate = findViewById(R.id.iv_update_exchange_rate_action);

        ivFlag_F = (ImageView) findViewById(R.id.iv_flag_from);
        ivFlag_T = (ImageView) findViewById(R.id.iv_flag_to);

        tvCurrencyName_F = (TextView) findViewById(R.id.tv_currency_name_from);
        tvCurrencyName_T = (TextView) findViewById(R.id.tv_currency_name_to);

        tvDate = (TextView) findViewById(R.id.tv_date_format);
        tvTime = (TextView) findViewById(R.id.tv_time_format);

        tvSingleExchangeResult_F = (TextView) findViewById(R.id.tv_one_from);
        tvSingleExchangeResult_T = (TextView) findViewById(R.id.tv_one_to);

        etCurrencyAmount_F = (EditText) findViewById(R.id.et_currency_amount_from);
        etCurrencyAmount_F.setOnClickListener(this);
        etCurrencyAmount_T = (EditText) findViewById(R.id.et_currency_amount_to);
        etCurrencyAmount_T.setOnClickListener(this);

        View tvCurrencyTagName_T = findViewById(R.id.et_currency_amount_to_action);

        layoutCurrency_F = findViewById(R.id.layout_currency_from);
        layoutCurrency_T = findViewById(R.id.layout_currency_to);

        etCurrencyAmount_F.setOnLongClickListener(this);
        etCurrencyAmount_T.setOnLongClickListener(this);

        viewSwap.setOnClickListener(this);
        ivUpdateExchangeRate.setOnClickListener(this);
        ivActionUpdate.setOnClickListener(this);

        layoutCurrency_F.setOnClickListener(this);
        layoutCurrency_T.setOnClickListener(this);

        mTextWatcherFrom = new MyCustomTextWatcher();
        mTextWatcherTo = new MyCustomTextWatcherTo();

        final View layoutCurrency_F_box = findViewById(R.id.layout_currency_from_box);
        final View layoutCurrency_T_box = findViewById(R.id.layout_currency_to_box);

        // The from field gets the watcher that writes the to field, and the to field gets the one
        // that writes the from field.
        etCurrencyAmount_F.addTextChangedListener(mTextWatcherTo);
        etCurrencyAmount_T.addTextChangedListener(mTextWatcherFrom);

        if (MY_THEME == 0) {

            ivSwapCurrency.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
            ivUpdateExchangeRate.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        }

        // The dark theme gives the panels dark-bordered boxes with black text and tints both icons
        // with the toolbar control colour. The light theme only tints the two icons with the
        // accent colour.
        if (MY_THEME == 1) { // Set ALL Text Color to Black for Dark theme

            tvCurrencyName_F.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.black));
            tvCurrencyName_T.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.black));
            etCurrencyAmount_F.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.black));
            etCurrencyAmount_T.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.black));

            layoutCurrency_F_box.setBackgroundResource(R.drawable.edit_text_border_dark);
            layoutCurrency_T_box.setBackgroundResource(R.drawable.edit_text_border_dark);

            etCurrencyAmount_F.setBackgroundResource(R.drawable.edit_text_border_dark);
            etCurrencyAmount_T.setBackgroundResource(R.drawable.edit_text_border_dark);

            ivSwapCurrency.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.custom_toolbar_control_color_dark));
            ivUpdateExchangeRate.setColorFilter(ContextCompat.getColor(getBaseContext(),
                    R.color.custom_toolbar_control_color_dark));
        }

        setupTabLayout();

        initAdsViews();

        onMeasureViews();
    }

    /**
     * Hides each banner container. Every lookup is null-checked, because findViewById returns null
     * when the current layout lacks that view.
     */
    private void initAdsViews() {

        adViewContainer = findViewById(R.id.adViewContainer);
        bannerWrapperAdmob = (LinearLayout) findViewById(R.id.admobViewContainer);
        bannerWrapperHeyzap = (LinearLayout) findViewById(R.id.heyzapViewContainer);

        if (adViewContainer != null) {
            adViewContainer.setVisibility(View.GONE);
        }

        if (bannerWrapperAdmob != null) {
            bannerWrapperAdmob.setVisibility(View.GONE);
        }

        if (bannerWrapperHeyzap != null) {
            bannerWrapperHeyzap.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps from the panels, the swap and refresh controls, and the alert-choice dialog's
     * two actions. An amount field opens the calculator, and a currency panel opens the picker
     * with that side's request code.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.action_add_news_alert:
                showAlertDialogNews();
                break;

            case R.id.action_add_price_alert:
                showAlertDialogPrice();
                break;

            case R.id.iv_update_exchange_rate_action:
                mVolleyReqManager.update(true);
                break;

            case R.id.layout_swap_exchange:
                swapCurrency();
                break;

            case R.id.et_currency_amount_from:
                showDialogEditAmount_F();
                break;

            case R.id.et_currency_amount_to:
                showDialogEditAmount_T();
                break;

            case R.id.layout_currency_from:
                getCurrencyType(requestCode_F);
                break;

            case R.id.layout_currency_to:
                getCurrencyType(requestCode_T);
                break;
            default:
                break;
        }

    }

    /**
     * Sets both flag pairs for the to side before building the dialog. The calculator starts from
     * the to amount, and the to field's watcher converts when OK writes into it.
     */
    private void showDialogEditAmount_T() {

        isLeftEditTextClicked = false;
        isRightEditTextClicked = true;
        isCalForAmountFrom = false;
        isCalForAmountTo = true;

        mDialog = onCreateDialog();
        mDialog.show();

    }

    /**
     * Mirror of showDialogEditAmount_T for the from side.
     */
    private void showDialogEditAmount_F() {

        isLeftEditTextClicked = true;
        isRightEditTextClicked = false;
        isCalForAmountFrom = true;
        isCalForAmountTo = false;

        mDialog = onCreateDialog();
        mDialog.show();

    }

    /**
     * The request code tells onActivityResult which side receives the picked currency.
     */
    private void getCurrencyType(int requestCode) {
        Intent i = new Intent(this, SearchCurrencyActivity.class);
        startActivityForResult(i, requestCode);
    }

    /**
     * A picked currency is stored in cv and in preferences, then update() repaints and the
     * favorites and chart are refreshed. A cancelled pick still refreshes the favorites. News and
     * price-alert pick results go to their open dialogs. For example, picking "JPY" for the to
     * side makes cv.setCurrencyCode_T("JPY") and stores "JPY" under sp_key_currency_code_to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCode_F) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String currencyCode_F = bundle.getString("key_currency_code");
                    cv.setCurrencyCode_F(currencyCode_F);

                    sp.edit().putString("sp_key_currency_code_from", currencyCode_F).commit();
                    update();

                    // Refresh FAVORITE list
                    Intent iRefreshFavoriteList = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                    sendBroadcast(iRefreshFavoriteList);

                    updateChartView();
                }
            }

            if (resultCode == RESULT_CANCELED) {
                // Refresh FAVORITE list
                Intent iRefreshFavoriteList = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                sendBroadcast(iRefreshFavoriteList);
            }
        } // end of requestCode_F

        else if (requestCode == requestCode_T) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String currencyCode_T = bundle.getString("key_currency_code");
                    cv.setCurrencyCode_T(currencyCode_T);

                    sp.edit().putString("sp_key_currency_code_to", currencyCode_T).commit();
                    update();

                    // Refresh FAVORITE list
                    Intent iRefreshFavoriteList = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                    sendBroadcast(iRefreshFavoriteList);

                    updateChartView();
                }
            }

            if (resultCode == RESULT_CANCELED) {
                // Refresh FAVORITE list
                Intent iRefreshFavoriteList = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                sendBroadcast(iRefreshFavoriteList);
            }

        }

        // Passes both the code and the full name to the news dialog, so it can show the picked
        // currency.
        if (requestCode == REQ_CURRENCY_CODE_NEWS) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                String strCurrencyCode = bundle.getString("key_currency_code");
                String sCurrencyFullName = bundle.getString("key_currency_full_name");
                mNewsAlertDialog.onChangeCurrency(strCurrencyCode, sCurrencyFullName);
            }
        }

        // Price-alert picks are handled only for RESULT_OK and only when the result has extras;
        // otherwise the dialog keeps its current currency.
        if (resultCode == RESULT_OK) {

            // Currency picked for the price alert's "from" side
            if (requestCode == PriceAlertActivity.REQ_CURRENCY_CODE_FROM) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String strCurrencyCode = bundle.getString("key_currency_code");
                    dialogPriceAlertEdit.onChangeCurrencyCodeFrom(strCurrencyCode);
                }
            }

            // Currency picked for the price alert's "to" side
            if (requestCode == PriceAlertActivity.REQ_CURRENCY_CODE_TO) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String strCurrencyCode = bundle.getString("key_currency_code");
                    dialogPriceAlertEdit.onChangeCurrencyCodeTo(strCurrencyCode);
                }
            }
        }

    }

    private void swapCurrency() {
        updateSwaps();
    }

    /**
     * chartSettingChanges first rebuilds the chart names and progress flags. The broadcast then
     * uses the action BroadcastUtils returns for the current chartPosition.
     */
    private void updateChartView() {
        chartSettingChanges();

        Intent intent = new Intent(BroadcastUtils.getAction(chartPosition));
        sendBroadcast(intent);
    }

    /**
     * Sets all six progress-bar flags to true, then builds one name per period by joining the pair
     * with each entry of Constants.TIME_PERIODS. For example, USD and EUR give "USDEUR" plus the
     * first period suffix. The six setters read indices 0 to 5, so TIME_PERIODS must have at least
     * six entries, in order from 1d to 5y.
     */
    private void chartSettingChanges() {
        sp.edit().putBoolean("sp_key_progress_bar_1d", true).commit();
        sp.edit().putBoolean("sp_key_progress_bar_5d", true).commit();
        sp.edit().putBoolean("sp_key_progress_bar_1m", true).commit();
        sp.edit().putBoolean("sp_key_progress_bar_3M", true).commit();
        sp.edit().putBoolean("sp_key_progress_bar_1y", true).commit();
        sp.edit().putBoolean("sp_key_progress_bar_5y", true).commit();

        String fromCurrency = cv.getCurrencyCode_F();
        String toCurrency = cv.getCurrencyCode_T();

        String sPair = fromCurrency + toCurrency;

        String[] timePeriod = Constants.TIME_PERIODS;
        List<String> ls = new ArrayList<String>();
        for (String s : timePeriod) {
            ls.add(sPair + s);
        }

        cv.setName1d(ls.get(0));
        cv.setName5d(ls.get(1));
        cv.setName1m(ls.get(2));
        cv.setName3m(ls.get(3));
        cv.setName1y(ls.get(4));
        cv.setName5y(ls.get(5));

        cv.editPrefs();
    }

    /**
     * Each drawer item starts its screen or dialog, and the drawer is closed afterwards whatever
     * was chosen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_set_theme:
                showDialogSetTheme();
                break;

            case R.id.action_price_alert:
                onClickStartPriceAlertActivity();
                break;

            case R.id.action_more_settings:
                startSettingActivity();
                break;

            case R.id.action_news_alert:
                intentNewsAlert();
                break;

            case R.id.action_remove_ads:
                showDialogRemoveAds();
                break;
        }

        // Close drawer
        ((DrawerLayout) findViewById(R.id.drawer)).closeDrawer(GravityCompat.START);
        return true;
    }

    private void onClickStartPriceAlertActivity() {
        startPriceAlertActivity();
    }

    /**
     * The price alert screen gets the current rate formatted by MyUtils as its target price. The
     * pair is taken from the two currency-name views, which hold the value update() copies from
     * the data set.
     */
    private void startPriceAlertActivity() {

        String strRate = MyUtils.numberOfDecimals(cv.getRate());

        String codeFrom = tvCurrencyName_F.getText().toString();
        String codeTo = tvCurrencyName_T.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("code_from", codeFrom);
        bundle.putString("code_to", codeTo);
        bundle.putString("target_price", strRate);

        Intent intent = new Intent(this, PriceAlertActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Chart fragments report their selected range here. It is saved across recreation, and
     * updateChartView uses it to pick which broadcast to send.
     */
    @Override
    public void setChartPosition(int position) {
        this.chartPosition = position;
    }

    @Override
    public int getChartPosition() {
        return chartPosition;
    }


    /**
     * The favorites list reads the amount from preferences, so it is stored before the refresh
     * broadcast is sent.
     */
    private void refreshFavoriteList(String amountFrom) {
        sp.edit().putString("sp_key_currency_amount_f", amountFrom).commit();

        Intent i = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
        sendBroadcast(i);
    }

    /**
     * Attached to the to field. When the user is editing the to side, it converts the typed amount
     * back into the from field through cv.getCalculatedRateTo(). The from field's own watcher is
     * detached in beforeTextChanged and attached again at the end, so the write into the from
     * field does not bounce back.
     */
    public class MyCustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            etCurrencyAmount_F.removeTextChangedListener(mTextWatcherTo);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {
                if (isRightEditTextClicked) {
                    String amountTo = s.toString();

                    // A comma is accepted as the decimal separator: "1,5" becomes "1.5" before
                    // parsing. Text that still does not parse leaves the amount at 0.0.
                    if (amountTo.contains(",")) {
                        amountTo = amountTo.replace(",", ".");
                    }

                    double dAmountTo = 0.0;
                    try {
                        dAmountTo = Double.valueOf(amountTo);
                    } catch (NumberFormatException e) {
                    }

                    cv.setAmount_double_T(dAmountTo);

                    amountTo = cv.getCalculatedRateTo();
                    etCurrencyAmount_F.setText(amountTo);
                    etCurrencyAmount_F.setSelection(etCurrencyAmount_F.length());
                    etCurrencyAmount_F.setSelectAllOnFocus(true);

                    // The favorites receive the computed from amount, not the typed to amount,
                    // because they read the from-side amount.
                    refreshFavoriteList(amountTo);
                }
            } else if (s.length() <= 0) {
                String defaultAmountTo = "1";
                refreshFavoriteList(defaultAmountTo);

                etCurrencyAmount_F.setText("");
            }

            etCurrencyAmount_F.addTextChangedListener(mTextWatcherTo);
        }

    }

    /**
     * Attached to the from field. When the user is editing the from side, it writes
     * cv.getCalculatedRate() into the to field. The to field's watcher is detached around that
     * write in the same way as in MyCustomTextWatcher.
     */
    public class MyCustomTextWatcherTo implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            etCurrencyAmount_T.removeTextChangedListener(mTextWatcherFrom);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {
                if (isLeftEditTextClicked) {
                    String amountFrom = s.toString();

                    String noDot_amountFrom;
                    if (amountFrom.contains(",")) {
                        noDot_amountFrom = amountFrom.replace(",", ".");
                    } else {
                        noDot_amountFrom = amountFrom;
                    }

                    double dAmountFrom = 0.0;
                    try {
                        dAmountFrom = Double.valueOf(noDot_amountFrom);

                    } catch (NumberFormatException e) {
                        amountFrom = "0";
                    }

                    cv.setAmount_double_F(dAmountFrom);

                    String amountTo = cv.getCalculatedRate();
                    etCurrencyAmount_T.setText(amountTo);
                    etCurrencyAmount_T.setSelection(etCurrencyAmount_T.length());
                    etCurrencyAmount_T.setSelectAllOnFocus(true);

                    refreshFavoriteList(amountFrom);
                }

            } else if (s.length() <= 0) {
                String defaultAmountFrom = "1";
                refreshFavoriteList(defaultAmountFrom);
                etCurrencyAmount_T.setText("");
            }

            etCurrencyAmount_T.addTextChangedListener(mTextWatcherFrom);
        }

    }

    // Remove the Text Change Listener

    private void removeTextOnChangedListener() {
        etCurrencyAmount_F.removeTextChangedListener(mTextWatcherTo);
        etCurrencyAmount_T.removeTextChangedListener(mTextWatcherFrom);
    }

    // Add the Text Change Listener
    private void addTextOnChangedListener() {
        etCurrencyAmount_F.addTextChangedListener(mTextWatcherTo);
        etCurrencyAmount_T.addTextChangedListener(mTextWatcherFrom);
    }

    private boolean hasInternetConnection() {
        return NetworkConnectivity.hasNetworkConnection(this);
    }

    private void noInternetToast() {
        Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Repaints both panels from cv.getDataSet(), then broadcasts refreshes for favorites, chart
     * and news. The watchers stay detached while the amounts are written, so these setText calls
     * do not trigger conversions.
     */
    private void update() {

        animateSyncImageView();
        removeTextOnChangedListener(); // Remove the TextWatcher before setText.
        // After setText, remember to register the TextWatcher back.

        DataSet set = cv.getDataSet();

        String _currName_F = set.getCurrencyName_F();
        // Flag drawables are looked up by name, so "USD" becomes "flag_usd". getIdentifier returns
        // 0 when no drawable has that name.
        String _name_of_image_F = "flag_" + _currName_F.toLowerCase();

        String _currName_T = set.getCurrencyName_T();
        String _name_of_image_T = "flag_" + _currName_T.toLowerCase();

        int _resId_F = getResources().getIdentifier(_name_of_image_F, "drawable", getPackageName());
        int _resId_T = getResources().getIdentifier(_name_of_image_T, "drawable", getPackageName());

        tvCurrencyName_F.setText(set.getCurrencyName_F());
        tvCurrencyName_T.setText(set.getCurrencyName_T());

        // After an odd number of animated swaps, each flag view is drawn in the other slot, so the
        // images are set crosswise to show each flag on its own side.
        if (!isReverse) {
            ivFlag_F.setImageResource(_resId_F);
            ivFlag_T.setImageResource(_resId_T);
        } else {
            ivFlag_F.setImageResource(_resId_T);
            ivFlag_T.setImageResource(_resId_F);
        }

        String detail_F = set.getSingleExchangeResult_F();
        String detail_T = set.getSingleExchangeResult_T();

        Log.d("detail", "detail_F" + detail_F);
        Log.d("detail", "detail_T" + detail_T);

        tvSingleExchangeResult_F.setText(detail_F);
        tvSingleExchangeResult_T.setText(detail_T);

        etCurrencyAmount_F.setText(set.getAmount_String_F());
        etCurrencyAmount_F.setSelection(etCurrencyAmount_F.length());

        etCurrencyAmount_T.setText(set.getAmount_String_T());
        etCurrencyAmount_T.setSelection(etCurrencyAmount_T.length());

        tvDate.setText(set.getDate());
        tvTime.setText(set.getTime());

        addTextOnChangedListener(); // Need to add TextWatcher after the amounts are set.

        updateFavoriteList();

        updateChartView();

        updateNews();
    }

    // Swaps Array Index - Swap the Name, Code, Image, Currency Detail
    private void updateSwaps() {
        if (!isAnimating) {

            removeTextOnChangedListener();
            dataSwap = cv.getDataSetAfterSwap();

            if (Build.VERSION.SDK_INT >= 11) {
                if (!isAnimating) {
                    showAnimationSwap();
                }

            } else {

                String _currName_F = dataSwap.getCurrencyName_F();
                String _name_of_image_F = "flag_" + _currName_F.toLowerCase();

                String _currName_T = dataSwap.getCurrencyName_T();
                String _name_of_image_T = "flag_" + _currName_T.toLowerCase();

                int _resId_F = getResources().getIdentifier(_name_of_image_F, "drawable", getPackageName());
                int _resId_T = getResources().getIdentifier(_name_of_image_T, "drawable", getPackageName());

                tvCurrencyName_F.setText(dataSwap.getCurrencyName_F());
                tvCurrencyName_T.setText(dataSwap.getCurrencyName_T());

                ivFlag_F.setImageResource(_resId_F);
                ivFlag_T.setImageResource(_resId_T);

                tvSingleExchangeResult_F.setText(dataSwap.getSingleExchangeResult_F());
                tvSingleExchangeResult_T.setText(dataSwap.getSingleExchangeResult_T());

                etCurrencyAmount_F.setText(dataSwap.getAmount_String_F());
                etCurrencyAmount_F.setSelection(etCurrencyAmount_F.length()); // Set
                // Cursor
                // at
                // last
                // position

                etCurrencyAmount_T.setText(dataSwap.getAmount_String_T());
                etCurrencyAmount_T.setSelection(etCurrencyAmount_T.length()); // Move
                // to
                // last
                // position

                tvDate.setText(dataSwap.getDate());
                tvTime.setText(dataSwap.getTime());

                addTextOnChangedListener();

                Intent i = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
                sendBroadcast(i);

                updateChartView();

            }
        }
    }

    /**
     * Stores both codes before the news broadcast, since the receiver of that broadcast can read
     * them from preferences.
     */
    private void updateNews() {

        sp.edit().putString("sp_key_currency_code_from", cv.getCurrencyCode_F()).commit();
        sp.edit().putString("sp_key_currency_code_to", cv.getCurrencyCode_T()).commit();

        Intent intent = new Intent("om.obbemex.currencyexchange.NEWS_RECEIVER");
        sendBroadcast(intent);
    }

    /**
     * Back closes the drawer when it is open or still partly visible during a slide. The activity
     * handles back normally only when the drawer is fully closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the favorites refresh through the application context.
     */
    private void updateFavoriteList() {
        Intent iRefreshFavoriteList = new Intent("com.obbemex.currencyexchange10.FavoriteList.Refresh");
        getApplicationContext().sendBroadcast(iRefreshFavoriteList);
    }

    @Override
    protected void onPause() {
        if (ad != null) {
            ad.pause();
        }

        super.onPause();
    }

    /**
     * Builds a new calculator dialog each time it is opened. The display starts with the chosen
     * field's amount, and it cannot take focus, so input comes only from the buttons. mTempResult
     * starts as that amount and mLastInput starts empty, so pressing an operator first makes the
     * shown amount the left operand. OK formats the result with so's decimal count and writes it
     * into the field, and that field's watcher then converts the other side.
     */
    public Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View calcLayout = getLayoutInflater().inflate(R.layout.calculator, null);
        mCalcDisplay = (EditText) calcLayout.findViewById(R.id.et_cal_display);
        mCalcDisplay.setFocusable(false);

        if (MY_THEME == 1) {
            mCalcDisplay.setTextColor(ContextCompat.getColor(this, R.color.textColorSecondary));
            mCalcDisplay.setBackgroundResource(R.drawable.edit_text_border_dark);
        } else {
            mCalcDisplay.setTextColor(ContextCompat.getColor(this, R.color.textColorSecondary));
        }

        String calcDisplayText = "";
        if (isCalForAmountFrom) {
            calcDisplayText = etCurrencyAmount_F.getText().toString().trim();

        } else if (isCalForAmountTo) {
            calcDisplayText = etCurrencyAmount_T.getText().toString().trim();
        }

        mCalcDisplay.setText(calcDisplayText);
        mCalcDisplay.setCursorVisible(false);

        builder.setView(calcLayout);

        mTempResult = mCalcDisplay.getText().toString();
        mLastInput = "";
        mLastOp = "";
        mMemory = "0";

        TextView btnMR = (TextView) calcLayout.findViewById(R.id.btn_mr);
        btnMR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MR copies memory into the current input, so digits typed next are appended to
                // it.
                mLastInput = mMemory;
                mCalcDisplay.setText(mMemory);
            }
        });

        TextView btnMplus = (TextView) calcLayout.findViewById(R.id.btn_mplus);
        btnMplus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // M+ replaces memory with the displayed text; it does not add to the memory.
                mMemory = mCalcDisplay.getText().toString().trim();
            }
        });

        TextView btnEqual = (TextView) calcLayout.findViewById(R.id.btn_equal);
        btnEqual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pressing = with a pending operator but no new input reuses the running value as
                // the right operand. For example, 100 x = gives 10000.
                if (mLastOp.equals("") == false) {
                    if (mLastInput.equals("")) {
                        mLastInput = mTempResult;
                    }
                    handleEqual();
                }
            }
        });

        TextView btnPlus = (TextView) calcLayout.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Chaining: with both an input and a pending operator, the pending operation is
                // applied first. Example: 100 + 25 - applies 125 and then stores "-" as the
                // pending operator.
                if (mLastInput.equals("") == false && mLastOp.equals("") == false) {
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
            public void onClick(View v) {
                if (mLastInput.equals("") == false && mLastOp.equals("") == false) {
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
            public void onClick(View v) {
                if (mLastInput.equals("") == false && mLastOp.equals("") == false) {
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
            public void onClick(View v) {
                if (mLastInput.equals("") == false && mLastOp.equals("") == false) {
                    handleEqual();
                } else {
                    mTempResult = mCalcDisplay.getText().toString().trim();
                    mLastInput = "";
                }
                mLastOp = "/";
            }
        });

        TextView btnDot = (TextView) calcLayout.findViewById(R.id.btn_dot);

        // The dot button's label follows how MyUtils formats 0.001, so it shows "," wherever the
        // formatter uses a comma as the decimal separator.
        double dTestNum = 0.001;
        int decimals = 3;
        String sTestNum = MyUtils.convertNumberOfString(dTestNum, decimals);

        if (sTestNum.contains(",")) {
            btnDot.setText(",");
        } else {
            btnDot.setText(".");
        }

        btnDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds a separator only if the input has none yet. Pressing it on empty input
                // gives a lone separator, which calculate() reads as 0.
                if (!mLastInput.contains(",") && !mLastInput.contains(".")) {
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

        TextView btn1 = (TextView) calcLayout.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("1");
            }
        });

        TextView btn2 = (TextView) calcLayout.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("2");
            }
        });

        TextView btn3 = (TextView) calcLayout.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("3");
            }
        });

        TextView btn4 = (TextView) calcLayout.findViewById(R.id.btn_4);
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("4");
            }
        });

        TextView btn5 = (TextView) calcLayout.findViewById(R.id.btn_5);
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("5");
            }
        });

        TextView btn6 = (TextView) calcLayout.findViewById(R.id.btn_6);
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("6");
            }
        });

        TextView btn7 = (TextView) calcLayout.findViewById(R.id.btn_7);
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("7");
            }
        });

        TextView btn8 = (TextView) calcLayout.findViewById(R.id.btn_8);
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("8");
            }
        });

        TextView btn9 = (TextView) calcLayout.findViewById(R.id.btn_9);
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("9");
            }
        });

        TextView btn0 = (TextView) calcLayout.findViewById(R.id.btn_0);
        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleNumber("0");
            }
        });

        TextView btnPercent = (TextView) calcLayout.findViewById(R.id.btn_percent);
        btnPercent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handlePercent();
            }
        });

        TextView btnClearAll = (TextView) calcLayout.findViewById(R.id.btn_clearall);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clear-all sets the input to "0", which handleNumber replaces instead of
                // appending to, so the next digit does not gain a leading zero.
                mLastInput = "0";
                mTempResult = "0";
                mLastOp = "";
                mCalcDisplay.setText(mLastInput);
            }
        });

        // Cancel & OK button
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                animateSyncImageView();

                String amount = mCalcDisplay.getText().toString();
                // The comma is turned into a dot before parsing. A display that does not parse is
                // written back as 0, formatted with so's decimal count.
                if (amount.contains(",")) {
                    amount = amount.replace(",", ".");
                }

                double dAmount = 0.0;
                try {
                    dAmount = Double.valueOf(amount);
                } catch (NumberFormatException e) {
                }

                int numberOfDecimals = so.getNumberOfDecimals();
                amount = MyUtils.convertNumberOfString(dAmount, numberOfDecimals);

                // Only the field chosen by showDialogEditAmount_F or showDialogEditAmount_T is
                // written.
                if (isCalForAmountFrom) {
                    etCurrencyAmount_F.setText(amount);

                } else if (isCalForAmountTo) {
                    etCurrencyAmount_T.setText(amount);
                }
            } // end of onClick() Dialog.BUTTON_POSITIVE
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        builder.setOnCancelListener(this);
        Dialog dialog = builder.create();

        boolean isLand = DeviceUtil.isLandScape(this);

        // On 7-inch and 10-inch devices, the dialog width is set to a share of the screen width:
        // 78% and 40% on 7-inch, 79% and 45% on 10-inch, the first in portrait and the second in
        // landscape. For example, a 1200 px wide 7-inch screen in portrait gives 936 px. The
        // height is left unchanged.
        Double dWidth = 0.0;
        if (DeviceUtil.is7Inch(this) && !isLand) {
            dWidth = DeviceUtil.getScreenSizeInPixels(this).getWidth() * 0.78;
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is7Inch(this) && isLand) {
            dWidth = DeviceUtil.getScreenSizeInPixels(this).getWidth() * 0.40;
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is10Inch(this) && !isLand) {
            dWidth = DeviceUtil.getScreenSizeInPixels(this).getWidth() * 0.79;
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        if (DeviceUtil.is10Inch(this) && isLand) {
            dWidth = DeviceUtil.getScreenSizeInPixels(this).getWidth() * 0.45;
            int iHeight = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(dWidth.intValue(), iHeight);
        }

        return dialog;
    }

    /**
     * Converts both operands with commas read as dots, and an empty or unparsable operand counts
     * as 0. "+" and "-" are settled by the first if-chain; for those operators the second chain
     * matches no branch, so the result stands. Subtraction and division take the running value as
     * the left operand. A zero divisor gives Infinity or NaN under Java double arithmetic. The
     * result is formatted with 5 decimals.
     */
    public String calculate(String lastOp, String lastInput, String tempResult) {

        if (lastInput.contains(",")) {
            lastInput = lastInput.replace(",", ".");
        }

        if (tempResult.contains(",")) {
            tempResult = tempResult.replace(",", ".");
        }

        double tmpResult = 0.0;
        if (!tempResult.equals("")) {
            try {
                tmpResult = Double.valueOf(tempResult);
            } catch (NumberFormatException e) {
            }
        }
        double lstInput = 0.0;

        if (!lastInput.equals("")) {
            try {
                lstInput = Double.valueOf(lastInput);
            } catch (NumberFormatException e) {
            }
        }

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
            // Percent multiplies the running value by the input and by 0.01. Example: 200 with
            // input 15 gives 30.
            result = tmpResult * lstInput * 0.01;
        } else if (lastOp.equals("")) {
            result = tmpResult;
        }

        int decimals = 5;
        return MyUtils.convertNumberOfString(result, decimals);
    }

    /**
     * Folds the pending operation into mTempResult and clears both the operator and the input, so
     * the next digit starts a new operand.
     */
    public void handleEqual() {
        mTempResult = calculate(mLastOp, mLastInput, mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }

    /**
     * Applies percent to the running value, then resets the operator and input the same way
     * handleEqual does. With no digits typed, the input counts as 0 and the result is 0.
     */
    public void handlePercent() {
        mTempResult = calculate("%", mLastInput, mTempResult);
        mLastOp = "";
        mLastInput = "";
        mCalcDisplay.setText(mTempResult);
    }

    /**
     * A lone "0" input is replaced instead of extended, so pressing 0 then 5 gives "5" rather than
     * "05".
     */
    public void handleNumber(String num) {
        if (mLastInput.equals("0")) {
            mLastInput = num;
        } else {
            mLastInput = mLastInput + num;
        }

        mCalcDisplay.setText(mLastInput);
        mCalcDisplay.setSelection(mCalcDisplay.getText().length());
    }

    /**
     * Cancelling the calculator writes nothing, so both amounts stay as they were.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Lets the chart fragments put a range fragment into the landscape side container or the
     * portrait chart container. Any exception from the transaction, such as committing after the
     * state was saved, is printed and the current fragment stays.
     */
    public void updateMainChartTab(Fragment fragment, String tag) {
        try {
            if (isLandscapeMode) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.chart_tabs_content_view_tablet_land, fragment, tag);
                ft.commit();
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.view_container, fragment, tag);
                ft.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handler saves the alert, resets its last-news time to 0 where it adds or edits, and
     * then tells AlarmIntentService to set or remove the alarm. A new alert is read back by
     * currency code to get the id it was stored under.
     */
    private NewsAlertDialog.onNewsAlertDialogCallback mOnNewsAlertDialogCallback = new NewsAlertDialog.onNewsAlertDialogCallback() {

        @Override
        public void add(NewsAlert newsAlert) {
            newsAlert.setLastNewsPubTime(0);
            newsAlert.insert();

            String currencyCode = newsAlert.getCurrencyCode();
            NewsAlert storedAlert = DbAdapter.getSingleInstance().fetchNewsAlert(currencyCode);
            int id = storedAlert.getId();

            proceedAddingNewsAlert(newsAlert, id);
        }

        @Override
        public void edit(NewsAlert newsAlert) {
            newsAlert.setLastNewsPubTime(0);
            newsAlert.update();

            int id = newsAlert.getId();
            proceedAddingNewsAlert(newsAlert, id);

        }

        @Override
        public void remove(NewsAlert newsAlert) {
            newsAlert.delete();

            int id = newsAlert.getId();
            proceedAddingNewsAlert(newsAlert, id);
        }

        @Override
        public void onClickedSearchCurrency() {
            searchCurrencyCodeNewsAlert();
        }
    };

    /**
     * The service gets the currency code, the stored id and "set_news_alarm" or
     * "remove_news_alarm", chosen by whether the alert is enabled.
     */
    private void proceedAddingNewsAlert(NewsAlert newsAlert, int id) {

        String currencyCode = newsAlert.getCurrencyCode();
        boolean isEnabled = newsAlert.isEnabled();

        String action = (isEnabled) ? "set_news_alarm" : "remove_news_alarm";

        Bundle bundle = new Bundle();
        bundle.putString("currency_code", currencyCode);
        bundle.putBoolean("is_parent", true);
        bundle.putInt("id", id);
        bundle.putString("KEY_DATA", action);

        Intent intent = new Intent(this, AlarmIntentService.class);
        intent.putExtras(bundle);
        startService(intent);
    }

    private void searchCurrencyCodeNewsAlert() {
        Intent i = new Intent(this, SearchCurrencyActivity.class);
        startActivityForResult(i, REQ_CURRENCY_CODE_NEWS);
    }

    /**
     * The alert is looked up by the code shown in the from panel. An existing alert opens in edit
     * mode, and a missing one is replaced by NewsAlertUtils' default alert in add mode.
     */
    private void showAlertDialogNews() {

        if (dialogAlert != null) {
            dialogAlert.dismiss();
        }

        String currencyCode = tvCurrencyName_F.getText().toString();
        NewsAlert newsAlert = DbAdapter.getSingleInstance().fetchNewsAlert(currencyCode);
        boolean isAddNewsAlert;
        if (newsAlert == null) {
            isAddNewsAlert = true;
            newsAlert = NewsAlertUtils.getDefaultNewsAlert(currencyCode);
        } else {
            isAddNewsAlert = false;
        }

        mNewsAlertDialog.updateDialog(newsAlert, isAddNewsAlert);
        mNewsAlertDialog.show();
    }

    /**
     * These handlers only save through PriceAlert's insert, update and delete, and no alarm
     * service is started here.
     */
    private DialogPriceAlertEdit.PriceAlertEditListener priceAlertEditListener = new DialogPriceAlertEdit.PriceAlertEditListener() {

        @Override
        public void add(PriceAlert priceAlert) {
            priceAlert.insert();
        }

        @Override
        public void edit(PriceAlert priceAlert) {
            priceAlert.update();
        }

        @Override
        public void remove(PriceAlert priceAlert) {
            priceAlert.delete();
        }

        @Override
        public void onClickedSearchCurrency(int requestCode) {
            searchCurrencyCodePriceAlert(requestCode);
        }
    };

    private void showDialogAddPriceAlert() {
        PriceAlert priceAlert = getDefaultPriceAlert();
        dialogPriceAlertEdit.updateDialog(priceAlert, true);
        dialogPriceAlertEdit.showDialog();
    }

    /**
     * Both the upper and the lower target start at the converted amount for the current pair,
     * which is the one-unit rate when the from amount is 1. Both targets are active, the service
     * flag is on, and a random UUID identifies the new alert.
     */
    private PriceAlert getDefaultPriceAlert() {
        PriceAlert priceAlert = new PriceAlert();

        String defCurrencyFrom = cv.getCurrencyCode_F();
        String defCurrencyTo = cv.getCurrencyCode_T();
        priceAlert.setCurrencyCodeFrom(defCurrencyFrom);
        priceAlert.setCurrencyCodeTo(defCurrencyTo);

        String defRate = cv.getCalculatedRate();
        double dUppPrice = dialogPriceAlertEdit.toDoubleValue(defRate);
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

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }

    private void showAlertDialogPrice() {
        if (dialogAlert != null) {
            dialogAlert.dismiss();
        }

        showDialogAddPriceAlert();
    }

    private void searchCurrencyCodePriceAlert(int requestCode) {
        Intent i = new Intent(this, SearchCurrencyActivity.class);
        startActivityForResult(i, requestCode);
    }

    /**
     * Each MAIN-action broadcast repaints through update(). The extras may also ask for an extra
     * chart refresh, which is posted to run after the current work, and the favorites are
     * refreshed again at the end.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.MAIN")) {
                update();

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    boolean isUpdateChart = bundle.getBoolean("key_is_update_chart");
                    if (isUpdateChart) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateChartView();
                            }
                        });
                    }
                }

                updateFavoriteList();
            }
        }
    }

    /***********************************/
    /** CurrencyRate */
    /***********************************/
    private VolleyReqManager mVolleyReqManager;
    /**
     * refreshUi posts update() through mHandler, so the views are repainted on the main thread
     * whichever thread calls back.
     */
    private VolleyReqManager.UpdateStatusListener mVolleyListener = new VolleyReqManager.UpdateStatusListener() {

        @Override
        public void updateFail() {

        }

        @Override
        public void refreshUi(boolean isDone) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    update();
                }
            });

        }
    };
}
