/*
 * Gives library code fixed names for this app's resources: every field copies a value from the
 * generated R of the app package, grouped in nested classes by resource kind. Because each field
 * only reads R, the values always match what the build generated, and a renamed or removed
 * resource breaks this file at compile time rather than at run time. Capitalized groups and
 * lowercase groups that mirror R's own class names sit side by side, and some resources appear in
 * more than one group with the same value.
 */
package com.dradatro.android.common;

import com.dradatro.android.nutritionmyth.pro.R;

/**
 * The libraries' names for the app's resources, each an alias of the generated R.
 */
public final class CommonResources {
    /**
     * Dimension ids, resolved to sizes through Resources; default_gap holds the same id as
     * ResourceIds.dimen.default_gap.
     */
    public static final class Dimens {
        public static final int default_gap = R.dimen.default_gap;
    }

    /**
     * Drawable ids in pairs, a plain and a multi form for each number from 1 to 5. Refer to them
     * by name rather than by arithmetic on the ids, which the build assigns.
     */
    public static final class Drawables {
        public static final int ic_feeling_1 = R.drawable.ic_feeling_1;
        public static final int ic_feeling_1_multi = R.drawable.ic_feeling_1_multi;
        public static final int ic_feeling_2 = R.drawable.ic_feeling_2;
        public static final int ic_feeling_2_multi = R.drawable.ic_feeling_2_multi;
        public static final int ic_feeling_3 = R.drawable.ic_feeling_3;
        public static final int ic_feeling_3_multi = R.drawable.ic_feeling_3_multi;
        public static final int ic_feeling_4 = R.drawable.ic_feeling_4;
        public static final int ic_feeling_4_multi = R.drawable.ic_feeling_4_multi;
        public static final int ic_feeling_5 = R.drawable.ic_feeling_5;
        public static final int ic_feeling_5_multi = R.drawable.ic_feeling_5_multi;
    }

    public static final class Layouts {
        public static final int fragment_whats_new = R.layout.fragment_whats_new;
    }

    /**
     * UnitTextView is the attribute array passed to obtainStyledAttributes. Each UnitTextView_
     * field is an index into the returned TypedArray, not an attribute id. The array is the same
     * object R holds, so writing into it would change R's copy too.
     */
    public static final class Styleables {
        public static final int[] UnitTextView = R.styleable.UnitTextView;
        public static final int UnitTextView_description = R.styleable.UnitTextView_description;
        public static final int UnitTextView_orientation = R.styleable.UnitTextView_orientation;
        public static final int UnitTextView_textColorDescription = R.styleable.UnitTextView_textColorDescription;
        public static final int UnitTextView_textColorUnit = R.styleable.UnitTextView_textColorUnit;
        public static final int UnitTextView_textColorValue = R.styleable.UnitTextView_textColorValue;
        public static final int UnitTextView_textSizeDescription = R.styleable.UnitTextView_textSizeDescription;
        public static final int UnitTextView_textSizeUnit = R.styleable.UnitTextView_textSizeUnit;
        public static final int UnitTextView_textSizeValue = R.styleable.UnitTextView_textSizeValue;
        public static final int UnitTextView_unit = R.styleable.UnitTextView_unit;
        public static final int UnitTextView_useRobotoFont = R.styleable.UnitTextView_useRobotoFont;
        public static final int UnitTextView_value = R.styleable.UnitTextView_value;
    }

    /**
     * View ids found with findViewById; each is only meaningful inside a layout that declares it.
     */
    public static final class ViewIds {
        public static final int fragment_sharing_emotion_awesome = R.id.fragment_sharing_emotion_awesome;
        public static final int fragment_sharing_emotion_good = R.id.fragment_sharing_emotion_good;
        public static final int fragment_sharing_emotion_injured = R.id.fragment_sharing_emotion_injured;
        public static final int fragment_sharing_emotion_sluggish = R.id.fragment_sharing_emotion_sluggish;
        public static final int fragment_sharing_emotion_soso = R.id.fragment_sharing_emotion_soso;
        public static final int fragment_whats_new_description = R.id.fragment_whats_new_description;
        public static final int fragment_whats_new_go_pro = R.id.fragment_whats_new_go_pro;
        public static final int fragment_whats_new_go_pro_button = R.id.fragment_whats_new_go_pro_button;
        public static final int fragment_whats_new_image_circle = R.id.fragment_whats_new_image_circle;
        public static final int fragment_whats_new_image_normal = R.id.fragment_whats_new_image_normal;
        public static final int fragment_whats_new_title = R.id.fragment_whats_new_title;
    }

