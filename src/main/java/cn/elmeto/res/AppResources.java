/*
 * Mirrors selected entries of the app's generated R class as constants grouped by resource kind:
 * message strings, a dialog style, two layouts, eight view ids and two drawables. Each constant is
 * a direct alias of an R field, so renaming or deleting any of these resources breaks compilation
 * here.
 */
package cn.elmeto.res;

import org.zallatec.move2048.R;

/**
 * The auth SDK's resources in the app's R.
 */
public final class AppResources {
    /**
     * Values are ids the build assigns in R, not fixed numbers, and can differ between builds.
     */
    public static final class Strings {
        public static final int UNAUTH_ALT_MESSAGE = R.string.auth_unauth_alt_message;
        public static final int UNAUTH_MESSAGE = R.string.auth_unauth_message;
        public static final int TIME_LIMIT_MESSAGE = R.string.auth_time_limit_message;
        public static final int FIRST_AUTH_MESSAGE = R.string.auth_first_message;
        public static final int ADULT_STATUS_MESSAGE = R.string.auth_status_message;
    }

    public static final class Style {
        public static final int dialog = R.style.AuthDialog;
    }

    public static final class Layout {
        public static final int messageDialog = R.layout.auth_message_dialog;
        public static final int idInputDialog = R.layout.auth_id_input_dialog;
    }

    /**
     * View ids declared under R.id; unlike the Layout ids above, these name single widgets rather
     * than whole layouts.
     */
    public static final class Id {
        public static final int messageTitle = R.id.auth_message_title;
        public static final int messageText = R.id.auth_message_text;
        public static final int messageConfirm = R.id.auth_message_confirm;
        public static final int messageCancel = R.id.auth_message_cancel;
        public static final int nameInput = R.id.auth_name_input;
        public static final int idCardInput = R.id.auth_id_card_input;
        public static final int idInputConfirm = R.id.auth_id_input_confirm;
        public static final int idInputCancel = R.id.auth_id_input_cancel;
    }

    public static final class DrawableResources {
        public static final int singleButtonBackground = R.drawable.auth_single_button;
        public static final int countdownBackground = R.drawable.auth_countdown_background;
    }
}
