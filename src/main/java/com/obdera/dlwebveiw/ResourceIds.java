/*
 * Holds the integer identifiers for views and layout values, all inside the nested class Id, so
 * other code can refer to a widget by a named constant instead of a literal number. Each field is
 * a static final int set from a constant, so Java copies its value into every class that reads it
 * when that class is compiled. After changing a number here, every user must be recompiled or it
 * will keep the old value. Nothing in this file computes or checks these values at run time.
 */
package com.obdera.dlwebveiw;

/**
 * The outer class adds nothing but a name: every constant lives in Id, so references read
 * ResourceIds.Id.name.
 */
public final class ResourceIds {
    /**
     * Because Id is static, callers can read these constants without any ResourceIds instance.
     * Because it is final, no subclass can be declared. Each field is a public int readable from
     * any package.
     */
    public static final class Id {
        /**
         * Fields are listed by name, not by value, so neighbours in the text can be far apart:
         * action0 is 2131755396 while the next field, action_bar, is 2131755216. Before adding a
         * field, search the whole table for its value, not only the nearby lines.
         */
        public static final int action0 = 2131755396;
        public static final int action_bar = 2131755216;
        public static final int action_bar_activity_content = 2131755012;
        public static final int action_bar_container = 2131755215;
        public static final int action_bar_root = 2131755211;
        public static final int action_bar_spinner = 2131755013;
        public static final int action_bar_subtitle = 2131755181;
        public static final int action_bar_title = 2131755180;
        public static final int action_container = 2131755393;
        public static final int action_context_bar = 2131755217;
        public static final int action_divider = 2131755400;
        public static final int action_image = 2131755394;
        public static final int action_menu_divider = 2131755014;
        public static final int action_menu_presenter = 2131755015;
        public static final int action_mode_bar = 2131755213;
        public static final int action_mode_bar_stub = 2131755212;
        public static final int action_mode_close_button = 2131755182;
        public static final int action_text = 2131755395;
        public static final int actions = 2131755409;
        public static final int activity_chooser_view_content = 2131755183;
        public static final int add = 2131755113;
        public static final int alertTitle = 2131755202;
        public static final int all = 2131755150;
        public static final int always = 2131755165;
        public static final int auto = 2131755130;
        /**
         * These fields share the ten consecutive values 2131755502 to 2131755511 with
         * x5_shoploading_view, logView1, web_discription, web_filechooser, refreshPool and
         * refreshText. A new field that reused one of these numbers would be indistinguishable
         * from the existing name to any code that compares ids.
         */
        public static final int base_web_progressBar = 2131755506;
        public static final int base_web_title = 2131755503;
        public static final int basex5_layout = 2131755507;
        public static final int basex5_web = 2131755504;
        public static final int beginning = 2131755156;
        public static final int bottom = 2131755136;
        public static final int buttonPanel = 2131755189;
        public static final int cancel_action = 2131755397;
        public static final int center = 2131755121;
        public static final int center_horizontal = 2131755137;
        public static final int center_vertical = 2131755138;
        public static final int checkbox = 2131755209;
        public static final int chronometer = 2131755405;
        public static final int clip_horizontal = 2131755146;
        public static final int clip_vertical = 2131755147;
        /**
         * The cmbkb_ fields, edit_cmbinput and cmbkeyboard_view hold the eight consecutive values
         * 2131755254 to 2131755261. They come right after x5web_view at 2131755253, although the
         * names are spread across the list.
         */
        public static final int cmbkb_contentLayout = 2131755254;
        public static final int cmbkb_ivNote = 2131755256;
        public static final int cmbkb_safeSign = 2131755255;
        public static final int cmbkb_tvComplete = 2131755258;
        public static final int cmbkb_tvLabel = 2131755259;
        public static final int cmbkb_tvNote = 2131755257;
        public static final int cmbkeyboard_view = 2131755261;
        public static final int collapseActionView = 2131755166;
        public static final int contentPanel = 2131755192;
        public static final int custom = 2131755199;
        public static final int customPanel = 2131755198;
        public static final int decor_content_parent = 2131755214;
        public static final int default_activity_button = 2131755186;
        /**
         * design_bottom_sheet belongs to the run 2131755285 to 2131755292, together with
         * touch_outside, navigation_header_container, design_navigation_view, the
         * design_menu_item_ fields and text_input_password_toggle. smallLabel and largeLabel sit
         * just below, at 2131755281 and 2131755282.
         */
        public static final int design_bottom_sheet = 2131755286;
        public static final int design_menu_item_action_area = 2131755291;
        public static final int design_menu_item_action_area_stub = 2131755290;
        public static final int design_menu_item_text = 2131755289;
        public static final int design_navigation_view = 2131755288;
        /**
         * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131755100
         * to 2131755106 in that order. They come directly after listMode, normal and tabMode,
         * which take 2131755097 to 2131755099.
         */
        public static final int disableHome = 2131755100;
        public static final int edit_cmbinput = 2131755260;
        public static final int edit_query = 2131755218;
        public static final int end = 2131755129;
        public static final int end_padder = 2131755411;
        public static final int enterAlways = 2131755107;
        public static final int enterAlwaysCollapsed = 2131755108;
        public static final int exitUntilCollapsed = 2131755109;
        public static final int expand_activities_button = 2131755184;
        public static final int expanded_menu = 2131755208;
        public static final int fill = 2131755148;
        public static final int fill_horizontal = 2131755149;
        public static final int fill_vertical = 2131755139;
        public static final int fixed = 2131755174;
        public static final int home = 2131755042;
        public static final int homeAsUp = 2131755101;
        public static final int icon = 2131755188;
        public static final int icon_group = 2131755410;
        public static final int ifRoom = 2131755167;
        public static final int image = 2131755185;
        public static final int info = 2131755406;
        public static final int item_touch_helper_previous_elevation = 2131755044;
        public static final int largeLabel = 2131755282;
        public static final int left = 2131755140;
        public static final int line1 = 2131755047;
        public static final int line3 = 2131755048;
        public static final int listMode = 2131755097;
        public static final int list_item = 2131755187;
        public static final int logView1 = 2131755505;
        public static final int masked = 2131755522;
        public static final int media_actions = 2131755399;
        public static final int middle = 2131755157;
        public static final int mini = 2131755151;
        public static final int multiply = 2131755114;
        public static final int navigation_header_container = 2131755287;
        public static final int never = 2131755168;
        public static final int none = 2131755102;
        public static final int normal = 2131755098;
        /**
         * notification_background sits in the unbroken run 2131755393 to 2131755411. That run
         * includes action_container, action0, cancel_action, media_actions, chronometer, time,
         * info, right_icon, actions, icon_group and end_padder. These names are scattered
         * alphabetically, so the run shows only in the values.
         */
        public static final int notification_background = 2131755408;
        public static final int notification_main_column = 2131755402;
        public static final int notification_main_column_container = 2131755401;
        public static final int parallax = 2131755144;
        public static final int parentPanel = 2131755191;
        public static final int pin = 2131755145;
        public static final int progress_circular = 2131755060;
        public static final int progress_horizontal = 2131755061;
        public static final int radio = 2131755210;
        public static final int refreshPool = 2131755510;
        public static final int refreshText = 2131755511;
        public static final int right = 2131755141;
        public static final int right_icon = 2131755407;
        public static final int right_side = 2131755403;
        public static final int screen = 2131755115;
        public static final int scroll = 2131755110;
        public static final int scrollIndicatorDown = 2131755197;
        public static final int scrollIndicatorUp = 2131755193;
        public static final int scrollView = 2131755194;
        public static final int scrollable = 2131755175;
        /**
         * The search_ fields fill 2131755219 to 2131755229, and select_dialog_listview follows at
         * 2131755230.
         */
        public static final int search_badge = 2131755220;
        public static final int search_bar = 2131755219;
        public static final int search_button = 2131755221;
        public static final int search_close_btn = 2131755226;
        public static final int search_edit_frame = 2131755222;
        public static final int search_go_btn = 2131755228;
        public static final int search_mag_icon = 2131755223;
        public static final int search_plate = 2131755224;
        public static final int search_src_text = 2131755225;
        public static final int search_voice_btn = 2131755229;
        public static final int select_dialog_listview = 2131755230;
        public static final int shortcut = 2131755206;
        public static final int showCustom = 2131755103;
        public static final int showHome = 2131755104;
        public static final int showTitle = 2131755105;
        public static final int smallLabel = 2131755281;
        public static final int snackbar_action = 2131755072;
        public static final int snackbar_text = 2131755073;
        public static final int snap = 2131755111;
        public static final int spacer = 2131755190;
        public static final int split_action_bar = 2131755075;
        public static final int src_atop = 2131755116;
        public static final int src_in = 2131755117;
        public static final int src_over = 2131755118;
        public static final int start = 2131755142;
        public static final int status_bar_latest_event_content = 2131755398;
        public static final int submenuarrow = 2131755207;
        public static final int submit_area = 2131755227;
        public static final int tabMode = 2131755099;
        public static final int text = 2131755079;
        public static final int text2 = 2131755080;
        public static final int textSpacerNoButtons = 2131755196;
        public static final int textSpacerNoTitle = 2131755195;
        public static final int text_input_password_toggle = 2131755292;
        public static final int textinput_counter = 2131755081;
        public static final int textinput_error = 2131755082;
        public static final int time = 2131755404;
        public static final int title = 2131755084;
        public static final int titleDividerNoCustom = 2131755203;
        public static final int title_template = 2131755201;
        public static final int top = 2131755143;
        public static final int topPanel = 2131755200;
        public static final int touch_outside = 2131755285;
        public static final int transition_current_scene = 2131755089;
        public static final int transition_scene_layoutid_cache = 2131755092;
        public static final int up = 2131755094;
        public static final int useLogo = 2131755106;
        public static final int view_offset_helper = 2131755095;
        public static final int visible = 2131755179;
        public static final int web_discription = 2131755508;
        public static final int web_filechooser = 2131755509;
        /**
         * web_progressBar (2131755242) and base_web_progressBar (2131755506) are separate ids.
         * Code that looks up one will not match a view tagged with the other.
         */
        public static final int web_progressBar = 2131755242;
        public static final int withText = 2131755169;
        public static final int wrap_content = 2131755120;
        public static final int x5_shoploading_view = 2131755502;
        public static final int x5web_view = 2131755253;
        /**
         * Java names are case-sensitive, so Normal (2131755134) and normal (2131755098) are two
         * different constants with different values. Typing the wrong case compiles but selects
         * the other id.
         */
        public static final int Normal = 2131755134;
        public static final int Number = 2131755135;
    }
}
