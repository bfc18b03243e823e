/*
 * Default delivery backend that the native side drives through static helper calls. init, login
 * and logout finish at once: each sets its state flag and then calls the matching native notifier,
 * so completion is reported synchronously inside the caller's call. Payment, Facebook,
 * hero-account and analytics requests go straight to the Wow singleton, while forum, float window,
 * platform center, customer service and the activity lifecycle hooks do nothing. Identity strings
 * and flags live in protected fields that setters fill in and getters read back.
 */
package cc.dorleno.jsfb.delivery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.dorleno.jsfb.Wow;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class QDelivery {
    // MARK: - Properties
    protected String _deliveryName = "Default";

    /**
     * No method in this class sets this flag, so isForceRelogin reports false unless a subclass
     * changes it.
     */
    protected boolean _isForceRelogin = false;

    protected boolean _isInited  = false;
    protected boolean _isLoggedIn = false;
    protected boolean _isLogoDisplayed = false;

    /**
     * The identity strings start empty, so their getters return an empty string rather than null
     * until a setter runs.
     */
    protected String _channelID = "";
    protected String _deviceUUID = "";
    protected String _nickName = "";
    protected String _sessionId = "";
    protected String _userId = "";
    protected String _errorMessage = "";

    // MARK: - getters & setters
    public String deliveryName() {
      return _deliveryName;
    }

    public boolean isInited() {
      return _isInited;
    }

    public boolean isLoggedIn() {
      return _isLoggedIn;
    }

    public boolean isForceRelogin() {
      return _isForceRelogin;
    }

    public boolean isLogoDisplayed() {
      return _isLogoDisplayed;
    }

    public String channelID() {
      return _channelID;
    }

    public String deviceUUID() {
      return _deviceUUID;
    }

    public String nickName() {
      return _nickName;
    }

    public String sessionId() {
      return _sessionId;
    }

    public String userId() {
      return _userId;
    }

    public void setChannelID(String channelID) {
      this._channelID = channelID;
    }

    public void setDeviceUUID(String uuid) {
      this._deviceUUID = uuid;
    }

    public void setIsLogoDisplayed(boolean isLogoDisplayed) {
      this._isLogoDisplayed = isLogoDisplayed;
    }

    public void setNickName(String name) {
      this._nickName = name;
    }

    public void setSessionID(String session) {
      this._sessionId = session;
    }

    public void setUserID(String userId) {
      this._userId = userId;
    }

    /**
     * Only the message is kept; errorCode is accepted but not stored.
     */
    public void setErrorMessage(String error, final int errorCode) {
      this._errorMessage = error;
    }

    // MARK: - Public Methods
    public void init() {
      init_finished();
    }

    /**
     * The flag is set before the native call, so a native handler that queries state through
     * QDeliveryHelper during the callback already sees the new value; login_finished and
     * logout_finished use the same order.
     */
    public void init_finished() {
      this._isInited = true;
      QDeliveryHelper.nativeInitializeFinished();
    }

    public void login() {
      login_finished();
    }

    public void login_finished() {
      this._isLoggedIn = true;
      QDeliveryHelper.nativeLoginFinished();
    }

    public void logout() {
      logout_finished();
    }

    public void logout_finished() {
      this._isLoggedIn = false;
      QDeliveryHelper.nativeLogoutFinished();
    }

    public void terminate() {
    }

    public void onEvent(int event) {
    }

    public void onEventWithGameData(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel) {
    }

    public void onEventWithGameData2(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel, int createAt) {}

    public boolean isHasGuestLogin() {
      return false;
    }

    /**
     * Guest login completes exactly like a normal login, setting the logged-in flag and notifying
     * native code.
     */
    public void guestLogin() {
      login_finished();
    }

    public void openFloatWindow(int x, int y) {
    }

    public void closeFloatWindow() {
    }

    public boolean isHasForum() {
      return false;
    }

    public void openForum() {
    }

    public boolean isHasPlatformCenter() {
      return false;
    }

    public void openPlatformCenter() {
    }

    public boolean isHasCustomerService() {
      return false;
    }

    public void openCustomerService() {
    }

    /**
     * Only records the flag that QDeliveryHelper.deliveryIsLogoDisplayed reads; nothing is drawn
     * here.
     */
    public void displayLogo() {
      setIsLogoDisplayed(true);
    }

    public String getGPRSLocalIpAddress() {
      try {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        // 遍歷所用的網路接口
        while(en.hasMoreElements()){
          // 得到每一個網路接口繫結的所有ip
          NetworkInterface intf = en.nextElement();
          Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
          // 遍歷每一個接口繞頂的所有ip
          while (enumIpAddr.hasMoreElements()) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            if (!inetAddress.isLoopbackAddress())
              return inetAddress.getHostAddress().toString();
          }
        }
      } catch(SocketException e) {
        Log.e("WifiPreferenceIpAddress", e.toString() );
      }
      return null;
    }

    /**
     * These forwarders need Wow.instance() to be non-null at call time and pass their arguments
     * through unchanged.
     */
    public void payForProductId(String productID, String payload, String usePayload){
      Wow.instance().payForProduct(productID, payload, usePayload);
    }

    public void doHeroPay(String productId, String serverId, String userId, String price){
      Wow.instance().doHeroPay(productId, serverId, userId, price);
    }

    public void loginFacebook(){
      Wow.instance().loginFacebook();
    }

    public void payToMycard(String userid, String gssid){

    }

    public void doHeroLogin(){
      Wow.instance().doHeroLogin();
    }

    public void doHeroBind(){
      Wow.instance().doHeroBind();
    }

    public void onFacebookLoginOut(){
      Wow.instance().loginOut();
    }

    public void AppsFlyerPaymentPay(int price){
      Wow.instance().appsFlyerPaymentPay(price);
    }

    public void AppsFlyerEvent(String sdkName){
      Wow.instance().appsFlyerEvent(sdkName);
    }

    public void onFacebookLike(){
      Wow.instance().onFacebookLike();
    }

    public void FirebaseEvent(String eventName){
      Wow.instance().firebaseEvent(eventName);
    }

    public void FacebookEvent(String eventName){
      Wow.instance().FacebookEvent(eventName);
    }

    public void setToolBarVisible(boolean visible) {

    }

  /**
   * The lifecycle hooks from here down are empty in this default backend, so forwarding Activity
   * events to it has no effect.
   */
  public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivitySaveInstanceState(Bundle outState) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }

    public void getProductFromGoogle() {}

}
