// Replacement for the emoji keyboard library's image loader set-up: this replacement draws its
// emoji with the system font and loads no images, so there is nothing to set up.
package net.mobindustry.emojilib.emoji;

import android.content.Context;

public class ImageLoaderHelper {

	public static void initImageLoader(Context context) {
	}
}
