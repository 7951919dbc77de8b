package cn.renrador.filepersistent;

public final class R {
}
