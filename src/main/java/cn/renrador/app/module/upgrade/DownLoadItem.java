package cn.renrador.app.module.upgrade;

/**
 * One firmware file to fetch: what it is (ble, mcu or jedi), its version and its address.
 */
public class DownLoadItem {
    public final String type;
    public final String version;
    public final String url;

    public DownLoadItem(String type, String version, String url) {
        this.type = type;
        this.version = version;
        this.url = url;
    }
}
