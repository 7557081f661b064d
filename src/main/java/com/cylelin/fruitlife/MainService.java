/*
 * Runs a background refresher that keeps three cached data sets (fruit stories, categories, sale
 * rules) current by their server-given TTLs. For each section, prepareUpdate* reads the saved
 * last-update time and TTL from preferences. If the cached file exists and the data is still
 * fresh, it schedules a fixed-rate Timer task that first fires when the data expires. Otherwise it
 * fetches at once. doUpdate* queues the network call on a one-thread pool and broadcasts
 * ACTION_REQUEST. The call then saves the time, TTL and cache, schedules the timer if none is
 * running, and broadcasts ACTION_RESPONSE with the section's nav id and the result. START and STOP
 * broadcasts from the activity switch timer ticks on and off and can trigger scheduling for one
 * section.
 */
package com.cylelin.fruitlife;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.cylelin.android.api.Processor;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.alrolor.android.framework.common.Logger;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruiStoriesRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitStoriesResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleRequest;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

public class MainService extends Service {
    public static final String ACTION = "e6home.intent.action.main.service";
    public static final String ACTION_REQUEST = "e6home.intent.action.service.request";
    public static final String ACTION_RESPONSE = "e6home.intent.action.service.response";
    public static final String ACTION_REQUEST_START = "e6home.intent.action.service.request.start";
    public static final String ACTION_REQUEST_STOP = "e6home.intent.action.service.request.stop";
    public static final String EXTRA_NAV = "nav.id";
    public static final String EXTRA_RESULT_VALUE = "result.value";
    public static final String EXTRA_RESULT_MSG = "result.msg";
    public static final String RESULT_ERROR = "request error";
    
    private FruitLifeApplication mApp;
    /**
     * Created with mThreadPoolSize, which is 1, so fetches run one at a time in the order they
     * were queued, whether they come from a timer tick, a START broadcast or onStartCommand.
     */
    private ExecutorService mThreadPool;
    private int mThreadPoolSize = 1;
    /**
     * Sent as the terminal type in every one of the three requests.
     */
    private String mTerminalType = "IOS_RETINA";
    /**
     * One Timer thread runs the periodic tasks of all three sections; its tasks call doUpdate*,
     * which only queues work on the pool.
     */
    private Timer mTimer;
    private NetRequestReceiver mReceiver;
    
