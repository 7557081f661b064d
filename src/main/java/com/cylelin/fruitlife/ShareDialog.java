/*
 * Offers a share dialog listing up to three installed apps that can take a plain-text ACTION_SEND
 * and whose package appears in the share_package_name array. The constructor asks the package
 * manager for candidates, fills the three fixed slots with each match's label and icon, and wires
 * each slot to sendShare. sendShare points the shared startIntent at the chosen activity, starts
 * it and closes the dialog. When no app matches, a single message slot is shown instead.
 */
package com.cylelin.fruitlife;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ShareDialog extends Dialog {

    /**
     * Package names allowed as share targets, loaded from the share_package_name resource array.
     */
    private String[] sharePkgs;
    /**
     * Holds only the ACTION_SEND action here; sendShare adds the target component before launching
     * it, and getStartIntent exposes this same instance.
     */
    private Intent startIntent;
    private Context mContext;
    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.share_dialog_page);
        mContext = context;
        sharePkgs = context.getResources().getStringArray(R.array.share_package_name);
        setTitle(context.getResources().getString(R.string.share_title));
        LinearLayout share_ll_one_row = (LinearLayout)this.findViewById(R.id.share_ll_one_row);
        LinearLayout  share_ll_one = (LinearLayout)this.findViewById(R.id.share_ll_one);
        LinearLayout  share_ll_two = (LinearLayout)this.findViewById(R.id.share_ll_two);
        LinearLayout  share_ll_three = (LinearLayout)this.findViewById(R.id.share_ll_three);
        TextView share_one_text = (TextView)this.findViewById(R.id.share_one_text);
        TextView share_two_text = (TextView)this.findViewById(R.id.share_two_text);
        TextView share_three_text = (TextView)this.findViewById(R.id.share_three_text);
        ImageView share_one_image = (ImageView)this.findViewById(R.id.share_one_image);
        ImageView share_two_image = (ImageView)this.findViewById(R.id.share_two_image);
        ImageView share_three_image = (ImageView)this.findViewById(R.id.share_three_image);
        startIntent = new Intent(Intent.ACTION_SEND);
        
        // This separate text/plain intent is used only to ask the package manager which activities
        // can receive a share.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,0);
        int count = 0;
        for (final ResolveInfo each : list) {
            final String pkgName = each.activityInfo.applicationInfo.packageName;
            // Each matching activity fills the next free slot in resolve order, so an allowed app
            // with two share activities can take two slots; matches after the third are counted
            // but not shown.
            if(judgePkg(pkgName)){
                switch(count){
                case 0:
                    share_one_text.setText(each.loadLabel(pm).toString());
                    share_one_image.setImageDrawable(each.loadIcon(pm));
                    share_ll_one.setVisibility(View.VISIBLE);
                    share_ll_one_row.setGravity(Gravity.CENTER_HORIZONTAL);
                    share_ll_one.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            sendShare(context,pkgName,each);
                        }
                    });
                    break;
                case 1:
                    share_two_text.setText(each.loadLabel(pm).toString());
                    share_two_image.setImageDrawable(each.loadIcon(pm));
                    share_ll_two.setVisibility(View.VISIBLE);
                    share_ll_two.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            sendShare(context,pkgName,each);
                        }
                    });
                    break;
                case 2:
                    share_three_text.setText(each.loadLabel(pm).toString());
                    share_three_image.setImageDrawable(each.loadIcon(pm));
                    share_ll_three.setVisibility(View.VISIBLE);
                    share_ll_three.setGravity(Gravity.CENTER_HORIZONTAL);
                    share_ll_three.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            sendShare(context,pkgName,each);
                        }
                    });
                    break;
                }
                count++;
            }
        }
        Log.i("devuser","count: "+count);
        // With no allowed target, the first slot shows the no_app_for_share text without an icon
        // and gets no click listener, so tapping it does nothing.
        if(count==0){
            share_one_text.setText(context.getResources().getString(R.string.no_app_for_share));
            share_one_image.setVisibility(View.GONE);
            share_ll_one.setVisibility(View.VISIBLE);
            share_ll_one_row.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void sendShare(Context context,String pkgName, ResolveInfo info) {
        // Setting the explicit class sends the intent straight to the chosen activity rather than
        // through a chooser; the dialog is dismissed right after the launch.
        startIntent.setClassName(pkgName, info.activityInfo.name);
        mContext.startActivity(startIntent);
        this.dismiss();
    }

    private boolean judgePkg(String pkgName) {
        // Exact, case-sensitive match against each allowed name; the scan stops at the first hit.
        boolean b = false;
        for(String s:sharePkgs){
            if(pkgName.equals(s)){
                b = true;
                break;
            }
        }
        return b;
    }
    
    /**
     * Returns the live intent, so a type or extras set on it before a slot is tapped are carried
     * by the launched intent.
     */
    public Intent getStartIntent(){
        return startIntent;
    }
}
