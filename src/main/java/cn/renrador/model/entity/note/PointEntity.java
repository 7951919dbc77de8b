/*
 * Holds one sampled point of a trail as plain fields with getters and setters. PointsConverter in
 * TrailsEntity packs exactly these five values for each point, so a new field here is not stored
 * until the converter writes and reads it too.
 */
package cn.renrador.model.entity.note;

/**
 * One point of a trail: position, stroke width, speed and time.
 */
public class PointEntity {
    private float x;
    private float y;
    private float width;
    private float speed;
    private int time;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
