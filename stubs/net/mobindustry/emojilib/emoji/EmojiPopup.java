// Replacement for the emoji keyboard library's popup: the keyboard over the bottom of the screen's
// layout, which moves its content up by the keyboard's height while the popup is open.
package net.mobindustry.emojilib.emoji;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.mobindustry.emojilib.ObservableLinearLayout;

public class EmojiPopup extends PopupWindow {
	private final ObservableLinearLayout layout;
	private final int paddingBottom;

	private EmojiPopup(View keyboard, ObservableLinearLayout layout) {
		super(keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.layout = layout;
		this.paddingBottom = layout.getPaddingBottom();
	}

	public static EmojiPopup create(Activity activity, ObservableLinearLayout layout,
			EmojiKeyboardView.CallBack callBack) {
		EmojiKeyboardView keyboard = new EmojiKeyboardView(activity, callBack);
		EmojiPopup popup = new EmojiPopup(keyboard, layout);
		keyboard.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.UNSPECIFIED);
		layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(),
				popup.paddingBottom + keyboard.getMeasuredHeight());
		popup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		return popup;
	}

	@Override
	public void dismiss() {
		layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(),
				paddingBottom);
		super.dismiss();
	}
}
