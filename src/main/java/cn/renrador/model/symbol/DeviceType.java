package cn.renrador.model.symbol;

/**
 * Kind of device a note was written with. The value is the device version the pen reports
 * (RobotDevice.getDeviceVersion()) and is stored in NoteEntity.deviceType; TOUCH is finger writing.
 */
public enum DeviceType {
    TOUCH(0, "TOUCH"),
    T7(1, "T7"),
    T7B_HF(2, "T7B_HF"),
    C7(3, "C7"),
    T9A(4, "T9A"),
    T9A_EN(5, "T9A_EN"),
    T9W(6, "T9W"),
    T9W_QX(7, "T9W_QX"),
    T9W_TY(8, "T9W_TY"),
    T9W_YJ(9, "T9W_YJ"),
    T9W_B(10, "T9W_B"),
    T9B_ZXB(11, "T9B_ZXB"),
    T9W_B_KZ(12, "T9W_B_KZ"),
    T9W_WX(13, "T9W_WX"),
    TEST(99, "TEST");

    private final int value;
    private final String deviceIdent;

    DeviceType(int value, String deviceIdent) {
        this.value = value;
        this.deviceIdent = deviceIdent;
    }

    public int getValue() {
        return value;
    }

    public String getDeviceIdent() {
        return deviceIdent;
    }

    /**
     * Elite pens (T9A kinds) keep offline notes.
     */
    public boolean isElite() {
        return this == T9A || this == T9A_EN;
    }

    /**
     * Elite Plus pens (T9W kinds) keep offline notes.
     */
    public boolean isElitePlus() {
        return this == T9W || this == T9W_QX || this == T9W_TY || this == T9W_YJ || this == T9W_B
                || this == T9B_ZXB || this == T9W_B_KZ || this == T9W_WX;
    }

    /**
     * An unknown value gives TOUCH.
     */
    public static DeviceType toDeviceType(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TOUCH;
    }
}
