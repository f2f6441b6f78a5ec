/*
 * Turns a content URI and an optional WHERE clause into a table name, selection and arguments for
 * a database query.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * container query parameter is in uri
 * 
 */
class UriQuery {
	public final String table;
	public final String selection;
	public final String[] selectionArgs;

	UriQuery(Uri uri, String selection, String[] selectionArgs) {
		// With two path segments the second names the table and the caller's selection passes
		// through unchanged.
		if (uri.getPathSegments().size() == 2) {
			this.table = uri.getPathSegments().get(1);
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		} else if (uri.getPathSegments().size() == 3) {
			// A URI that names a single row cannot be combined with a WHERE clause.
			if (!TextUtils.isEmpty(selection)) {
				throw new UnsupportedOperationException(
						"WHERE clause not supported: " + uri);
			} 
				this.table = uri.getPathSegments().get(1);
				// The row id is parsed from the last segment: a path ending favorites/7 gives
				// table favorites and selection _id=7.
				this.selection = ("_id=" + ContentUris.parseId(uri));
				this.selectionArgs = null;
		} else {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}

	/**
	 * Accepts only two-segment URIs and never sets a selection.
	 */
	UriQuery(Uri uri) {
		if (uri.getPathSegments().size() != 2)
			throw new IllegalArgumentException("Invalid URI: " + uri);
		this.table = uri.getPathSegments().get(1);
		this.selection = null;
		this.selectionArgs = null;
	}
}
