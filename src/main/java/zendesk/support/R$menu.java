/*
 * Integer resource constants for menu layouts, read statically; the private constructor prevents
 * instances.
 */
package zendesk.support;

public final class R$menu {
    public static final int zs_fragment_help_menu_conversations = 2131689478;
    public static final int zs_view_request_conversations_disabled_menu = 2131689479;
    public static final int zui_message_options_copy_retry_delete = 2131689480;

    private R$menu() {
    }
}
