/*
 * Verifies login tickets and tokens against back-end services: a typical request method validates
 * its input, fills a message_encoder with header fields and TLVs, sends it through the shared
 * server_request, checks the reply with message_decoder.Check and a seq match, then copies reply
 * TLVs into a result object. Failures show up as a null result or a negative code, together with
 * six error fields that request methods clear on entry and that callers read through the getters
 * afterwards. getInstance keeps one instance per thread, so those fields, the reply buffer and two
 * config-center caches, refreshed on a randomized interval, belong to the calling thread.
 */
package com.jd.wlogin.api;

import com.jd.wlogin.cc.config_request;
import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.report.report_agent;
import com.jd.wlogin.server.server_request;
import com.jd.wlogin.tlv_type.Constant;
import com.jd.wlogin.tlv_type.kpl.KplTlvTypeConstant;
import com.jd.wlogin.tlv_type.kpl.Tlv0x8;
import com.jd.wlogin.tlv_type.open.tlv_0x77;
import com.jd.wlogin.tlv_type.open.tlv_0x82;
import com.jd.wlogin.tlv_type.tlv_0x10;
import com.jd.wlogin.tlv_type.tlv_0x11;
import com.jd.wlogin.tlv_type.tlv_0x17;
import com.jd.wlogin.tlv_type.tlv_0x1d;
import com.jd.wlogin.tlv_type.tlv_0x2f;
import com.jd.wlogin.tlv_type.tlv_0x3;
import com.jd.wlogin.tlv_type.tlv_0x30;
import com.jd.wlogin.tlv_type.tlv_0x50;
import com.jd.wlogin.tlv_type.tlv_0x58;
import com.jd.wlogin.tlv_type.tlv_0x8;
import com.jd.wlogin.tlv_type.tlv_0xa;
import com.jd.wlogin.tlv_type.tlv_0xe;
import com.jd.wlogin.tlv_type.tlv_type_consts;
import com.jd.wlogin.tools.TypeConvertKpl;
import com.jd.wlogin.tools.message_byte_array_result;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Error state comes in three layers: sysErrCode/sysErrMsg for local failures (bad input,
 * transport, malformed reply), status/errCode for the reply status or a local A2/A4 pin mismatch,
 * and errMsg/userErrMsg taken from the reply's error TLV. A caller should treat a call as
 * successful only when its return value says so and getStatus() is kSuccess.
 */
public class WLoginHelperImpl {
	// 无异常
	public static final int kSuccess = 0;
	// 网络请求失败
	public static final int kNetworkFailed = -1;
	// 校验信令报错
	public static final int kMessageCheckFailed = -2;
	// 接收信令解码报错
	public static final int kRecvMsgDecodeFailed = -3;
	// 输入字段有问题
	public static final int kInputParameterError = -4;
	// pin编码失败
	public static final int kPinEncodeFailed = -5;
	// pin过长
	public static final int kPinTooLong = -6;
	// ws_key过长
	public static final int kCookieTooLong = -7;
	// =================================================
	// 通行证后台服务名称
	// =================================================
	private static final String kVerifyServiceName = "VerifyService";
	/**
	 * Each name is passed to serverRequest.request as the service to call; kVerifyServiceName is
	 * also the config-center section that isNeedVerifyA4 and getAppid read, and
	 * kVerifyServiceExName is used only by GetAppLoginAccount.
	 */
	private static final String kVerifyServiceExName = "VerifyServiceEx";
	private static final String kQRVerifyServiceName = "QRVerifyService";
	private static final String kMVerifyServiceName = "MVerifyService";
	private static final String kMLoginServiceName = "MLoginService";
	private static final String kSidVerifyServiceName = "SidVerifyService";
	private static final String kOpenVerifyServiceName = "OpenVerifyService";
	private static final String kLoginTypeServiceName = "LoginTypeService";
	private static final String kPcVerifyServiceName = "PcVerifyService";
	private static final String kSmartVerifyServiceName = "SmartVerifyService";
	private static final String kISVVerifyServiceName = "ISVVerifyService";
	private static final String kKplVerifyServiceName = "KplVerifyService";
	private static final String kInterVerifyServiceName = "InterVerifyService";
	private static final String kInterMVerifyServiceName = "InterMVerifyService";
	private static final String kInterMLoginServiceName = "InterMLoginService";
	private static final String kInterOpenVerifyServiceName = "InterOpenVerifyService";
	private static final String kInterPcVerifyServiceName = "InterPcVerifyService";
	private static final String kWQVerifyServiceName = "WQVerifyService";
	private static final String kJOVerifyATServiceName = "Jdopen_VerifyATService";
	private static final String kMThirdVerifyServiceName = "MThirdVerifyService";
	// =================================================
	// 默认appid
	// =================================================
	private static final int kDefaultAppid = 100;
	/**
	 * Sent as the app id by interVerifyLoginForGw whatever client is given, while kDefaultAppid is
	 * the fallback that getAppid returns.
	 */
	private static final int kInterDefaultAppid = 400;

	// =================================================
	// 默认配置参数
	// =================================================
	// 默认需要A4校验的客户端(匹配全小写,匹配前需要转为小写)
	private static final String kDefaultVerifyA4ClientList = "m"
			+ '|' + "wh5" + '|' + "carm" + '|' +
			"afs-m" + '|' + "mrd" + '|' +"dshp" + '|' +
			"ld" + '|' + "mcoupon";

	// 错误码，0表示无错误
	private int status = 0;
	// 错误码，0表示无错误
	private int errCode = 0;
	// 错误信息
	private String errMsg = "";
	// 面向外部用户的错误描述信息
	private String userErrMsg = "";
	// 系统错误码，具体含义见上文
	private int sysErrCode = 0;
	// 系统错误描述
	private String sysErrMsg = "";

	/**
	 * Resets all six error fields. Request methods call it on entry, so the getters describe only
	 * the latest call on this thread; when one method delegates to another, such as verifyLogin to
	 * verifyAppLogin, the inner call clears again, which loses nothing because the outer method
	 * has set no error before delegating.
	 */
	private void clearErr() {
		status = 0;
		errCode = 0;
		errMsg = "";
		userErrMsg = "";
		sysErrCode = 0;
		sysErrMsg = "";
	}

	// 获取错误码，0表示无错误
	public int getStatus() {
		// status is written from every decoded reply, so it reads 0 both after a purely local
		// failure and after a server success; combine it with the return value and sysErrCode.
		return status;
	}

	/**
	 * The setters are private, so only this class's request methods write the error state that the
	 * public getters expose.
	 */
	private void setStatus(int status) {
		this.status = status;
	}

	// 获取错误码，0表示无错误
	public int getErrCode() {
		return errCode;
	}

	private void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	// 获取错误信息
	public String getErrMsg() {
		return errMsg;
	}

	private void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	// 获取面向外部用户的错误描述信息
	public String getUserErrMsg() {
		return userErrMsg;
	}

	private void setUserErrMsg(String userErrMsg) {
		this.userErrMsg = userErrMsg;
	}

	// 获取系统错误码，具体含义见上文
	public int getSysErrCode() {
		return sysErrCode;
	}

	private void setSysErrCode(int sysErrCode) {
		this.sysErrCode = sysErrCode;
	}

	// 获取系统错误描述
	public String getSysErrMsg() {
		return sysErrMsg;
	}

	private void setSysErrMsg(String sysErrMsg) {
		this.sysErrMsg = sysErrMsg;
	}

	// =================================================
	// 与中心服务交互相关的信息
	// =================================================
	// server请求对象
	private server_request serverRequest;
	// 配置中心对象
	private config_request _config_center_service = config_request.getInstance();
	// 默认配置
	private default_setting _default_setting = _config_center_service.getDefaultSetting();
	// 需要A4校验的客户端list
	private HashSet<String> _verifyA4ClientList = new HashSet<String>();
	/**
	 * Client name to app id, filled from the config-center AppidList value by getAppid. Keys are
	 * stored exactly as configured and looked up with the raw client string, so this match is
	 * case-sensitive, unlike the A4 set; entries are added or overwritten but never removed.
	 */
	private Map<String, Integer> _appid_list = new HashMap<String, Integer>();

	// 上一次更新配置中心的时间
	private long _last_update_cc_time = 0L;
	/**
	 * Time of the last AppidList read that returned non-null, kept apart from _last_update_cc_time
	 * so the two config values refresh on their own schedules.
	 */
	private long _last_update_cc_time_appid_list = 0L;
	// 配置中心更新间隔/ms，加随机偏移
	private int _cc_update_interval = default_setting.kCCUpdateInterval + (util.get_rand_32() % default_setting.kCCUpdateIntervalRandom);
	/**
	 * Both intervals add a random offset to the base interval, drawn once per instance, so
	 * instances created at the same moment do not all query the config center together.
	 */
	private int _cc_update_interval_appid_list = default_setting.kCCUpdateInterval + (util.get_rand_32() % default_setting.kCCUpdateIntervalRandom);

	/**
	 * Private so that instances come only from getInstance. Seeds the A4 client set from the
	 * built-in list, so isNeedVerifyA4 answers for those clients without any config-center call.
	 */
	private WLoginHelperImpl() {
		serverRequest = new server_request();
		// The pipe must be escaped because split takes a regular expression; the built-in list
		// yields eight entries: m, wh5, carm, afs-m, mrd, dshp, ld and mcoupon.
		String[] clts = kDefaultVerifyA4ClientList.split("\\|");
		for (int i = 0; i < clts.length; ++i) {
			if (!_verifyA4ClientList.contains(clts[i])) {
				_verifyA4ClientList.add(clts[i]);
			}
		}
	}

	/**
	 * One instance per thread: the class holds unsynchronized mutable error fields, a reusable
	 * server_request and caches, so sharing one instance across threads could mix replies and
	 * error state.
	 */
	private static ThreadLocal<WLoginHelperImpl> threadLocal = new ThreadLocal<WLoginHelperImpl>();

	/**
	 * 获取WLoginHelperImpl实例
	 * @return 返回WLoginHelperImpl实例
	 */
	public static WLoginHelperImpl getInstance() {
		// Lazily creates the calling thread's instance on first use; later calls on the same
		// thread get the same object, and its config caches persist between calls.
		if (null == threadLocal.get()) {
			threadLocal.set(new WLoginHelperImpl());
		}
		return threadLocal.get();
	}

