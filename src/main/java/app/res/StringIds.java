/*
 * Gathers twenty-three stringUpper literals and twenty-six lowercase string literals, then ids
 * read from R. Most of the R ids are strings, but several come from R.layout. Some R entries are
 * reached by two field names, such as argumentsKey and keyData, which both hold R.string.argData.
 * Other entries are repeated in StyleIds. All fields are non-final statics, so a reassignment
 * changes what every later reader gets, but it does not touch another field holding the same id.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Abstract with only static members, so it is used purely through its field names and needs no
 * instance.
 */
public abstract class StringIds {
	public static int stringUpperA = 2131558524;
	public static int stringUpperB = 2131558525;
	public static int stringUpperC = 2131558528;
	public static int stringUpperD = 2131558530;
	public static int stringUpperE = 2131558532;
	public static int stringUpperF = 2131558609;
	public static int stringUpperG = 2131558618;
	public static int stringUpperH = 2131558619;
	public static int stringUpperI = 2131558621;
	public static int stringUpperJ = 2131558642;
	public static int stringUpperK = 2131558644;
	public static int stringUpperL = 2131558646;
	public static int stringUpperM = 2131558647;
	public static int stringUpperN = 2131558648;
	public static int stringUpperO = 2131558650;
	public static int stringUpperP = 2131558652;
	public static int stringUpperQ = 2131558653;
	public static int stringUpperR = 2131558655;
	public static int stringUpperS = 2131558656;
	public static int stringUpperT = 2131558657;
	public static int stringUpperU = 2131558659;
	public static int stringUpperV = 2131558661;
	public static int stringUpperW = 2131558662;
	public static int stringA = 2131558440;
	public static int stringB = 2131558442;
	public static int stringC = 2131558443;
	public static int stringD = 2131558445;
	public static int stringE = 2131558446;
	public static int stringF = 2131558494;
	public static int stringG = 2131558495;
	public static int stringH = 2131558497;
	public static int stringI = 2131558500;
	public static int stringJ = 2131558501;
	public static int stringK = 2131558502;
	public static int stringL = 2131558503;
	public static int stringM = 2131558504;
	public static int stringN = 2131558509;
	public static int stringO = 2131558510;
	public static int stringP = 2131558511;
	public static int stringQ = 2131558512;
	public static int stringR = 2131558513;
	public static int stringS = 2131558515;
	public static int stringT = 2131558516;
	public static int stringU = 2131558517;
	public static int stringV = 2131558518;
	public static int stringW = 2131558519;
	public static int stringX = 2131558521;
	public static int stringY = 2131558522;
	public static int stringZ = 2131558523;
	/**
	 * fragmentSplash and fragmentPermission come from R.layout, so they hold layout ids even
	 * though this class holds strings. The same is true of spinnerItem, spinnerDropdownItem,
	 * fragmentEditProfile, fragmentEditProfileBusiness, fragmentWebView, fragmentMap, fragmentRate
	 * and fragmentSearching.
	 */
	public static int fragmentSplash = R.layout.fragment_splash;
	public static int fragmentPermission = R.layout.fragment_permission;
	public static int gps_disabled = R.string.gps_disabled;
	public static int settings = R.string.settings;
	public static int spinnerItem = R.layout.spinner_item;
	public static int spinnerDropdownItem = R.layout.spinner_dropdown_item;
	public static int start_destination = R.string.start_destination;
	public static int faqUnavailable = R.string.faqUnavailable;
	public static int faqTitle = R.string.faqTitle;
	public static int resendCountdown = R.string.resendCountdown;
	public static int invalidPhone = R.string.invalidPhone;
	/**
	 * supportEmail here and StyleIds.supportEmail both read R.string.supportEmail. Reassigning one
	 * leaves the other unchanged.
	 */
	public static int supportEmail = R.string.supportEmail;
	public static int resendCode = R.string.resendCode;
	public static int tooManyAttempts = R.string.tooManyAttempts;
	public static int codeSentTo = R.string.codeSentTo;
	public static int notificationsDialogTitle = R.string.notificationsDialogTitle;
	public static int notificationsDialogMessage = R.string.notificationsDialogMessage;
	public static int notificationsDialogCancel = R.string.notificationsDialogCancel;
	public static int notificationsDialogConfirm = R.string.notificationsDialogConfirm;
	public static int fragmentEditProfile = R.layout.fragment_edit_profile;
	public static int fragmentEditProfileBusiness = R.layout.fragment_edit_profile_business;
	public static int fragmentWebView = R.layout.fragment_web_view;
	public static int fragmentMap = R.layout.fragment_map;
	/**
	 * argumentsKey, keyData and StyleIds.argData all read R.string.argData, so all three give the
	 * same id until one of them is reassigned.
	 */
	public static int argumentsKey = R.string.argData;
	public static int developerTitle = R.string.developerTitle;
	public static int commentSent = R.string.commentSent;
	public static int titleNoComments = R.string.titleNoComments;
	public static int titleNoPage = R.string.titleNoPage;
	/**
	 * keyIsDestination holds R.string.argSuccess, the same id as StyleIds.argSuccess. When tracing
	 * it, go by the assigned R entry, argSuccess, not by the field name.
	 */
	public static int keyIsDestination = R.string.argSuccess;
	/**
	 * keyMode reads R.string.argumentModeKey, the same entry that StyleIds.argumentModeKey reads.
	 */
	public static int keyMode = R.string.argumentModeKey;
	public static int keyData = R.string.argData;
	public static int noCars = R.string.noCars;
	/**
	 * minutesShort and minute_abbrev are two names for R.string.minute_abbrev. Changing one does
	 * not change the other.
	 */
	public static int minutesShort = R.string.minute_abbrev;
	public static int minute_abbrev = R.string.minute_abbrev;
	public static int scheduledTime = R.string.scheduledTime;
	public static int order_option_time_text = R.string.order_option_time_text;
	public static int tabBankCard = R.string.tabBankCard;
	public static int tabTaxiCard = R.string.tabTaxiCard;
	public static int cardRegisterFailed = R.string.cardRegisterFailed;
	public static int cardRemoveFailed = R.string.cardRemoveFailed;
	public static int deleteCardTitle = R.string.deleteCardTitle;
	public static int deleteCardMessage = R.string.deleteCardMessage;
	public static int deleteCardConfirm = R.string.deleteCardConfirm;
	public static int cardSelected = R.string.cardSelected;
	public static int fragmentRate = R.layout.fragment_rate;
	public static int fragmentSearching = R.layout.fragment_searching;
	/**
	 * keyShowPreorders holds R.string.argPreordersEnabled, which StyleIds also exposes as
	 * argPreordersEnabled.
	 */
	public static int keyShowPreorders = R.string.argPreordersEnabled;
	public static int tabPreorders = R.string.tabPreorders;
	public static int tabHistory = R.string.tabHistory;
	/**
	 * No initializer in this class reads another field, so field order carries no meaning. New
	 * entries can go anywhere in the list.
	 */
	public static int rideEmailSubject = R.string.rideEmailSubject;
}
