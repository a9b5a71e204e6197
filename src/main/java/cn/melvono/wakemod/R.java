package cn.melvono.wakemod;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int ching=0x7f050000;
    }
    public static final class drawable {
        public static final int btn_focused=0x7f020000;
        public static final int btn_normal=0x7f020001;
        public static final int btn_pressed=0x7f020002;
        public static final int btn_selector=0x7f020003;
        public static final int ic_launcher=0x7f020004;
    }
    public static final class id {
        public static final int btnClose=0x7f070002;
        public static final int btnOk=0x7f070000;
        public static final int btnOpen=0x7f070001;
    }
    public static final class layout {
        public static final int activity_wake=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int break_down=0x7f040005;
        public static final int close=0x7f040002;
        public static final int ok=0x7f040003;
        public static final int open=0x7f040001;
        public static final int support=0x7f040004;
    }
    public static final class style {
        public static final int StyleButton=0x7f060000;
    }
}
