/*
 * Builds a vertical menu from a menu resource named in XML attributes and shows it either as
 * stacked rows or as one GridView. initView reads the styling attributes and the grid flag, then
 * starts exactly one of load or loadToGrid. Both paths turn the resource into ActionMenuItems on
 * an IO thread through getListObservable and build views on the main thread. Taps report the item
 * id through Callbacks. In list mode, findViewByTextView finds a row's title view by that id.
 */
package com.obbemex.houseads2.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.houseads2.R;
import com.obbemex.houseads2.utils.content.AttributesUtils;
import com.obbemex.houseads2.utils.content.menu.ActionMenu;
import com.obbemex.houseads2.utils.content.menu.ActionMenuItem;
import com.obbemex.houseads2.utils.content.res.SizeConversionUtils;
import com.obbemex.houseads2.utils.view.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HandyMenuView extends LinearLayout {

    /**
     * Values of the hmv_theme attribute; any value other than THEME_LIGHT picks the dark style.
     */
    public static int THEME_LIGHT = 0;
    public static int THEME_DARK = 1;

    /**
     * Menu resource from hmv_menu; -1 when the attribute is absent.
     */
    private int mMenuRes;
    private Typeface mDefaultTypeface;
    private int mTextColor;
    /**
     * -1 means the cell keeps its layout's own background.
     */
    private int mItemBackground;
    /**
     * Size in pixels, applied only to grid cells; list rows keep the size from their row layout.
     */
    private int mTextSize;
    private LayoutInflater mInflater;
    /**
     * May be null, and every use checks it. Loading starts in the constructor, so callbacks set
     * later only receive events delivered after they are set.
     */
    private Callbacks mCallbacks;
    private boolean mUseGrid;

    /**
     * Rows recorded for lookup by menu id.
     */
    private List<Item> itemList = new ArrayList<>();
    private int mTheme;

    public HandyMenuView(Context context) {
        super(context);
        initView(context, null);
    }

    public HandyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(11)
    public HandyMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public HandyMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
        // Fallback typeface, replaced when hmv_typeface is given.
        mDefaultTypeface = TypeFaceUtils.get(context, "Roboto-Light");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HandyMenuView, 0, 0);
        try {
            mTheme = a.getInt(R.styleable.HandyMenuView_hmv_theme, THEME_LIGHT);
            // Themed context used to resolve the default text color and to load a named typeface.
            Context styleContext = new ContextThemeWrapper(context, mTheme == THEME_LIGHT ? R.style.theme_light : R.style.theme_dark);
            mItemBackground = a.getResourceId(R.styleable.HandyMenuView_hmv_itemBackground, -1);
            mMenuRes = a.getResourceId(R.styleable.HandyMenuView_hmv_menu, -1);
            String typeFace = a.getString(R.styleable.HandyMenuView_hmv_typeface);
            if (typeFace != null) {
                mDefaultTypeface = TypeFaceUtils.get(styleContext, typeFace);
            }
            // The theme's color is only a default: an hmv_textColor set on the view itself
            // overrides it on the next line.
            mTextColor = AttributesUtils.resolveColor(styleContext, R.attr.hmv_textColor, getResources().getColor(android.R.color.white));
            mTextColor = a.getColor(R.styleable.HandyMenuView_hmv_textColor, mTextColor);
            // Default of 14sp, converted to pixels for the current display.
            mTextSize = a.getDimensionPixelSize(R.styleable.HandyMenuView_hmv_textSize, SizeConversionUtils.spToPx(getContext(), 14));
            mUseGrid = a.getBoolean(R.styleable.HandyMenuView_hmv_useGrid, false);
        } finally {
            // In finally so the TypedArray is recycled even if an attribute read throws.
            a.recycle();
        }

        // The mode is fixed at construction; changing mUseGrid later does not rebuild the menu.
        if (!mUseGrid) {
            load();
        } else {
            loadToGrid();

        }
    }


    /**
     * Adds a single GridView that fills this layout and sets its adapter once the item list
     * arrives. Errors are ignored here, and Callbacks.onCompleted is never called in this mode.
     */
    public void loadToGrid() {
        final GridView gridView = new GridView(getContext());
        gridView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns ActionMenuItem, so this cast matches what
                // MyAdapter holds.
                ActionMenuItem item = (ActionMenuItem) parent.getItemAtPosition(position);
                if (item != null && mCallbacks != null) {
                    mCallbacks.OnClick(view, item.getItemId());
                }
            }
        });
        getListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ActionMenuItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ActionMenuItem> actionMenuItems) {
                        gridView.setAdapter(new MyAdapter(getContext(), actionMenuItems));
                    }
                });

    }

    /**
     * Flattens the list into single items so rows are added one by one in menu order, and
     * onCompleted fires after the last row.
     */
    public void load() {
        // Rows are recorded here only in list mode. In grid mode this list stays empty.
        itemList = new ArrayList<>();

        getListObservable()
                .flatMap(new Func1<List<ActionMenuItem>, Observable<ActionMenuItem>>() {
                    @Override
                    public Observable<ActionMenuItem> call(List<ActionMenuItem> actionMenuItems) {
                        return Observable.from(actionMenuItems);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<ActionMenuItem>() {
                    @Override
                    public void onCompleted() {
                        if (mCallbacks != null) {
                            mCallbacks.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final ActionMenuItem item) {
                        // Inflated against this view for layout params but not attached; addView
                        // attaches it at the end.
                        LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.ha_menu_row, HandyMenuView.this, false);
                        TextView textView = (TextView) ll.findViewById(R.id.item_name);
                        textView.setTypeface(mDefaultTypeface);
                        textView.setTextColor(mTextColor);

                        ImageView image = (ImageView) ll.findViewById(R.id.icon);


                        textView.setText(item.getTitle());
                        image.setImageDrawable(item.getIcon());
                        // Icons are tinted black no matter the theme or text color.
                        image.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                        ll.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mCallbacks != null) {
                                    mCallbacks.OnClick(view, item.getItemId());
                                }
                            }
                        });

                        // Records the row so findViewByTextView can later return its title view by
                        // menu id.
                        Item row = new Item();
                        row.id = item.getItemId();
                        row.tv = textView;
                        row.iv = image;
                        itemList.add(row);
                        addView(ll);
                    }
                });
    }

    /**
     * Linear search that returns the first row with this id. Returns null before loading finishes,
     * in grid mode, or for an unknown id.
     */
    public TextView findViewByTextView(int menuItemId) {
        for (Item item : itemList) {
            if (item.id == menuItemId) {
                return item.tv;
            }
        }
        return null;
    }

    /**
     * Work runs on the subscribing thread, which is IO for both callers. Each inflated item is
     * copied into an ActionMenuItem with its id, order, title and icon, in menu order. A missing
     * menu resource (-1) makes inflate throw, and that reaches subscribers as onError.
     */
    private Observable<List<ActionMenuItem>> getListObservable() {
        return Observable.create(new Observable.OnSubscribe<List<ActionMenuItem>>() {
            @Override
            public void call(Subscriber<? super List<ActionMenuItem>> subscriber) {
                try {
                    ActionMenu menu = new ActionMenu(getContext());
                    MenuInflater inflater = new MenuInflater(getContext());
                    inflater.inflate(mMenuRes, menu);

                    List<ActionMenuItem> menuItems = new ArrayList<>();
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem menuItem = menu.getItem(i);
                        ActionMenuItem actionMenuItem = new ActionMenuItem(getContext(), 0, menuItem.getItemId(), 0, menuItem.getOrder(), menuItem.getTitle());
                        actionMenuItem.setIcon(menuItem.getIcon());
                        menuItems.add(actionMenuItem);
                    }
                    subscriber.onNext(menuItems);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    public void setCallbacks(Callbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

    /**
     * OnClick receives the tapped view and the menu item id; onCompleted fires after list mode has
     * added every row.
     */
    public interface Callbacks {
        void OnClick(View menuView, int id);

        void onCompleted();
    }

    /**
     * Inner class holding one list row's id and views.
     */
    public class Item {
        public int id;
        public TextView tv;
        public ImageView iv;
    }

    /**
     * Grid adapter that reads the outer view's typeface, text color, size and item background.
     */
    public class MyAdapter extends BaseAdapter {

        private final Resources res;
        private List<ActionMenuItem> menuItems;

        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<ActionMenuItem> menuItems) {
            this.menuItems = menuItems;
            mInflater = LayoutInflater.from(context);
            res = context.getResources();
        }


        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public ActionMenuItem getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are unused; the grid click listener reads the item itself instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder v = null;
            // Styling is applied only when a cell is first inflated; recycled cells keep it and
            // only get a new title.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ha_grid_menu_row, parent, false);
                v = new ViewHolder(convertView);
                v.text.setTypeface(mDefaultTypeface);
                v.text.setTextColor(mTextColor);
                v.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }

            ActionMenuItem actionMenuItem = getItem(position);

            v.text.setText(actionMenuItem.getTitle());


            // Applied on every bind, so recycled cells keep the configured background.
            if (mItemBackground != -1) {
                convertView.setBackgroundResource(mItemBackground);
            }
            return convertView;
        }
    }

    /**
     * Caches the title view so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        TextView text;

        public ViewHolder(View v) {

            text = (TextView) v.findViewById(R.id.item_name);

        }
    }
}
