/*
 * Maps names such as actionBarStyle and windowNoTitle to int ids, held in public static fields
 * with no methods; other code reads a field by name to get its id. Values rise with the names'
 * character order, from 2130968579 for actionBarDivider to 2130969885 for windowNoTitle, all well
 * under Integer.MAX_VALUE. Neighbouring ids often differ by one but not always, so read each id
 * from its own field and never compute one from another. The fields are not final, so they are not
 * compile-time constants: they cannot be switch case labels, and any class can reassign them at
 * run time.
 */
package app.resource;

/**
 * Declared final, so it cannot be extended; with no constructor declared, the implicit public one
 * still allows instances, which hold no state because every field is static.
 */
public final class AttrIds {
  /**
   * Ids run up by exactly one from here through actionProviderClass at 2130968612, 34 fields in a
   * row.
   */
  public static int actionBarDivider = 2130968579;

  public static int actionBarItemBackground = 2130968580;

  public static int actionBarPopupTheme = 2130968581;

  public static int actionBarSize = 2130968582;

  public static int actionBarSplitStyle = 2130968583;

  public static int actionBarStyle = 2130968584;

  public static int actionBarTabBarStyle = 2130968585;

  public static int actionBarTabStyle = 2130968586;

  public static int actionBarTabTextStyle = 2130968587;

  public static int actionBarTheme = 2130968588;

  public static int actionBarWidgetTheme = 2130968589;

  public static int actionButtonStyle = 2130968590;

  public static int actionDropDownStyle = 2130968591;

  public static int actionLayout = 2130968592;

  public static int actionMenuTextAppearance = 2130968593;

  public static int actionMenuTextColor = 2130968594;

  public static int actionModeBackground = 2130968595;

  public static int actionModeCloseButtonStyle = 2130968596;

  public static int actionModeCloseContentDescription = 2130968597;

  public static int actionModeCloseDrawable = 2130968598;

  public static int actionModeCopyDrawable = 2130968599;

  public static int actionModeCutDrawable = 2130968600;

  public static int actionModeFindDrawable = 2130968601;

  public static int actionModePasteDrawable = 2130968602;

  public static int actionModePopupWindowStyle = 2130968603;

  public static int actionModeSelectAllDrawable = 2130968604;

  public static int actionModeShareDrawable = 2130968605;

  public static int actionModeSplitBackground = 2130968606;

  public static int actionModeStyle = 2130968607;

  public static int actionModeTheme = 2130968608;

  public static int actionModeWebSearchDrawable = 2130968609;

  public static int actionOverflowButtonStyle = 2130968610;

  public static int actionOverflowMenuStyle = 2130968611;

  public static int actionProviderClass = 2130968612;

  /**
   * The first gap: 2130968613 is skipped between actionProviderClass and actionViewClass, and the
   * next field jumps three more to 2130968617, which is why no id may be derived by adding an
   * offset to another.
   */
  public static int actionViewClass = 2130968614;

  public static int activityChooserViewStyle = 2130968617;

  public static int alertDialogButtonGroupStyle = 2130968620;

  public static int alertDialogCenterButtons = 2130968621;

  public static int alertDialogStyle = 2130968622;

  public static int alertDialogTheme = 2130968623;

  public static int allowStacking = 2130968624;

  public static int alphabeticModifiers = 2130968626;

  /**
   * Gaps can be wide: alphabeticModifiers is 2130968626 and arrowHeadLength is 2130968638, twelve
   * apart.
   */
  public static int arrowHeadLength = 2130968638;

  public static int arrowShaftLength = 2130968639;

  public static int autoCompleteTextViewStyle = 2130968643;

  public static int autoSizeMaxTextSize = 2130968645;

  public static int autoSizeMinTextSize = 2130968646;

  public static int autoSizePresetSizes = 2130968647;

  public static int autoSizeStepGranularity = 2130968648;

  public static int autoSizeTextType = 2130968649;

  /**
   * background sorts before backgroundSplit because a name that is a prefix of another comes
   * first, matching 2130968652 before 2130968659.
   */
  public static int background = 2130968652;

  public static int backgroundSplit = 2130968659;

  public static int backgroundStacked = 2130968660;

