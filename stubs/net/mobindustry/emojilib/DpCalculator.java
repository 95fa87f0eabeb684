// Replacement for the emoji keyboard library's size helper: density-independent pixels to pixels.
package net.mobindustry.emojilib;

public class DpCalculator {
	private final float density;

	public DpCalculator(float density) {
		this.density = density;
	}

	public int dp(float value) {
		return Math.round(value * density);
	}
}
