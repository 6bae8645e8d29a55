package pl.velvolin;

/**
 * The app's resource index: the R values under the names the code uses.
 */
public final class AppResources {

    public static final class StringResources {
        public static final int free = R.string.free;
        public static final int exchange = R.string.exchange;
        public static final int arranged = R.string.arranged;
        public static final int from_to = R.string.from_to;
        public static final int from_and_over = R.string.from_and_over;
        public static final int under_to = R.string.under_to;
        public static final int from = R.string.from;
        public static final int to = R.string.to;
    }

    public static final class IdResources {
        public static final int toolbar_container = R.id.toolbar_container;
    }

    public static final class StyleableResources {
        public static final int[] CoordinatorLayout_LayoutParams = R.styleable.CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_LayoutParams_layout_anchor = R.styleable.CoordinatorLayout_Layout_layout_anchor;
    }
}