  /**
   * backgroundTint and backgroundTintMode differ by one, as does every Tint and TintMode pair in
   * this class (buttonTint 2130968734 and buttonTintMode 2130968735, trackTint 2130969842 and
   * trackTintMode 2130969843); that holds for the current values only and is not a rule to compute
   * with.
   */
  public static int backgroundTint = 2130968661;

  public static int backgroundTintMode = 2130968662;

  public static int barLength = 2130968680;

  public static int borderlessButtonStyle = 2130968700;

  public static int buttonBarButtonStyle = 2130968719;

  public static int buttonBarNegativeButtonStyle = 2130968720;

  public static int buttonBarNeutralButtonStyle = 2130968721;

  public static int buttonBarPositiveButtonStyle = 2130968722;

  public static int buttonBarStyle = 2130968723;

  public static int buttonCompat = 2130968724;

  public static int buttonGravity = 2130968725;

  public static int buttonIconDimen = 2130968727;

  public static int buttonPanelSideLayout = 2130968730;

  public static int buttonStyle = 2130968732;

  public static int buttonStyleSmall = 2130968733;

  public static int buttonTint = 2130968734;

  public static int buttonTintMode = 2130968735;

  public static int checkMarkCompat = 2130968757;

  public static int checkMarkTint = 2130968758;

  public static int checkMarkTintMode = 2130968759;

  /**
   * checkboxStyle follows the checkMark fields because the order goes by character code, where
   * uppercase 'M' comes before lowercase 'b'.
   */
  public static int checkboxStyle = 2130968760;

  public static int checkedTextViewStyle = 2130968771;

  public static int closeIcon = 2130968807;

  public static int closeItemLayout = 2130968814;

  public static int collapseContentDescription = 2130968815;

  public static int collapseIcon = 2130968816;

  /**
   * color precedes colorAccent, with ids 2130968826 and 2130968827, because the shorter prefix
   * name sorts first.
   */
  public static int color = 2130968826;

  public static int colorAccent = 2130968827;

  public static int colorBackgroundFloating = 2130968828;

  public static int colorButtonNormal = 2130968829;

  public static int colorControlActivated = 2130968831;

  public static int colorControlHighlight = 2130968832;

  public static int colorControlNormal = 2130968833;

  public static int colorError = 2130968834;

  public static int colorPrimary = 2130968859;

  public static int colorPrimaryDark = 2130968861;

  public static int colorSwitchThumbNormal = 2130968883;

  public static int commitIcon = 2130968888;

  public static int contentDescription = 2130968898;

  /**
   * The six contentInset fields run without gaps from 2130968899 to 2130968904.
   */
  public static int contentInsetEnd = 2130968899;

  public static int contentInsetEndWithActions = 2130968900;

  public static int contentInsetLeft = 2130968901;

  public static int contentInsetRight = 2130968902;

  public static int contentInsetStart = 2130968903;

  public static int contentInsetStartWithNavigation = 2130968904;

  public static int controlBackground = 2130968914;

  public static int customNavigationLayout = 2130968945;

  public static int defaultQueryHint = 2130968958;

  public static int dialogCornerRadius = 2130968965;

  public static int dialogPreferredPadding = 2130968966;

  public static int dialogTheme = 2130968967;

  public static int displayOptions = 2130968968;

  public static int divider = 2130968969;

  public static int dividerHorizontal = 2130968971;

  public static int dividerPadding = 2130968974;

  public static int dividerVertical = 2130968976;

  public static int drawableBottomCompat = 2130968981;

  public static int drawableEndCompat = 2130968982;

  public static int drawableLeftCompat = 2130968983;

  public static int drawableRightCompat = 2130968984;

  public static int drawableSize = 2130968985;

  public static int drawableStartCompat = 2130968986;

  public static int drawableTint = 2130968987;

  public static int drawableTintMode = 2130968988;

  public static int drawableTopCompat = 2130968989;

  public static int drawerArrowStyle = 2130968990;

  /**
   * The same character-code order puts dropDownListViewStyle at 2130968994 before
   * dropdownListPreferredItemHeight at 2130968995, since 'D' sorts before 'd'.
   */
  public static int dropDownListViewStyle = 2130968994;