	// 检查用户端信息是否完整，如果不完整进行修改
	private int checkClientInfo(ClientInfo clientInfo) {
		// Fails only for a null clientInfo; otherwise it fills each of the twelve string fields it
		// checks in place, changing the caller's object: client becomes "WLogin" and the others
		// become "". This keeps the values later passed to tlv_0x8.Encode, AddString and
		// string_to_ip non-null.
		if (null == clientInfo) {
			return kInputParameterError;
		}
		if (null == clientInfo.getClient()) {
			clientInfo.setClient("WLogin");
		}
		if (null == clientInfo.getOsVersion()) {
			clientInfo.setOsVersion("");
		}
		if (null == clientInfo.getClientVersion()) {
			clientInfo.setClientVersion("");
		}
		if (null == clientInfo.getUuid()) {
			clientInfo.setUuid("");
		}
		if (null == clientInfo.getAppName()) {
			clientInfo.setAppName("");
		}
		if (null == clientInfo.getNetworkType()) {
			clientInfo.setNetworkType("");
		}
		if (null == clientInfo.getScreen()) {
			clientInfo.setScreen("");
		}
		if (null == clientInfo.getArea()) {
			clientInfo.setArea("");
		}
		if (null == clientInfo.getClientIp()) {
			clientInfo.setClientIp("");
		}
		if (null == clientInfo.getBuild()) {
			clientInfo.setBuild("");
		}
		if (null == clientInfo.getPartner()) {
			clientInfo.setPartner("");
		}
		if (null == clientInfo.getLang()) {
			clientInfo.setLang("");
		}
		return kSuccess;
	}

	/**
	 * Convenience form that passes timeout -1 to serverRequest.request; how -1 is treated is
	 * decided there.
	 */
	public message_decoder sendAndRecv(final String serviceName,
			final message_encoder encoder) {
		return sendAndRecv(serviceName, encoder, -1);
	}

	/**
	 * Lower-level path for callers that build their own message_encoder: it performs the send,
	 * validity check and seq match and returns the decoder or null. It does not read
	 * decoder.status() or the error TLV, so on a non-null result the caller must check the status
	 * itself, and getStatus() stays 0 here.
	 */
	public message_decoder sendAndRecv(final String serviceName,
			final message_encoder encoder, final int timeout) {
		clearErr();

		// The interface id is derived from the encoder's own cmd and sub-cmd, so the encoder must
		// be fully set up before this call.
		final int interface_id = report_agent.service_cmd_to_interface_id(
				encoder.getCmd(), encoder.getSubCmd());

		// The service name and timeout come from the caller, while the app id is read back from
		// the encoder's header.
		final int ret = serverRequest.request(interface_id, encoder,
				serviceName, encoder.getAppId(), timeout);
		// The non-zero code from request is copied into sysErrCode as it is, so sysErrCode may
		// hold transport codes other than the k* constants of this class.
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// Validates the raw reply in the receive buffer; only a positive result is accepted, while
		// zero and negative both mean an unusable message.
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		// server_request gives each attempt a random seq. This check confirms that the reply
		// carries that same seq back.
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		return decoder;
	}

	// =================================================
	// 校验A2 (for 网关, 校验成功后不会更新票据)
	// =================================================
	/**
	 * 校验A2 (for 网关, 校验成功后不会更新票据)
	 * @param pin 用户pin
	 * @param wskey 用户ws_key更新后的cookie
	 * @param clientInfo 客户端信息
	 * @return 返回 VerifyLoginResult对象，失败为null
	 */
	public VerifyLoginResult verifyLoginForGw(final String pin,
			final String wskey, final ClientInfo clientInfo) {
		// Gateway variant: the caller supplies no app id, so one is chosen from the client name by
		// getAppid, then the normal verifyLogin path runs.
		clearErr();

		// clientInfo is checked here because getClient() is read before verifyLogin can run its
		// own checks.
		if (null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: clientInfo is null");
			return null;
		}

		// For example, a config AppidList of "h5shop:205" makes client "h5shop" verify with app id
		// 205, while apple, android, ipad, A4 clients and unknown names use 100; a configured 0
		// makes verifyLogin fail with kInputParameterError.
		final int appid = getAppid(clientInfo.getClient());

		// verifyLogin clears the error fields again and repeats the argument checks, including the
		// null checks on pin and wskey.
		return verifyLogin(pin, appid, wskey, clientInfo);
	}

	// =================================================
	// 校验A2 (for 网关, 校验成功后不会更新票据)
	// =================================================
	/**
	 * 校验A2 (for 网关, 校验成功后不会更新票据)
	 * @param pin 用户pin
	 * @param wskey 用户ws_key更新后的cookie
	 * @param clientInfo 客户端信息
	 * @return 返回 VerifyLoginResult对象，失败为null
	 */
	public VerifyLoginResult interVerifyLoginForGw(final String pin,
			final String wskey, final ClientInfo clientInfo) {
		// Internal gateway check of an A2 wskey: unlike verifyLoginForGw it neither chooses an app
		// id nor routes by client name, always sending one cmd 0x14/1 request with
		// kInterDefaultAppid to kInterVerifyServiceName and comparing the returned pin with the
		// given one.
		clearErr();

		// 检查参数
		if (null == pin || null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		// 检查pin和app_cookie长度
		if (pin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pin: " + pin);
			return null;
		}
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wskey);
			return null;
		}

		// cmd
		final int appId = kInterDefaultAppid;
		// The header cmd and sub-cmd select the back-end operation and also feed report_agent's
		// interface id below.
		final short cmd = 0x14, sub_cmd = 1;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		// Unlike the private verifyAppLogin, this request leaves partition 0 rather than deriving
		// it from the pin.
		encoder.set_partition(0);
		encoder.set_seq(0);
		// clientIp was defaulted to "" by checkClientInfo when missing; it goes into the header
		// here and is also sent as a string TLV below.
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		tlv_0x10 t10 = new tlv_0x10();
		t10.Encode(pin);
		// The pin goes through tlv_0x10 rather than AddString, the same form every pin-carrying
		// request here uses.
		encoder.AddByteArray(tlv_type_consts.kTlvTypePin, t10.value(), t10.len());

		tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The wskey is sent as a plain string here, whereas the verifyAppLogin methods wrap it
		// with tlv_0xa first; this internal service also receives the client language.
		encoder.AddString(tlv_type_consts.kTlvTypeTgt, wskey);

		encoder.AddString(tlv_type_consts.kTlvTypeLanguage, clientInfo.getLang());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// No timeout argument is passed, unlike the A4, sid, logout and login-mode requests that
		// use the configured server timeout.
		final int ret = serverRequest.request(interface_id, encoder,
				kInterVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		// The reply goes through three checks in order: transport result, message validity, then
		// seq echo; each failure records a sysErrCode and returns before any field is read.
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		// The server status is stored first so that getStatus() reflects it; on failure the error
		// TLV fills errMsg and userErrMsg and no result is built.
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		VerifyLoginResult result = new VerifyLoginResult();
		String retPin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		// If the pin in the reply differs from the pin that was sent, status and errCode are both
		// set to 11 ("A2 Not Exists") and null is returned.
		if (null != retPin && pin.equals(retPin)) {
			result.setPin(retPin);
		} else {
			setStatus(WLoginReplyCode.REPLY_CODE_A2_INVALID);
			setErrCode(WLoginReplyCode.REPLY_CODE_A2_INVALID);
			setErrMsg("A2 Not Exists");
			setUserErrMsg("A2 Not Exists");
			return null;
		}

		// Level, plus, risk level and JSON are optional: a missing TLV leaves that result field
		// unset instead of failing the call.
		Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// 校验A2
	// =================================================
	/**
	 * 校验A2
	 * @param pin 用户pin
	 * @param appId appId
	 * @param wskey 用户ws_key更新后的cookie
	 * @param clientInfo 客户端信息
	 * @return 返回 VerifyLoginResult对象，失败为null
	 */
	public VerifyLoginResult verifyLogin(final String pin, final int appId,
			final String wskey, final ClientInfo clientInfo) {
		// Chooses how to verify from the client name: the three mobile app clients and clients
		// outside the A4 set take the A2 path (verifyAppLogin with wskey), clients in the A4 set
		// take the H5 path with wskey used as the pt_key. Either way the specific result is copied
		// field by field into a VerifyLoginResult.
		clearErr();

		// 检查参数
		if (null == pin || null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		// A zero or negative appId is refused here; getAppid can produce one when the config holds
		// it, so verifyLoginForGw depends on this check.
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查pin和app_cookie长度
		if (pin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pin: " + pin);
			return null;
		}
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wskey);
			return null;
		}

		// 如果是android，ipad，apple直接调用app登录态，不需要验证A4
		if ("android".equalsIgnoreCase(clientInfo.getClient())
				|| "apple".equalsIgnoreCase(clientInfo.getClient())
				|| "ipad".equalsIgnoreCase(clientInfo.getClient())) {
			// These three names are tested before isNeedVerifyA4, so even if the config-center
			// list named them they would never take the H5 path.
			VerifyAppLoginResult appResult = new VerifyAppLoginResult();
			int ret = verifyAppLogin(pin, appId, wskey, clientInfo, appResult);
			// verifyAppLogin returns kSuccess even when the server or a pin mismatch set a
			// non-zero status, so both the return code and getStatus() must be checked before
			// trusting appResult.
			if (0 == ret && getStatus() == kSuccess) {
				VerifyLoginResult retResult = new VerifyLoginResult();
				// accountId
				retResult.setPin(appResult.getPin());
				// userLevel
				retResult.setUserLevel(appResult.getUserLevel());
				// plus
				retResult.setPlus(appResult.getPlus());
				// riskLevel
				retResult.setRiskLevel(appResult.getRiskLevel());
				// json
				retResult.setJson(appResult.getJson());
				return retResult;
			}
			return null;
		}

		// 需要A4校验的客户端走H5登录态，否则走app登录态
		if (isNeedVerifyA4(clientInfo.getClient())) {
			// For A4 clients, verifyH5Login treats wskey as the pt_key, so its empty-key check,
			// masked-pin rule and prefix-based service choice all apply to this wskey.
			VerifyH5LoginResult h5Result = new VerifyH5LoginResult();
			int ret = verifyH5Login(pin, appId, wskey, clientInfo, h5Result);
			if (0 == ret && getStatus() == kSuccess) {
				VerifyLoginResult retResult = new VerifyLoginResult();
				// accountId
				retResult.setPin(h5Result.getPin());
				// userLevel
				retResult.setUserLevel(h5Result.getUserLevel());
				// plus
				retResult.setPlus(h5Result.getPlus());
				// riskLevel
				retResult.setRiskLevel(h5Result.getRiskLevel());
				// json
				retResult.setJson(h5Result.getJson());
				return retResult;
			}
			return null;
		} else {
			// Any other client takes the A2 path like the mobile clients, including a missing
			// name, which checkClientInfo has turned into "WLogin".
			VerifyAppLoginResult appResult = new VerifyAppLoginResult();
			int ret = verifyAppLogin(pin, appId, wskey, clientInfo, appResult);
			if (0 == ret && getStatus() == kSuccess) {
				VerifyLoginResult retResult = new VerifyLoginResult();
				// accountId
				retResult.setPin(appResult.getPin());
				// userLevel
				retResult.setUserLevel(appResult.getUserLevel());
				// plus
				retResult.setPlus(appResult.getPlus());
				// riskLevel
				retResult.setRiskLevel(appResult.getRiskLevel());
				// json
				retResult.setJson(appResult.getJson());
				return retResult;
			}
			return null;
		}
	}

