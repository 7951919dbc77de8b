package cn.renrador.record;

public final class R {
    public static final class color {
        public static final int renrador_bg_note=0x7f0d007a;
    }
    public static final class id {
        public static final int editText=0x7f0f0147;
        public static final int msgText=0x7f0f022b;
        public static final int suffixText=0x7f0f022a;
    }
    public static final class layout {
        public static final int renrador_alert_rename=0x7f0400aa;
    }
    public static final class string {
        public static final int renrador_but_confirm=0x7f0802ce;
        public static final int renrador_but_confirm_ext=0x7f0802cf;
        public static final int renrador_cancelling=0x7f0802d0;
        public static final int renrador_permission_request=0x7f0802d2;
        public static final int renrador_record_coding=0x7f0802d3;
        public static final int renrador_record_complete=0x7f0802d4;
        public static final int renrador_record_resistance=0x7f0802d5;
        public static final int renrador_record_saving=0x7f0802d6;
        public static final int renrador_record_start_error=0x7f0802d7;
    }
}
