/*
 * A plain value holder: the constructor takes the three values in getter order (imageId, title,
 * imageId2), and no shown code changes them afterward.
 */
package com.galmetra.voicechangereffects;

/**
 * One row of the effects list: the play/pause drawable, the effect's name and its icon.
 */
public class My_Items {
    private int imageId;
    private String title;
    private int imageId2;

    public My_Items(int imageId, String title, int imageId2) {
        this.imageId = imageId;
        this.title = title;
        this.imageId2 = imageId2;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId2() {
        return imageId2;
    }
}
