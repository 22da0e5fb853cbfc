/*
 * Shows a splash layout, then forwards to another activity and copies the launching intent's
 * action and extras onto the outgoing intent. By default, redirectTask runs after getDelay
 * milliseconds. If a subclass makes isLoading return true, onLoad runs on an IO thread while a
 * progress bar shows. Its result then goes to onComplete on the main thread before startMyActivity
 * launches the target. A failure in onLoad goes to onError, and the target is not started.
 */
package com.obbemex.houseads2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.obbemex.houseads2.R;
import com.obbemex.houseads2.activity.RxAppCompatActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * T is the type that onLoad returns and onComplete receives.
 */
public abstract class ISplashScreenActivity<T> extends RxAppCompatActivity {
    public static final int DEFAULT_ENTER_ANIMATION = android.R.anim.fade_in;

    public static final int DEFAULT_EXIT_ANIMATION = android.R.anim.fade_out;
    
    /**
     * Default wait in milliseconds before redirectTask runs; getDelay returns it unless
     * overridden.
     */
    public static final long DELAY = 1000;
    
    private Handler handler = new Handler();
    
    /**
     * Outgoing intent for the target activity; built in onCreate and open to changes in onComplete
     * until startMyActivity sends it.
     */
    protected Intent intent;

    protected Bundle savedInstanceState;

    private ProgressBar progressBar;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.splash_screen);

        // Built before the copy below, so the incoming action and extras are added to it.
        intent = new Intent(this, getActivityToStart());

        // This local shadows the field: it is the launching intent, while this.intent is the
        // outgoing one.
        Intent intent = getIntent();
        if(intent != null){
            if(intent.getAction() != null)
                this.intent.setAction(intent.getAction());

            if(intent.getExtras() != null)
                this.intent.putExtras(intent.getExtras());
        }

        // The load is subscribed, or the timed redirect posted, on every creation, recreation
        // included. onDestroy removes the pending redirect of the activity being replaced.
        if(isLoading()){
            // The progress bar is inflated only in loading mode, so progressBar stays null when
            // isLoading is false.
            ViewStub stub = (ViewStub) findViewById(R.id.stub);
            progressBar = (ProgressBar) stub.inflate();
            progressBar.setVisibility(View.VISIBLE);

            mSubscriptions.add(loadAsync(this.intent));
        } else {
            // redirectTask is abstract, so the subclass decides whether and when startMyActivity
            // is called.
            handler.postDelayed( new Runnable(){
                @Override
                public void run() {
                    redirectTask();
                }
            },getDelay());
        }
    }

    /**
     * finish right after startActivity drops the splash from the back stack, and the transition
     * override must follow both to apply to this switch.
     */
    public void startMyActivity(){
        startActivity(intent);
        finish();
        overridePendingTransition(getEnterAnimation(), getExitAnimation());
    }

    /**
     * Emits only onNext on success and never onCompleted, so the subscriber acts on the single
     * loaded value.
     */
    private Subscription loadAsync(final Intent intent){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T result = onLoad();
                    subscriber.onNext(result);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ISplashScreenActivity.this.onError(e);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onNext(T t) {
                // Runs before startMyActivity so onComplete can add data to the intent that is
                // about to be sent.
                onComplete(t, intent);
                startMyActivity();
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending load or redirect from reaching a destroyed activity.
        mSubscriptions.unsubscribe();
        handler.removeCallbacksAndMessages(null);
    }

    public abstract void redirectTask();

    public abstract Class getActivityToStart();

    /**
     * Overridable hooks whose defaults mean no loading, a null result and no-op callbacks.
     */
    public boolean isLoading(){
        return false;
    }
    public T onLoad(){
        return null;
    }
    public void onComplete(T data, Intent intent){

    }
    public void onError(Throwable throwable){

    }

    public long getDelay() {
        return DELAY;
    }

    public int getEnterAnimation() {
        return DEFAULT_ENTER_ANIMATION;
    }

    public int getExitAnimation() {
        return DEFAULT_EXIT_ANIMATION;
    }
}
