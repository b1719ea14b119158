/*
 * Public facade for login verification. Each method forwards its arguments to the shared
 * WLoginHelperImpl singleton and returns that result unchanged. Constructing a helper initializes
 * the config_request singleton with a service URL. Several methods ask that singleton whether
 * isGlobalSite is true, choosing an inter-prefixed implementation method when it is and the plain
 * one otherwise. The helper keeps no fields, so every instance shares one configuration, and the
 * status and error getters read the shared implementation, not this object.
 */
package com.jd.wlogin.api;

import com.jd.wlogin.cc.config_request;

public class WLoginHelper {

	/**
	 * Passes the URL to CC_Initialize on the process-wide config_request singleton. Building a
	 * second helper with another URL calls it again on that same singleton.
	 */
	public WLoginHelper(String ccServiceUrl) {
		config_request.getInstance().CC_Initialize(ccServiceUrl);
	}

	/**
	 * This getter and the five error getters below hold no state; each asks WLoginHelperImpl, so
	 * the values are the same from every helper instance.
	 */
	public int getStatus() {
		return WLoginHelperImpl.getInstance().getStatus();
	}

	public int getErrCode() {
		return WLoginHelperImpl.getInstance().getErrCode();
	}

	public String getErrMsg() {
		return WLoginHelperImpl.getInstance().getErrMsg();
	}

	public String getUserErrMsg() {
		return WLoginHelperImpl.getInstance().getUserErrMsg();
	}

	public int getSysErrCode() {
		return WLoginHelperImpl.getInstance().getSysErrCode();
	}

	public String getSysErrMsg() {
		return WLoginHelperImpl.getInstance().getSysErrMsg();
	}

	/**
	 * Picks interVerifyLoginForGw when isGlobalSite is true, otherwise verifyLoginForGw. The site
	 * is checked again on every call, not once at construction.
	 */
	public VerifyLoginResult verifyLoginForGw(String pin, String wskey,
			ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyLoginForGw(pin,
					wskey, clientInfo);
		return WLoginHelperImpl.getInstance().verifyLoginForGw(pin, wskey,
				clientInfo);
	}

	/**
	 * Same site switch as verifyLoginForGw, with appId passed through to whichever branch runs.
	 */
	public VerifyLoginResult verifyLogin(String pin, int appId, String wskey,
			ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyLogin(pin, appId,
					wskey, clientInfo);
		return WLoginHelperImpl.getInstance().verifyLogin(pin, appId, wskey,
				clientInfo);
	}

	/**
	 * Same site switch: interVerifyAppLogin on the global site, verifyAppLogin otherwise.
	 */
	public VerifyAppLoginResult verifyAppLogin(int appId, String wskey,
			ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyAppLogin(appId,
					wskey, clientInfo);
		return WLoginHelperImpl.getInstance().verifyAppLogin(appId, wskey,
				clientInfo);
	}

	/**
	 * No site switch here. The caller supplies the ReqJumpTokenResult, and the method returns the
	 * implementation's int, unlike the verify methods that return a result object.
	 */
	public int reqJumpToken(String pin, int appId, String wskey,
			String jumpTokenValue, ClientInfo clientInfo,
			ReqJumpTokenResult tokenResult) {
		return WLoginHelperImpl.getInstance().reqJumpToken(pin, appId, wskey,
				jumpTokenValue, clientInfo, tokenResult);
	}

	/**
	 * Same out-parameter pattern as reqJumpToken: the caller passes a VerifyJumpTokenResult and
	 * receives an int, with no site check.
	 */
	public int verifyJumpToken(String jumpToken, int destAppId,
			ClientInfo clientInfo, VerifyJumpTokenResult tokenResult) {
		return WLoginHelperImpl.getInstance().verifyJumpToken(jumpToken,
				destAppId, clientInfo, tokenResult);
	}

	/**
	 * Out-parameter pattern again, with no site check: a caller-supplied VerifyQRTicketResult is
	 * passed through and an int is returned.
	 */
	public int verifyQRTicket(String qrTicket, int appId,
			ClientInfo clientInfo, VerifyQRTicketResult result) {
		return WLoginHelperImpl.getInstance().verifyQRTicket(qrTicket, appId,
				clientInfo, result);
	}

