/*
 * Maps Android layout resource ids and view tags to data-binding classes, so that an inflated root
 * view can be wrapped in the right binding object. A static table turns each known layout resource
 * id into a local id from 1 to 28. getDataBinder looks up that local id, checks the root view's
 * tag against the expected "layout/<name>_0" string, and constructs the matching binding, or
 * returns null for layouts outside the table. getLayoutId goes the other way, from a tag string to
 * a resource id, through a lazily built map, and convertBrIdToString turns a bindable-property
 * index into its name. collectDependencies supplies two further mappers for layouts this table
 * does not cover.
 */
package kr.ac.zenvodor.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource2.LayoutRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActionBarBindingImpl;
import app.databinding.ActivityMainBindingImpl;
import app.databinding.AttendListItemBinding;
import app.databinding.AttendMainBinding;
import app.databinding.AttendSettingBindingImpl;
import app.databinding.AttendStateBindingImpl;
import app.databinding.CertNumAttendBindingImpl;
import app.databinding.CheckableItemBindingImpl;
import app.databinding.DrawableTextBinding;
import app.databinding.ItemBinding;
import app.databinding.LabelInputBindingImpl;
import app.databinding.LoadingItemBindingImpl;
import app.databinding.MainActivityBinding;
import app.databinding.MainHeaderStuBinding;
import app.databinding.MainLayoutBinding;
import app.databinding.MainProBindingImpl;
import app.databinding.MenuItemBinding;
import app.databinding.MenuItemBindingImpl;
import app.databinding.NfcTutorialPopupBindingImpl;
import app.databinding.ProgressWebViewBinding;
import app.databinding.FragmentQrCardBindingImpl;
import app.databinding.QRCardBindingImpl;
import app.databinding.QrCodeDetailBindingImpl;
import app.databinding.SplashBindingBaseImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.TermsAgreeBinding;
import app.databinding.ToggleDataBindingImpl;

import kr.ac.zenvodor.mobile.databinding.FragmentFormUsimMemberBindingImpl;

