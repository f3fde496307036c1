package com.garsaza.smartshop.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that the layouts declare for shop, promotion and company images; Universal Image
 * Loader fills it.
 */
public class MGImageView extends ImageView {

	public MGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
