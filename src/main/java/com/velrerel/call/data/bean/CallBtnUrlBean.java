/*
 * Describes one call-button style by id and name, with preview, previewNew, ringup and ringoff
 * strings, a score and an integer lock value. Lock here is an int, not the boolean that
 * CallBtnPreviewBean keeps.
 */
package com.velrerel.call.data.bean;

public class CallBtnUrlBean {
    public String id;
    public String name;
    public String preview;
    public String previewNew;
    public String ringup;
    public String ringoff;
    public int score;
    /**
     * Integer rather than boolean, zero when unset; the setter checks no range.
     */
    public int lock;

    public String getId() {
        return id;
    }

    public int getLock() {
        return lock;
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getPreviewNew() {
        return previewNew;
    }

    public String getRingoff() {
        return ringoff;
    }

    public String getRingup() {
        return ringup;
    }

    public int getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreviewNew(String previewNew) {
        this.previewNew = previewNew;
    }

    public void setRingoff(String ringoff) {
        this.ringoff = ringoff;
    }

    public void setRingup(String ringup) {
        this.ringup = ringup;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
