/*
 * Checks one wskey from the command line. args[0] is the config-center URL and args[1] is the
 * wskey. The key is sent with app id 100 and a fixed Android ClientInfo, and the outcome is
 * printed.
 */
import com.jd.wlogin.api.ClientInfo;
import com.jd.wlogin.api.VerifyAppLoginResult;
import com.jd.wlogin.api.WLoginHelper;

/**
 * Verifies one wskey: java -cp target/classes example/WLoginExample.java <config-center url> <wskey>
 */
public class WLoginExample {
	public static void main(String[] args) {
		WLoginHelper helper = new WLoginHelper(args[0]);
		ClientInfo clientInfo = new ClientInfo("android", "10", "9.0.0", "1080*1920", "uuid-1", "example", "wifi", "", "127.0.0.1");
		VerifyAppLoginResult result = helper.verifyAppLogin(100, args[1], clientInfo);
		// A null result means the check failed. The helper's getters then report the status and
		// error codes left by this call.
		if (null != result) {
			System.out.println("pin: " + result.getPin());
		} else {
			System.out.println("status: " + helper.getStatus() + ", errCode: " + helper.getErrCode() + ", errMsg: "
					+ helper.getErrMsg() + ", sysErrCode: " + helper.getSysErrCode() + ", sysErrMsg: " + helper.getSysErrMsg());
		}
	}
}
