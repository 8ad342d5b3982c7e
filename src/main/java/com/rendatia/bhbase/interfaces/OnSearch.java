/*
 * Callback pair for a search entry: the submitted text, or a clear.
 */
package com.rendatia.bhbase.interfaces;

public interface OnSearch {

	void onSearch(String search);
	
	void onClear();
}
