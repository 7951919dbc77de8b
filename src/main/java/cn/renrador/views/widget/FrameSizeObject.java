package cn.renrador.views.widget;

import cn.renrador.model.symbol.DeviceType;

/**
 * The board's drawing frame: the pen's writing area (device units, as the pad lies in landscape)
 * fitted into the board. Trails are kept in device units; a vertical note holds the pad turned a
 * quarter, so device y runs from right to left on the screen.
 */
public class FrameSizeObject {
    /** Writing area of the pens, in device units. */
    private static final float PAD_WIDTH = 22600;
    private static final float PAD_HEIGHT = 16000;
    /** The test device's area after its origin offset (see BaseNoteActivity.onPenPositionChanged). */
    private static final float TEST_WIDTH = 19600;
    private static final float TEST_HEIGHT = 12550;

    private final DeviceType deviceType;
    private final boolean isHorizontal;
    private final float padWidth;
    private final float padHeight;
    private final float scale;

    public FrameSizeObject(DeviceType deviceType, boolean isHorizontal, int boardWidth, int boardHeight) {
        this.deviceType = deviceType;
        this.isHorizontal = isHorizontal;
        padWidth = deviceType == DeviceType.TEST ? TEST_WIDTH : PAD_WIDTH;
        padHeight = deviceType == DeviceType.TEST ? TEST_HEIGHT : PAD_HEIGHT;
        scale = Math.min(boardWidth / getFrameWidth(), boardHeight / getFrameHeight());
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /** Frame size in device units as shown on the screen. */
    private float getFrameWidth() {
        return isHorizontal ? padWidth : padHeight;
    }

    private float getFrameHeight() {
        return isHorizontal ? padHeight : padWidth;
    }

    int getAreaWidth() {
        return Math.round(getFrameWidth() * scale);
    }

    int getAreaHeight() {
        return Math.round(getFrameHeight() * scale);
    }

    /** Screen pixels per device unit. */
    float getScale() {
        return scale;
    }

    float toViewX(float x, float y) {
        return (isHorizontal ? x : padHeight - y) * scale;
    }

    float toViewY(float x, float y) {
        return (isHorizontal ? y : x) * scale;
    }

    float toDeviceX(float viewX, float viewY) {
        return isHorizontal ? viewX / scale : viewY / scale;
    }

    float toDeviceY(float viewX, float viewY) {
        return isHorizontal ? viewY / scale : padHeight - viewX / scale;
    }
}
