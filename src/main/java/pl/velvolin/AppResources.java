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
        public static final int added_to_observed = R.string.added_to_observed;
        public static final int removed_from_observed = R.string.removed_from_observed;
        public static final int ad_details = R.string.ad_details;
        public static final int other_ads = R.string.other_ads;
        public static final int choose = R.string.choose;
    }

    public static final class IdResources {
        public static final int toolbar_container = R.id.toolbar_container;
        public static final int toolbar_actionbar = R.id.toolbar_actionbar;
        public static final int container = R.id.container;
        public static final int search_src_text = R.id.search_src_text;
        public static final int chooserBtn = R.id.chooserBtn;
        public static final int contents = R.id.contents;
    }

    public static final class StyleableResources {
        public static final int[] CoordinatorLayout_LayoutParams = R.styleable.CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_LayoutParams_layout_anchor = R.styleable.CoordinatorLayout_Layout_layout_anchor;
    }

    public static final class Layouts {
        public static final int activity_advert_single = R.layout.activity_advert_single;
        public static final int widget_input_chooser = R.layout.widget_input_chooser;
        public static final int widget_input_linear_container = R.layout.widget_input_linear_container;
    }

    public static final class Colors {
        public static final int menubar_background = R.color.menubar_background;
    }

    public static final class ColorResources {
        public static final int menubar_background = R.color.menubar_background;
        public static final int input_empty_text = R.color.input_empty_text;
        public static final int input_filed_text = R.color.input_filed_text;
    }

    public static final class drawable {
        public static final int ic_logo = R.drawable.ic_logo;
        public static final int ic_action_search = R.drawable.ic_action_search;
    }
}
