/*
 * Callback contract receiving a list position and an integer type code.
 */
package com.rendatia.hsjt.interfac;

public interface DocCollectInterface {

	public void onCollectOrUpListerner(int position, int type);
}
