/*
 * An immutable point from the pen. It holds the device type and the x and y exactly as the pen
 * reported them, set once in the constructor and only read afterwards.
 */
package cn.renrador.model;

import cn.renrador.model.symbol.DeviceType;

/**
 * A point as the pen reports it, in the device's own coordinates.
 */
public class DevicePoint {
    private final DeviceType deviceType;
    /**
     * A raw device coordinate, stored without any scaling or mapping to the screen.
     */
    private final float originalX;
    private final float originalY;

    public DevicePoint(DeviceType deviceType, float originalX, float originalY) {
        this.deviceType = deviceType;
        this.originalX = originalX;
        this.originalY = originalY;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public float getOriginalX() {
        return originalX;
    }

    public float getOriginalY() {
        return originalY;
    }
}
