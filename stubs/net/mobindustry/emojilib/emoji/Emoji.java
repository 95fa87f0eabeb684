// Replacement for the emoji keyboard library's emoji set: the emoticons block, drawn with the
// system font, so text that holds them needs no replacing.
package net.mobindustry.emojilib.emoji;

import android.content.Context;

import net.mobindustry.emojilib.DpCalculator;

import java.util.ArrayList;
import java.util.List;

public class Emoji {
	// the set that makeEmoji builds and the keyboard shows
	static final List<Long> codes = new ArrayList<>();

	public Emoji(Context context, DpCalculator calculator) {
	}

	public void makeEmoji(EmojiCallback callback) {
		codes.clear();
		for (long code = 0x1F600; code <= 0x1F627; code++) {
			codes.add(code);
		}
		callback.loaded();
	}

	public CharSequence replaceEmoji(CharSequence text) {
		return text;
	}

	public static String toString(long code) {
		return new String(Character.toChars((int) code));
	}

	public interface EmojiCallback {
		void loaded();
	}
}
