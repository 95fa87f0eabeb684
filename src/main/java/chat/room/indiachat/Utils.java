/*
 * Stateless static helpers for activities: short toasts, the display density and dismissing the
 * soft keyboard.
 */
package chat.room.indiachat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Utils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static float getDensity(Resources resources) {
		return resources.getDisplayMetrics().density;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window, since its token names the window whose keyboard
		// closes; flags 0 add no condition.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