    /**
     * Array resource id; its items are read through Resources at run time.
     */
    public static final class array {
        public static final int letter_box_colors = R.array.letter_box_colors;
    }

    /**
     * Boolean resource id, so the value can differ per resource configuration while callers read
     * it the same way.
     */
    public static final class bool {
        public static final int whats_new_show_header = R.bool.whats_new_show_header;
    }

    /**
     * Launcher and splash drawable ids; drawable.splash and id.splash share a name but are
     * different resources of different kinds.
     */
    public static final class drawable {
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int splash = R.drawable.splash;
    }

    /**
     * View and menu item ids for several screens, lists and menus, in the same flat namespace that
     * R.id uses.
     */
    public static final class id {
        public static final int fragment_login_google = R.id.fragment_login_google;
        public static final int fragment_login_facebook = R.id.fragment_login_facebook;
        public static final int fragment_login_docomo = R.id.fragment_login_docomo;
        public static final int fragment_login_email = R.id.fragment_login_email;
        public static final int fragment_login_register = R.id.fragment_login_register;
        public static final int fragment_login_try_app = R.id.fragment_login_try_app;
        public static final int fragment_login_form_email = R.id.fragment_login_form_email;
        public static final int fragment_login_form_password = R.id.fragment_login_form_password;
        public static final int fragment_login_form_forgot_password = R.id.fragment_login_form_forgot_password;
        public static final int fragment_login_form_submit = R.id.fragment_login_form_submit;
        public static final int fragment_login_form_cancel = R.id.fragment_login_form_cancel;
        public static final int pager = R.id.pager;
        public static final int action_play_store = R.id.action_play_store;
        public static final int activity_whats_new_background_left = R.id.activity_whats_new_background_left;
        public static final int activity_whats_new_background_right = R.id.activity_whats_new_background_right;
        public static final int activity_whats_new_close_button = R.id.activity_whats_new_close_button;
        public static final int activity_whats_new_line = R.id.activity_whats_new_line;
        public static final int activity_whats_new_pager = R.id.activity_whats_new_pager;
        public static final int activity_whats_new_title = R.id.activity_whats_new_title;
        public static final int background = R.id.background;
        public static final int curtain = R.id.curtain;
        public static final int drawer_item_counter = R.id.drawer_item_counter;
        public static final int drawer_item_icon = R.id.drawer_item_icon;
        public static final int drawer_item_indicator = R.id.drawer_item_indicator;
        public static final int drawer_item_title = R.id.drawer_item_title;
        public static final int fragment_cross_promo_congratulations = R.id.fragment_cross_promo_congratulations;
        public static final int fragment_cross_promo_gridview = R.id.fragment_cross_promo_gridview;
        public static final int fragment_welcome_description = R.id.fragment_welcome_description;
        public static final int fragment_welcome_image = R.id.fragment_welcome_image;
        public static final int fragment_welcome_start_description = R.id.fragment_welcome_start_description;
        public static final int fragment_welcome_start_swipe_hint = R.id.fragment_welcome_start_swipe_hint;
        public static final int fragment_welcome_start_title = R.id.fragment_welcome_start_title;
        public static final int fragment_welcome_title = R.id.fragment_welcome_title;
        public static final int list_item_external_playlist_image = R.id.list_item_external_playlist_image;
        public static final int list_item_external_playlist_name = R.id.list_item_external_playlist_name;
        public static final int list_item_search_icon = R.id.list_item_search_icon;
        public static final int list_item_search_line1 = R.id.list_item_search_line1;
        public static final int list_item_search_line2 = R.id.list_item_search_line2;
        /**
         * A view or menu item id; layout-independent code can compare a selected item against it.
         * The menu class below holds a menu resource of the same name, with a different value.
         */
        public static final int menu_save = R.id.menu_save;
        public static final int pager_login = R.id.pager_login;
        public static final int progress = R.id.progress;
        public static final int splash = R.id.splash;
        public static final int txtEmptyList = R.id.txtEmptyList;
    }

