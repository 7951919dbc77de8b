package cn.renrador.app.message;

/**
 * Result of a share: code 1 success, 2 cancelled, 0 failed, with the text shown for it.
 */
public class ShareMessage {
    public final int code;
    public final String msg;

    public ShareMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