	// =================================================
	// 对外校验A2
	// =================================================
	/**
	 * 对外校验A2
	 * @param pin 用户pin
	 * @param appId appId
	 * @param wskey 用户wskey
	 * @param clientInfo 客户端信息
	 * @return 返回 VerifyLoginResult对象，失败为null
	 */
	public VerifyLoginResult interVerifyLogin(final String pin,
			final int appId, final String wskey, final ClientInfo clientInfo) {
		// Internal A2 check with an expected pin: interVerifyAppLogin verifies the wskey and
		// returns the pin the ticket belongs to, and the call succeeds only if that pin equals the
		// given one.
		clearErr();

		// check pin
		if (null == pin || pin.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin is empty or null!");
			return null;
		}

		// Only the pin is checked here; wskey, clientInfo and appId are validated inside
		// interVerifyAppLogin.
		if (pin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pin: " + pin);
			return null;
		}

		// check appId and wskey
		final VerifyAppLoginResult appResult = interVerifyAppLogin(appId,
				wskey, clientInfo);
		// A null here already carries the error state that interVerifyAppLogin set after clearing
		// the fields on entry, so this method just passes the null on.
		if (null == appResult) {
			return null;
		}

		// check pin equal
		if (!pin.equals(appResult.getPin())) {
			// error: isn't the same pin
			setStatus(WLoginReplyCode.REPLY_CODE_A2_INVALID);
			// A pin mismatch is reported through status and errCode rather than sysErrCode, so
			// callers see it like a server-side A2 rejection.
			setErrCode(WLoginReplyCode.REPLY_CODE_A2_INVALID);
			setErrMsg("A2 Not Exists");
			setUserErrMsg("A2 Not Exists");
			return null;
		}

		final VerifyLoginResult retResult = new VerifyLoginResult();

		// accountId
		retResult.setPin(appResult.getPin());
		// userLevel
		retResult.setUserLevel(appResult.getUserLevel());
		// plus
		retResult.setPlus(appResult.getPlus());
		// riskLevel
		retResult.setRiskLevel(appResult.getRiskLevel());
		// json
		retResult.setJson(appResult.getJson());

		return retResult;
	}

	// 判断给定的client是否需要A4校验
	private boolean isNeedVerifyA4(String client) {
		// empty
		if (null == client || client.isEmpty()) {
			// An empty or null client never needs A4 and triggers no config refresh.
			return false;
		}

		// 先判断是否存在于默认列表中
		if (_verifyA4ClientList.contains(client.toLowerCase())) {
			// Fast path: built-in and previously loaded entries answer without reading the clock.
			// The lookup is lowercased but config entries are stored as given, so a configured
			// entry with uppercase letters never matches.
			return true;
		}

		// 当距离上次更新配置中心的时间间隔 > 间隔时间
		final long curTime = System.currentTimeMillis();
		// A miss refreshes from the config center at most once per interval; for example with an
		// interval of 60000 ms, a miss 30 seconds after the last successful read is answered from
		// the cached set alone.
		if (curTime - _last_update_cc_time > _cc_update_interval) {
			String clientList = _config_center_service.CC_GetAttr(
					kVerifyServiceName, "VerifyA4", "ClientList");
			if(null != clientList){
				// The timestamp moves only when the config center returns non-null, so a failed
				// read is retried on the next miss instead of waiting a full interval; an empty
				// string still counts as a successful read.
				_last_update_cc_time = System.currentTimeMillis();
			}
			// An empty or missing config value adds nothing, and the built-in list is parsed again
			// only when the set itself is empty.
			if (null == clientList || clientList.isEmpty()) {
				if (_verifyA4ClientList.isEmpty()) {
					clientList = kDefaultVerifyA4ClientList;
				}
			}

			if (null != clientList && !clientList.isEmpty()) {
				// New entries are merged into the set; entries later dropped from the config stay
				// cached for the life of this thread's instance, so the set only grows.
				String[] clts = clientList.split("\\|");
				for (int i = 0; i < clts.length; ++i) {
					if (!_verifyA4ClientList.contains(clts[i])) {
						_verifyA4ClientList.add(clts[i]);
					}
				}
			}
		}

		// return
		return _verifyA4ClientList.contains(client.toLowerCase());
	}

	// 根据client获取appId
	private int getAppid(final String client) {
		// empty
		if (null == client || client.isEmpty()) {
			// A missing client name maps to the default app id without touching the config.
			return kDefaultAppid;
		}

		// 判断是否为android、apple、ipad
		if (client.equalsIgnoreCase("apple")
				|| client.equalsIgnoreCase("android")
				|| client.equalsIgnoreCase("ipad")) {
			// The mobile app clients use the default app id, matching the A2 path verifyLogin
			// sends them down.
			return kDefaultAppid;
		}

		// 判断是否走a4
		if (isNeedVerifyA4(client)) {
			// Clients that need A4 also use the default; this call may itself refresh the A4 set
			// from the config center.
			return kDefaultAppid;
		}

		// 当距离上次更新配置中心的时间间隔 > 间隔时间
		final long curTime = System.currentTimeMillis();
		// The AppidList refresh follows the same rule as the A4 set: at most once per its own
		// interval, with the timestamp moved only on a non-null read.
		if (curTime - _last_update_cc_time_appid_list > _cc_update_interval_appid_list) {
			String appidList = _config_center_service.CC_GetAttr(
					kVerifyServiceName, "ClientAppId", "AppidList");
			if(null != appidList){
				_last_update_cc_time_appid_list = System.currentTimeMillis();
			}
			if (null != appidList && !appidList.isEmpty()) {
				String[] clts = appidList.split("\\|");
				for (int i = 0; i < clts.length; ++i) {
					// The value is a pipe-separated list of name:id pairs; parts without a colon
					// are skipped and only the first two colon fields count, so
					// "shop:201|bad|x:7:9" stores shop->201 and x->7, and "shop:" is skipped
					// because split drops the trailing empty field.
					String[] kv = clts[i].split(":");
					if (kv.length >= 2) {
						int value;
						try {
							// A non-numeric id falls back to the default instead of dropping the
							// pair: "shop:abc" and "shop: 201" (leading space) both store
							// shop->100, since Integer.valueOf rejects them.
							value = Integer.valueOf(kv[1]);
						} catch (NumberFormatException e) {
							value = kDefaultAppid;
						}
						// A repeated name keeps the last value, because put overwrites: "a:1|a:2"
						// leaves a->2.
						_appid_list.put(kv[0], value);
					}
				}
			}
		}

		// return
		Integer appid = _appid_list.get(client);
		// Names never configured, or added to the config after the last refresh, get the default
		// app id.
		if (appid == null) {
			return kDefaultAppid;
		}
		return appid;
	}

	// =================================================
	// 对app全登录态的校验A2
	// =================================================
	/**
	 * 对app全登录态的校验A2
	 * @param pin 用户pin
	 * @param appId appId
	 * @param wskey 用户wskey
	 * @param clientInfo 用户信息
	 * @param result 存储 VerifyAppLoginResult的结果对象
	 * @return 返回错误码
	 */
	private int verifyAppLogin(String pin, int appId, String wskey,
			ClientInfo clientInfo, VerifyAppLoginResult result) {
		// Shared A2 check used by verifyLogin: it returns a local code, kSuccess once a reply has
		// been decoded, and reports server outcomes only through status and errCode, filling the
		// caller's result object instead of returning one.
		clearErr();

		// 检查参数
		if (null == pin || null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		// 检查pin和app_cookie长度
		if (pin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pin: " + pin);
			return kPinTooLong;
		}
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wskey);
			return kCookieTooLong;
		}

