package com.pelronex.gdt;

/**
 * Lets other screens switch the main tab page.
 */
public interface FatherClass {

	/**
	 * Selects the tab page with the given index.
	 * @param tabItem
	 */
	public void go(int tabItem);
}
