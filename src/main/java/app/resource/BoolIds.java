/*
 * Holds two static, non-final integer identifiers that other code reads by field name.
 */
package app.resource;

public final class BoolIds {
  public static int abc_action_bar_embed_tabs = 2131034112;

  public static int abc_config_actionMenuItemAllCaps = 2131034113;
}
