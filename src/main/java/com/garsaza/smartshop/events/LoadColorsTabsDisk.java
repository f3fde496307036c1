package com.garsaza.smartshop.events;

/**
 * Otto event: the three home tab colours (strip, indicator and divider), read from the app's
 * resources.
 */
public class LoadColorsTabsDisk {

	private final int colorTab;
	private final int indicatorColorTab;
	private final int dividerColorTab;

	public LoadColorsTabsDisk(int colorTab, int indicatorColorTab, int dividerColorTab) {
		this.colorTab = colorTab;
		this.indicatorColorTab = indicatorColorTab;
		this.dividerColorTab = dividerColorTab;
	}

	public int getColorTab() {
		return colorTab;
	}

	public int getIndicatorColorTab() {
		return indicatorColorTab;
	}

	public int getDividerColorTab() {
		return dividerColorTab;
	}
}
