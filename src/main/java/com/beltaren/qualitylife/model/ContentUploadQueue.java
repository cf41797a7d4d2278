package com.beltaren.qualitylife.model;

/**
 * One queued upload job. videoUrl, then imageUrl, then status are filled in turn; an empty URL
 * means that step still has to run.
 */
public class ContentUploadQueue extends BaseBean {
    /**
     * MIN_VALUE and -1 defaults mark fields not yet set. Status MIN_VALUE matches none of 0
     * (pending query), -1 (failed) or 1 (saved).
     */
    int auth = Integer.MIN_VALUE;
    int userId;
    String videoPath;
    String imagePath;
    String imageUrl;
    String videoUrl;
    /**
     * Colour sent with the save request when the palette yields no swatch.
     */
    String color = "#cccccc";
    int status = Integer.MIN_VALUE;
    long time;
    String intro;
    /**
     * UploadTask deletes any job whose duration is 0 or below, so this -1 default must be replaced
     * before the job is queued.
     */
    long duration = -1;
    float width = -1;
    float height = -1;

    public int getAuth() {
        return auth;
    }

    public String getColor() {
        return color;
    }

    public long getDuration() {
        return duration;
    }

    public float getHeight() {
        return height;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntro() {
        return intro;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public float getWidth() {
        return width;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
