/*
 * Callback that receives a URL string when a reload is requested.
 */
package com.rendatia.bhbase.interfaces;

public interface HttpReloadInterface {
	public void onReload(String url);
}
