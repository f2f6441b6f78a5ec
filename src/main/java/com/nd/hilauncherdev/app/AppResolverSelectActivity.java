/*
 * Forwards its own launching intent to another activity and then finishes. It copies the intent
 * and clears the component so the copy becomes implicit. It then queries the matching activities
 * and starts the first system app among them, or the only match when there is one; otherwise it
 * starts the implicit copy as it is.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.util.AppFilter;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

import java.util.List;

public class AppResolverSelectActivity extends BaseActivity {

	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK (0x10000000), the flg value in
		// both strings compared below, and the copy made next carries it.
		getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = new Intent(getIntent());
		
        // Compares the whole toString text of the incoming intent, ignoring case; on a match,
        // setType also clears the copy's data, so it resolves by action MAIN plus the SMS MIME
        // type.
        if("Intent { act=android.intent.action.MAIN dat=content://mms-sms/ flg=0x10000000 cmp=com.bd.android.mobolauncher/com.nd.hilauncherdev.app.AppResolverSelectActivity (has extras) }".equalsIgnoreCase(getIntent().toString())
         		|| "Intent { act=android.intent.action.MAIN dat=content flg=0x10000000 cmp=com.bd.android.mobolauncher/com.nd.hilauncherdev.app.AppResolverSelectActivity (has extras) }".equalsIgnoreCase(getIntent().toString()))
        	intent.setType("vnd.android-dir/mms-sms");//调起短信录入界面
        
        // Without this the copy would still name this activity instead of resolving to other
        // handlers.
        intent.setComponent(null);
        
        try{
            List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY|PackageManager.GET_RESOLVED_FILTER);  
            for(int i=0;i<infoList.size();i++){
            	ResolveInfo info = infoList.get(i);
            	// A single match is taken even when it is not a system app; with several
            	// non-system matches, with none, or on an exception, control reaches the generic
            	// start below.
            	if(AppFilter.isSystemApp(info.activityInfo.applicationInfo)||infoList.size()==1){
                    Intent appIntent = new Intent();
                    appIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    IntentUtils.startActivitySafely(context, appIntent);
                    finish();
                    return;
            	}
            }
        }catch(Exception e){e.printStackTrace();}
		
		IntentUtils.startActivitySafely(context, intent);
		finish();
	}

}
