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
        public static final int app_name = R.string.app_name;
        public static final int myolx_active = R.string.myolx_active;
        public static final int myolx_inactive = R.string.myolx_inactive;
        public static final int myolx_moderated = R.string.myolx_moderated;
        public static final int myolx_waiting = R.string.myolx_waiting;
        public static final int myolx_inbox = R.string.myolx_inbox;
        public static final int myolx_outbox = R.string.myolx_outbox;
        public static final int myolx_archive = R.string.myolx_archive;
        public static final int ad_details_deactivate_ad = R.string.ad_details_deactivate_ad;
        public static final int ad_details_answers = R.string.ad_details_answers;
        public static final int conversation_conversation = R.string.conversation_conversation;
        public static final int register = R.string.register;
        public static final int remind_password = R.string.remind_password;
        public static final int reset_password_success_title = R.string.reset_password_success_title;
        public static final int reset_password_success_body = R.string.reset_password_success_body;
        public static final int account_email_hint = R.string.account_email_hint;
        public static final int account_phone_hint = R.string.account_phone_hint;
        public static final int account_connection_error = R.string.account_connection_error;
        public static final int account_form_error = R.string.account_form_error;
        public static final int account_sms_code_info = R.string.account_sms_code_info;
        public static final int photos_sending = R.string.photos_sending;
        public static final int attachments_uploaded_successfully = R.string.attachments_uploaded_successfully;
        public static final int attachments_error_while_sending = R.string.attachments_error_while_sending;
        public static final int attachments_waiting_in_queue = R.string.attachments_waiting_in_queue;
        public static final int added_to_observed = R.string.added_to_observed;
        public static final int removed_from_observed = R.string.removed_from_observed;
        public static final int ad_details = R.string.ad_details;
        public static final int other_ads = R.string.other_ads;
        public static final int choose = R.string.choose;
        public static final int menu_browse_ads = R.string.menu_browse_ads;
        public static final int ad_details_edit_ad = R.string.ad_details_edit_ad;
        public static final int menu_post_new_ad = R.string.menu_post_new_ad;
        public static final int my_location = R.string.my_location;
        public static final int my_location_enable = R.string.my_location_enable;
        public static final int nothing_found = R.string.nothing_found;
    }

    public static final class IdResources {
        public static final int toolbar_container = R.id.toolbar_container;
        public static final int toolbar_actionbar = R.id.toolbar_actionbar;
        public static final int content = R.id.content;
        public static final int icon = R.id.icon;
        public static final int label = R.id.label;
        public static final int account_login = R.id.account_login;
        public static final int account_password = R.id.account_password;
        public static final int account_password2 = R.id.account_password2;
        public static final int account_rules = R.id.account_rules;
        public static final int account_newsletter = R.id.account_newsletter;
        public static final int account_submit = R.id.account_submit;
        public static final int message_title = R.id.message_title;
        public static final int message_body = R.id.message_body;
        public static final int sms_code_info = R.id.sms_code_info;
        public static final int sms_code = R.id.sms_code;
        public static final int sms_code_confirm = R.id.sms_code_confirm;
        public static final int link_result = R.id.link_result;
        public static final int file_name = R.id.file_name;
        public static final int status_text = R.id.status_text;
        public static final int retryBtn = R.id.retryBtn;
        public static final int deleteAccountDeleteBtn = R.id.deleteAccountDeleteBtn;
        public static final int progress = R.id.progress;
        public static final int container = R.id.container;
        public static final int search_src_text = R.id.search_src_text;
        public static final int chooserBtn = R.id.chooserBtn;
        public static final int contents = R.id.contents;
        public static final int text_caption = R.id.text_caption;
        public static final int text_value = R.id.text_value;
        public static final int more = R.id.more;
        public static final int blockTitle = R.id.blockTitle;
        public static final int web_view = R.id.web_view;
        public static final int web_progress = R.id.web_progress;
        public static final int adPostFormErrorLayout = R.id.adPostFormErrorLayout;
        public static final int checkbox = R.id.checkbox;
        public static final int errorButtonMessage = R.id.errorButtonMessage;
        public static final int loadIndicator = R.id.loadIndicator;
        public static final int spinner = R.id.spinner;
        public static final int switcher = R.id.switcher;
    }

    public static final class StyleableResources {
        public static final int[] CoordinatorLayout_LayoutParams = R.styleable.CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_LayoutParams_layout_anchor = R.styleable.CoordinatorLayout_Layout_layout_anchor;
        public static final int[] LabelValueContainer = R.styleable.LabelValueContainer;
        public static final int LabelValueContainer_lvcontainer_caption_text = R.styleable.LabelValueContainer_lvcontainer_caption_text;
        public static final int LabelValueContainer_lvcontainer_value_text = R.styleable.LabelValueContainer_lvcontainer_value_text;
        public static final int LabelValueContainer_lvcontainer_value_size = R.styleable.LabelValueContainer_lvcontainer_value_size;
        public static final int[] ViewWithCircle = R.styleable.ViewWithCircle;
        public static final int ViewWithCircle_vwc_stroke_color = R.styleable.ViewWithCircle_vwc_stroke_color;
        public static final int ViewWithCircle_vwc_top_margin = R.styleable.ViewWithCircle_vwc_top_margin;
        public static final int ViewWithCircle_vwc_circle_radius = R.styleable.ViewWithCircle_vwc_circle_radius;
        public static final int ViewWithCircle_vwc_stroke_width = R.styleable.ViewWithCircle_vwc_stroke_width;
        public static final int[] CommonPostParams = R.styleable.CommonPostParams;
        public static final int CommonPostParams_Clearable = R.styleable.CommonPostParams_Clearable;
        public static final int[] PostEditText = R.styleable.PostEditText;
        public static final int PostEditText_MaxCharacters = R.styleable.PostEditText_MaxCharacters;
        public static final int PostEditText_MinCharacters = R.styleable.PostEditText_MinCharacters;
        public static final int PostEditText_MinLines = R.styleable.PostEditText_MinLines;
        public static final int PostEditText_SingleLine = R.styleable.PostEditText_SingleLine;
    }

    public static final class Layouts {
        public static final int activity_my_messages = R.layout.activity_my_messages;
        public static final int action_button_row = R.layout.action_button_row;
        public static final int fragment_register_form = R.layout.fragment_register_form;
        public static final int fragment_remind_password = R.layout.fragment_remind_password;
        public static final int fragment_message = R.layout.fragment_message;
        public static final int fragment_sms_code = R.layout.fragment_sms_code;
        public static final int fragment_account_link_result = R.layout.fragment_account_link_result;
        public static final int listitem_upload_row = R.layout.listitem_upload_row;
        public static final int activity_advert_single = R.layout.activity_advert_single;
        public static final int widget_input_chooser = R.layout.widget_input_chooser;
        public static final int widget_input_linear_container = R.layout.widget_input_linear_container;
        public static final int container_label_with_value = R.layout.container_label_with_value;
        public static final int widget_form_accordion_block = R.layout.widget_form_accordion_block;
        public static final int fragment_web = R.layout.fragment_web;
        public static final int activity_postad = R.layout.activity_postad;
        public static final int input_spinner_item = R.layout.input_spinner_item;
        public static final int widget_input_autocomplete_textedit = R.layout.widget_input_autocomplete_textedit;
        public static final int widget_input_checkbox = R.layout.widget_input_checkbox;
        public static final int widget_input_spinner = R.layout.widget_input_spinner;
        public static final int widget_input_switcher = R.layout.widget_input_switcher;
    }

    public static final class StyleResources {
        public static final int myAdActionLayoutStyle = R.style.myAdActionLayoutStyle;
    }

    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int delivery_details = R.string.delivery_details;
        public static final int attachments_attach_files = R.string.attachments_attach_files;
        public static final int and = R.string.and;
        public static final int please_wait = R.string.please_wait;
        public static final int attachemnts_back = R.string.attachemnts_back;
        public static final int attachemnts_accept = R.string.attachemnts_accept;
        public static final int attachemnts_attaching = R.string.attachemnts_attaching;
        public static final int attachemnts_some_attachments_are_not_uploaded_because_of_error = R.string.attachemnts_some_attachments_are_not_uploaded_because_of_error;
        public static final int attachments_this_file_is_already_added = R.string.attachments_this_file_is_already_added;
        public static final int attachments_max_attachments_count = R.string.attachments_max_attachments_count;
        public static final int attachments_file_size_to_big = R.string.attachments_file_size_to_big;
        public static final int attachments_extension_is_not_supported = R.string.attachments_extension_is_not_supported;
        public static final int error_default = R.string.error_default;
        public static final int photos_server_photo_handling_error = R.string.photos_server_photo_handling_error;
        public static final int nothing_found = R.string.nothing_found;
    }

    public static final class layout {
        public static final int activity_attach_files = R.layout.activity_attach_files;
    }

    public static final class id {
        public static final int attachmentRowsContainer = R.id.attachmentRowsContainer;
        public static final int tvInfo = R.id.tvInfo;
        public static final int addButton = R.id.addButton;
        public static final int attachmentAddLayout = R.id.attachmentAddLayout;
        public static final int doneButton = R.id.doneButton;
        public static final int action_add = R.id.action_add;
    }

    public static final class menu {
        public static final int menu_attach_files = R.menu.menu_attach_files;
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

    public static final class DrawableResources {
        public static final int route_check_white = R.drawable.route_check_white;
        public static final int sys_icon = R.drawable.sys_icon;
    }

    public static final class MipmapResources {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    public static final class Dimens {
        public static final int input_left_padding = R.dimen.input_left_padding;
    }
}