    /**
     * Layout ids for inflate or setContentView, in a lowercase group that mirrors R.layout next to
     * the Layouts group above.
     */
    public static final class layout {
        public static final int fragment_login = R.layout.fragment_login;
        public static final int fragment_login_form = R.layout.fragment_login_form;
        public static final int activity_login_base = R.layout.activity_login_base;
        public static final int activity_whats_new = R.layout.activity_whats_new;
        public static final int fragment_cross_promo_bolt = R.layout.fragment_cross_promo_bolt;
        public static final int fragment_external_playlist = R.layout.fragment_external_playlist;
        public static final int fragment_welcome = R.layout.fragment_welcome;
        public static final int fragment_welcome_start = R.layout.fragment_welcome_start;
        public static final int list_item_drawer = R.layout.list_item_drawer;
        public static final int list_item_external_playlist = R.layout.list_item_external_playlist;
        public static final int list_item_search = R.layout.list_item_search;
    }

    /**
     * Menu resource ids, inflated with MenuInflater.
     */
    public static final class menu {
        public static final int activity_external_playlist = R.menu.activity_external_playlist;
        public static final int fragment_cross_promo = R.menu.fragment_cross_promo;
        public static final int menu_save = R.menu.menu_save;
    }

    /**
     * String ids resolved with getString, so the active locale picks the translation. Some names
     * here also appear in ResourceIds and hold the same id there.
     */
    public static final class string {
        public static final int email = R.string.email;
        public static final int password = R.string.password;
        public static final int register = R.string.register;
        public static final int terms_of_service = R.string.terms_of_service;
        public static final int terms_of_service_text = R.string.terms_of_service_text;
        public static final int purchase_success = R.string.purchase_success;
        public static final int cancel = R.string.cancel;
        public static final int docomo_connect_error_docomo_unreachable_message = R.string.docomo_connect_error_docomo_unreachable_message;
        public static final int docomo_connect_error_docomo_unreachable_title = R.string.docomo_connect_error_docomo_unreachable_title;
        public static final int downloaded_all_apps = R.string.downloaded_all_apps;
        public static final int downloaded_nearly_all_apps = R.string.downloaded_nearly_all_apps;
        public static final int drawer_dradatro_apps = R.string.drawer_dradatro_apps;
        public static final int empty_playlist_external = R.string.empty_playlist_external;
        public static final int error_invalid_email = R.string.error_invalid_email;
        public static final int error_share_social_networks_general = R.string.error_share_social_networks_general;
        public static final int error_share_twitter_title = R.string.error_share_twitter_title;
        public static final int forgot_password_button_text = R.string.forgot_password_button_text;
        public static final int forgot_password_screen_button = R.string.forgot_password_screen_button;
        public static final int google_plus_is_not_installed = R.string.google_plus_is_not_installed;
        public static final int kg_short = R.string.kg_short;
        public static final int lb_short = R.string.lb_short;
        public static final int login = R.string.login;
        public static final int no_network = R.string.no_network;
        public static final int ok = R.string.ok;
        public static final int passwords_length = R.string.passwords_length;
        public static final int share_your_sucesss = R.string.share_your_sucesss;
        public static final int show_friends = R.string.show_friends;
        public static final int facebook_invite_sent = R.string.facebook_invite_sent;
        public static final int facebook_invite_failed = R.string.facebook_invite_failed;
        public static final int sign_in_with_facebook = R.string.sign_in_with_facebook;
        public static final int twitter = R.string.twitter;
    }

    /**
     * Theme id; as in R.style, the dots of the style name become underscores.
     */
    public static final class style {
        public static final int Theme_Dradatro_NoActionBar = R.style.Theme_Dradatro_NoActionBar;
    }

    /**
     * A second alias set, with string ids at its top and inner groups for drawables, styleables,
     * dimensions, views, layouts, menus and strings. A name found both here and in the groups
     * above holds the same id in both places, since both read the same R field.
     */
    public static final class ResourceIds {
        public static final int error_share_facebook_title = R.string.error_share_facebook_title;
        public static final int error_share_gplus_title = R.string.error_share_gplus_title;
        public static final int error_share_social_networks_general = R.string.error_share_social_networks_general;
        public static final int error_share_twitter_title = R.string.error_share_twitter_title;
        public static final int facebook = R.string.facebook;
        public static final int facebook_login_expired = R.string.facebook_login_expired;
        public static final int facebook_relogin_message = R.string.facebook_relogin_message;
        public static final int flavor_gcm_project_id = R.string.flavor_gcm_project_id;
        public static final int network_error = R.string.network_error;
        public static final int network_error_server = R.string.network_error_server;
        public static final int ok = R.string.ok;
        public static final int share_friends_error_msg = R.string.share_friends_error_msg;
        public static final int share_friends_error_title = R.string.share_friends_error_title;
        public static final int sharing_permission_not_granted = R.string.sharing_permission_not_granted;
        public static final int twitter = R.string.twitter;