/**
 * Each supported layout must appear consistently in four places: a local id constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder whose tag literal matches, and an entry in
 * LayoutIdLookup with that same tag string. Adding a layout in only some of them makes
 * getDataBinder either return null or throw for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get yields 0 for a missing key, and getDataBinder
   * treats 0 as "layout not handled here". A new constant must stay positive and distinct from the
   * others, or two layouts would share a switch case.
   */
  private static final int LAYOUT_ACTIVITYATTENDMAIN = 1;

  private static final int LAYOUT_ACTIVITYATTENDSPLASH = 2;

  private static final int LAYOUT_ACTIVITYIDCARDMAIN = 3;

  private static final int LAYOUT_ACTIVITYIDCARDSPLASH = 4;

  private static final int LAYOUT_ACTIVITYIDCARDTERMS = 5;

  private static final int LAYOUT_ACTIVITYNFCTUTORIALPOPUP = 6;

  private static final int LAYOUT_ACTIVITYQRCODEDETAIL = 7;

  private static final int LAYOUT_FRAGMENTATTENDMAINPRO = 8;

  private static final int LAYOUT_FRAGMENTATTENDMAINSTU = 9;

  private static final int LAYOUT_FRAGMENTATTENDSETTING = 10;

  private static final int LAYOUT_FRAGMENTBROWSER = 11;

  private static final int LAYOUT_FRAGMENTCERTNUMATTEND = 12;

  private static final int LAYOUT_FRAGMENTQRSCARD = 13;

  private static final int LAYOUT_FRAGMENTQRCARD = 14;

  private static final int LAYOUT_FRAGMENTTERMS = 15;

  private static final int LAYOUT_LISTITEMFOOTER = 16;

  private static final int LAYOUT_VIEWACTIONBAR = 17;

  private static final int LAYOUT_VIEWATTENDMAINHEADERPRO = 18;

  private static final int LAYOUT_VIEWATTENDMAINHEADERSTU = 19;

  private static final int LAYOUT_VIEWATTENDMENUBTN = 20;

  private static final int LAYOUT_VIEWATTENDSECTIONHEADER = 21;

  private static final int LAYOUT_VIEWATTENDSTATE = 22;

  private static final int LAYOUT_VIEWATTENDTITLEARROW = 23;

  private static final int LAYOUT_VIEWLABELINPUT = 24;

  private static final int LAYOUT_VIEWLABELVALUE = 25;

  private static final int LAYOUT_VIEWRADIOTEXT = 26;

  private static final int LAYOUT_VIEWTEXTRADIO = 27;

  /**
   * This is the only layout whose key in both lookup tables comes from R.layout rather than
   * LayoutRes, and whose binding class is imported from the app's own databinding package.
   */
  private static final int LAYOUT_FRAGMENTFORMUSIMMEMBER = 28;

  /**
   * Keys are layout resource ids, values are the local ids above. The switch in both getDataBinder
   * overloads reads this table, so a layout missing here is never bound by this mapper even if it
   * has a case.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Order of the puts does not matter. If two resource fields ever held the same int, the later
    // put would overwrite the earlier one and the first layout would resolve to the wrong case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_attend_main, LAYOUT_ACTIVITYATTENDMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_attend_splash, LAYOUT_ACTIVITYATTENDSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_idcard_main, LAYOUT_ACTIVITYIDCARDMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_idcard_splash, LAYOUT_ACTIVITYIDCARDSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_idcard_terms, LAYOUT_ACTIVITYIDCARDTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_nfc_tutorial_popup, LAYOUT_ACTIVITYNFCTUTORIALPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_qrcode_detail, LAYOUT_ACTIVITYQRCODEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_attend_main_pro, LAYOUT_FRAGMENTATTENDMAINPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_attend_main_stu, LAYOUT_FRAGMENTATTENDMAINSTU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_attend_setting, LAYOUT_FRAGMENTATTENDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_browser, LAYOUT_FRAGMENTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_cert_num_attend, LAYOUT_FRAGMENTCERTNUMATTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_qr_scard, LAYOUT_FRAGMENTQRSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_qrcard, LAYOUT_FRAGMENTQRCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.list_item_footer, LAYOUT_LISTITEMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_actionbar, LAYOUT_VIEWACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_main_header_pro, LAYOUT_VIEWATTENDMAINHEADERPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_main_header_stu, LAYOUT_VIEWATTENDMAINHEADERSTU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_menu_btn, LAYOUT_VIEWATTENDMENUBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_section_header, LAYOUT_VIEWATTENDSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_state, LAYOUT_VIEWATTENDSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_attend_title_arrow, LAYOUT_VIEWATTENDTITLEARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_label_input, LAYOUT_VIEWLABELINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_label_value, LAYOUT_VIEWLABELVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_radio_text, LAYOUT_VIEWRADIOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_text_radio, LAYOUT_VIEWTEXTRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_form_usim_member, LAYOUT_FRAGMENTFORMUSIMMEMBER);
  }

  /**
   * Binds a layout inflated as a single root view. It goes from resource id to local id to a tag
   * check to a constructor. It returns null only when the layout is not in the table. A known
   * layout with a null or wrong tag throws rather than returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unregistered id, get returns the default 0. The check below then fails and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views from other
      // mappers' layouts are never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as a hard error, not as "not mine". This
      // stops the caller from trying other mappers.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls into the next. A local
      // id that is in the table but has no case would also reach the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYATTENDMAIN: {
          // The tag must equal the literal exactly. A tag that is not a String, or names another
          // layout variant, fails equals and leads to the IllegalArgumentException. The literal is
          // on the left, but a null tag was already rejected above.
          if("layout/activity_attend_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attend_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENDSPLASH: {
          if("layout/activity_attend_splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attend_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDCARDMAIN: {
          if("layout/activity_idcard_main_0".equals(tag)) {
            // The class name here does not follow the layout name. The pairing of each layout to
            // its binding class is decided only by these cases, so renaming a class does not
            // change which layout it serves.
            return new MainLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idcard_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDCARDSPLASH: {
          if("layout/activity_idcard_splash_0".equals(tag)) {
            return new SplashBindingBaseImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idcard_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDCARDTERMS: {
          if("layout/activity_idcard_terms_0".equals(tag)) {
            return new MainActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idcard_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNFCTUTORIALPOPUP: {
          if("layout/activity_nfc_tutorial_popup_0".equals(tag)) {
            return new NfcTutorialPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nfc_tutorial_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEDETAIL: {
          if("layout/activity_qrcode_detail_0".equals(tag)) {
            return new QrCodeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENDMAINPRO: {
          if("layout/fragment_attend_main_pro_0".equals(tag)) {
            return new MainProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attend_main_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENDMAINSTU: {
          if("layout/fragment_attend_main_stu_0".equals(tag)) {
            return new AttendMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attend_main_stu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENDSETTING: {
          if("layout/fragment_attend_setting_0".equals(tag)) {
            return new AttendSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attend_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROWSER: {
          if("layout/fragment_browser_0".equals(tag)) {
            return new ProgressWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCERTNUMATTEND: {
          if("layout/fragment_cert_num_attend_0".equals(tag)) {
            return new CertNumAttendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cert_num_attend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRSCARD: {
          if("layout/fragment_qr_scard_0".equals(tag)) {
            return new QRCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_scard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCARD: {
          if("layout/fragment_qrcard_0".equals(tag)) {
            return new FragmentQrCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMS: {
          if("layout/fragment_terms_0".equals(tag)) {
            return new TermsAgreeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFOOTER: {
          if("layout/list_item_footer_0".equals(tag)) {
            return new LoadingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWACTIONBAR: {
          if("layout/view_actionbar_0".equals(tag)) {
            // This binding's constructor takes a View array. The single root is wrapped in a
            // one-element array, so the same class serves both this overload and the View[]
            // overload below.
            return new ActionBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDMAINHEADERPRO: {
          if("layout/view_attend_main_header_pro_0".equals(tag)) {
            return new AttendListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_attend_main_header_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDMAINHEADERSTU: {
          if("layout/view_attend_main_header_stu_0".equals(tag)) {
            return new MainHeaderStuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_attend_main_header_stu is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDMENUBTN: {
          if("layout/view_attend_menu_btn_0".equals(tag)) {
            return new MenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_attend_menu_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDSECTIONHEADER: {
          if("layout/view_attend_section_header_0".equals(tag)) {
            return new DrawableTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_attend_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDSTATE: {
          if("layout/view_attend_state_0".equals(tag)) {
            return new AttendStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_attend_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDTITLEARROW: {
          if("layout/view_attend_title_arrow_0".equals(tag)) {
            // As with the action bar case, the constructor takes an array, so the single root view
            // becomes a one-element array.
            return new MenuItemBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_attend_title_arrow is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLABELINPUT: {
          if("layout/view_label_input_0".equals(tag)) {
            return new LabelInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_label_input is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLABELVALUE: {
          if("layout/view_label_value_0".equals(tag)) {
            return new ItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_label_value is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRADIOTEXT: {
          if("layout/view_radio_text_0".equals(tag)) {
            return new CheckableItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_radio_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTEXTRADIO: {
          if("layout/view_text_radio_0".equals(tag)) {
            return new ToggleDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_text_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMUSIMMEMBER: {
          if("layout/fragment_form_usim_member_0".equals(tag)) {
            // The binding for the last-registered layout is constructed like the others. Its class
            // comes from the app's own databinding package instead of the shared one.
            return new FragmentFormUsimMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_usim_member is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, which signals that
    // another mapper should handle the layout.
    return null;
  }

  /**
   * Binds a layout whose inflated result has several root views. Only the two layouts whose
   * bindings accept a View array are handled. Every other id, even one registered in the table,
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and the remaining views are passed to the binding
      // without inspection.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For any registered layout other than these two cases, the switch matches nothing and
      // control drops to return null. For example, fragment_terms with local id 15 ends up there.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWACTIONBAR: {
          if("layout/view_actionbar_0".equals(tag)) {
            return new ActionBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWATTENDTITLEARROW: {
          if("layout/view_attend_title_arrow_0".equals(tag)) {
            return new MenuItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_attend_title_arrow is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Lists the other mappers this one depends on, so the data-binding runtime can also consult them
   * for layouts whose getDataBinder here returns null. A fresh list with new mapper instances is
   * built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The first dependency is the base-adapters mapper from the androidx data-binding library. The
    // second is the mapper of a separately packaged library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.peltetor.smartlogin.sdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Converts a bindable-property index, as used in data-binding change notifications, into its
   * property name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown index. For example, 3 gives "content", while 8
    // or -1 gives null. Only indexes 0 to 7 are filled.
    return BrIdLookup.brNames.get(localId);
  }

  /**
   * Reverse of getDataBinder's tag check: it maps a tag string to its layout resource id, with 0
   * meaning unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 before the map is touched, so the nested LayoutIdLookup class
    // is not initialized for it.
    if(tag == null) {
      return 0;
    }
    // The lookup is an exact string match. "layout/fragment_terms_0" resolves, while a tag with a
    // different suffix such as "_1" returns null here.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // The null check comes before unboxing, so a missing key gives 0 instead of a
    // NullPointerException. The 0 follows the same "not found" convention as
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-id map in its own nested class. By Java's class-initialization rules, the map
   * is built only on first access from getLayoutId, and that initialization runs once, safely
   * across threads.
   */
  private static class LayoutIdLookup {
    /**
     * The map is filled in the static block and never changed afterwards, but HashMap itself does
     * not prevent later writes.
     */
    static final HashMap<String, Integer> layoutIds;

    static {
      layoutIds = new HashMap<String, Integer>(27);

      // Each key must match, character for character, the literal that getDataBinder compares the
      // tag against for the same layout. Otherwise getLayoutId and getDataBinder disagree about
      // which tags are valid.
      layoutIds.put("layout/activity_attend_main_0", LayoutRes.activity_attend_main);
      layoutIds.put("layout/activity_attend_splash_0", LayoutRes.activity_attend_splash);
      layoutIds.put("layout/activity_idcard_main_0", LayoutRes.activity_idcard_main);
      layoutIds.put("layout/activity_idcard_splash_0", LayoutRes.activity_idcard_splash);
      layoutIds.put("layout/activity_idcard_terms_0", LayoutRes.activity_idcard_terms);
      layoutIds.put("layout/activity_nfc_tutorial_popup_0", LayoutRes.activity_nfc_tutorial_popup);
      layoutIds.put("layout/activity_qrcode_detail_0", LayoutRes.activity_qrcode_detail);
      layoutIds.put("layout/fragment_attend_main_pro_0", LayoutRes.fragment_attend_main_pro);
      layoutIds.put("layout/fragment_attend_main_stu_0", LayoutRes.fragment_attend_main_stu);
      layoutIds.put("layout/fragment_attend_setting_0", LayoutRes.fragment_attend_setting);
      layoutIds.put("layout/fragment_browser_0", LayoutRes.fragment_browser);
      layoutIds.put("layout/fragment_cert_num_attend_0", LayoutRes.fragment_cert_num_attend);
      layoutIds.put("layout/fragment_qr_scard_0", LayoutRes.fragment_qr_scard);
      layoutIds.put("layout/fragment_qrcard_0", LayoutRes.fragment_qrcard);
      layoutIds.put("layout/fragment_terms_0", LayoutRes.fragment_terms);
      layoutIds.put("layout/list_item_footer_0", LayoutRes.list_item_footer);
      layoutIds.put("layout/view_actionbar_0", LayoutRes.view_actionbar);
      layoutIds.put("layout/view_attend_main_header_pro_0", LayoutRes.view_attend_main_header_pro);
      layoutIds.put("layout/view_attend_main_header_stu_0", LayoutRes.view_attend_main_header_stu);
      layoutIds.put("layout/view_attend_menu_btn_0", LayoutRes.view_attend_menu_btn);
      layoutIds.put("layout/view_attend_section_header_0", LayoutRes.view_attend_section_header);
      layoutIds.put("layout/view_attend_state_0", LayoutRes.view_attend_state);
      layoutIds.put("layout/view_attend_title_arrow_0", LayoutRes.view_attend_title_arrow);
      layoutIds.put("layout/view_label_input_0", LayoutRes.view_label_input);
      layoutIds.put("layout/view_label_value_0", LayoutRes.view_label_value);
      layoutIds.put("layout/view_radio_text_0", LayoutRes.view_radio_text);
      layoutIds.put("layout/view_text_radio_0", LayoutRes.view_text_radio);
      // As in INTERNAL_LAYOUT_ID_LOOKUP, this one entry takes its value from R.layout instead of
      // LayoutRes.
      layoutIds.put("layout/fragment_form_usim_member_0", R.layout.fragment_form_usim_member);
    }
  }

  /**
   * Holds the index-to-name table for convertBrIdToString in a nested class, so it is built only
   * on first use.
   */
  private static class BrIdLookup {
    static final SparseArray<String> brNames;

    static {
      // The table has eight entries, at consecutive indexes 0 through 7.
      brNames = new SparseArray<String>(8);

      // Index 0 is the name "_all", and indexes 1 to 7 are the bindable property names in
      // alphabetical order.
      brNames.put(0, "_all");
      brNames.put(1, "actionBar");
      brNames.put(2, "actionBarUsecase");
      brNames.put(3, "content");
      brNames.put(4, "listener");
      brNames.put(5, "model");
      brNames.put(6, "showLoading");
      brNames.put(7, "usecase");
    }
  }
}
