/*
 * Holds one entry's pair of ints, the full image and its gallery icon.
 */
package com.fenlazo.rasta;

/**
 * One catalogue entry: the full wallpaper image and the small icon the gallery shows.
 */
public class Wallpaper {

	public int image;
	public int icon;

	public Wallpaper(int image, int icon) {
		this.image = image;
		this.icon = icon;
	}

}
