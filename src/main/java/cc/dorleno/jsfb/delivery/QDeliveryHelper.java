/*
 * Static bridge between native game code and the Java delivery backend. Each delivery method
 * fetches the backend from WowApplication.instance().delivery() at the moment of the call and
 * delegates to it, so whichever QDelivery the application holds then receives the request, and
 * state such as logged-in or inited is always read from that object. The native methods declared
 * here go the other way: QDelivery and WowFbView call them to report finished steps back to native
 * code. A few methods skip the backend, returning fixed strings or calling Wow directly.
 */
package cc.dorleno.jsfb.delivery;

import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowApplication;

public class QDeliveryHelper {
    /**
     * Builds a new default QDelivery with all flags false and empty identity strings; each call
     * returns a separate object, so state is shared only through the instance the application
     * keeps.
     */
    public static QDelivery createDeliveryInstance()
    {
        return new QDelivery();
    }

    /**
     * Implemented in native code through JNI; calling any of these before the native library is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeReceiveErrorCode(int type, int errorCode);
    public static native void nativeInitializeFinished();
    public static native void nativeLoginFinished();
    public static native void nativeLogoutFinished();
    public static native void nativeHasLiked();

    /**
     * Each query performs a fresh lookup, so WowApplication.instance() and its delivery must be
     * non-null at call time.
     */
    public static boolean deliveryIsLogoDisplayed() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isLogoDisplayed();
    }

    public static boolean deliveryIsInited() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isInited();
    }

    public static boolean deliveryIsLoggedIn() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isLoggedIn();
    }

    public static boolean deliveryIsForceRelogin() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isForceRelogin();
    }

    public static String deviveryChannelID() {
        QDelivery delivery = WowApplication.instance().delivery();
      return delivery.channelID();
    }

    public static String deviveryDeviceUUID() {
        QDelivery delivery = WowApplication.instance().delivery();
      return delivery.deviceUUID();
    }

    public static String deliveryNickName() {
        QDelivery delivery = WowApplication.instance().delivery();
      return delivery.nickName();
    }

    public static String deliverySessionId() {
        QDelivery delivery = WowApplication.instance().delivery();
      return delivery.sessionId();
    }

    public static String deliveryUserId() {
        QDelivery delivery = WowApplication.instance().delivery();
      return delivery.userId();
    }

    public static String deliveryName(){
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.deliveryName();
    }

    /**
     * The four extend methods return constant strings and never consult the delivery backend.
     */
    public static String deliveryExtend(){
      return "no delivery extend";
    }

    public static String deliveryExtend2(){
      return "no delivery extend2";
    }

    public static String deliveryExtend3(){
      return "no delivery extend3";
    }

    public static String deliveryExtend4(){
      return "no delivery extend4";
    }

    /**
     * With the default backend, init calls nativeInitializeFinished before this method returns, so
     * the native side receives its completion callback re-entrantly from within its own
     * deliveryInit call; deliveryLogin, deliveryLogout and deliveryGuestLogin behave the same way.
     */
    public static void deliveryInit()
    {
        QDelivery delivery = WowApplication.instance().delivery();
        delivery.init();
    }

    public static void deliveryLogin()
    {
        QDelivery delivery = WowApplication.instance().delivery();
        delivery.login();
    }

    public static void deliveryLogout() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.logout();
    }

    public static void deliveryTerminate(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.terminate();
    }

    public static void deliveryOnEvent(int event) {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.onEvent(event);
    }

    public static void deliveryOnEventWithGameData(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel) {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.onEventWithGameData(event, serverId, serverName, accountId, roleId, roleName, roleLevel);
    }

    public static void deliveryOnEventWithGameData2(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel, int createAt) {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.onEventWithGameData2(event, serverId, serverName, accountId, roleId, roleName, roleLevel, createAt);
    }

    public static void deliveryDisplayLogo() {
      QDelivery delivery = WowApplication.instance().delivery();
        delivery.displayLogo();
    }

    /**
     * Goes straight to Wow rather than the delivery backend, and nothing in this method clears the
     * flag that deliveryDisplayLogo sets.
     */
    public static void deliveryCloseLogo(){
      Wow.instance().closeLogo();
    }

    public static boolean deliveryIsHasGuestLogin() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isHasGuestLogin();
    }

    public static void deliveryGuestLogin() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.guestLogin();
    }

    public static void deliveryOpenFloatWindow(int x, int y) {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.openFloatWindow(x, y);
    }

    public static void deliveryCloseFloatWindow() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.closeFloatWindow();
    }

    public static boolean deliveryIsHasForum() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isHasForum();
    }

    public static void deliveryOpenForum() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.openForum();
    }

    public static boolean deliveryIsHasPlatformCenter() {
      QDelivery delivery = WowApplication.instance().delivery();
        return delivery.isHasPlatformCenter();
    }

    public static void deliveryOpenPlatformCenter() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.openPlatformCenter();
    }

    public static boolean deliveryIsHasCustomerService() {
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.isHasCustomerService();
    }

    public static void deliveryOpenCustomerService() {
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.openCustomerService();
    }

    /**
     * Returns null when the backend finds no non-loopback address, so native callers must handle a
     * missing value.
     */
    public static String getGPRSLocalIpAddress(){
      QDelivery delivery = WowApplication.instance().delivery();
      return delivery.getGPRSLocalIpAddress();
    }

    // 付費
    public static void payForProduct(String productId, String payload, String usePayload){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.payForProductId(productId, payload, usePayload);
    }

    public static void loginFacebook(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.loginFacebook();
    }

    // 付費給 mycard
    public static void payToMycard(String userId, String gssid){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.payToMycard(userId, gssid);
    }

    public static void onFacebookLoginOut(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.onFacebookLoginOut();
    }

    // 支付行為
    public static void AppsFlyerPaymentPay(int price){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.AppsFlyerPaymentPay(price);

    }

    // Event
    public static void AppsFlyerEvent(String eventName){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.AppsFlyerEvent(eventName);
    }

    public static void FirebaseEvent(String eventName){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.FirebaseEvent(eventName);
    }

    /**
     * This only starts the like request through the backend and Wow; the shown report of a
     * completed like is nativeHasLiked, called from WowFbView when the dialog closes with the like
     * gesture.
     */
    public static void facebookLike(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.onFacebookLike();
    }

    /**
     * Price arrives here as a string, unlike AppsFlyerPaymentPay, which takes an int.
     */
    public static void doHeroPay(String productId, String serverId, String userId, String price){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.doHeroPay(productId, serverId, userId, price);
    }

    public static void doHeroLogin(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.doHeroLogin();
    }

    public static void FacebookEvent(String eventName){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.FacebookEvent(eventName);
    }

    public static void doHeroBind(){
      QDelivery delivery = WowApplication.instance().delivery();
      delivery.doHeroBind();
    }

}
