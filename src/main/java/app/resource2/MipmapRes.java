/*
 * Exposes three public static, reassignable int identifiers under mipmap icon names.
 */
package app.resource2;

public final class MipmapRes {
    public static int ic_launcher = 2131689472;
    public static int ic_launcher_foreground = 2131689473;
    public static int ic_launcher_round = 2131689474;
}