  public static int dropdownListPreferredItemHeight = 2130968995;

  public static int editTextBackground = 2130968998;

  public static int editTextColor = 2130968999;

  public static int editTextStyle = 2130969000;

  public static int elevation = 2130969001;

  public static int emojiCompatEnabled = 2130969005;

  public static int expandActivityOverflowButtonDrawable = 2130969030;

  public static int firstBaselineToTopHeight = 2130969065;

  public static int fontFamily = 2130969101;

  public static int fontVariationSettings = 2130969110;

  public static int gapBetweenBars = 2130969116;

  public static int goIcon = 2130969118;

  public static int height = 2130969124;

  public static int hideOnContentScroll = 2130969132;

  public static int homeAsUpIndicator = 2130969138;

  public static int homeLayout = 2130969139;

  public static int icon = 2130969143;

  public static int iconTint = 2130969149;

  public static int iconTintMode = 2130969150;

  public static int iconifiedByDefault = 2130969151;

  public static int imageButtonStyle = 2130969156;

  public static int indeterminateProgressStyle = 2130969162;

  public static int initialActivityCount = 2130969169;

  public static int isLightTheme = 2130969171;

  public static int itemPadding = 2130969185;

  public static int lastBaselineToBottomHeight = 2130969213;

  public static int layout = 2130969216;

  public static int lineHeight = 2130969293;

  public static int listChoiceBackgroundIndicator = 2130969296;

  public static int listChoiceIndicatorMultipleAnimated = 2130969297;

  public static int listChoiceIndicatorSingleAnimated = 2130969298;

  public static int listDividerAlertDialog = 2130969299;

  public static int listItemLayout = 2130969300;

  public static int listLayout = 2130969301;

  public static int listMenuViewStyle = 2130969302;

  public static int listPopupWindowStyle = 2130969303;

  /**
   * The seven listPreferredItem fields are consecutive, 2130969304 to 2130969310; logo follows at
   * 2130969311, and logoDescription skips to 2130969313.
   */
  public static int listPreferredItemHeight = 2130969304;

  public static int listPreferredItemHeightLarge = 2130969305;

  public static int listPreferredItemHeightSmall = 2130969306;

  public static int listPreferredItemPaddingEnd = 2130969307;

  public static int listPreferredItemPaddingLeft = 2130969308;

  public static int listPreferredItemPaddingRight = 2130969309;

  public static int listPreferredItemPaddingStart = 2130969310;

  public static int logo = 2130969311;

  public static int logoDescription = 2130969313;

  public static int maxButtonHeight = 2130969390;

  public static int measureWithLargestChild = 2130969398;

  public static int menu = 2130969399;

  public static int multiChoiceItemLayout = 2130969461;

  public static int navigationContentDescription = 2130969463;

  public static int navigationIcon = 2130969464;

  public static int navigationMode = 2130969466;

  public static int numericModifiers = 2130969474;

  public static int overlapAnchor = 2130969483;

  public static int paddingBottomNoButtons = 2130969485;

  public static int paddingEnd = 2130969487;

  public static int paddingStart = 2130969490;

  public static int paddingTopNoTitle = 2130969492;

  public static int panelBackground = 2130969494;

  public static int panelMenuListTheme = 2130969495;

  public static int panelMenuListWidth = 2130969496;

  public static int popupMenuStyle = 2130969522;

  public static int popupTheme = 2130969523;

  public static int popupWindowStyle = 2130969524;

  public static int preserveIconSpacing = 2130969528;

  public static int progressBarPadding = 2130969531;

  public static int progressBarStyle = 2130969532;

  public static int queryBackground = 2130969536;

  public static int queryHint = 2130969537;

  public static int radioButtonStyle = 2130969539;

  public static int ratingBarStyle = 2130969541;

  public static int ratingBarStyleIndicator = 2130969542;

  public static int ratingBarStyleSmall = 2130969543;

  public static int searchHintIcon = 2130969567;

  public static int searchIcon = 2130969568;

  public static int searchViewStyle = 2130969570;

  public static int seekBarStyle = 2130969573;

  public static int selectableItemBackground = 2130969574;

