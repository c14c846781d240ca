/*
 * Holds literal style ids in styleUpper and lowercase style fields, many of them paired with a
 * field of the same name ending in 0. These are followed by string ids read from R, including arg
 * keys and prompt texts. Many of these R entries repeat ones in StringIds, such as argData,
 * argSuccess, argumentModeKey and supportEmail, so the same id is reachable from either class. The
 * fields are mutable and read at each use, so reassigning a field here leaves its twin in the
 * other class untouched.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly. All access goes
 * through its static fields.
 */
public abstract class StyleIds {
	/**
	 * Only styleUpperA through styleUpperF have a matching field ending in 0. styleUpperG through
	 * styleUpperZ stand alone.
	 */
	public static int styleUpperA = 2131952130;
	public static int styleUpperA0 = 2131952318;
	public static int styleUpperB = 2131952131;
	public static int styleUpperB0 = 2131952319;
	public static int styleUpperC = 2131952132;
	public static int styleUpperC0 = 2131952330;
	public static int styleUpperD = 2131952136;
	public static int styleUpperD0 = 2131952332;
	public static int styleUpperE = 2131952137;
	public static int styleUpperE0 = 2131952334;
	public static int styleUpperF = 2131952143;
	public static int styleUpperF0 = 2131952339;
	public static int styleUpperG = 2131952148;
	public static int styleUpperH = 2131952150;
	public static int styleUpperI = 2131952156;
	public static int styleUpperJ = 2131952160;
	public static int styleUpperK = 2131952161;
	public static int styleUpperL = 2131952163;
	public static int styleUpperM = 2131952165;
	public static int styleUpperN = 2131952167;
	public static int styleUpperO = 2131952168;
	public static int styleUpperP = 2131952169;
	public static int styleUpperQ = 2131952172;
	public static int styleUpperR = 2131952174;
	public static int styleUpperS = 2131952175;
	public static int styleUpperT = 2131952179;
	public static int styleUpperU = 2131952190;
	public static int styleUpperV = 2131952191;
	public static int styleUpperW = 2131952192;
	public static int styleUpperX = 2131952198;
	public static int styleUpperY = 2131952219;
	public static int styleUpperZ = 2131952220;
	/**
	 * In the lowercase run, each letter except Q has both a plain field and one ending in 0. There
	 * is no styleQ, only styleQ0.
	 */
	public static int styleA = 2131951671;
	public static int styleA0 = 2131952221;
	public static int styleB = 2131951672;
	public static int styleB0 = 2131952222;
	public static int styleC = 2131952061;
	public static int styleC0 = 2131952224;
	public static int styleD = 2131952064;
	public static int styleD0 = 2131952226;
	public static int styleE = 2131952065;
	public static int styleE0 = 2131952227;
	public static int styleF = 2131952066;
	public static int styleF0 = 2131952266;
	public static int styleG = 2131952067;
	public static int styleG0 = 2131952267;
	public static int styleH = 2131952068;
	public static int styleH0 = 2131952268;
	public static int styleI = 2131952069;
	public static int styleI0 = 2131952282;
	public static int styleJ = 2131952073;
	public static int styleJ0 = 2131952283;
	public static int styleK = 2131952075;
	public static int styleK0 = 2131952286;
	public static int styleL = 2131952076;
	public static int styleL0 = 2131952291;
	public static int styleM = 2131952077;
	public static int styleM0 = 2131952292;
	public static int styleN = 2131952078;
	public static int styleN0 = 2131952293;
	public static int styleO = 2131952079;
	public static int styleO0 = 2131952294;
	public static int styleP = 2131952080;
	public static int styleP0 = 2131952295;
	/**
	 * eventLoggerKey is a literal among the style literals. It sits where styleQ would fall, and
	 * like them it does not follow changes to R.
	 */
	public static int eventLoggerKey = 2131952085;
	public static int styleQ0 = 2131952296;
	public static int styleR = 2131952111;
	public static int styleR0 = 2131952299;
	public static int styleS = 2131952121;
	public static int styleS0 = 2131952301;
	public static int styleT = 2131952122;
	public static int styleT0 = 2131952302;
	public static int styleU = 2131952123;
	public static int styleU0 = 2131952303;
	public static int styleV = 2131952125;
	public static int styleV0 = 2131952310;
	public static int styleW = 2131952126;
	public static int styleW0 = 2131952311;
	public static int styleX = 2131952127;
	public static int styleX0 = 2131952313;
	public static int styleY = 2131952128;
	public static int styleY0 = 2131952315;
	public static int styleZ = 2131952129;
	public static int styleZ0 = 2131952317;
	/**
	 * From here on, each value is read from R.string when StyleIds initializes, so these hold
	 * string ids even though the class otherwise holds styles.
	 */
	public static int locationPermissionMessage = R.string.locationPermissionMessage;
	public static int progressBackgroundName = R.string.progressBackgroundName;
	/**
	 * ONLINE and ONBOARD_CASH keep the exact upper-case names of their R entries, so the field
	 * name matches the resource name.
	 */
	public static int ONLINE = R.string.ONLINE;
	public static int ONBOARD_CASH = R.string.ONBOARD_CASH;
	public static int price_unknown = R.string.price_unknown;
	public static int addPaymentCard = R.string.addPaymentCard;
	/**
	 * Each arg field reads the R entry of the same name. argData, argPreordersEnabled and
	 * argSuccess are also reachable through StringIds as argumentsKey or keyData, keyShowPreorders
	 * and keyIsDestination.
	 */
	public static int argBackStackId = R.string.argBackStackId;
	public static int argData = R.string.argData;
	public static int argPreordersEnabled = R.string.argPreordersEnabled;
	public static int argPreviousDestination = R.string.argPreviousDestination;
	public static int argSuccess = R.string.argSuccess;
	public static int argTitle = R.string.argTitle;
	public static int cancelOrderMessage = R.string.cancelOrderMessage;
	public static int helpContactTitle = R.string.helpContactTitle;
	public static int helpFaqTitle = R.string.helpFaqTitle;
	public static int helpTitle = R.string.helpTitle;
	public static int navigationDrawerClose = R.string.navigationDrawerClose;
	public static int navigationDrawerOpen = R.string.navigationDrawerOpen;
	/**
	 * supportEmail repeats StringIds.supportEmail, since both read R.string.supportEmail.
	 */
	public static int supportEmail = R.string.supportEmail;
	public static int emailChooserTitle = R.string.emailChooserTitle;
	/**
	 * argumentIdKey and argumentModeKey use a longer prefix than the arg fields above.
	 * argumentModeKey is also reachable as StringIds.keyMode.
	 */
	public static int argumentIdKey = R.string.argumentIdKey;
	public static int argumentModeKey = R.string.argumentModeKey;
	public static int deleteAccountMessage = R.string.deleteAccountMessage;
	public static int newProfileName = R.string.newProfileName;
	/**
	 * The notificationPrompt fields read different R entries from the notificationsDialog fields
	 * in StringIds, so editing one set of texts does not change the other.
	 */
	public static int notificationPromptTitle = R.string.notificationPromptTitle;
	public static int notificationPromptMessage = R.string.notificationPromptMessage;
	public static int notificationPromptCancel = R.string.notificationPromptCancel;
	public static int notificationPromptSettings = R.string.notificationPromptSettings;
	public static int commentRequired = R.string.commentRequired;
	/**
	 * commentHint reads R.string.rateCommentHint. The field name drops the rate prefix, so search
	 * for rateCommentHint when tracing the text.
	 */
	public static int commentHint = R.string.rateCommentHint;
}
