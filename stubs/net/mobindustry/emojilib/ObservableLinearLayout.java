// Replacement for the emoji keyboard library's root layout: the emoji popup stands over its bottom.
package net.mobindustry.emojilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ObservableLinearLayout extends LinearLayout {

	public ObservableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
