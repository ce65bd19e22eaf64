/*
 * Holds the numeric identifiers of six push-notice and push-permission string resources, one
 * public static int field for each resource named in its doc comment.
 */
package push;

/**
 * The fields are not final, so any code can reassign an identifier at run time, and later reads
 * see the new value.
 */
public final class PushStrings {

    /**
     * R.string.mcore_push_notice_button
     */
    public static int mcore_push_notice_button = 2131886371;
    /**
     * R.string.mcore_push_notice_contents
     */
    public static int mcore_push_notice_contents = 2131886372;
    /**
     * R.string.mcore_push_notice_title
     */
    public static int mcore_push_notice_title = 2131886373;
    /**
     * R.string.mcore_push_permission_close
     */
    public static int mcore_push_permission_close = 2131886374;
    /**
     * R.string.mcore_push_permission_confirm
     */
    public static int mcore_push_permission_confirm = 2131886375;
    /**
     * R.string.mcore_push_permission_setting
     */
    public static int mcore_push_permission_setting = 2131886376;

}
