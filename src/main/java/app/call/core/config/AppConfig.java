package app.call.core.config;

import app.call.core.net.ApiClient;

/**
 * Values fixed at build time (web addresses, keys, debug switch) and flags and server switches
 * that live only as long as the process. Values that must survive a restart are in
 * app.shared.core.config.store.AppConfig.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    /**
     * Key the server's answer data is decrypted with (SecurityUtil.decryptResultDatae).
     */
    public static final String resultDecryptKey = "YOUR_RESULT_DECRYPT_KEY";
    /**
     * Salt appended to the parameters of a signed web request before hashing.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** The app's web pages are served by the same server as its requests (ApiClient). */
    public static final String H5_HOST = ApiClient.BASE_URL.replaceAll("/+$", "");
    public static final String taskUrl = H5_HOST + "/task/index.html";
    public static final String SHOP_URL = H5_HOST + "/shop/index.html?token=";
    public static final String WALLET_URL = H5_HOST + "/wallet/index.html";
    public static final String walletDetailUrl = H5_HOST + "/wallet/detail.html";
    public static final String medalUrl = H5_HOST + "/medal/index.html?uid=";
    public static final String MC_BASE_URL = H5_HOST + "/mc/index.html?uid=";

    /**
     * A downloaded call-show video lies in this folder; its file name is the video name.
     */
    public static final String videoPathMarker = Constants.VIDEO_DIR;

    // Switches sent by the server in the settings answer (1 = on).
    public static int videoFlowSwitch;
    public static int videoLockSwitch;
    public static int videoDownloadSwitch;
    public static int loginSwitch;
    public static int keepAliveOn;
    public static int adLockEnabled = 1;
    public static int showCallShowTheme = 1;
    public static int themeBubbleType = 1;
    public static int userPresentSwitch = 1;
    public static boolean secretDialogEnabled = true;
    public static boolean defaultCallTipOn = true;
    public static int newUserScore;
    public static float newUserMoney;
    public static boolean buttonIconChanged;
    public static boolean hotWordsChanged;

    // First launch of this process after install.
    public static boolean firstLaunchInit;
    public static boolean firstLaunchGuide;
    public static boolean firstLaunchTip;
    public static boolean firstLaunchSetup;

    // Screens and requests in progress.
    public static boolean isCallViewShowing;
    public static boolean isBackWindowShowing;
    public static boolean isBackWindowBlocked;
    public static boolean remindDialogShowing;
    public static boolean remindDialogDisabled;
    public static boolean contactsListShowing;
    public static boolean redPacketsShowing;
    public static boolean keepTransparentPage;
    public static boolean avatarRequestPending;
    public static boolean forceShowGuide;
    public static boolean guideSetCallShow;
    public static boolean showLoginOnStart;
    public static boolean loginGuideShown;
    /**
     * A login was started and has not ended yet.
     */
    public static boolean loginPending;
    public static boolean pendingTaskCenter;
    public static boolean pendingAppraiseToast;
    public static boolean commentRewarded;
    public static boolean needThanksTip;
    /**
     * The hold bar of a second call was tapped.
     */
    public static boolean fixedNumber;
}