	/**
	 * Overload keyed by appId and ptKey. isNeedJsonValue is passed unchanged to both the inter and
	 * the plain branch.
	 */
	public VerifyH5LoginResult verifyH5Login(int appId, String ptKey,
			ClientInfo clientInfo, boolean isNeedJsonValue) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyH5Login(appId,
					ptKey, clientInfo, isNeedJsonValue);
		return WLoginHelperImpl.getInstance().verifyH5Login(appId, ptKey,
				clientInfo, isNeedJsonValue);
	}

	/**
	 * Overload that takes ptPin first. Its site switch calls the four-argument inter or plain
	 * variant.
	 */
	public VerifyH5LoginResult verifyH5Login(String ptPin, int appId,
			String ptKey, ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyH5Login(ptPin,
					appId, ptKey, clientInfo);
		return WLoginHelperImpl.getInstance().verifyH5Login(ptPin, appId,
				ptKey, clientInfo);
	}

	/**
	 * The two verifySid forms differ in shape: this one takes a caller's VerifySidResult and
	 * returns an int, while the next returns the result object. Neither checks the site.
	 */
	public int verifySid(String sid, int appId, VerifySidResult result) {
		return WLoginHelperImpl.getInstance().verifySid(sid, appId, result);
	}

	public VerifySidResult verifySid(String sid, int appId){
		return WLoginHelperImpl.getInstance().verifySid(sid, appId);
	}

	/**
	 * Site switch between interLogoutH5Login and logoutH5Login; the int result is returned as
	 * given.
	 */
	public int logoutH5Login(int appId, String ptKey, ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interLogoutH5Login(appId,
					ptKey, clientInfo);
		return WLoginHelperImpl.getInstance().logoutH5Login(appId, ptKey,
				clientInfo);
	}

	/**
	 * gainLoginMode and gainMLoginMode skip the site check; the first takes a wsKey, the second a
	 * ptKey.
	 */
	public GainLoginModeResult gainLoginMode(int appId, String wsKey,
			ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().gainLoginMode(appId, wsKey,
				clientInfo);
	}

	public GainLoginModeResult gainMLoginMode(int appId, String ptKey,
			ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().gainMLoginMode(appId, ptKey,
				clientInfo);
	}

	/**
	 * Site switch between interVerifyPcLogin and verifyPcLogin.
	 */
	public VerifyPcLoginResult verifyPcLogin(int appId, String ticketPc,
			ClientInfo clientInfo) {
		if (config_request.getInstance().isGlobalSite())
			return WLoginHelperImpl.getInstance().interVerifyPcLogin(appId,
					ticketPc, clientInfo);
		return WLoginHelperImpl.getInstance().verifyPcLogin(appId, ticketPc,
				clientInfo);
	}

	/**
	 * None of the methods from here down checks isGlobalSite; each calls one implementation method
	 * directly.
	 */
	public VerifySmartLoginResult verifySmartLogin(int appId,
			String ticketSmart, ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().verifySmartLogin(appId,
				ticketSmart, clientInfo);
	}

	public VerifyISVLoginResult verifyISVLogin(int appId, String token,
			ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance()
				.verifyISVLogin(appId, token, clientInfo);
	}

	/**
	 * Takes a KplClientInfo instead of a ClientInfo.
	 */
	public VerifyKplLoginResult verifyKplLogin(int appId, String kplKey,
			KplClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().verifyKplLogin(appId, kplKey,
				clientInfo);
	}

	public VerifyWQTokenResult verifyWQAuthTokn(int appId, String biz,
			String authToken, ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().verifyWQAuthTokn(appId, biz,
				authToken, clientInfo);
	}

	/**
	 * Takes no client info at all; accessToken, openid and scope are forwarded as given.
	 */
	public VerifyOpenAccessTokenResult verifyOpenAccessToken(int appId,
			String accessToken, String openid, String scope) {
		return WLoginHelperImpl.getInstance().verifyOpenAccessToken(appId,
				accessToken, openid, scope);
	}

	/**
	 * Returns a VerifyThirdLoginResult rather than a type named after the method.
	 */
	public VerifyThirdLoginResult verifyFXLogin(int appId, String fxKey,
			ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().verifyFXLogin(appId, fxKey,
				clientInfo);
	}

	public GetAppLoginResultAccount GetAppLoginAccount(int appId,
			String wskey, ClientInfo clientInfo) {
		return WLoginHelperImpl.getInstance().GetAppLoginAccount(appId,
				wskey, clientInfo);
	}
}
