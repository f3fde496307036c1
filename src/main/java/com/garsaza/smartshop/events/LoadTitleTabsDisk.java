package com.garsaza.smartshop.events;

import java.util.List;

/**
 * Otto event: the home tab titles, read from the app's resources.
 */
public class LoadTitleTabsDisk {

	private final List<String> titles;

	public LoadTitleTabsDisk(List<String> titles) {
		this.titles = titles;
	}

	public List<String> getTitles() {
		return titles;
	}
}
