package cn.renrador.app.module.device;

import java.io.Serializable;

/**
 * The firmware server's answer: code (1 ok, 0 or below an error told by msg) and the latest
 * versions with the addresses of their files.
 */
public class FirmwareUpdate {
    int code;
    String msg;
    Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String ble_version;
        private String mcu_version;
        private String jedi_version;
        private String ble_file;
        private String mcu_file;
        private String jedi_file;

        public String getBle_version() {
            return ble_version;
        }

        public String getMcu_version() {
            return mcu_version;
        }

        public String getJedi_version() {
            return jedi_version;
        }

        public String getBle_file() {
            return ble_file;
        }

        public String getMcu_file() {
            return mcu_file;
        }

        public String getJedi_file() {
            return jedi_file;
        }
    }
}
