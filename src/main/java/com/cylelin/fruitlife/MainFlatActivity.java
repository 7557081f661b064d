/*
 * Runs the main screen, which shows a top navigation bar that switches among three reused
 * fragments (home, category, sale) and relays network broadcasts between MainService and the base
 * activity. onCreate starts MainService and shows home. While the activity is resumed,
 * NetResponseReceiver is registered, and the activity broadcasts START to the service on resume
 * and STOP on pause. Each ACTION_REQUEST from the service triggers sendRequest, and each
 * ACTION_RESPONSE is turned into a Result and passed to receiveResponse. The response may then
 * refresh the fragment for the section that answered, but only if that section is the one on
 * screen. Calling finish asks for confirmation, and exit then stops the service.
 */
package com.cylelin.fruitlife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.alrolor.android.framework.common.FontManager;
import org.alrolor.android.framework.common.Logger;
import org.alrolor.android.framework.cview.Navigation;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

public class MainFlatActivity extends NeedBuyActivityBase {
    /**
     * mNavIndex is set to these values in onNavItemClicked, and
     * NetResponseReceiver compares against them.
     */
    public static final int NAV_HOME = 0;
    public static final int NAV_CATEGORY = 1;
    public static final int NAV_SALE = 2;

    /**
     * Container that the fragments are swapped into; onCreate shows it and hides the base class's
     * default content view.
     */
    private ViewGroup   mHomeFlatContent;
    private Navigation  mNav;
    /**
     * Starts at 0, which is NAV_HOME, matching the home fragment that onCreate shows first.
     */
    private int         mNavIndex; // store nav status
    private HomeFragment mHomeFragment;
    private CategoryFragment mCategoryFragment;
    private SaleFragment mSaleFragment;
    /**
     * Registered only between onResume and onPause, so responses that arrive while paused are not
     * handled here.
     */
    private NetResponseReceiver mServiceReceiver;

    private Logger mLogger = Logger.getLogger(getClass());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initTitleUI() {
        
    }

    @Override
    protected void initBottomUI() {
        super.initBottomUI();
        setBottomMenuSelection(MENU_HOME);
    }
    
    @Override
    protected View onCreateTop(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of nav_layout must itself be a Navigation, or the cast below throws
        // ClassCastException; onCreate later relies on mNav having been set here.
        View v = inflater.inflate(R.layout.nav_layout, container, false);
        mNav = (Navigation) v;
        FontManager.changeSize(getFontSize(), mNav);
        return v;
    }
    
