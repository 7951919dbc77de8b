package cn.renrador.pen.model;

/**
 * Pen kinds the service tells apart, by the device version a pen reports. The numbers are the
 * same as cn.renrador.model.symbol.DeviceType's for the same names.
 */
public enum RobotDeviceType {
    C7(3),
    T9W_B(10),
    T9W_TY(8),
    T9W_YJ(9),
    T9B_ZXB(11),
    T9B_YD2(14);

    private final int value;

    RobotDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
