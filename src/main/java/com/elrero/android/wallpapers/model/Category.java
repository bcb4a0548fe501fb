package com.elrero.android.wallpapers.model;

/**
 * A wallpaper category: its display name and its thumbnail drawable.
 */
public class Category {

    private String name;
    private int thumbnail;

    public Category(String name, int thumbnail) {
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