    private Logger mLogger = Logger.getLogger(MainService.class);
    /**
     * Set once a fixed-rate task is scheduled and never cleared here; prepareUpdate* checks it under
     * the service's lock, so a later start, success or START for that section adds no other task.
     */
    private boolean mHomeTaskStart;
    private boolean mCategoryTaskStart;
    private boolean mSaleTaskStart;
    /**
     * STOP sets this false and START sets it true; timer tasks keep firing while it is false but
     * skip the fetch, so their schedule stays in phase.
     */
    private boolean mEnableUpdate = true;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        mApp = (FruitLifeApplication) getApplication();
        mLogger.i("MainService#onCreate()");
        mThreadPool = Executors.newFixedThreadPool(mThreadPoolSize);
        mTimer = new Timer();
        mReceiver= new NetRequestReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_REQUEST_START);
        filter.addAction(ACTION_REQUEST_STOP);
        // Only START and STOP are received here; REQUEST and RESPONSE go the other way, to the
        // activity.
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLogger.i("MainService#onStartCommand()");
        // Each call returns immediately if that section's timer is already scheduled, so repeated
        // startService calls add no tasks.
        prepareUpdateHome();
        prepareUpdateCategory();
        prepareUpdateSale();
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it;
        // the activity's next startService brings it back.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
        // clear
        mTimer.cancel();
        // shutdownNow interrupts a running fetch and drops queued ones, and the timer cancel above
        // stops all three periodic tasks.
        mThreadPool.shutdownNow();
        mThreadPool = null;
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    /**
     * Runs on the pool thread and always ends by broadcasting one ACTION_RESPONSE tagged with
     * nav_home, whether the call succeeds, fails on the server or throws.
     */
    private void getFruitStories(){
        final Intent intent = new Intent(ACTION_RESPONSE);
        intent.putExtra(EXTRA_NAV, R.id.nav_home);
        Processor proc = new Processor();
        Result result = null;
        try {
            AllFruiStoriesRequest req = new AllFruiStoriesRequest();
            req.setTerminalType(mTerminalType);
            AllFruitStoriesResponse rsp = proc.getFruitStory(req, mApp);
            result = rsp.getResult();
            mLogger.v("getFruitStories result:" + result);
            // The value "0" marks success; any other value is passed to the activity without
            // touching the cache or preferences.
            if("0".equals(result.getValue())){
                long last = System.currentTimeMillis();
                savePref(Constants.PREF_KEY_TIME_HOME, last);
                long ttl = Long.valueOf(rsp.getTTL());
                // The response TTL is in seconds and is stored in milliseconds, the unit that
                // prepareUpdateHome compares against; for example, a TTL of 600 is stored as
                // 600000.
                savePref(Constants.PREF_KEY_TTL_HOME, ttl*1000);
                mLogger.v(String.format("response ttl:%s", ttl));
                mApp.writeBo2Cache(Constants.BO_FRUIT_STORY, rsp.getFruitStories());
                if(!mHomeTaskStart){
                    // After the first successful fetch, the time, TTL and cache are now fresh, so
                    // this call takes the scheduling branch and starts the periodic task.
                    prepareUpdateHome();
                }
            }
            intent.putExtra(EXTRA_RESULT_MSG, result.getMsg());
            intent.putExtra(EXTRA_RESULT_VALUE, result.getValue());
        } catch (Exception e) {
            // Any exception, including a non-numeric TTL or a null response, is reported as
            // RESULT_ERROR with the exception text as the message.
            intent.putExtra(EXTRA_RESULT_VALUE, RESULT_ERROR);
            intent.putExtra(EXTRA_RESULT_MSG, e.toString());
        }
        sendBroadcast(intent);
    }
    
    /**
     * Synchronized so the check and set of mHomeTaskStart is atomic between the main thread, where
     * onStartCommand and the receiver run, and the pool thread, where getFruitStories runs.
     */
    private synchronized void prepareUpdateHome() {
        if (mHomeTaskStart) return;
        long last = this.readPref(Constants.PREF_KEY_TIME_HOME);
        long ttl = this.readPref(Constants.PREF_KEY_TTL_HOME);
        long current = System.currentTimeMillis();
        mLogger.d(String.format(
                "MainService->fruit story last update at %s, ttl is %s, current time is %s", last,
                ttl, current));
        
        // Schedules only if a time was saved, the TTL has not yet run out and the cache file
        // exists. Example: last=1000000, ttl=600000, current=1300000 gives 300000 ≤ 600000, so
        // delay = 1000000+600000-1300000 = 300000 ms, then every 600000 ms after that.
        if (current - last <= ttl && last != 0 && this.cacheExist(Constants.BO_FRUIT_STORY)) {
            // fix rate update
            long delay = last + ttl - current;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(mEnableUpdate) doUpdateHome();
                }
            };
            mLogger.v("MainService->fix rate fruit story update. delay =" + delay);
            mHomeTaskStart = true;
            // The period is the TTL saved at this moment; a later response with a different TTL
            // updates the preference but not this running task.
            mTimer.scheduleAtFixedRate(task, delay, ttl);
        } else {
            // init update or cache file is deleted
            mLogger.v("MainService->init fruit story update");
            // With no saved time, expired data or a deleted cache file, the fetch happens now, and
            // a successful result comes back here to schedule the timer.
            doUpdateHome();
        }
    }
    
    /**
     * Called from prepareUpdateHome and from timer ticks; the broadcast tells the activity that a
     * request is under way while the fetch waits on the pool.
     */
    private void doUpdateHome(){
        final Intent i = new Intent(ACTION_REQUEST);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getFruitStories();
            }
        };
        mThreadPool.execute(r);
        sendBroadcast(i);
    }
    
    /**
     * Works like getFruitStories but for the category list; it uses the category preference keys
     * and cache name and tags the response with nav_category.
     */
    private void getFruitCategories(){
        final Intent intent = new Intent(ACTION_RESPONSE);
        intent.putExtra(EXTRA_NAV, R.id.nav_category);
        Processor proc = new Processor();
        Result result = null;
        try {
            AllFruitCategoryRequest req = new AllFruitCategoryRequest();
            req.setTerminalType(mTerminalType);
            AllFruitCategoryResponse rsp = proc.getAllFruitCategory(req, mApp);
            result = rsp.getResult();
            mLogger.v("getFruitCategories result:" + result);
            if("0".equals(result.getValue())){
                long last = System.currentTimeMillis();
                savePref(Constants.PREF_KEY_TIME_CATEGORY, last);
                long ttl = Long.valueOf(rsp.getTTL());
                savePref(Constants.PREF_KEY_TTL_CATEGORY, ttl*1000);
                mLogger.v(String.format("response ttl:%s", ttl));
                
                mApp.writeBo2Cache(Constants.BO_CATEGORY_ALL, rsp.getFruitCategories());
                if(!mCategoryTaskStart){
                    prepareUpdateCategory();
                }
            }
            intent.putExtra(EXTRA_RESULT_MSG, result.getMsg());
            intent.putExtra(EXTRA_RESULT_VALUE, result.getValue());
        } catch (Exception e) {
            intent.putExtra(EXTRA_RESULT_VALUE, RESULT_ERROR);
            intent.putExtra(EXTRA_RESULT_MSG, e.toString());
        }
        sendBroadcast(intent);
    }
    
    /**
     * Same freshness test and scheduling as prepareUpdateHome, applied to the category keys, cache
     * file and flag.
     */
    private synchronized void prepareUpdateCategory() {
        if (mCategoryTaskStart) return;
        long last = this.readPref(Constants.PREF_KEY_TIME_CATEGORY);
        long ttl = this.readPref(Constants.PREF_KEY_TTL_CATEGORY);
        long current = System.currentTimeMillis();
        mLogger.d(String.format(
                "MainService->fruit categories last update at %s, ttl is %s, current time is %s", last,
                ttl, current));
        
        if (current - last <= ttl && last != 0 && this.cacheExist(Constants.BO_CATEGORY_ALL)) {
            // fix rate update
            long delay = last + ttl - current;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(mEnableUpdate) doUpdateCategory();
                }
            };
            mLogger.v("MainService->fix rate fruit category update. delay =" + delay);
            mCategoryTaskStart = true;
            mTimer.scheduleAtFixedRate(task, delay, ttl);
        } else {
            // init update or cache file is deleted
            mLogger.v("MainService->init fruit category update");
            doUpdateCategory();
        }
    }
    
    private void doUpdateCategory(){
        final Intent i = new Intent(ACTION_REQUEST);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getFruitCategories();
            }
        };
        
        mThreadPool.execute(r);
        sendBroadcast(i);
    }
    
    /**
     * Works like getFruitStories but for promotion rules; its response is tagged with nav_sale,
     * which makes the activity refresh the sale tab.
     */
    private void getFruitSale(){
        final Intent intent = new Intent(ACTION_RESPONSE);
        intent.putExtra(EXTRA_NAV, R.id.nav_sale);
        Processor proc = new Processor();
        Result result = null;
        try {
            PromotionRuleRequest req = new PromotionRuleRequest();
            req.setTerminalType(mTerminalType);
            PromotionRuleResponse rsp = proc.promotionRule(req, mApp);
            result = rsp.getResult();
            mLogger.v("getFruitSale result:" + result);
            if("0".equals(result.getValue())){
                long last = System.currentTimeMillis();
                savePref(Constants.PREF_KEY_TIME_SALE, last);
                long ttl = Long.valueOf(rsp.getTTL());
                savePref(Constants.PREF_KEY_TTL_SALE, ttl*1000);
                mLogger.v(String.format("response ttl:%s", ttl));
                
                mApp.writeBo2Cache(Constants.BO_SALE_ALL, rsp.getPromotionRules());
                if(!mSaleTaskStart){
                    prepareUpdateSale();
                }
            }
            intent.putExtra(EXTRA_RESULT_MSG, result.getMsg());
            intent.putExtra(EXTRA_RESULT_VALUE, result.getValue());
        } catch (Exception e) {
            intent.putExtra(EXTRA_RESULT_VALUE, RESULT_ERROR);
            intent.putExtra(EXTRA_RESULT_MSG, e.toString());
        }
        sendBroadcast(intent);
    }
    
    /**
     * Same freshness test and scheduling as prepareUpdateHome, applied to the sale keys, cache
     * file and flag.
     */
    private synchronized void prepareUpdateSale() {
        if (mSaleTaskStart) return;
        long last = this.readPref(Constants.PREF_KEY_TIME_SALE);
        long ttl = this.readPref(Constants.PREF_KEY_TTL_SALE);
        long current = System.currentTimeMillis();
        mLogger.d(String.format(
                "MainService->fruit sale last update at %s, ttl is %s, current time is %s", last,
                ttl, current));
        
        if (current - last <= ttl && last != 0 && this.cacheExist(Constants.BO_SALE_ALL)) {
            // fix rate update
            long delay = last + ttl - current;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(mEnableUpdate) doUpdateSale();
                }
            };
            mLogger.v("MainService->fix rate fruit sale update. delay =" + delay);
            mSaleTaskStart = true;
            mTimer.scheduleAtFixedRate(task, delay, ttl);
        } else {
            // init update or cache file is deleted
            mLogger.v("MainService->init fruit sale update");
            doUpdateSale();
        }
    }
    
    private void doUpdateSale(){
        final Intent i = new Intent(ACTION_REQUEST);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getFruitSale();
            }
        };
        
        mThreadPool.execute(r);
        sendBroadcast(i);
    }
    
    private void savePref(String key, long value) {
        SharedPreferences pref = mApp.getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously, so the next readPref, for example in the prepareUpdate*
        // call made just after, sees the new value.
        editor.putLong(key, value).commit();
    }
    
    private long readPref(String key) {
        SharedPreferences pref = mApp.getPrefs();
        // A missing key yields 0; a last time of 0 forces an immediate fetch in prepareUpdate*.
        return pref.getLong(key, 0L);
    }
    
    private boolean cacheExist(String name){
        // A file named after the BO constant in the app cache directory; if it has been deleted,
        // the section is fetched again even when its TTL has not run out.
        File file = new File(mApp.getAppCacheDir(), name);
        return file.exists();
    }
    
    private class NetRequestReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ACTION_REQUEST_START.equals(action)){
                mEnableUpdate = true;
                mLogger.i("MainService->enable fix rate update");
                // The activity's tab clicks attach the clicked nav id; a START without it, as sent
                // from onResume, only re-enables ticks.
                int navId = intent.getIntExtra(MainService.EXTRA_NAV, 0);
                if(navId == R.id.nav_home){
                    if(!mHomeTaskStart) prepareUpdateHome();
                }else if(navId == R.id.nav_category){
                    if(!mCategoryTaskStart) prepareUpdateCategory();
                }else if(navId == R.id.nav_sale){
                    if(!mSaleTaskStart) prepareUpdateSale();
                }
            }else if(ACTION_REQUEST_STOP.equals(action)){
                // Scheduled tasks are not cancelled; they keep running and do nothing until the
                // next START.
                mEnableUpdate = false;
                mLogger.i("MainService->disable fix rate update");
            }
        }
        
    }
    
}
