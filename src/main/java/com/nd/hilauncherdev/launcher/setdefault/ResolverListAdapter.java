/*
 * Builds and shows the list of activities for a ResolverActivity14 chooser. The constructor
 * queries the activities or takes the ones given, keeps only those matching the first entry's
 * priority and default flag, and sorts them by name. It then puts any initial intents on top and
 * groups neighbours with equal labels, so that addGroup can give each one a distinguishing second
 * line. getView inflates the platform's resolve_list_item layout through the activity's
 * resolverResources, and intentForPosition turns a chosen row into an explicit launch intent.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverListAdapter extends BaseAdapter {
	
	
    private final Intent baseIntent;
    private final LayoutInflater inflater;

    /**
     * Rows of type ResolveListItem14. This stays null when there are no resolved activities;
     * getCount then returns 0 and intentForPosition returns null.
     */
    private List items;

    final ResolverActivity14 activity;

    public ResolverListAdapter(ResolverActivity14 activityInstance, Context context,
            Intent intent, Intent[] initialIntents, List rList) {
        super();
    	this.activity = activityInstance;
        // The intent is copied so that clearing its component leaves the caller's intent
        // untouched. The cleared copy serves as a template that intentForPosition fills with each
        // row's component.
        baseIntent = new Intent(intent);
        baseIntent.setComponent(null);

        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        if (rList == null) {
            // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT. The
            // resolved filter is requested only when the activity has an "always" checkbox.
            final int flags = (activity.alwaysUseCheckBox != null ? PackageManager.GET_RESOLVED_FILTER : 0) | PackageManager.MATCH_DEFAULT_ONLY; 
            rList = activity.packageManager.queryIntentActivities(intent, 
                    flags); 
        }

        if (rList != null) {
            int N = rList.size();
            if (N > 0) {
                // Only display the first matches that are either of equal
                // priority or have asked to be default options.
                ResolveInfo r0 = (ResolveInfo)rList.get(0);
                // At the first entry whose priority or isDefault differs from entry 0, the inner
                // loop removes it and everything after it, and N shrinks so the outer loop ends.
                // For example, priorities 0,0,-1,0 leave N = 2. This removal edits the passed list
                // in place.
                for (int i=1; i<N; i++) {
                    ResolveInfo ri = (ResolveInfo)rList.get(i);
                    if (r0.priority != ri.priority ||
                            r0.isDefault != ri.isDefault) {
                        while (i < N) {
                            rList.remove(i);
                            N--;
                        }
                    }
                }

                if (N > 1) {
                    ResolveInfo.DisplayNameComparator rComparator =
                            new ResolveInfo.DisplayNameComparator(activity.packageManager);
                    Collections.sort(rList, rComparator);
                }

                // First put the initial items at the top.
                items = new ArrayList ();
                // Null initial intents, and those that resolve to no activity, are skipped. The
                // rest go above the queried rows and keep their own intent for launching.
                if (initialIntents != null) {
                    for (int i=0; i<initialIntents.length; i++) {
                        Intent ii = initialIntents[i];
                        if (ii == null) {
                            continue;
                        }
                        final ActivityInfo ai = ii.resolveActivityInfo(
                                activityInstance.getPackageManager(), 0);
                        if (ai == null) {
                            continue;
                        }
                        ResolveInfo ri = new ResolveInfo();
                        ri.activityInfo = ai;
                        // A LabeledIntent supplies its own label, icon and source package. For a
                        // plain intent, the label comes from the resolved activity.
                        if (ii instanceof LabeledIntent) {
                            LabeledIntent li = (LabeledIntent)ii;
                            ri.resolvePackageName = li.getSourcePackage();
                            ri.labelRes = li.getLabelResource();
                            ri.nonLocalizedLabel = li.getNonLocalizedLabel();
                            ri.icon = li.getIconResource();
                        }
                        items.add(new ResolveListItem14(activity, ri,
                                ri.loadLabel(activity.getPackageManager()), null, ii));
                    }
                }
                
                // Re-read after sorting so that grouping starts from the first row in display
                // order.
                r0 = (ResolveInfo)rList.get(0);
                int start = 0;
                CharSequence r0Label =  r0.loadLabel(activity.packageManager);
                // Walks runs of equal labels; a null label falls back to the package name. For
                // example, labels Home, Home, Clock give addGroup(0, 1, "Home"), and then the
                // final call adds group 2..2 "Clock".
                for (int i=1; i<N; i++) {
                    if (r0Label == null) {
                        r0Label = r0.activityInfo.packageName;
                    }
                    ResolveInfo ri = (ResolveInfo)rList.get(i);
                    CharSequence riLabel = ri.loadLabel(activity.packageManager);
                    if (riLabel == null) {
                        riLabel = ri.activityInfo.packageName;
                    }
                    if (riLabel.equals(r0Label)) {
                        continue;
                    }
                    addGroup(rList, start, i-1, r0, r0Label);
                    r0 = ri;
                    r0Label = riLabel;
                    start = i;
                }
                // Process last group
                addGroup(rList, start, N-1, r0, r0Label);
            }
        }
        
    }
    
    /**
     * Adds the rows rList[start..end], which all share roLabel. A single row gets no second line.
     * A larger group shows each row's application label as the second line, unless any of those
     * labels is null or repeated; in that case every row shows its package name instead.
     */
    private void addGroup(List rList, int start, int end, ResolveInfo ro,
            CharSequence roLabel) {
    	
        final int num = end - start+1;
        if (num == 1) {
            // Only one item, no special processing
            items.add(new ResolveListItem14(activity, ro, roLabel, null, null));
        } else {
            // For example, two "Home" activities from apps X and Y get second lines X and Y. If
            // both apps are labelled X, both rows show their package names.
            boolean usePkg = false;
            final CharSequence startApp = 
                ro.activityInfo.applicationInfo.loadLabel(activity.packageManager);
            if (startApp == null) {
                usePkg = true;
            }
            if (!usePkg) {
                // Use the package name if we find any two activities who's application labels are the same
                final HashSet <CharSequence> duplicates = 
                    new HashSet<CharSequence>();
                duplicates.add(startApp);
                for (int j = start+1; j <= end ; j++) {
                    ResolveInfo jRi = (ResolveInfo)rList.get(j);
                    CharSequence jApp =  
                        jRi.activityInfo.applicationInfo.loadLabel(activity.packageManager);
                    if ( (jApp == null) || (duplicates.contains(jApp))) {
                        usePkg = true;
                        break;
                    } else {
                        duplicates.add(jApp);
                    }
                }
                duplicates.clear();
            }
            
            for (int i = start; i <= end; i++) {
                ResolveInfo ri = (ResolveInfo)rList.get(i);
                if (usePkg) {
                    // Use the package name instead of the app label
                    items.add(new ResolveListItem14(activity, ri,
                        roLabel, ri.activityInfo.packageName, null));
                } else {
                    // Use the application label for the group
                    CharSequence label = ri.activityInfo.applicationInfo.loadLabel(activity.packageManager);
                    items.add(new ResolveListItem14(activity, ri,
                        roLabel, label, null));
                }
            }
        }
    }
    
    /**
     * Prefers the row's own intent, which only rows from initial intents carry, and otherwise uses
     * the base intent. The result is a new copy with the row's component set. A position outside
     * the list throws from items.get.
     */
    public Intent intentForPosition(int position) {
        if (items == null) {
            return null;
        }

        ResolveListItem14 dri = (ResolveListItem14)items.get(position);

        Intent intent = new Intent(dri.intent != null ? dri.intent : baseIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo ai = dri.info.activityInfo;
        intent.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));
        return intent;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the position itself rather than the row object; callers use intentForPosition to
     * reach the row.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
        	if (convertView == null) {
        		// The row layout comes from the "android" package through the activity's
        		// resolverResources, so the chooser matches the platform's own list rows.
        		int resId = activity.resolverResources.getIdentifier("resolve_list_item", "layout", "android");
				view = inflater.inflate(resId, parent, false);
			}else {
				view = convertView;
			}
        	// A row whose label equals the "always" string is recorded as the activity's
        	// selectedIndex. This happens only when that row is bound; String.valueOf turns a null
        	// label into "null".
        	if ( activity.getString(R.string.shortcut_widget_choose_set_default_launcher_always).equals(String.valueOf(((ResolveListItem14)items.get(position)).label))) {
        		activity.selectedIndex = position;
			}
			bindView(view, (ResolveListItem14)items.get(position));
		} catch (Exception e) {
			e.printStackTrace();
			activity.failed = true;
			activity.finish();
			view = new Button(activity);
		}
        
        return view;
    }

    private final void bindView(View view, ResolveListItem14 info) {
    	
        // These view ids are looked up in the platform package, matching the layout inflated in
        // getView.
        TextView text = (TextView)view.findViewById(activity.resolverResources.getIdentifier("text1", "id", "android"));
        TextView text2 = (TextView)view.findViewById(activity.resolverResources.getIdentifier("text2", "id", "android"));
        ImageView icon = (ImageView)view.findViewById(activity.resolverResources.getIdentifier("icon", "id", "android"));
        
        text.setText(info.label);
        if (info.subLabel != null) {
            text2.setVisibility(View.VISIBLE);
            text2.setText(info.subLabel);
        } else {
            text2.setVisibility(View.GONE);
        }
        // The icon is loaded once and cached on the row, so rebinding a recycled view does not
        // reload it.
        if (info.icon == null) {
            info.icon = info.info.loadIcon(activity.packageManager);
        }
        icon.setImageDrawable(info.icon);
    }
}
