// Replacement for the emoji keyboard library's keyboard: a key for each emoji of the set and a
// backspace key.
package net.mobindustry.emojilib.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import net.mobindustry.emojilib.DpCalculator;

public class EmojiKeyboardView extends GridLayout {

	public EmojiKeyboardView(Context context, final CallBack callBack) {
		super(context);
		setColumnCount(8);
		setBackgroundColor(0xFFECEFF1);
		DpCalculator calculator = new DpCalculator(context.getResources().getDisplayMetrics().density);
		for (final long code : Emoji.codes) {
			addKey(Emoji.toString(code), calculator).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.emojiClicked(code);
				}
			});
		}
		addKey("\u232B", calculator).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.backspaceClicked();
			}
		});
	}

	private TextView addKey(String text, DpCalculator calculator) {
		TextView key = new TextView(getContext());
		key.setText(text);
		key.setTextSize(24);
		key.setGravity(Gravity.CENTER);
		key.setMinimumWidth(calculator.dp(44));
		key.setMinimumHeight(calculator.dp(44));
		addView(key);
		return key;
	}

	public interface CallBack {
		void emojiClicked(long code);

		void backspaceClicked();

		void stickerCLicked(String sticker);
	}
}
