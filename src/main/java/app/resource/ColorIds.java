/*
 * Maps color names such as abc_tint_default and material_grey_50 to int ids held in public static
 * fields, with no methods. Values rise with the names' character order, from 2131099648 to
 * 2131100496, and every name ending in _dark is followed by the same name ending in _light with an
 * id one higher. The fields are not final, so they are not compile-time constants and can be
 * reassigned at run time; read each id from its own field rather than computing it.
 */
package app.resource;

public final class ColorIds {
  /**
   * The 25 abc_ fields run consecutively from 2131099648 to 2131099672; accent_material_dark then
   * skips 2131099673.
   */
  public static int abc_background_cache_hint_selector_material_dark = 2131099648;

  public static int abc_background_cache_hint_selector_material_light = 2131099649;

  public static int abc_btn_colored_borderless_text_material = 2131099650;

  public static int abc_btn_colored_text_material = 2131099651;

  public static int abc_color_highlight_material = 2131099652;

  public static int abc_decor_view_status_guard = 2131099653;

  /**
   * abc_decor_view_status_guard sorts before its _light form because a name that is a prefix of
   * another comes first, giving 2131099653 then 2131099654.
   */
  public static int abc_decor_view_status_guard_light = 2131099654;

  public static int abc_hint_foreground_material_dark = 2131099655;

  public static int abc_hint_foreground_material_light = 2131099656;

  public static int abc_primary_text_disable_only_material_dark = 2131099657;

  public static int abc_primary_text_disable_only_material_light = 2131099658;

  public static int abc_primary_text_material_dark = 2131099659;

  public static int abc_primary_text_material_light = 2131099660;

  public static int abc_search_url_text = 2131099661;

  public static int abc_search_url_text_normal = 2131099662;

  public static int abc_search_url_text_pressed = 2131099663;

  public static int abc_search_url_text_selected = 2131099664;

  public static int abc_secondary_text_material_dark = 2131099665;

  public static int abc_secondary_text_material_light = 2131099666;

  public static int abc_tint_btn_checkable = 2131099667;

  public static int abc_tint_default = 2131099668;

  public static int abc_tint_edittext = 2131099669;

  public static int abc_tint_seek_thumb = 2131099670;

  public static int abc_tint_spinner = 2131099671;

  public static int abc_tint_switch_track = 2131099672;

  public static int accent_material_dark = 2131099674;

  public static int accent_material_light = 2131099675;

  public static int background_floating_material_dark = 2131099683;

  public static int background_floating_material_light = 2131099684;

  public static int background_material_dark = 2131099685;

  public static int background_material_light = 2131099686;

  public static int bright_foreground_disabled_material_dark = 2131099690;

  public static int bright_foreground_disabled_material_light = 2131099691;

  public static int bright_foreground_inverse_material_dark = 2131099692;

  public static int bright_foreground_inverse_material_light = 2131099693;

  public static int bright_foreground_material_dark = 2131099694;

  public static int bright_foreground_material_light = 2131099695;

  public static int button_material_dark = 2131099706;

  public static int button_material_light = 2131099707;

  public static int dim_foreground_disabled_material_dark = 2131099778;

  public static int dim_foreground_disabled_material_light = 2131099779;

  public static int dim_foreground_material_dark = 2131099780;

  public static int dim_foreground_material_light = 2131099781;

  public static int error_color_material_dark = 2131099783;

  public static int error_color_material_light = 2131099784;

  public static int foreground_material_dark = 2131099792;

  public static int foreground_material_light = 2131099793;

  public static int highlighted_text_material_dark = 2131099795;

  public static int highlighted_text_material_light = 2131099796;

  /**
   * Ids jump here from 2131099796 to 2131100238, and again from 2131100243 to 2131100318 at
   * material_grey_100, so a field's position in this class says nothing about the spacing of ids.
   */
  public static int material_blue_grey_800 = 2131100238;

  public static int material_blue_grey_900 = 2131100239;

  public static int material_blue_grey_950 = 2131100240;

  public static int material_deep_teal_200 = 2131100242;

  public static int material_deep_teal_500 = 2131100243;

  /**
   * The order follows characters, not the number in the name: material_grey_100, _300 and _50 take
   * 2131100318, 2131100319 and 2131100320 because '1' < '3' < '5', and _600 follows at 2131100321.
   */
  public static int material_grey_100 = 2131100318;

  public static int material_grey_300 = 2131100319;

  public static int material_grey_50 = 2131100320;

  public static int material_grey_600 = 2131100321;

  public static int material_grey_800 = 2131100322;

  public static int material_grey_850 = 2131100323;

  public static int material_grey_900 = 2131100324;

  public static int primary_dark_material_dark = 2131100462;

  public static int primary_dark_material_light = 2131100463;

  public static int primary_material_dark = 2131100464;

  public static int primary_material_light = 2131100465;

  public static int primary_text_default_material_dark = 2131100466;

  public static int primary_text_default_material_light = 2131100467;

  public static int primary_text_disabled_material_dark = 2131100468;

  public static int primary_text_disabled_material_light = 2131100469;

  public static int ripple_material_dark = 2131100470;

  public static int ripple_material_light = 2131100471;

  public static int secondary_text_default_material_dark = 2131100472;

  public static int secondary_text_default_material_light = 2131100473;

  public static int secondary_text_disabled_material_dark = 2131100474;

  public static int secondary_text_disabled_material_light = 2131100475;

  public static int switch_thumb_disabled_material_dark = 2131100485;

  public static int switch_thumb_disabled_material_light = 2131100486;

  public static int switch_thumb_material_dark = 2131100487;

  public static int switch_thumb_material_light = 2131100488;

  public static int switch_thumb_normal_material_dark = 2131100489;

  public static int switch_thumb_normal_material_light = 2131100490;

  /**
   * tooltip_background_dark and its _light form close the class at 2131100495 and 2131100496.
   */
  public static int tooltip_background_dark = 2131100495;

  public static int tooltip_background_light = 2131100496;
}
