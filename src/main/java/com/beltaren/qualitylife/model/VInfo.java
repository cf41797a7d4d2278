/*
 * Plain holder with a getter and setter for each value and no checks on them. Unlike the stored
 * models it does not extend BaseBean, so it has no id.
 */
package com.beltaren.qualitylife.model;

/**
 * Duration (ms) and display size of a video file.
 */
public class VInfo {
    long duration;
    int width;
    int height;

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
