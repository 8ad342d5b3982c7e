/*
 * Compound view that inflates protect_test_root into itself, then fills its image, title and
 * subtitle from the ProtectTest styleable attributes given in XML. All three constructors call
 * init. The code-only constructor passes null, so no attributes are read and the layout's defaults
 * stay. OnClikListener attaches clicks to the inner root layout, not to this view.
 */
package com.rendatia.hsjt.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.hsjt.R;

public class ProtectTestView extends RelativeLayout {

	private RelativeLayout root;
	private ImageView image;
	private TextView title;
	private TextView subtitle;

	public ProtectTestView(Context context) {
		super(context);
		init(null);
	}

	public ProtectTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ProtectTestView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.protect_test_root,
				this);
		image = (ImageView) findViewById(R.id.img_pro);
		title = (TextView) findViewById(R.id.tv_pro_tv);
		subtitle = (TextView) findViewById(R.id.tv_pro_tw);
		root = (RelativeLayout) findViewById(R.id.root);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.ProtectTest);
			// getIndexCount counts only the attributes actually set, so a tag that gives only
			// pt_text changes the title and leaves the image and subtitle as inflated.
			int n = a.getIndexCount();
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					int index = a.getIndex(i);
					// 按 ProtectTest 中属性的下标处理：图片、文本、第二行文本
					switch (index) {
					case R.styleable.ProtectTest_pt_image:
						image.setImageDrawable(a.getDrawable(index));
						break;
					case R.styleable.ProtectTest_pt_text:
						title.setText(a.getString(index));
						break;
					case R.styleable.ProtectTest_pt_text2:
						subtitle.setText(a.getString(index));
						break;
					}
				}
			}

		}

	}

	public void OnClikListener(OnClickListener clickListener) {
		root.setOnClickListener(clickListener);
	}

}