    @Override
    protected void initWindowFeature() {
        super.initWindowFeature();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServiceReceiver = new NetResponseReceiver();

        mHomeFlatContent = (ViewGroup) findViewById(R.id.base_content_flat_home);
        // Both visibility changes are needed: the flat container replaces the base content view
        // rather than nesting inside it.
        mHomeFlatContent.setVisibility(View.VISIBLE);
        // disable default content view
        mContent.setVisibility(View.GONE);

        // load fragments
        mHomeFragment = new HomeFragment();
        // All three fragments are created once and reused on every tab switch, so their state
        // survives switching away and back.
        mCategoryFragment = new CategoryFragment();
        mSaleFragment = new SaleFragment();
        nav(mHomeFragment);
        
        mNav.findViewById(R.id.nav_home).setSelected(true);
        // onStartCommand in MainService checks all three sections, either scheduling a timed
        // refresh or fetching immediately.
        startService(new Intent(this, MainService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainService.ACTION_REQUEST);
        filter.addAction(MainService.ACTION_RESPONSE);
        registerReceiver(mServiceReceiver, filter);

        // Re-enables the service's timed updates; with no EXTRA_NAV the service reads the default
        // 0, which matches no generated resource id, so no section is rescheduled.
        Intent i = new Intent(MainService.ACTION_REQUEST_START);
        sendBroadcast(i);
    }
    
    @Override
    protected void onPause() {
        // Pending work is cancelled and the service's timed ticks are paused before the receiver
        // goes away, so the service sends no broadcasts meant for a receiver that no longer
        // exists.
        cancelRequest();
        Intent intent = new Intent();
        intent.setAction(MainService.ACTION_REQUEST_STOP);
        sendBroadcast(intent);
        unRegisterServiceReceiver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLogger.v("onDestory()");
        super.onDestroy();
    }

    /**
     * Switches the visible fragment and records the tab, then broadcasts START carrying the
     * clicked id so the service schedules or fetches that section if it has no timer yet. An
     * unknown id leaves the fragment and mNavIndex unchanged but still sends the broadcast.
     */
    public void onNavItemClicked(View v) {
        Intent i = new Intent(MainService.ACTION_REQUEST_START);
        i.putExtra(MainService.EXTRA_NAV, v.getId());
        if(v.getId() == R.id.nav_home){
            nav(mHomeFragment);
            mNavIndex = NAV_HOME;
        }else if(v.getId() == R.id.nav_category){
            nav(mCategoryFragment);
            mNavIndex = NAV_CATEGORY;
        }else if(v.getId() == R.id.nav_sale){
            nav(mSaleFragment);
            mNavIndex = NAV_SALE;
        }
        mNav.setSelection(mNavIndex);
        sendBroadcast(i);
    }

    private void nav(Fragment f) {
        // The fragment that shows stays: replaced by itself, it would be re-added into no container.
        if(f.isAdded()) return;
        FragmentManager mgr = super.getSupportFragmentManager();
        FragmentTransaction trans = mgr.beginTransaction();
        // The fragment is put into the flat home container and replaces whatever fragment was
        // there.
        trans.replace(R.id.base_content_flat_home, f).commit();
    }
    
    private void unRegisterServiceReceiver(){
        try{
            // unregisterReceiver throws if the receiver is not registered; the exception is logged
            // rather than crashing onPause.
            unregisterReceiver(mServiceReceiver);
        }catch(Exception e){
            mLogger.w(e.toString());
        }
    }

    /**
     * Any call to finish, including the back key's, only opens a dialog; the positive button runs
     * exit, and the negative button just logs, so the activity stays open.
     */
    @Override
    public void finish() {
        // overwrite finish to ask for confirmation before exiting
        showDialog(getString(R.string.exit_dialog_title), getString(R.string.exit_dialog_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLogger.v("cancel exit");
            }
        });
    }

    private void exit() {
        // stop progress
        showProgress(false);
        // stop mainservice
        Intent i = new Intent(this, MainService.class);
        // Stopping the service cancels its timer and thread pool in MainService.onDestroy, so no
        // fetches continue after exit.
        stopService(i);
        // clear finals
        getApp().onTerminate();
        // friendly exit
        super.finish();
    }
    
    private class NetResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLogger.v("receive " + intent);
            if(MainService.ACTION_REQUEST.equals(intent.getAction())){
                
                // The service broadcasts this each time it queues a fetch, before the result
                // arrives.
                sendRequest();
                
            }else if (MainService.ACTION_RESPONSE.equals(intent.getAction())) {
                
                // The nav id that the service attached says which section this response belongs
                // to; the default 0 matches none of the branches below.
                int navId = intent.getIntExtra(MainService.EXTRA_NAV, 0);
                String value = intent.getStringExtra(MainService.EXTRA_RESULT_VALUE);
                String msg = intent.getStringExtra(MainService.EXTRA_RESULT_MSG);
                // A fetch that threw in the service arrives with value RESULT_ERROR; it only
                // cancels the request and refreshes nothing.
                if (MainService.RESULT_ERROR.equals(value)) {
                    cancelRequest();
                } else {
                    Result res = new Result(value, msg);
                    // Every non-error response reaches the base class first, whichever tab is
                    // showing.
                    receiveResponse(res, null);
                    if(navId == R.id.nav_home){
                        // Home is refreshed only if it is on screen and the result passes
                        // isResultOk, so a failed fetch leaves the home content as it was.
                        if(mNavIndex == NAV_HOME && isResultOk(res)) mHomeFragment.updateFragment();
                    }else if(navId == R.id.nav_category){
                        if(mNavIndex == NAV_CATEGORY){}
                    }else if(navId == R.id.nav_sale){
                        if(mNavIndex == NAV_SALE){
                            // Unlike home, sale refreshes on any non-error response while its tab
                            // is showing, without an isResultOk check.
                            mSaleFragment.updateSaleFragment();
                        }
                    }
                }
            }
        }
    }
    
}
