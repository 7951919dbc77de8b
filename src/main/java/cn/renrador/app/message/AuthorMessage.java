package cn.renrador.app.message;

/**
 * Result of a WeChat sign-in: code 1 success, 2 cancelled, 0 failed; authCode is WeChat's code.
 */
public class AuthorMessage {
    public final int code;
    public final String authCode;

    public AuthorMessage(int code, String authCode) {
        this.code = code;
        this.authCode = authCode;
    }
}