		// cmd
		final short cmd = 0x03, sub_cmd = 1;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		// This request derives the partition from a CRC32 of the pin, while the other requests
		// here set it to 0 or leave it unset.
		encoder.set_partition(util.crc32(pin));
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		// The header holds the app id as a short, so an app id above 32767 wraps, for example
		// 40000 becomes -25536, while request below still receives the int value.
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x10 t10 = new tlv_0x10();
		t10.Encode(pin);
		encoder.AddByteArray(tlv_type_consts.kTlvTypePin, t10.value(), t10.len());

		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The wskey is wrapped with tlv_0xa before being added under the ticket TLV type, unlike
		// the internal services that take it as a plain string.
		final tlv_0xa ta = new tlv_0xa();
		ta.Encode(wskey);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		// A non-zero server status leaves result untouched, and the method still returns kSuccess
		// below, so callers must look at getStatus().
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
		} else {
			// A2
			final String retPin = decoder.GetString(tlv_type_consts.kTlvTypePin);
			// A reply pin that is missing or differs from the request marks the A2 invalid, but
			// the optional fields below are still copied, so result can hold data while the status
			// reports failure.
			if (null != retPin && pin.equals(retPin)) {
				result.setPin(retPin);
			} else {
				setStatus(WLoginReplyCode.REPLY_CODE_A2_INVALID);
				setErrCode(WLoginReplyCode.REPLY_CODE_A2_INVALID);
				setErrMsg("A2 Not Exists");
				setUserErrMsg("A2 Not Exists");
			}
			
			// userLevel
			final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
			if (null != userLevel) {
				result.setUserLevel(userLevel);
			}

			// plus
			final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
			if (null != plus) {
				result.setPlus(plus);
			}

			// riskLevel
			final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
			if (null != riskLevel) {
				result.setRiskLevel(riskLevel);
			}

			// json
			final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
			if (null != json) {
				result.setJson(json);
			}
		}
		return kSuccess;
	}

	// =================================================
	// 对app全登录态的校验A2
	// =================================================
	/**
	 * 对app全登录态的校验A2
	 * @param appId appId
	 * @param wskey 用户wskey
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyAppLoginResult对象，失败为null
	 */
	public VerifyAppLoginResult verifyAppLogin(final int appId,
			final String wskey, final ClientInfo clientInfo) {
		// Public A2 check without an expected pin: the pin comes from the reply, and the request
		// carries no pin TLV, only client info, client IP and the wrapped wskey.
		clearErr();

		// 检查参数
		if (null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查app_cookie长度
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long wskey: " + wskey);
			return null;
		}

		// cmd
		final short cmd = 0x03, sub_cmd = 1;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		final tlv_0xa ta = new tlv_0xa();
		ta.Encode(wskey);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		// An accepted status with no pin returns null while getStatus() is 0 and no sysErrCode is
		// set, so the null result is the only sign of failure here.
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		final VerifyAppLoginResult result = new VerifyAppLoginResult();

		// A2
		result.setPin(pin);

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// 对内校验全登录态
	// =================================================
	/**
	 * 对内校验全登录态
	 * @param appId appId
	 * @param wskey 用户wskey
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyAppLoginResult对象，失败为null
	 */
	public VerifyAppLoginResult interVerifyAppLogin(final int appId,
			final String wskey, final ClientInfo clientInfo) {
		// Internal counterpart of the public verifyAppLogin with the same inputs and result
		// handling, but sent as cmd 0x14/3 to kInterVerifyServiceName with the wskey as a plain
		// string and the client language added.
		clearErr();

		// 检查参数
		if (null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查ws_key长度
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wskey);
			return null;
		}

		// cmd
		final short cmd = 0x14, sub_cmd = 3;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		encoder.AddString(tlv_type_consts.kTlvTypeTgt, wskey);

		encoder.AddString(tlv_type_consts.kTlvTypeLanguage, clientInfo.getLang());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kInterVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// Same empty-pin rule as verifyAppLogin: null with status 0 and no error code.
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		final VerifyAppLoginResult result = new VerifyAppLoginResult();

		// A2
		result.setPin(pin);

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}
		return result;
	}

	// =================================================
	// 获取跳板token和跳板token对应的url
	// =================================================
	/**
	 * 获取跳板token和跳板token对应的url
	 * @param pin 用户pin
	 * @param appId appId
	 * @param wskey 用户wskey
	 * @param jumpTokenValue 跳板token
	 * @param clientInfo 用户信息
	 * @param tokenResult 存储返回结果
	 * @return 返回错误码
	 */
	public int reqJumpToken(String pin, int appId, String wskey,
			final String jumpTokenValue, final ClientInfo clientInfo,
			final ReqJumpTokenResult tokenResult) {
		// Requests a jump token for jumpTokenValue and returns the token and its URL through
		// tokenResult. Unlike the verify calls, pin and wskey are optional here, while
		// jumpTokenValue, clientInfo and tokenResult are required.
		clearErr();

		// 检查参数
		if (null == jumpTokenValue || null == clientInfo || null == tokenResult) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: jumpTokenValue or clientInfo or tokenResult is null");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		// 可以没有pin和wskey
		if (null == pin) {
			// Nulls become empty strings so the length checks and TLV encoders below receive a
			// string; the empty pin and wskey are still sent.
			pin = "";
		}
		if (null == wskey) {
			wskey = "";
		}

		// 检查pin和app_cookie长度
		if (pin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pin: " + pin);
			return kPinTooLong;
		}
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wskey);
			return kCookieTooLong;
		}

		// cmd
		final short cmd = 0x02, sub_cmd = 9;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x10 t10 = new tlv_0x10();
		t10.Encode(pin);
		encoder.AddByteArray(tlv_type_consts.kTlvTypePin, t10.value(), t10.len());

		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		final tlv_0xa ta = new tlv_0xa();
		ta.Encode(wskey);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());

		// jumpTokenValue travels under the same TLV type that the reply later uses for the URL.
		final tlv_0x17 t17 = new tlv_0x17();
		t17.Encode(jumpTokenValue);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeJumpTokenValue, t17.value(), t17.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		// Unlike getErrorInfoFromTlv0x3, this inline version returns kRecvMsgDecodeFailed directly
		// when the error TLV cannot be decoded, with status and errCode already holding the server
		// status.
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			// tlv 0x03
			message_byte_array_result result_0x3 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeErrorMsg);
			if (null != result_0x3) {
				tlv_0x3 t3 = new tlv_0x3();
				if (kSuccess != t3.Decode(result_0x3.buf(), result_0x3.pos(),
						result_0x3.len())) {
					return kRecvMsgDecodeFailed;
				}
				setErrMsg(t3.err_str());
				setUserErrMsg(t3.user_err_str());
			}
		} else {
			// tlv 0x11
			message_byte_array_result result_0x11 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeJumpToken);
			// On success both the token TLV and the URL TLV are required; either one missing turns
			// the call into kRecvMsgDecodeFailed even though status is 0.
			if (null == result_0x11) {
				setSysErrCode(kRecvMsgDecodeFailed);
				setSysErrMsg("Decode Received Message Failed");
				return kRecvMsgDecodeFailed;
			}
			tlv_0x11 t11 = new tlv_0x11();
			// tlv_0x11.Decode also receives this request's pin and appId, and after the null
			// handling above the pin may be "".
			t11.Decode(pin, appId, result_0x11.buf(), result_0x11.pos(),
					result_0x11.len());
			tokenResult.setJumpToken(t11.jump_token());

			// tlv 0x17
			message_byte_array_result result_0x17 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeJumpTokenValue);
			// The URL comes from the same TLV type the request used for jumpTokenValue.
			if (null == result_0x17) {
				setSysErrCode(kRecvMsgDecodeFailed);
				setSysErrMsg("Decode Received Message Failed");
				return kRecvMsgDecodeFailed;
			}
			tlv_0x17 t17_url = new tlv_0x17();
			t17_url.Decode(result_0x17.buf(), result_0x17.pos(),
					result_0x17.len());
			tokenResult.setUrl(t17_url.jump_token_value());
		}

		return kSuccess;
	}

	// =================================================
	// 验证跳板token
	// =================================================
	/**
	 * 验证跳板token
	 * @param jumpToken 跳板token
	 * @param destAppId 需要去的appId
	 * @param clientInfo 用户信息
	 * @param tokenResult 结果
	 * @return 返回错误码
	 */
	public int verifyJumpToken(String jumpToken, final int destAppId,
			final ClientInfo clientInfo,
			final VerifyJumpTokenResult tokenResult) {
		// Checks a jump token string for the app destAppId. The pin and app id for the request
		// come out of the token itself, so the caller passes none; on success tokenResult receives
		// a ticket, its times, the pin and the jump value.
		clearErr();

		// 检查参数
		if (null == jumpToken || null == clientInfo || null == tokenResult) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: jumpToken or clientInfo or tokenResult is null");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		// destAppId must be positive; it is sent only as a 16-bit TLV, while the header and
		// service call use the app id taken from the token.
		if (destAppId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: destAppId is less than 0");
			return kInputParameterError;
		}

		// cmd
		final short cmd = 0x02, sub_cmd = 8;

		// decode jumpToken
		tlv_0x11 t11_input = new tlv_0x11();
		// The token string goes to tlv_0x11.Encode; a non-zero result rejects it as an input error
		// before any request is sent, and on success pin(), app_id() and token() supply the
		// request's pin, header app id and raw token bytes.
		if (kSuccess != t11_input.Encode(jumpToken)) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: jumpToken isn't a valid token");
			return kInputParameterError;
		}

		String pin = t11_input.pin();
		int appId = t11_input.app_id();
		byte[] token = t11_input.token();

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		// The header app id is the one from the token, not destAppId.
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x10 t10 = new tlv_0x10();
		t10.Encode(pin);
		encoder.AddByteArray(tlv_type_consts.kTlvTypePin, t10.value(), t10.len());

		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The token bytes from the parsed input are sent, not the caller's string.
		encoder.AddByteArray(tlv_type_consts.kTlvTypeJumpToken, token);

		// 用于跳转的app id
		encoder.AddInt16(tlv_type_consts.kTlvTypeVerifyJumpTokenDestAppId, destAppId);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// The request goes to kVerifyServiceName under the token's app id and without a timeout
		// argument.
		final int ret = serverRequest.request(interface_id, encoder,
				kVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			// tlv 0x03
			getErrorInfoFromTlv0x3(decoder);
		} else {
			// tlv 0xa --> tgt
			message_byte_array_result result_0xa = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeTgt);
			// The ticket TLV is optional: absent gives an empty tgt, but a present one that fails
			// to decode fails the whole call.
			if (null != result_0xa) {
				tlv_0xa ta = new tlv_0xa();
				if (kSuccess != ta.Decode(result_0xa.buf(), result_0xa.pos(),
						result_0xa.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				tokenResult.setTgt(ta.tgt());
			} else {
				tokenResult.setTgt("");
			}

			// tlv 0xe --> tgt_refresh_time and tgt_expire_time
			message_byte_array_result result_0xe = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeTgtRefreshTime);
			// Refresh and expire times are set only when their TLV is present; otherwise
			// tokenResult keeps whatever values it held.
			if (null != result_0xe) {
				tlv_0xe te = new tlv_0xe();
				if (kSuccess != te.Decode(result_0xe.buf(), result_0xe.pos(),
						result_0xe.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				tokenResult.setTgtRefreshTime(te.refresh_time());
				tokenResult.setTgtExpireTime(te.expire_time());
			}

			// tlv 0x10 --> pin
			message_byte_array_result result_0x10 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypePin);
			// The pin follows the same rule as the ticket: missing means "", malformed means
			// kRecvMsgDecodeFailed.
			if (null != result_0x10) {
				tlv_0x10 t10_out = new tlv_0x10();
				if (kSuccess != t10_out.Decode(result_0x10.buf(),
						result_0x10.pos(), result_0x10.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				tokenResult.setPin(t10_out.pin());
			} else {
				tokenResult.setPin("");
			}

			// tlv 0x17
			message_byte_array_result result_0x17 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeJumpTokenValue);
			// Among the reply fields only the jump value is mandatory.
			if (null == result_0x17) {
				setSysErrCode(kRecvMsgDecodeFailed);
				setSysErrMsg("Decode Received Message Failed");
				return kRecvMsgDecodeFailed;
			}
			tlv_0x17 t17_url = new tlv_0x17();
			t17_url.Decode(result_0x17.buf(), result_0x17.pos(),
					result_0x17.len());
			tokenResult.setTokenValue(t17_url.jump_token_value());
		}

		return kSuccess;
	}

	// =================================================
	// QR登录
	// =================================================
	/**
	 * QR登录
	 * @param qrTicket 登录码
	 * @param appId appId
	 * @param clientInfo 用户信息
	 * @param result 结果
	 * @return 返回错误码
	 */
	public int verifyQRTicket(final String qrTicket, final int appId,
			final ClientInfo clientInfo, final VerifyQRTicketResult result) {
		// Checks a QR login ticket and reports the pin, IP and time of that login through result;
		// each of the three is optional in the reply.
		clearErr();

		// 检查参数
		if (null == qrTicket || qrTicket.length() == 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: qrTicket is null or length = 0");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			// clientInfo has no separate null check in this method, so a null clientInfo is caught
			// by this call.
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than or equal 0");
			return kInputParameterError;
		}

		// cmd
		final short cmd = 0x07, sub_cmd = 5;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// qrTicket
		encoder.AddString(tlv_type_consts.kTlvTypeQRTicket, qrTicket);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// Sent to kQRVerifyServiceName without a timeout argument.
		final int ret = serverRequest.request(interface_id, encoder,
				kQRVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			// tlv 0x03
			getErrorInfoFromTlv0x3(decoder);
		} else {

			// tlv 0x10 --> pin
			final message_byte_array_result result_0x10 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypePin);
			// Each field is set only if its TLV is present; a present TLV that fails to decode
			// aborts with kRecvMsgDecodeFailed, leaving fields already written into result in
			// place.
			if (null != result_0x10) {
				// tlv 0x10
				final tlv_0x10 t10 = new tlv_0x10();
				if (kSuccess != t10.Decode(result_0x10.buf(), result_0x10.pos(),
						result_0x10.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				result.setPin(t10.pin());
			}

			// tlv 0x2f --> search_ip
			final message_byte_array_result result_0x2f = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeIp);
			if (null != result_0x2f) {
				final tlv_0x2f t2f = new tlv_0x2f();
				if (kSuccess != t2f.Decode(result_0x2f.buf(),
						result_0x2f.pos(), result_0x2f.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				// The IP TLV holds a numeric address that util.ip_to_string turns back into text,
				// the reverse of the string_to_ip used for the header.
				result.setLoginIP(util.ip_to_string(t2f.ip()));
			}

			// tlv 0x30 --> login_time
			final message_byte_array_result result_0x30 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeTime);
			if (null != result_0x30) {
				final tlv_0x30 t30 = new tlv_0x30();
				if (kSuccess != t30.Decode(result_0x30.buf(),
						result_0x30.pos(), result_0x30.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return kRecvMsgDecodeFailed;
				}
				result.setLoginTime(t30.time());
			}
		}

		return kSuccess;
	}

	// =================================================
	// 校验A4
	// =================================================
	/**
	 * 校验A4
	 * @param ptPin 用户pin
	 * @param appId appId
	 * @param ptKey 用户的pt_key
	 * @param clientInfo 用户信息
	 * @param result 结果
	 * @return 返回错误码，0为成功，其他失败
	 */
	private int verifyH5Login(String ptPin, int appId, String ptKey,
			ClientInfo clientInfo, VerifyH5LoginResult result) {
		// A4 check with an expected pin, used by verifyLogin and the public four-argument
		// verifyH5Login. Like the private verifyAppLogin it returns a local code and reports
		// server results through status and errCode, but it also rejects empty strings for both
		// pin and key.
		clearErr();
		if (ptPin == null || ptPin.equals("") || ptKey == null
				|| ptKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or a4 is empty or null!");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		// 被屏蔽的pin直接按A4无效处理
		if ("******".equals(ptPin)) {
			// The masked pin "******" short-circuits before the length check and without any
			// request: status becomes A4-invalid and 0 is returned, so wrappers that also require
			// getStatus() == kSuccess return null.
			setStatus(WLoginReplyCode.REPLY_CODE_A4_INVALID);
			setErrCode(WLoginReplyCode.REPLY_CODE_A4_INVALID);
			return 0;
		}

		if (ptPin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pt_pin: " + ptPin);
			return kPinTooLong;
		}
		if (ptKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pt_key: " + ptKey);
			return kCookieTooLong;
		}

		// 利用ptkey前缀判断使用哪条A4校验接口
		String verifyA4ServiceName = kMVerifyServiceName;
		// Keys starting with "app_open" or "fake_" go to kOpenVerifyServiceName and all others to
		// kMVerifyServiceName; cmd and sub-cmd stay the same for both.
		if (ptKey.startsWith("app_open")
				|| ptKey.startsWith("fake_")) {
			verifyA4ServiceName = kOpenVerifyServiceName;
		}

		// cmd
		final short cmd = 0x06, sub_cmd = 3;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// pin
		final tlv_0x10 t10 = new tlv_0x10();
		t10.Encode(ptPin);
		encoder.AddByteArray(tlv_type_consts.kTlvTypePin, t10.value(), t10.len());

		// a4
		encoder.AddString(tlv_type_consts.kTlvTypeA4, ptKey);
		
		//u_type  0:just verify data; 1:with user info(status/level/plus) 
		encoder.AddInt32(tlv_type_consts.kTlvTypeNeedType, 0);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// The A4 requests pass the configured server timeout from the default settings.
		final int ret = serverRequest.request(interface_id, encoder,
				verifyA4ServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
		} else {

			// tlv 0x10 --> pin
			final String retPtPin = decoder.GetString(tlv_type_consts.kTlvTypePin);
			// A missing or different reply pin marks A4 invalid, yet the optional fields below are
			// still filled, as in the A2 helper.
			if (null != retPtPin && ptPin.equals(retPtPin)) {
				result.setPin(retPtPin);
			} else {
				setStatus(WLoginReplyCode.REPLY_CODE_A4_INVALID);
				setErrCode(WLoginReplyCode.REPLY_CODE_A4_INVALID);
				setErrMsg("A4 Not Exists");
				setUserErrMsg("A4 Not Exists");
			}

			// userLevel
			final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
			if (null != userLevel) {
				result.setUserLevel(userLevel);
			}

			// plus
			final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
			if (null != plus) {
				result.setPlus(plus);
			}

			// riskLevel
			final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
			if (null != riskLevel) {
				result.setRiskLevel(riskLevel);
			}

			// json
			final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
			if (null != json) {
				result.setJson(json);
			}
		}

		// kSuccess means only that a reply was decoded; the A4 verdict is in status.
		return kSuccess;
	}

	/**
	 * 校验a4
	 * @param ptPin 用户pin 
	 * @param appId appId
	 * @param ptKey 用户的pt_key
	 * @param clientInfo  用户信息
	 * @return 返回 VerifyH5LoginResult的结果
	 */
	public VerifyH5LoginResult verifyH5Login(String ptPin, int appId,
			String ptKey, ClientInfo clientInfo) {
		// Returns the result only when the helper returned 0 and left status at kSuccess; any
		// other outcome is null, with details in the error getters.
		clearErr();
		final VerifyH5LoginResult h5Result = new VerifyH5LoginResult();
		int ret = verifyH5Login(ptPin, appId, ptKey, clientInfo, h5Result);
		if (0 == ret && getStatus() == kSuccess) {
			return h5Result;
		}
		return null;
	}

	/**
	 * A4 check where the pin comes from the reply instead of the caller; besides the pin it builds
	 * the pt_pin/pt_key cookie string, and isNeedJsonValue switches the need-type TLV from 0 to 1.
	 */
	private int verifyH5Login(int appId, String ptKey, ClientInfo clientInfo,
			VerifyH5LoginResult result, boolean isNeedJsonValue) {
		clearErr();
		if (ptKey == null || ptKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: a4 is empty or null!");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		if (null == result) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: result is null");
			return kInputParameterError;
		}

		if (ptKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pt_key: " + ptKey);
			return kCookieTooLong;
		}

		// 利用ptkey前缀判断使用哪条A4校验接口
		String verifyA4ServiceName = kMVerifyServiceName;
		if (ptKey.startsWith("app_open")
				|| ptKey.startsWith("fake_")) {
			verifyA4ServiceName = kOpenVerifyServiceName;
		}

		// cmd
		final short cmd = 0x06, sub_cmd = 3;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		
		// a4
		encoder.AddString(tlv_type_consts.kTlvTypeA4, ptKey);

		//u_type  0:just verify data; 1:with user info(status/level/plus) 
		int needType = isNeedJsonValue ? 1 : 0;
		// Only this path and interVerifyH5Login let the caller choose 1; the pin-checking helper
		// above always sends 0.
		encoder.AddInt32(tlv_type_consts.kTlvTypeNeedType, needType);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				verifyA4ServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
		} else {

			// tlv 0x10 --> pin
			String ptPin = decoder.GetString(tlv_type_consts.kTlvTypePin);
			// A masked pin in the reply becomes null, so result gets a null pin and empty cookies
			// while the call still returns kSuccess, and the public wrapper hands that result
			// back.
			if ("******".equals(ptPin)) {
				ptPin = null;
			}
			result.setPin(ptPin);

			// cookies
			if (null != ptPin && !ptPin.isEmpty()) {
				try {
					// Example: reply pin "a b" and key "k1" give "pt_pin=a+b; pt_key=k1;"; only
					// the pin is URL-encoded, the key is inserted as it is.
					result.setCookies("pt_pin=" + URLEncoder.encode(ptPin, "UTF-8") + "; pt_key=" + ptKey + ";");
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch is not expected to
					// run; if it did, the call would end with kPinEncodeFailed.
					setSysErrCode(kPinEncodeFailed);
					setSysErrMsg("URLEncoder for pin(" + ptPin + ") failed: " + e.getMessage());
					return kPinEncodeFailed;
				}
			} else {
				result.setCookies("");
			}

			// userLevel
			final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
			if (null != userLevel) {
				result.setUserLevel(userLevel);
			}

			// plus
			final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
			if (null != plus) {
				result.setPlus(plus);
			}

			// riskLevel
			final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
			if (null != riskLevel) {
				result.setRiskLevel(riskLevel);
			}

			// json
			final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
			if (null != json) {
				result.setJson(json);
			}
		}
		return kSuccess;
	}

	/**
	 * 校验a4
	 * @param appId appId
	 * @param ptKey 用户的pt_key
	 * @param clientInfo 用户信息
	 * @param isNeedJsonValue isNeedJsonValue
	 * @return 返回 VerifyH5LoginResult的结果
	 */
	public VerifyH5LoginResult verifyH5Login(int appId, String ptKey,
			ClientInfo clientInfo, boolean isNeedJsonValue) {
		// Same success rule as the pin-checking wrapper; a masked or empty reply pin still counts
		// as success here, giving a result whose pin is null or empty and whose cookies are "".
		clearErr();

		final VerifyH5LoginResult result = new VerifyH5LoginResult();
		int ret = verifyH5Login(appId, ptKey, clientInfo, result,
				isNeedJsonValue);
		if (0 == ret && getStatus() == kSuccess) {
			return result;
		}
		return null;
	}

	/**
	 * 对内校验A4
	 * @param appId appId,
	 * @param ptKey 用户的pt_key
	 * @param clientInfo 用户信息
	 * @param isNeedJsonValue isNeedJsonValue
	 * @return 返回 VerifyH5LoginResult的结果
	 */
	public VerifyH5LoginResult interVerifyH5Login(final int appId,
			final String ptKey, final ClientInfo clientInfo,
			final boolean isNeedJsonValue) {
		// Internal A4 check that returns its result directly: it follows the private no-pin helper
		// but sends the language TLV, uses cmd 0x14, and routes by key prefix to the internal
		// services.
		clearErr();

		if (ptKey == null || ptKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: a4 is empty or null!");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		if (ptKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pt_key: " + ptKey);
			return null;
		}

		// 利用ptkey前缀判断使用哪条A4校验接口
		short cmd = 0x14, sub_cmd = 2;
		// For "app_open" or "fake_" keys both the service and the sub-cmd change, 2 becoming 4, so
		// the report interface id differs as well.
		String verifyA4ServiceName = kInterMVerifyServiceName;
		if (ptKey.startsWith("app_open")
				|| ptKey.startsWith("fake_")) {
			verifyA4ServiceName = kInterOpenVerifyServiceName;
			sub_cmd = 4;
		}

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		
		// a4
		encoder.AddString(tlv_type_consts.kTlvTypeA4, ptKey);

		//u_type  0:just verify data; 1:with user info(status/level/plus) 
		final int needType = isNeedJsonValue ? 1 : 0;
		encoder.AddInt32(tlv_type_consts.kTlvTypeNeedType, needType);

		// locale 0x68 104
		encoder.AddString(tlv_type_consts.kTlvTypeLanguage, clientInfo.getLang());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// The configured server timeout is used, as in the public A4 checks.
		final int ret = serverRequest.request(interface_id, encoder,
				verifyA4ServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// The result is created only after the status check passed, so a server failure yields
		// null with status, errCode and messages set.
		final VerifyH5LoginResult result = new VerifyH5LoginResult();

		// tlv 0x10 --> pin
		String ptPin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if ("******".equals(ptPin)) {
			ptPin = null;
		}
		result.setPin(ptPin);

		// cookies
		if (null != ptPin && !ptPin.isEmpty()) {
			try {
				result.setCookies("pt_pin=" + URLEncoder.encode(ptPin, "UTF-8")
						+ "; pt_key=" + ptKey + ";");
			} catch (UnsupportedEncodingException e) {
				setSysErrCode(kPinEncodeFailed);
				setSysErrMsg("URLEncoder for pin(" + ptPin + ") failed: "
						+ e.getMessage());
				return null;
			}
		} else {
			result.setCookies("");
		}

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	/**
	 * 对内校验A4
	 * @param ptPin 用户pin
	 * @param appId appId
	 * @param ptKey 用户的pt_key
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyH5LoginResult
	 */
	public VerifyH5LoginResult interVerifyH5Login(String ptPin, int appId,
			String ptKey, ClientInfo clientInfo) {
		// Internal A4 check with an expected pin: validates the pin, runs the no-pin internal
		// check with isNeedJsonValue false, then requires the reply pin to equal the given one.
		clearErr();

		if (ptPin == null || ptPin.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pt_pin is empty or null!");
			return null;
		}
		if (ptPin.length() >= Constant.kMaxPinLen) {
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long pt_pin: " + ptPin);
			return null;
		}

		// A masked reply pin arrives as null, so it cannot equal ptPin and ends as A4-invalid
		// below.
		final VerifyH5LoginResult result = interVerifyH5Login(appId, ptKey,
				clientInfo, false);
		if (null == result) {
			return null;
		}
		if (!ptPin.equals(result.getPin())) {
			// error: isn't the same pin
			setStatus(WLoginReplyCode.REPLY_CODE_A4_INVALID);
			// As with A2, the mismatch goes into status and errCode rather than sysErrCode.
			setErrCode(WLoginReplyCode.REPLY_CODE_A4_INVALID);
			setErrMsg("A4 Not Exists");
			setUserErrMsg("A4 Not Exists");
			return null;
		}

		return result;
	}

	// =================================================
	// sid校验
	// =================================================
	/**
	 * sid校验
	 * @param sid sid值
	 * @param appId appId
	 * @param result 结果
	 * @return 返回错误码
	 */
	public int verifySid(String sid, int appId, VerifySidResult result) {
		// Checks an sid for appId and stores the reply JSON in result. Like verifyOpenAccessToken
		// it takes no clientInfo, so the header gets no client IP or partition and the request
		// carries only the sid TLV.
		clearErr();

		// 检查参数
		if (sid == null || sid.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: sid is empty or null!");
			return kInputParameterError;
		}

		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		// cmd
		final short cmd = 0x09, sub_cmd = 4;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		encoder.AddString(tlv_type_consts.kTlvTypeSid, sid);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// sid checks go to kSidVerifyServiceName with the configured timeout.
		final int ret = serverRequest.request(interface_id, encoder,
				kSidVerifyServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
		} else {
			// The JSON is copied even when absent, so a successful call can leave result's JSON
			// null.
			String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
			result.setJson(json);
		}

		// kSuccess is returned whenever a reply was decoded; a server rejection shows only in
		// getStatus().
		return kSuccess;
	}

	// =================================================
	// sid校验
	// =================================================
	/**
	 * sid校验
	 * @param sid sid
	 * @param appId appId
	 * @return 返回 VerifySidResult对象
	 */
	public VerifySidResult verifySid(String sid, int appId) {
		// This wrapper does not clear errors itself; the three-argument verifySid does that on
		// entry.
		final VerifySidResult result = new VerifySidResult();
		int ret = verifySid(sid, appId, result);
		if (0 == ret && getStatus() == kSuccess) {
			return result;
		}
		return null;
	}

	// =================================================
	// 登出H5登录
	// =================================================
	/**
	 * 登出H5登录
	 * @param appId appId
	 * @param ptKey ptKey
	 * @param clientInfo 用户信息
	 * @return 返回错误码
	 */
	public int logoutH5Login(int appId, String ptKey, ClientInfo clientInfo) {
		// Public H5 logout: the shared helper sends cmd 0x06/0xa to kMLoginServiceName.
		return logoutH5LoginByCommand(appId, ptKey, clientInfo, 0x06, 0xa,
				kMLoginServiceName);
	}

	// =================================================
	// 登出H5登录
	// =================================================
	/**
	 * 登出H5登录
	 * @param appId appId
	 * @param ptKey ptKey
	 * @param clientInfo 用户信息
	 * @return 返回错误码
	 */
	public int interLogoutH5Login(int appId, String ptKey,
			ClientInfo clientInfo) {
		// Internal H5 logout: the same helper with cmd 0x17/0x4 and kInterMLoginServiceName.
		return logoutH5LoginByCommand(appId, ptKey, clientInfo, 0x17, 0x4,
				kInterMLoginServiceName);
	}

	private int logoutH5LoginByCommand(int appId, String ptKey,
			ClientInfo clientInfo, final int cmd, final int sub_cmd,
			final String serviceName) {
		// Logs out a pt_key for the given cmd, sub-cmd and service; the request carries client
		// info, client IP, an empty GUID TLV, the key and the language, and the reply is read only
		// for its status and error text.
		clearErr();

		if (ptKey == null || ptKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: a4 is empty or null!");
			return kInputParameterError;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return kInputParameterError;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return kInputParameterError;
		}

		if (ptKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pt_key: " + ptKey);
			return kCookieTooLong;
		}

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		// cmd and sub_cmd arrive as int and are narrowed to short for the header, while
		// report_agent below receives the int values.
		encoder.set_cmd((short) cmd);
		encoder.set_sub_cmd((short) sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// 空的tlv 0x04
		encoder.AddString(tlv_type_consts.kTlvTypeGuid, "");

		// a4
		encoder.AddString(tlv_type_consts.kTlvTypeA4, ptKey);

		// locale 0x68 104
		encoder.AddString(tlv_type_consts.kTlvTypeLanguage, clientInfo.getLang());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// The caller-supplied service name and the configured timeout are used.
		final int ret = serverRequest.request(interface_id, encoder,
				serviceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return kNetworkFailed;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return kMessageCheckFailed;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return kNetworkFailed;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息
		setStatus(decoder.status());
		// A rejected logout still returns kSuccess; status, errCode and the error text are the
		// only record of it, so callers must read getStatus().
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return kSuccess;
		}

		return kSuccess;
	}

	// =================================================
	// 从A2中获取登录类型
	// =================================================
	/**
	 * 从A2中获取登录类型
	 * @param appId appId
	 * @param wsKey wsKey
	 * @param clientInfo 用户信息
	 * @return 返回 GainLoginModeResult 对象
	 */
	public GainLoginModeResult gainLoginMode(int appId, String wsKey,
			ClientInfo clientInfo) {
		// Asks kLoginTypeServiceName which login type and access-token data belong to an A2 wskey.
		// The login-type and token-info TLVs are required, while unionid and user info are copied
		// even when absent (null).
		clearErr();

		if (wsKey == null || wsKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: a2 is empty or null!");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		if (wsKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long app wskey: " + wsKey);
			return null;
		}

		// cmd
		final short cmd = 0x03, sub_cmd = 4;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		final tlv_0xa ta = new tlv_0xa();
		ta.Encode(wsKey);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// Sent with the configured server timeout.
		final int ret = serverRequest.request(interface_id, encoder,
				kLoginTypeServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		// The result object is built before the status check but returned only when both required
		// TLVs decode.
		final GainLoginModeResult result = new GainLoginModeResult();
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// tlv 0x50
		message_byte_array_result result_0x50 = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeLoginType);
		// A missing or undecodable login-type or token-info TLV fails the call with
		// kRecvMsgDecodeFailed even though status is already 0.
		if (null == result_0x50) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		tlv_0x50 t50 = new tlv_0x50();
		if (kSuccess != t50
				.Decode(result_0x50.buf(), result_0x50.pos(), result_0x50.len())) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		result.setType(t50.type());

		// tlv 0x1d
		message_byte_array_result result_0x1d = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeAccessTokenInfo);
		if (null == result_0x1d) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		tlv_0x1d t1d = new tlv_0x1d();
		if (kSuccess != t1d.Decode(result_0x1d.buf(), result_0x1d.pos(),
				result_0x1d.len())) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		// The token-info TLV supplies three values at once: access token, openid and refresh
		// token.
		result.setAccessToken(t1d.getAccessToken());
		result.setOpenid(t1d.getOpenid());
		result.setRefreshToken(t1d.getRefreshToken());

		// No presence check here, so a reply without these TLVs gives a result with null unionid
		// and user info.
		String unionid = decoder.GetString(tlv_type_consts.kTlvTypeUnionid);
		result.setUnionid(unionid);

		String userInfo = decoder.GetString(tlv_type_consts.kTlvTypeUserInfo);
		result.setUserInfo(userInfo);
		return result;
	}

	// =================================================
	// 获取M端用户的openId,unionid和登录类型
	// =================================================
	/**
	 * 获取M端用户的openId,unionid和登录类型
	 * @param appId appId
	 * @param ptKey ptKey
	 * @param clientInfo 用户信息
	 * @return 返回 GainLoginModeResult 对象
	 */
	public GainLoginModeResult gainMLoginMode(int appId, String ptKey,
			ClientInfo clientInfo) {
		// Same reply handling as gainLoginMode, but for an H5 pt_key sent as a plain A4 TLV under
		// cmd 0x03/6.
		clearErr();

		if (ptKey == null || ptKey.equals("")) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: a4 is empty or null!");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		if (ptKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pt_key: " + ptKey);
			return null;
		}

		// cmd
		final short cmd = 0x03, sub_cmd = 6;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// a4
		encoder.AddString(tlv_type_consts.kTlvTypeA4, ptKey);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// Same service and timeout as gainLoginMode; only the sub-cmd and the key TLV differ.
		final int ret = serverRequest.request(interface_id, encoder,
				kLoginTypeServiceName, appId, _default_setting.getServerTimeOut());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		final GainLoginModeResult result = new GainLoginModeResult();
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// tlv 0x50
		message_byte_array_result result_0x50 = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeLoginType);
		if (null == result_0x50) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		tlv_0x50 t50 = new tlv_0x50();
		if (kSuccess != t50
				.Decode(result_0x50.buf(), result_0x50.pos(), result_0x50.len())) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		result.setType(t50.type());

		// tlv 0x1d
		message_byte_array_result result_0x1d = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeAccessTokenInfo);
		if (null == result_0x1d) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		tlv_0x1d t1d = new tlv_0x1d();
		if (kSuccess != t1d.Decode(result_0x1d.buf(), result_0x1d.pos(),
				result_0x1d.len())) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		result.setAccessToken(t1d.getAccessToken());
		result.setOpenid(t1d.getOpenid());
		result.setRefreshToken(t1d.getRefreshToken());

		String unionid = decoder.GetString(tlv_type_consts.kTlvTypeUnionid);
		result.setUnionid(unionid);
		String userInfo = decoder.GetString(tlv_type_consts.kTlvTypeUserInfo);
		result.setUserInfo(userInfo);

		return result;
	}

	// =================================================
	// 校验PC端登录态
	// =================================================
	// 对外校验pc端的cookie，验证成功返回pin, user_level, plus, risklevel, json
	/**
	 * 校验PC端登录态
	 * @param appId appId
	 * @param ticketPc ticketPc
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyPcLoginResult 对象
	 */
	public VerifyPcLoginResult verifyPcLogin(final int appId,
			final String ticketPc, final ClientInfo clientInfo) {
		// Public PC ticket check; the shared helper sends cmd 0x03/0x5 to kPcVerifyServiceName.
		return verifyPcLoginByCommand(appId, ticketPc, clientInfo, 0x03, 0x5,
				kPcVerifyServiceName);
	}

	// =================================================
	// 校验PC端登录态
	// =================================================
	// 对内校验pc端的cookie，验证成功返回pin, user_level, plus, risklevel, json
	public VerifyPcLoginResult interVerifyPcLogin(final int appId,
			final String ticketPc, final ClientInfo clientInfo) {
		// Internal PC ticket check: the same helper with cmd 0x14/0x5 and
		// kInterPcVerifyServiceName.
		return verifyPcLoginByCommand(appId, ticketPc, clientInfo, 0x14, 0x5,
				kInterPcVerifyServiceName);
	}

	private VerifyPcLoginResult verifyPcLoginByCommand(int appId,
			String ticketPc, ClientInfo clientInfo, final int cmd,
			final int sub_cmd, final String serviceName) {
		// Verifies a PC ticket and returns pin, level, plus, risk level and JSON; both variants
		// send the language TLV and pass no timeout argument.
		clearErr();

		// 检查参数
		if (null == ticketPc || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查app_cookie长度
		if (ticketPc.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long pc thor: " + ticketPc);
			return null;
		}

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd((short) cmd);
		encoder.set_sub_cmd((short) sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The ticket travels as a plain string under its own ticket TLV type.
		encoder.AddString(tlv_type_consts.kTlvTypeTicketPc, ticketPc);

		encoder.AddString(tlv_type_consts.kTlvTypeLanguage, clientInfo.getLang());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				serviceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		final VerifyPcLoginResult result = new VerifyPcLoginResult();
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// pin
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		// A missing or empty pin returns null with status 0 and no error code.
		if (null == pin || pin.equals("")) {
			return null;
		}
		result.setPin(pin);

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// 校验智能卡登录态
	// =================================================
	// 对外校验scookie，验证成功返回pin,user_level,plus,risk_level,json
	/**
	 * 校验智能卡登录态
	 * @param appId appId
	 * @param ticketSmart ticketSmart
	 * @param clientInfo 用户信息
	 * @return 返回 VerifySmartLoginResult 对象
	 */
	public VerifySmartLoginResult verifySmartLogin(final int appId,
			String ticketSmart, ClientInfo clientInfo) {
		// Checks a smart-card ticket against kSmartVerifyServiceName; the reply is handled like
		// the A2 checks, with an empty pin giving a bare null.
		clearErr();

		// 检查参数
		if (null == ticketSmart || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查app_cookie长度
		if (ticketSmart.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long smart ticket: " + ticketSmart);
			return null;
		}

		// cmd
		final short cmd = 0x11, sub_cmd = 2;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// Tickets beginning with "smart_" are sent as a plain string; any other ticket goes
		// through tlv_0xa first, as A2 wskeys do.
		if (ticketSmart.startsWith("smart_")) {
			encoder.AddString(tlv_type_consts.kTlvTypeTgt, ticketSmart);
		} else {
			final tlv_0xa ta = new tlv_0xa();
			ta.Encode(ticketSmart);
			encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());
		}

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kSmartVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// As elsewhere, status 0 with no pin yields null without an error code.
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		final VerifySmartLoginResult result = new VerifySmartLoginResult();

		// pin
		result.setPin(pin);

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// ISV 校验
	// =================================================
	// 对外校验isv用户的token，验证成功返回pin
	/**
	 * ISV 校验
	 * @param appId appId
	 * @param token token
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyISVLoginResult 对象
	 */
	public VerifyISVLoginResult verifyISVLogin(final int appId,
			final String token, final ClientInfo clientInfo) {
		// Checks an ISV token and returns only the pin; level, plus and the other fields read by
		// similar methods are ignored.
		clearErr();

		// 检查参数
		if (null == token || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查isv_token长度
		if (token.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long ISV token: " + token);
			return null;
		}

		// cmd
		final short cmd = 0x19, sub_cmd = 2;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The token is sent as a plain string under the ISV token TLV type.
		encoder.AddString(tlv_type_consts.kTlvTypeISVToken, token);

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kISVVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		final VerifyISVLoginResult result = new VerifyISVLoginResult();

		// pin
		result.setPin(pin);

		return result;
	}

	// =================================================
	// 开普勒登录态校验
	// =================================================
	/**
	 * 开普勒登录态校验
	 * @param appId appId
	 * @param kplKey kplKey
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyKplLoginResult 对象
	 */
	public VerifyKplLoginResult verifyKplLogin(final int appId,
			final String kplKey, final KplClientInfo clientInfo) {
		// Checks a kepler key with a KplClientInfo, which does not go through checkClientInfo, so
		// its fields are used exactly as the caller set them.
		clearErr();

		// 检查参数
		if (null == kplKey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: kplKey or clientInfo is null");
			return null;
		}

		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查kpl_key长度
		if (kplKey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long kepler key: " + kplKey);
			return null;
		}

		// cmd
		final short cmd = 0x304, sub_cmd = 1;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		encoder.AddString(KplTlvTypeConstant.kTlvTypeA5, kplKey);

		// TypeConvertKpl builds the client-info TLV from KplClientInfo; here the key goes first
		// and the client-info TLV uses the kepler TLV type constants.
		final Tlv0x8 t8 = TypeConvertKpl.ClientInfo2Tlv0x8(clientInfo);
		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());
		encoder.AddByteArray(KplTlvTypeConstant.kTlvTypeClientInfo, t8.value(), t8.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kKplVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		// 这里需要检查,如果status不为kSuccess,需要设置错误等信息后,直接返回null
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		final VerifyKplLoginResult result = new VerifyKplLoginResult();

		// Pin and shop id are both required; a missing one counts as a decode failure with its own
		// sysErrMsg rather than a bare null.
		final String pin = decoder.GetString(KplTlvTypeConstant.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("pin is empty");
			return null;
		}
		// pin
		result.setPin(pin);

		// The shop id is read as a 64-bit value under kTlvTypeShopId and stored as venderId.
		final Long venderId = decoder.GetInt64(KplTlvTypeConstant.kTlvTypeShopId);
		if (null == venderId) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("shopId is empty");
			return null;
		}
		// venderId
		result.setVenderId(venderId);

		return result;
	}

	// =================================================
	// WQ 校验
	// =================================================
	// 校验 wq_auth_token 来获取完整登陆态
	/**
	 * WQ 校验
	 * @param appId appId
	 * @param biz 用户biz
	 * @param authToken authToken
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyWQTokenResult 对象
	 */
	public VerifyWQTokenResult verifyWQAuthTokn(final int appId,
			final String biz, final String authToken,
			final ClientInfo clientInfo) {
		// Exchanges a wq_auth_token plus a biz value for a full login state; the pin and
		// default-pin flag are required, the other fields optional.
		clearErr();

		final int cmd = 3, sub_cmd = 7;

		// 检查参数
		if (null == biz || null == authToken || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: biz or authToken or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查biz和auth_token长度
		if (biz.length() >= 2048) {
			// biz may be at most 2047 characters, a fixed bound rather than a Constant; a longer
			// value reports kPinTooLong.
			setSysErrCode(kPinTooLong);
			setSysErrMsg("Too long WQ biz: " + biz);
			return null;
		}
		if (authToken.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long wq_auth_token: " + authToken);
			return null;
		}

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd((short) cmd);
		encoder.set_sub_cmd((short) sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The auth token is sent as a plain string, and biz follows under its own TLV type.
		encoder.AddString(tlv_type_consts.kTlvTypeWQAuthToken, authToken);

		if (null != biz) {
			encoder.AddString(tlv_type_consts.kTlvTypeWQBiz, biz);
		}

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kWQVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		setStatus(decoder.status());
		final VerifyWQTokenResult result = new VerifyWQTokenResult();
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// pin
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("pin is empty");
			return null;
		}
		result.setPin(pin);

		// defaultPin
		final Integer isDefaultPin = decoder.GetInt32(tlv_type_consts.kTlvTypeIsDefaultPin);
		// The default-pin flag is mandatory, so a reply without it fails even with a valid pin.
		if (null == isDefaultPin) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("isDefaultPin is empty");
			return null;
		}
		// Any non-zero flag counts as a default pin: 0 gives false, while 1 or 2 both give true.
		if (isDefaultPin.equals(0)) {
			result.setIsDefaultPin(false);
		} else {
			result.setIsDefaultPin(true);
		}

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// 开放平台access token校验
	// =================================================
	/**
	 * 开放平台access token校验
	 * @param appId appId
	 * @param accessToken accessToken
	 * @param openid openid
	 * @param scope scope
	 * @return 返回 VerifyOpenAccessTokenResult 对象
	 */
	public VerifyOpenAccessTokenResult verifyOpenAccessToken(int appId,
			String accessToken, String openid, String scope) {
		// Checks an open-platform access token with its openid and scope, all three required
		// non-empty. No clientInfo is taken and the header gets no app id, IP or partition; appId
		// only reaches serverRequest.request.
		clearErr();

		// cmd
		final int cmd = 0x400, sub_cmd = 9;

		// 检查参数
		if (null == accessToken || accessToken.isEmpty() || null == openid || openid.isEmpty() || null == scope || scope.isEmpty()) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: accessToken or openid or scope is null or empty");
			return null;
		}

		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_cmd((short) cmd);
		encoder.set_sub_cmd((short) sub_cmd);
		// set tlv
		tlv_0x77 t77 = new tlv_0x77();
		// Each of the three values is wrapped by its own TLV class before being added.
		t77.Encode(accessToken);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeToken, t77.value(), t77.len());

		tlv_0x58 t58 = new tlv_0x58();
		t58.Encode(openid);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeOpenid, t58.value(), t58.len());
		
		tlv_0x82 t82 = new tlv_0x82();
		t82.Encode(scope);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeOpenScope, t82.value(), t82.len());
		 
		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kJOVerifyATServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		message_byte_array_result result_0x3 = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeErrorMsg);
		// Here the error TLV is mandatory even on success: status and errCode come from its
		// err_code, and decoder.status() is not read at all.
		if (null == result_0x3) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode TlvType ErrorMsg Failed");
			return null;
		}
		tlv_0x3 t3 = new tlv_0x3();
		if (kSuccess != t3.Decode(result_0x3.buf(), result_0x3.pos(),
				result_0x3.len())) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("Decode Received Message Failed");
			return null;
		}
		// err_code 0 continues to the pin; any other code sets the messages from the same TLV and
		// returns null.
		setStatus(t3.err_code());
		setErrCode(t3.err_code());
		if (kSuccess != t3.err_code()) {
			setErrMsg(t3.err_str());
			setUserErrMsg(t3.user_err_str());
			return null;
		}
		final VerifyOpenAccessTokenResult result = new VerifyOpenAccessTokenResult();
		// pin
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		// A missing pin after err_code 0 is reported as a decode failure.
		if (null == pin || pin.isEmpty()) {
			setSysErrCode(kRecvMsgDecodeFailed);
			setSysErrMsg("pin is empty");
			return null;
		}
		result.setPin(pin);

		return result;
	}

	// 获取tlv0x03信息
	private void getErrorInfoFromTlv0x3(message_decoder decoder) {
		// Shared failure helper: copies errMsg and userErrMsg from the reply's error TLV when
		// present. An absent TLV leaves both empty, and a malformed one sets sysErrCode to
		// kRecvMsgDecodeFailed while errCode keeps the server status.
		if (null == decoder)
			return;
		message_byte_array_result result_0x3 = decoder
				.GetByteArrayByReference(tlv_type_consts.kTlvTypeErrorMsg);
		if (null != result_0x3) {
			tlv_0x3 t3 = new tlv_0x3();
			if (kSuccess != t3.Decode(result_0x3.buf(), result_0x3.pos(),
					result_0x3.len())) {
				setSysErrCode(kRecvMsgDecodeFailed);
				setSysErrMsg("Decode Received Message Failed");
				return;
			}
			setErrMsg(t3.err_str());
			setUserErrMsg(t3.user_err_str());
		}
	}

	// =================================================
	// FX登录态校验
	// =================================================
	/**
	 * FX登录态校验
	 * @param appId appId
	 * @param fxKey fxKey
	 * @param clientInfo 用户信息
	 * @return 返回 VerifyThirdLoginResult 对象
	 */
	public VerifyThirdLoginResult verifyFXLogin(final int appId,
			final String fxKey, final ClientInfo clientInfo) {
		// Checks an FX ticket through kMThirdVerifyServiceName, sent together with an empty GUID
		// TLV; the error TLV is handled inline but fills the same fields as
		// getErrorInfoFromTlv0x3.
		clearErr();

		// 检查参数
		if (null == fxKey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: pin or wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// cmd
		final short cmd = 0x26, sub_cmd = 3;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		// The FX key is sent under the third-party ticket TLV type.
		encoder.AddString(tlv_type_consts.kTlvTypeMThirdTicket, fxKey);

		// 空的tlv 0x04
		encoder.AddString(tlv_type_consts.kTlvTypeGuid, "");

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		final int ret = serverRequest.request(interface_id, encoder,
				kMThirdVerifyServiceName, appId);
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			message_byte_array_result result_0x3 = decoder
					.GetByteArrayByReference(tlv_type_consts.kTlvTypeErrorMsg);
			if (null != result_0x3) {
				tlv_0x3 t3 = new tlv_0x3();
				if (kSuccess != t3.Decode(result_0x3.buf(), result_0x3.pos(),
						result_0x3.len())) {
					setSysErrCode(kRecvMsgDecodeFailed);
					setSysErrMsg("Decode Received Message Failed");
					return null;
				}
				setErrMsg(t3.err_str());
				setUserErrMsg(t3.user_err_str());
			}
			// Whether or not the error TLV was present, a failed status ends in null.
			return null;
		}

		final VerifyThirdLoginResult result = new VerifyThirdLoginResult();

		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		// An empty pin after a good status returns null without any error field set.
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		// pin
		result.setPin(pin);

		// userLevel
		final Integer userLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeUserLevel);
		if (null != userLevel) {
			result.setUserLevel(userLevel);
		}

		// plus
		final String plus = decoder.GetString(tlv_type_consts.kTlvTypePlus);
		if (null != plus) {
			result.setPlus(plus);
		}

		// riskLevel
		final Integer riskLevel = decoder.GetInt32(tlv_type_consts.kTlvTypeRiskLevel);
		if (null != riskLevel) {
			result.setRiskLevel(riskLevel);
		}

		// json
		final String json = decoder.GetString(tlv_type_consts.kTlvTypeJson);
		if (null != json) {
			result.setJson(json);
		}

		return result;
	}

	// =================================================
	// 校验A2 account
	// =================================================
	/**
	 * 校验A2 account
	 * @param appId appId
	 * @param wskey wskey
	 * @param clientInfo 用户信息
	 * @return 返回 GetAppLoginResultAccount对象
	 */
	public GetAppLoginResultAccount GetAppLoginAccount(final int appId,
			final String wskey, final ClientInfo clientInfo) {
		// Reads the pin and account name held by an A2 wskey through kVerifyServiceExName with cmd
		// 0x03/9; the account TLV is optional.
		clearErr();

		// 检查参数
		if (null == wskey || null == clientInfo) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: wskey or clientInfo is null");
			return null;
		}

		//检查clientInfo内容完整性
		if(kSuccess != checkClientInfo(clientInfo)){
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: some fields in clientInfo is null");
			return null;
		}
		
		if (appId <= 0) {
			setSysErrCode(kInputParameterError);
			setSysErrMsg("Input Parameter Error: appId is less than 0");
			return null;
		}

		// 检查app_cookie长度
		if (wskey.length() >= Constant.kMaxCookieLen) {
			setSysErrCode(kCookieTooLong);
			setSysErrMsg("Too long wskey: " + wskey);
			return null;
		}

		// cmd
		final short cmd = 0x03, sub_cmd = 9;

		// encoder
		final message_encoder encoder = new message_encoder(2048);
		// set basic info
		encoder.set_uid(0L);
		encoder.set_partition(0);
		encoder.set_seq(0);
		encoder.set_client_ip(util.string_to_ip(clientInfo.getClientIp()));
		encoder.set_cmd(cmd);
		encoder.set_sub_cmd(sub_cmd);
		encoder.set_app_id((short) (appId));
		// set tlv
		final tlv_0x8 t8 = new tlv_0x8();
		t8.Encode(appId, clientInfo.getClient(), clientInfo.getOsVersion(),
				clientInfo.getClientVersion(), clientInfo.getScreen(),
				clientInfo.getAppName(), clientInfo.getNetworkType(),
				clientInfo.getArea(), clientInfo.getUuid(), 1,
				clientInfo.getBuild(), clientInfo.getPartner());
		encoder.AddByteArray(tlv_type_consts.kTlvTypeClientInfo, t8.value(), t8.len());

		encoder.AddString(tlv_type_consts.kTlvTypeClientIp, clientInfo.getClientIp());

		final tlv_0xa ta = new tlv_0xa();
		ta.Encode(wskey);
		encoder.AddByteArray(tlv_type_consts.kTlvTypeTgt, ta.value(), ta.len());

		// send and recv
		final int interface_id = report_agent.service_cmd_to_interface_id(cmd,
				sub_cmd);
		// The wskey is wrapped with tlv_0xa, as in the other A2 requests to the verify services.
		final int ret = serverRequest.request(interface_id, encoder,
				kVerifyServiceExName, appId);
		setSysErrMsg(serverRequest.exception_msg());
		if (ret != kSuccess) {
			setSysErrCode(ret);
			setSysErrMsg(serverRequest.exception_msg());
			return null;
		}

		// check msg
		final int check_ret = message_decoder.Check(serverRequest.recv_buf(),
				serverRequest.recv_buf_len());
		if (check_ret <= 0) {
			setSysErrCode(kMessageCheckFailed);
			setSysErrMsg("Received Invalid Message");
			return null;
		}

		final message_decoder decoder = new message_decoder(
				serverRequest.recv_buf());
		if (encoder.seq() != decoder.seq()) {
			setSysErrCode(kNetworkFailed);
			setSysErrMsg("Received Message SEQ(" + decoder.seq()
					+ ") isn't Equal to Sent Message SEQ(" + encoder.seq()
					+ ").");
			return null;
		}

		// decode
		setStatus(decoder.status());
		if (kSuccess != decoder.status()) {
			setErrCode(decoder.status());
			getErrorInfoFromTlv0x3(decoder);
			return null;
		}

		// As in the other A2 reads, an empty pin gives null with status 0.
		final String pin = decoder.GetString(tlv_type_consts.kTlvTypePin);
		if (null == pin || pin.isEmpty()) {
			return null;
		}

		final GetAppLoginResultAccount result = new GetAppLoginResultAccount();

		// pin
		result.setPin(pin);

		// account
		final String account = decoder.GetString(tlv_type_consts.kTlvTypeAccount);
		// The account is set only when its TLV is present.
		if (null != account) {
			result.setAccount(account);
		}

		return result;
	}
}