  public static int selectableItemBackgroundBorderless = 2130969575;

  public static int showAsAction = 2130969593;

  public static int showDividers = 2130969595;

  public static int showText = 2130969599;

  public static int showTitle = 2130969600;

  public static int singleChoiceItemLayout = 2130969608;

  public static int spinBars = 2130969617;

  public static int spinnerDropDownItemStyle = 2130969618;

  public static int spinnerStyle = 2130969619;

  public static int splitTrack = 2130969624;

  public static int srcCompat = 2130969630;

  /**
   * The only underscored name here still takes its place by character order: 'sta' sorts between
   * 'src' and 'sub', matching 2130969641 between 2130969630 and 2130969655.
   */
  public static int state_above_anchor = 2130969641;

  public static int subMenuArrow = 2130969655;

  public static int submitBackground = 2130969660;

  public static int subtitle = 2130969661;

  public static int subtitleTextAppearance = 2130969663;

  public static int subtitleTextColor = 2130969664;

  public static int subtitleTextStyle = 2130969665;

  public static int suggestionRowLayout = 2130969669;

  public static int switchMinWidth = 2130969670;

  public static int switchPadding = 2130969671;

  public static int switchStyle = 2130969672;

  public static int switchTextAppearance = 2130969673;

  public static int textAllCaps = 2130969708;

  public static int textAppearanceLargePopupMenu = 2130969731;

  public static int textAppearanceListItem = 2130969733;

  public static int textAppearanceListItemSecondary = 2130969734;

  public static int textAppearanceListItemSmall = 2130969735;

  public static int textAppearancePopupMenuHeader = 2130969737;

  public static int textAppearanceSearchResultSubtitle = 2130969738;

  public static int textAppearanceSearchResultTitle = 2130969739;

  public static int textAppearanceSmallPopupMenu = 2130969740;

  public static int textColorAlertDialogListItem = 2130969751;

  public static int textColorSearchUrl = 2130969752;

  public static int textLocale = 2130969763;

  public static int theme = 2130969773;

  public static int thickness = 2130969774;

  public static int thumbTextPadding = 2130969785;

  public static int thumbTint = 2130969786;

  public static int thumbTintMode = 2130969787;

  public static int tickMark = 2130969793;

  public static int tickMarkTint = 2130969794;

  public static int tickMarkTintMode = 2130969795;

  public static int tint = 2130969799;

  public static int tintMode = 2130969800;

  public static int title = 2130969802;

  /**
   * titleMargin through titleMargins are consecutive, 2130969806 to 2130969811;
   * titleTextAppearance then skips 2130969812, and titleTextStyle skips 2130969815.
   */
  public static int titleMargin = 2130969806;

  public static int titleMarginBottom = 2130969807;

  public static int titleMarginEnd = 2130969808;

  public static int titleMarginStart = 2130969809;

  public static int titleMarginTop = 2130969810;

  public static int titleMargins = 2130969811;

  public static int titleTextAppearance = 2130969813;

  public static int titleTextColor = 2130969814;

  public static int titleTextStyle = 2130969816;

  public static int toolbarNavigationButtonStyle = 2130969819;

  public static int toolbarStyle = 2130969820;

  public static int tooltipForegroundColor = 2130969822;

  public static int tooltipFrameBackground = 2130969823;

  public static int tooltipText = 2130969825;

  public static int track = 2130969830;

  public static int trackTint = 2130969842;

  public static int trackTintMode = 2130969843;

  public static int viewInflaterClass = 2130969862;

  public static int voiceIcon = 2130969868;

  /**
   * The ten window fields close the class with consecutive ids, 2130969876 to 2130969885.
   */
  public static int windowActionBar = 2130969876;

  public static int windowActionBarOverlay = 2130969877;

  public static int windowActionModeOverlay = 2130969878;

  public static int windowFixedHeightMajor = 2130969879;

  public static int windowFixedHeightMinor = 2130969880;

  public static int windowFixedWidthMajor = 2130969881;

  public static int windowFixedWidthMinor = 2130969882;

  public static int windowMinWidthMajor = 2130969883;

  public static int windowMinWidthMinor = 2130969884;

  public static int windowNoTitle = 2130969885;
}