        /**
         * Small badge and mask drawables; the full-size pair is in ResourceIds.drawable.
         */
        public static final class DrawableIds {
            public static final int badge_default_small = R.drawable.badge_default_small;
            public static final int badge_mask_small = R.drawable.badge_mask_small;
        }

        /**
         * Only the ChaletView attribute array; readers of its TypedArray take the indices from R,
         * as no index fields are kept here.
         */
        public static final class Styleable {
            public static final int[] ChaletView = R.styleable.ChaletView;
        }

        /**
         * StackedBadgeLayout is the array for obtainStyledAttributes, and each StackedBadgeLayout_
         * value is a position in the returned TypedArray.
         */
        public static final class StyleableIds {
            public static final int[] StackedBadgeLayout = R.styleable.StackedBadgeLayout;
            public static final int StackedBadgeLayout_badgeHeight = R.styleable.StackedBadgeLayout_badgeHeight;
            public static final int StackedBadgeLayout_badgeWidth = R.styleable.StackedBadgeLayout_badgeWidth;
            public static final int StackedBadgeLayout_centerVertical = R.styleable.StackedBadgeLayout_centerVertical;
            public static final int StackedBadgeLayout_progressBadgeHeight = R.styleable.StackedBadgeLayout_progressBadgeHeight;
            public static final int StackedBadgeLayout_progressBadgeWidth = R.styleable.StackedBadgeLayout_progressBadgeWidth;
            public static final int StackedBadgeLayout_spacing = R.styleable.StackedBadgeLayout_spacing;
        }

        /**
         * badge_detail_size and default_gap; the latter equals Dimens.default_gap.
         */
        public static final class dimen {
            public static final int badge_detail_size = R.dimen.badge_detail_size;
            public static final int default_gap = R.dimen.default_gap;
        }

        public static final class drawable {
            public static final int badge_default = R.drawable.badge_default;
            public static final int badge_mask = R.drawable.badge_mask;
        }

        /**
         * View and menu item ids for the leaderboard screen, its pager and tabs, the badge
         * fragment and the share menu, kept exactly as R names them.
         */
        public static final class id {
            public static final int activity_leaderbard_indicator = R.id.activity_leaderbard_indicator;
            public static final int activity_leaderboard_container = R.id.activity_leaderboard_container;
            public static final int fragment_badge_awarded = R.id.fragment_badge_awarded;
            public static final int fragment_badge_description = R.id.fragment_badge_description;
            public static final int fragment_badge_gallery = R.id.fragment_badge_gallery;
            public static final int fragment_badge_title = R.id.fragment_badge_title;
            public static final int leaderboard_pager = R.id.leaderboard_pager;
            public static final int menu_leaderboard_ranking_all_users = R.id.menu_leaderboard_ranking_all_users;
            public static final int menu_leaderboard_ranking_friends = R.id.menu_leaderboard_ranking_friends;
            public static final int menu_share = R.id.menu_share;
            public static final int menu_share_facebook = R.id.menu_share_facebook;
            public static final int menu_share_gplus = R.id.menu_share_gplus;
            public static final int menu_share_twitter = R.id.menu_share_twitter;
        }

        public static final class layout {
            public static final int activity_leaderboard = R.layout.activity_leaderboard;
            public static final int fragment_badge = R.layout.fragment_badge;
            public static final int fragment_leaderboard_tab = R.layout.fragment_leaderboard_tab;
            public static final int list_item_leaderboard_ranking = R.layout.list_item_leaderboard_ranking;
        }

        public static final class menu {
            public static final int menu_leaderboard_ranking = R.menu.menu_leaderboard_ranking;
            public static final int menu_share = R.menu.menu_share;
        }

        /**
         * Text ids for the leaderboard, sharing and badges; the fields that share a name with
         * fields in the outer groups hold the same ids.
         */
        public static final class string {
            public static final int all_users = R.string.all_users;
            public static final int facebook = R.string.facebook;
            public static final int google_plus = R.string.google_plus;
            public static final int leaderboard_overall = R.string.leaderboard_overall;
            public static final int leaderboard_record = R.string.leaderboard_record;
            public static final int my_friends = R.string.my_friends;
            public static final int sharing_succeeded = R.string.sharing_succeeded;
            public static final int social_sharing = R.string.social_sharing;
            public static final int twitter = R.string.twitter;
            public static final int unlocked_on = R.string.unlocked_on;
        }
    }
}
