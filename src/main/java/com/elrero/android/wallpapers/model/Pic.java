/*
 * Mutable holder for one search hit, built with the no-argument constructor and then filled one
 * field at a time through the setters. Counts are boxed Integer, so a count that was never set
 * reads as null rather than 0, and unboxing it into an int would throw.
 */
package com.elrero.android.wallpapers.model;

/**
 * One Pixabay hit, as GalleryActivity parses it.
 */
public class Pic {

    /**
     * An id passed to MyToolBox.downloadFile becomes the saved file's name; 1007 gives 1007.jpg.
     */
    private Integer id;
    private Integer likes;
    private Integer views;
    private Integer downloads;
    private Integer favorites;
    private String previewURL;
    private String webformatURL;
    private String smallWebformatURL;
    /**
     * This URL is the one a download fetches, as the gallery test checks with
     * .../img/1007_1280.png.
     */
    private String largeImageURL;

    public Pic() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public void setFavorites(Integer favorites) {
        this.favorites = favorites;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    public void setWebformatURL(String webformatURL) {
        this.webformatURL = webformatURL;
    }

    public String getSmallWebformatURL() {
        return smallWebformatURL;
    }

    public void setSmallWebformatURL(String smallWebformatURL) {
        this.smallWebformatURL = smallWebformatURL;
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    public void setLargeImageURL(String largeImageURL) {
        this.largeImageURL = largeImageURL;
    }
}
