/*
 * Filters the list view's allApps against one keyword on a background thread and shows the matches
 * in its search panel. doInBackground calls search, which ignores its arguments and uses the
 * keyword given to the constructor. onPostExecute then, on the UI thread, fills the search
 * adapter, hides the full list and shows the search layout.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.os.AsyncTask;
import android.view.View;

import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.appslist.search.MatchType;
import com.nd.hilauncherdev.launcher.appslist.search.SearchMatcher;

import java.util.ArrayList;

class AppsFilterTask extends AsyncTask {
    final AllappsListview listView;
    protected String keyword;

    @Override
    protected Object doInBackground(Object... params) {
        return this.search((String[]) params);
    }

    @Override
    protected void onPostExecute(Object results) {
        this.updateList((ArrayList) results);
    }

    public AppsFilterTask(AllappsListview listView, String keyword) {
        super();
        this.listView = listView;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
    }

    protected ArrayList search(String... keywords) {
        return this.collectMatches();
    }

    protected void updateList(ArrayList matches) {
        if (matches.size() >= 0) {
            // The first search attaches the adapter to the search list and clears firstSearch;
            // later searches only refresh the adapter already attached.
            if (listView.firstSearch) {
                listView.searchAdapter.setItems(matches);
                listView.searchListView.setAdapter(listView.searchAdapter);
                listView.firstSearch = false;
            } else {
                listView.searchAdapter.setItems(matches);
                listView.searchAdapter.notifyDataSetChanged();
            }

            listView.allAppsLayout.setVisibility(View.GONE);
            listView.searchLayout.setVisibility(View.VISIBLE);

            // Show the empty hint only when nothing matched
            if (matches.size() > 0) {
                listView.emptyView.setVisibility(View.INVISIBLE);
            } else {
                listView.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    private ArrayList collectMatches() {
        ArrayList matches = new ArrayList();

        // Reads listView.allApps from the background thread, keeping input order; any result other
        // than TYPE_NO_MATCH counts as a match.
        for (int i = 0; i < listView.allApps.size(); ++i) {
            if (SearchMatcher.match(keyword, (AppSearchItem) listView.allApps.get(i)) != MatchType.TYPE_NO_MATCH) {
                matches.add(listView.allApps.get(i));
            }
        }

        return matches;
    }
}
