/*
 * Parcelable record of one pen. The constructor fills name and address, and setters fill the rest
 * as the pen's answers arrive. The binder hands it to other processes by flattening it with
 * writeToParcel and rebuilding it through CREATOR and the Parcel constructor. connectType has no
 * setter, so outside a parcel it keeps its default of 0.
 */
package cn.renrador.pen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pen as the service knows it: its name and address from the connection, the rest from the
 * pen's device-info answer.
 */
public class RobotDevice implements Parcelable {
    private String name;
    private String address;
    /** Raw MCU firmware version bytes, major first. */
    private byte[] firmwareVer = new byte[0];
    private String mcuFirmwareVerStr = "";
    private String bleFirmwareVerStr = "";
    /** Module (Jedi) version, known once asked for. */
    private String jediVerStr = "";
    private int battery;
    /** 0 Bluetooth, otherwise USB. */
    private int connectType;
    /** The pen's kind, see RobotDeviceType. */
    private int deviceVersion;
    /**
     * Stays 0 until setOfflineNoteNum is called.
     */
    private int offlineNoteNum;

    /**
     * Every other field keeps its initial value: empty version strings, an empty firmware array
     * and zero numbers.
     */
    public RobotDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change the same way in the other, or every later field is read from the
     * wrong bytes.
     */
    protected RobotDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
        firmwareVer = in.createByteArray();
        mcuFirmwareVerStr = in.readString();
        bleFirmwareVerStr = in.readString();
        jediVerStr = in.readString();
        battery = in.readInt();
        connectType = in.readInt();
        deviceVersion = in.readInt();
        offlineNoteNum = in.readInt();
    }

    /**
     * The order here is the wire format that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeByteArray(firmwareVer);
        dest.writeString(mcuFirmwareVerStr);
        dest.writeString(bleFirmwareVerStr);
        dest.writeString(jediVerStr);
        dest.writeInt(battery);
        dest.writeInt(connectType);
        dest.writeInt(deviceVersion);
        dest.writeInt(offlineNoteNum);
    }

    @Override
    public int describeContents() {
        // Zero because the object carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds a RobotDevice from a parcel,
     * so it must keep this name and stay public and static.
     */
    public static final Creator<RobotDevice> CREATOR = new Creator<RobotDevice>() {
        @Override
        public RobotDevice createFromParcel(Parcel in) {
            return new RobotDevice(in);
        }

        @Override
        public RobotDevice[] newArray(int size) {
            return new RobotDevice[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getFirmwareVer() {
        // Returns the stored array itself, so a caller that changes it changes this device's copy
        // too.
        return firmwareVer;
    }

    public void setFirmwareVer(byte[] firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getMcuFirmwareVerStr() {
        return mcuFirmwareVerStr;
    }

    public void setMcuFirmwareVerStr(String mcuFirmwareVerStr) {
        this.mcuFirmwareVerStr = mcuFirmwareVerStr;
    }

    public String getBleFirmwareVerStr() {
        return bleFirmwareVerStr;
    }

    public void setBleFirmwareVerStr(String bleFirmwareVerStr) {
        this.bleFirmwareVerStr = bleFirmwareVerStr;
    }

    public String getJediVerStr() {
        return jediVerStr;
    }

    public void setJediVerStr(String jediVerStr) {
        this.jediVerStr = jediVerStr;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /** The kind of a remembered pen (RenraDorService.getLastConnectDevice): its device version. */
    public int getDeviceType() {
        // Returns the same value as getDeviceVersion, which is the number compared against
        // RobotDeviceType values.
        return deviceVersion;
    }

    public int getOfflineNoteNum() {
        return offlineNoteNum;
    }

    public void setOfflineNoteNum(int offlineNoteNum) {
        this.offlineNoteNum = offlineNoteNum;
    }
}
