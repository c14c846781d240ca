package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * View ids. Each value must match the id the packaged resources give that view. Changing a number
 * here does not move the view, and findViewById with an unmatched id returns null. The fields are
 * not final, so any assignment changes the id for every later lookup, and none can be a switch
 * case label.
 */
public abstract class ViewIds {
	/**
	 * Uppercase fields are declared first, but their values come after the lowercase run: viewZ is
	 * 2131361939 and viewUpperA is 2131361940. Declaration order has no effect, because every
	 * initializer is a literal.
	 */
	public static int viewUpperA = 2131361940;
	/**
	 * Each suffix group follows the one before it: viewUpperZ is 2131362114, and viewA0 starts at
	 * 2131362115. So every 0 value exceeds every unsuffixed value.
	 */
	public static int viewUpperA0 = 2131362234;
	/**
	 * Suffix 1 starts at viewA1 (2131362291), one past viewUpperZ0 (2131362290).
	 */
	public static int viewUpperA1 = 2131362391;
	/**
	 * Suffix 2 starts at viewA2 (2131362487), seven past viewUpperZ1 (2131362480). Ids are not
	 * always the previous value plus one.
	 */
	public static int viewUpperA2 = 2131362707;
	/**
	 * Suffix 3 starts at viewA3 (2131362753), right after viewUpperZ2 (2131362752).
	 */
	public static int viewUpperA3 = 2131362781;
	public static int viewUpperB = 2131361941;
	public static int viewUpperB0 = 2131362235;
	public static int viewUpperB1 = 2131362392;
	public static int viewUpperB2 = 2131362708;
	public static int viewUpperB3 = 2131362782;
	public static int viewUpperC = 2131361942;
	public static int viewUpperC0 = 2131362236;
	public static int viewUpperC1 = 2131362393;
	public static int viewUpperC2 = 2131362710;
	public static int viewUpperC3 = 2131362783;
	public static int viewUpperD = 2131361944;
	public static int viewUpperD0 = 2131362239;
	public static int viewUpperD1 = 2131362394;
	public static int viewUpperD2 = 2131362724;
	public static int viewUpperD3 = 2131362784;
	public static int viewUpperE = 2131361945;
	public static int viewUpperE0 = 2131362240;
	public static int viewUpperE1 = 2131362395;
	public static int viewUpperE2 = 2131362725;
	public static int viewUpperE3 = 2131362785;
	public static int viewUpperF = 2131361946;
	public static int viewUpperF0 = 2131362241;
	public static int viewUpperF1 = 2131362396;
	public static int viewUpperF2 = 2131362726;
	public static int viewUpperF3 = 2131362786;
	public static int viewUpperG = 2131361947;
	public static int viewUpperG0 = 2131362242;
	public static int viewUpperG1 = 2131362397;
	public static int viewUpperG2 = 2131362728;
	public static int viewUpperG3 = 2131362787;
	public static int viewUpperH = 2131361948;
	public static int viewUpperH0 = 2131362243;
	public static int viewUpperH1 = 2131362398;
	public static int viewUpperH2 = 2131362729;
	public static int viewUpperH3 = 2131362788;
	public static int viewUpperI = 2131361974;
	public static int viewUpperI0 = 2131362244;
	public static int viewUpperI1 = 2131362399;
	public static int viewUpperI2 = 2131362730;
	public static int viewUpperI3 = 2131362790;
	public static int viewUpperJ = 2131361978;
	public static int viewUpperJ0 = 2131362245;
	public static int viewUpperJ1 = 2131362400;
	public static int viewUpperJ2 = 2131362732;
	public static int viewUpperJ3 = 2131362791;
	public static int viewUpperK = 2131361980;
	public static int viewUpperK0 = 2131362246;
	public static int viewUpperK1 = 2131362401;
	public static int viewUpperK2 = 2131362733;
	public static int viewUpperK3 = 2131362800;
	public static int viewUpperL = 2131362002;
	public static int viewUpperL0 = 2131362247;
	public static int viewUpperL1 = 2131362402;
	public static int viewUpperL2 = 2131362735;
	public static int viewUpperL3 = 2131362808;
	public static int viewUpperM = 2131362024;
	public static int viewUpperM0 = 2131362249;
	public static int viewUpperM1 = 2131362403;
	public static int viewUpperM2 = 2131362736;
	public static int viewUpperM3 = 2131362809;
	public static int viewUpperN = 2131362031;
	public static int viewUpperN0 = 2131362250;
	public static int viewUpperN1 = 2131362404;
	public static int viewUpperN2 = 2131362737;
	public static int viewUpperN3 = 2131362816;
	public static int viewUpperO = 2131362032;
	public static int viewUpperO0 = 2131362254;
	public static int viewUpperO1 = 2131362406;
	public static int viewUpperO2 = 2131362739;
	public static int viewUpperO3 = 2131362819;
	public static int viewUpperP = 2131362034;
	public static int viewUpperP0 = 2131362255;
	public static int viewUpperP1 = 2131362407;
	public static int viewUpperP2 = 2131362740;
	public static int viewUpperP3 = 2131362820;
	public static int viewUpperQ = 2131362040;
	public static int viewUpperQ0 = 2131362259;
	public static int viewUpperQ1 = 2131362408;
	public static int viewUpperQ2 = 2131362741;
	public static int viewUpperQ3 = 2131362832;
	public static int viewUpperR = 2131362081;
	public static int viewUpperR0 = 2131362263;
	public static int viewUpperR1 = 2131362417;
	public static int viewUpperR2 = 2131362742;
	/**
	 * The suffix 3 forms stop at Q, so viewUpperR through viewUpperZ have only the base, 0, 1 and
	 * 2 forms.
	 */
	public static int viewUpperS = 2131362082;
	public static int viewUpperS0 = 2131362264;
	public static int viewUpperS1 = 2131362434;
	public static int viewUpperS2 = 2131362743;
	public static int viewUpperT = 2131362108;
	public static int viewUpperT0 = 2131362266;
	public static int viewUpperT1 = 2131362436;
	public static int viewUpperT2 = 2131362744;
	public static int viewUpperU = 2131362109;
	public static int viewUpperU0 = 2131362279;
	public static int viewUpperU1 = 2131362447;
	public static int viewUpperU2 = 2131362745;
	public static int viewUpperV = 2131362110;
	public static int viewUpperV0 = 2131362285;
	public static int viewUpperV1 = 2131362452;
	public static int viewUpperV2 = 2131362746;
	public static int viewUpperW = 2131362111;
	public static int viewUpperW0 = 2131362286;
	public static int viewUpperW1 = 2131362468;
	public static int viewUpperW2 = 2131362748;
	public static int viewUpperX = 2131362112;
	public static int viewUpperX0 = 2131362288;
	public static int viewUpperX1 = 2131362470;
	public static int viewUpperX2 = 2131362750;
	public static int viewUpperY = 2131362113;
	public static int viewUpperY0 = 2131362289;
	public static int viewUpperY1 = 2131362471;
	public static int viewUpperY2 = 2131362751;
	public static int viewUpperZ = 2131362114;
	public static int viewUpperZ0 = 2131362290;
	public static int viewUpperZ1 = 2131362480;
	public static int viewUpperZ2 = 2131362752;
	/**
	 * Lowercase base ids climb from 2131361854 to 2131361939 with gaps; for example, viewE is
	 * 2131361858 and viewF is 2131361865. Across the whole sequence (lowercase, uppercase, then
	 * each suffix in the same order) values rise strictly, which keeps every id here distinct. A
	 * new field needs a value not already used.
	 */
	public static int viewA = 2131361854;
	public static int viewA0 = 2131362115;
	public static int viewA1 = 2131362291;
	public static int viewA2 = 2131362487;
	public static int viewA3 = 2131362753;
	public static int viewB = 2131361855;
	public static int viewB0 = 2131362116;
	public static int viewB1 = 2131362293;
	public static int viewB2 = 2131362492;
	public static int viewB3 = 2131362754;
	public static int viewC = 2131361856;
	public static int viewC0 = 2131362117;
	public static int viewC1 = 2131362294;
	public static int viewC2 = 2131362497;
	public static int viewC3 = 2131362755;
	public static int viewD = 2131361857;
	public static int viewD0 = 2131362118;
	public static int viewD1 = 2131362296;
	public static int viewD2 = 2131362499;
	public static int viewD3 = 2131362756;
	public static int viewE = 2131361858;
	public static int viewE0 = 2131362119;
	public static int viewE1 = 2131362299;
	public static int viewE2 = 2131362500;
	public static int viewE3 = 2131362758;
	public static int viewF = 2131361865;
	public static int viewF0 = 2131362120;
	public static int viewF1 = 2131362301;
	public static int viewF2 = 2131362501;
	public static int viewF3 = 2131362759;
	public static int viewG = 2131361866;
	public static int viewG0 = 2131362121;
	public static int viewG1 = 2131362302;
	public static int viewG2 = 2131362502;
	public static int viewG3 = 2131362760;
	public static int viewH = 2131361868;
	public static int viewH0 = 2131362122;
	public static int viewH1 = 2131362304;
	public static int viewH2 = 2131362504;
	public static int viewH3 = 2131362761;
	public static int viewI = 2131361869;
	public static int viewI0 = 2131362130;
	public static int viewI1 = 2131362309;
	public static int viewI2 = 2131362505;
	public static int viewI3 = 2131362762;
	public static int viewJ = 2131361876;
	public static int viewJ0 = 2131362131;
	public static int viewJ1 = 2131362310;
	public static int viewJ2 = 2131362509;
	public static int viewJ3 = 2131362763;
	public static int viewK = 2131361892;
	public static int viewK0 = 2131362138;
	public static int viewK1 = 2131362311;
	public static int viewK2 = 2131362510;
	public static int viewK3 = 2131362764;
	public static int viewL = 2131361894;
	public static int viewL0 = 2131362150;
	public static int viewL1 = 2131362372;
	public static int viewL2 = 2131362525;
	public static int viewL3 = 2131362765;
	public static int viewM = 2131361899;
	public static int viewM0 = 2131362155;
	public static int viewM1 = 2131362374;
	public static int viewM2 = 2131362553;
	public static int viewM3 = 2131362766;
	public static int viewN = 2131361900;
	public static int viewN0 = 2131362181;
	public static int viewN1 = 2131362375;
	public static int viewN2 = 2131362555;
	public static int viewN3 = 2131362767;
	public static int viewO = 2131361917;
	public static int viewO0 = 2131362204;
	public static int viewO1 = 2131362378;
	public static int viewO2 = 2131362561;
	public static int viewO3 = 2131362769;
	public static int viewP = 2131361929;
	public static int viewP0 = 2131362207;
	public static int viewP1 = 2131362379;
	public static int viewP2 = 2131362562;
	public static int viewP3 = 2131362770;
	public static int viewQ = 2131361930;
	public static int viewQ0 = 2131362208;
	public static int viewQ1 = 2131362380;
	public static int viewQ2 = 2131362565;
	public static int viewQ3 = 2131362771;
	public static int viewR = 2131361931;
	public static int viewR0 = 2131362219;
	public static int viewR1 = 2131362381;
	public static int viewR2 = 2131362566;
	public static int viewR3 = 2131362772;
	public static int viewS = 2131361932;
	public static int viewS0 = 2131362224;
	public static int viewS1 = 2131362383;
	public static int viewS2 = 2131362582;
	public static int viewS3 = 2131362773;
	public static int viewT = 2131361933;
	public static int viewT0 = 2131362225;
	public static int viewT1 = 2131362384;
	public static int viewT2 = 2131362599;
	public static int viewT3 = 2131362774;
	public static int viewU = 2131361934;
	public static int viewU0 = 2131362226;
	public static int viewU1 = 2131362385;
	public static int viewU2 = 2131362600;
	public static int viewU3 = 2131362775;
	public static int viewV = 2131361935;
	public static int viewV0 = 2131362228;
	public static int viewV1 = 2131362386;
	public static int viewV2 = 2131362601;
	public static int viewV3 = 2131362776;
	public static int viewW = 2131361936;
	public static int viewW0 = 2131362229;
	public static int viewW1 = 2131362387;
	public static int viewW2 = 2131362602;
	public static int viewW3 = 2131362777;
	public static int viewX = 2131361937;
	public static int viewX0 = 2131362231;
	public static int viewX1 = 2131362388;
	public static int viewX2 = 2131362663;
	public static int viewX3 = 2131362778;
	public static int viewY = 2131361938;
	public static int viewY0 = 2131362232;
	public static int viewY1 = 2131362389;
	public static int viewY2 = 2131362704;
	public static int viewY3 = 2131362779;
	public static int viewZ = 2131361939;
	public static int viewZ0 = 2131362233;
	public static int viewZ1 = 2131362390;
	public static int viewZ2 = 2131362706;
	public static int viewZ3 = 2131362780;
	public static int splash_nav_host_fragment = R.id.splash_nav_host_fragment;
	public static int action_splash_to_signin = R.id.action_splash_to_signin;
	public static int action_splash_to_main = R.id.action_splash_to_main;
	public static int action_signin_to_profile = R.id.action_signin_to_profile;
	public static int action_splash_to_register = R.id.action_splash_to_register;
	public static int action_signin_to_card = R.id.action_signin_to_card;
	public static int progressView = R.id.progressView;
	public static int overlayView = R.id.overlayView;
	public static int buttonCallDriver = R.id.buttonCallDriver;
	public static int buttonCancelOrder = R.id.buttonCancelOrder;
	public static int buttonPay = R.id.buttonPay;
	public static int buttonPaymentCancel = R.id.buttonPaymentCancel;
	public static int imageAdvert = R.id.imageAdvert;
	public static int imageCar = R.id.imageCar;
	public static int imageDriver = R.id.imageDriver;
	public static int imageHeaderAvatar = R.id.imageHeaderAvatar;
	public static int imagePriceDetails = R.id.imagePriceDetails;
	public static int imageSheetToggle = R.id.imageSheetToggle;
	public static int layoutAdvert = R.id.layoutAdvert;
	public static int layoutCouponPrice = R.id.layoutCouponPrice;
	public static int layoutDistanceToUser = R.id.layoutDistanceToUser;
	public static int layoutDriverActions = R.id.layoutDriverActions;
	public static int layoutDriverInfo = R.id.layoutDriverInfo;
	public static int layoutEta = R.id.layoutEta;
	public static int layoutPayButton = R.id.layoutPayButton;
	public static int navAddressPicker = R.id.navAddressPicker;
	public static int navCarSelect = R.id.navCarSelect;
	public static int navDescription = R.id.navDescription;
	public static int navFailure = R.id.navFailure;
	public static int navHelp = R.id.navHelp;
	public static int navHistoryDetail = R.id.navHistoryDetail;
	public static int navHome = R.id.navHome;
	public static int navHostFragment = R.id.navHostFragment;
	public static int navInfoList = R.id.navInfoList;
	public static int navLocationSearch = R.id.navLocationSearch;
	public static int navOrderSummary = R.id.navOrderSummary;
	public static int navPayment = R.id.navPayment;
	public static int navPaymentMethods = R.id.navPaymentMethods;
	public static int navPickup = R.id.navPickup;
	public static int navPreorder = R.id.navPreorder;
	public static int navPreorderDetail = R.id.navPreorderDetail;
	public static int navProfile = R.id.navProfile;
	public static int navPromocodes = R.id.navPromocodes;
	public static int navRateDriver = R.id.navRateDriver;
	public static int navRideSelection = R.id.navRideSelection;
	public static int navRides = R.id.navRides;
	public static int navRoutePreview = R.id.navRoutePreview;
	public static int navServiceArea = R.id.navServiceArea;
	public static int navSuccess = R.id.navSuccess;
	public static int navSupport = R.id.navSupport;
	public static int spinnerCards = R.id.spinnerCards;
	public static int textAdvertText = R.id.textAdvertText;
	public static int textAdvertTitle = R.id.textAdvertTitle;
	public static int textCarMake = R.id.textCarMake;
	public static int textCarPlate = R.id.textCarPlate;
	public static int textCouponPrice = R.id.textCouponPrice;
	public static int textDestinationAddress = R.id.textDestinationAddress;
	public static int textDistanceToUser = R.id.textDistanceToUser;
	public static int textDriverName = R.id.textDriverName;
	public static int textDriverRating = R.id.textDriverRating;
	public static int textEta = R.id.textEta;
	public static int textHeaderName = R.id.textHeaderName;
	public static int textNoCard = R.id.textNoCard;
	public static int textOriginalPrice = R.id.textOriginalPrice;
	public static int textPickupAddress = R.id.textPickupAddress;
	public static int textPrice = R.id.textPrice;
	public static int specialModeId = R.id.specialModeId;
	public static int paymentTabs = R.id.paymentTabs;
	public static int paymentContainer = R.id.paymentContainer;
	public static int orderDestination = R.id.navOrderSummary;
	public static int orderDetailDestination = R.id.navPreorder;
	public static int drawerDestination = R.id.navHome;
	public static int cashLayout = R.id.cashLayout;
	public static int bankCardLayout = R.id.bankCardLayout;
	public static int sbpLayout = R.id.sbpLayout;
	public static int taxiCardLayout = R.id.taxiCardLayout;
	public static int paymentTypeSpinner = R.id.paymentTypeSpinner;
	public static int bankCardNumber = R.id.bankCardNumber;
	public static int bankCardCvv = R.id.bankCardCvv;
	public static int sbpPhoneNumber = R.id.sbpPhoneNumber;
	public static int taxiCardNumber = R.id.taxiCardNumber;
	public static int buttonAddCard = R.id.buttonAddCard;
	public static int deleteButton = R.id.deleteButton;
	public static int cardMask = R.id.cardMask;
	public static int cardSwitch = R.id.cardSwitch;
}
