/*
 * Passes the context and list straight to the parent adapter and reuses its row rendering
 * unchanged.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;

import java.util.List;

/**
 * 真题模拟试卷列表：每行显示一个试卷名称，同护士等级列表。
 */
public class SimulationTestTypeAdapter extends NurseTypeAdapter {

	public SimulationTestTypeAdapter(Context context, List<String> typeList) {
		super(context, typeList);
	}
}
