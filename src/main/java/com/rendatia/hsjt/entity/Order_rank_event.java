/*
 * Carries a String rank, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

public class Order_rank_event {
	public String rank;
	public void Order_rank_event(String rank) {
		this.rank = rank;
	}
}
