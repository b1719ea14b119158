/*
 * Reads a properties file and serves from it on 127.0.0.1. HTTP returns the Access lists. UDP
 * answers config lookups (cmd 1) and the login commands in kCalls by matching the request's ticket
 * tag against the file's tickets, and keeps each cmd 0 datagram as one monitor batch. TCP takes
 * heartbeats and subscriptions. A watcher thread reloads the file when its modification time
 * changes and pushes each subscribed channel whose value changed. answer, load and the probes hold
 * the object's lock, while the subscriber list has its own lock. batches, asked, last_request and
 * subscribed_to let tests inspect what arrived.
 */
package stubs;

import com.jd.wlogin.tlv_type.tlv_0x1d;
import com.jd.wlogin.tlv_type.tlv_0x2f;
import com.jd.wlogin.tlv_type.tlv_0x3;
import com.jd.wlogin.tlv_type.tlv_0x30;
import com.jd.wlogin.tlv_type.tlv_0x50;
import com.jd.wlogin.tlv_type.tlv_0xe;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the servers that the library talks to, none of which can be had here: the config
 * center (HTTP Access list, UDP cmd 1), the login services (UDP), the monitor router (UDP cmd 0)
 * and the publish service (TCP). A plain stand-in: it answers from the accounts and tickets of its
 * data file (stubs/standin.properties) and binds 127.0.0.1 only.
 * Run: java -cp target/classes:target/test-classes stubs.WLoginStandIn stubs/standin.properties
 */
public class WLoginStandIn {
	// reply kinds
	private static final int USER = 1, ACCOUNT = 2, MODE = 3, WQ = 4, REQ_JUMP = 5, VERIFY_JUMP = 6,
			QR = 7, LOGOUT = 8, SID = 9, PIN = 10, KPL = 11, OPEN_AT = 12;

	// (cmd << 16 | sub_cmd) -> { ticket tag, reply kind, status for an unknown ticket }, ticket kind
	private static final Map<Integer, int[]> kCalls = new HashMap<Integer, int[]>();
	private static final Map<Integer, String> kKinds = new HashMap<Integer, String>();

	private static void call(int cmd, int sub_cmd, int tag, String kind, int reply, int unknown) {
		kCalls.put(cmd << 16 | sub_cmd, new int[] { tag, reply, unknown });
		kKinds.put(cmd << 16 | sub_cmd, kind);
	}

	static {
		call(0x03, 1, 10, "wskey", USER, 11);
		call(0x03, 9, 10, "wskey", ACCOUNT, 11);
		call(0x03, 4, 10, "wskey", MODE, 11);
		call(0x03, 6, 46, "ptkey", MODE, 94);
		call(0x03, 5, 95, "pc", USER, 11);
		call(0x03, 7, 118, "wq", WQ, 11);
		call(0x02, 9, 10, "wskey", REQ_JUMP, 11);
		call(0x02, 8, 17, "jump", VERIFY_JUMP, 19);
		call(0x07, 5, 37, "qr", QR, 58);
		call(0x06, 3, 46, "ptkey", USER, 94);
		call(0x06, 0x0a, 46, "ptkey", LOGOUT, 94);
		call(0x09, 4, 49, "sid", SID, 11);
		call(0x11, 2, 10, "smart", USER, 11);
		call(0x19, 2, 106, "isv", PIN, 11);
		call(0x304, 1, 5, "kpl", KPL, 11);
		call(0x400, 9, 119, "openat", OPEN_AT, 11);
		call(0x26, 3, 145, "fx", USER, 11);
		call(0x14, 1, 10, "wskey", USER, 11);
		call(0x14, 3, 10, "wskey", USER, 11);
		call(0x14, 2, 46, "ptkey", USER, 94);
		call(0x14, 4, 46, "ptkey", USER, 94);
		call(0x17, 4, 46, "ptkey", LOGOUT, 94);
		call(0x14, 5, 95, "pc", USER, 11);
	}

	private final File _file;
	private long _mtime;
	private Properties _data;
	// "kind.ticket" -> pin: the file's tickets, less those logged out, plus those issued here
	private final Map<String, String> _tickets = new HashMap<String, String>();
	// hex of a jump token -> { pin, jump value }
	private final Map<String, String[]> _jumps = new HashMap<String, String[]>();
	private final List<List<byte[]>> _batches = new ArrayList<List<byte[]>>();
	// the last request of each (cmd << 16 | sub_cmd)
	private final Map<Integer, byte[]> _requests = new HashMap<Integer, byte[]>();
	// services whose addresses were asked for
	private final Set<String> _asked = new HashSet<String>();
	// publish connections and the value each subscribed channel had when last sent
	private final List<Object[]> _subscribers = new ArrayList<Object[]>();
	private final SecureRandom _rand = new SecureRandom();

	private HttpServer _http;
	private DatagramSocket _udp;
	private ServerSocket _tcp;
	private volatile boolean _running = true;

	public static void main(String[] args) throws IOException {
		start(args[0]);
	}

	public static WLoginStandIn start(String data_file) throws IOException {
		WLoginStandIn s = new WLoginStandIn(new File(data_file));
		s.listen();
		return s;
	}

	private WLoginStandIn(File file) throws IOException {
		_file = file;
		load();
	}

	private synchronized void load() throws IOException {
		Properties p = new Properties();
		InputStreamReader in = new InputStreamReader(new FileInputStream(_file), "UTF-8");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		_mtime = _file.lastModified();
		_data = p;
		_tickets.clear();
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("ticket."))
				_tickets.put(key.substring(7), p.getProperty(key));
		}
	}

	private int port(String key) {
		return Integer.parseInt(_data.getProperty(key));
	}

	private void listen() throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		_http = HttpServer.create(new InetSocketAddress(lo, port("http.port")), 16);
		_http.createContext("/", exchange -> {
			byte[] body = access_list().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		_http.start();
		_udp = new DatagramSocket(new InetSocketAddress(lo, port("udp.port")));
		_tcp = new ServerSocket(port("tcp.port"), 16, lo);
		thread(this::serve_udp);
		thread(this::serve_tcp);
		thread(this::watch);
		System.out.println("stand-in: http " + port("http.port") + ", udp " + port("udp.port") + ", tcp "
				+ port("tcp.port") + " on 127.0.0.1");
	}

	private void thread(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		_running = false;
		_http.stop(0);
		_udp.close();
		try {
			_tcp.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	public synchronized List<List<byte[]>> batches() {
		return new ArrayList<List<byte[]>>(_batches);
	}

	public synchronized byte[] last_request(int cmd, int sub_cmd) {
		return _requests.get(cmd << 16 | sub_cmd);
	}

	public synchronized boolean asked(String service) {
		return _asked.contains(service);
	}

	// whether a publish connection subscribed to the attribute key
	public boolean subscribed_to(String attr_key) {
		synchronized (_subscribers) {
			for (Object[] sub : _subscribers)
				for (String channel : subscribed(sub).keySet())
					if (attr_key.equals(new message_decoder(util.string_to_buf(channel)).GetString(3)))
						return true;
		}
		return false;
	}

	// config center over HTTP: code&&msg&&masters[&&slaves]
	private synchronized String access_list() {
		String masters = _data.getProperty("addr.Access");
		if (null == masters)
			return "1&&no Access list";
		String slaves = _data.getProperty("slave.Access");
		return "0&&ok&&" + masters + (null == slaves ? "" : "&&" + slaves);
	}

	private void serve_udp() {
		byte[] buf = new byte[65536];
		while (_running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				_udp.receive(p);
				byte[] req = Arrays.copyOf(p.getData(), p.getLength());
				if (message_decoder.Check(req, req.length) <= 0)
					continue;
				message_encoder rsp = answer(new message_decoder(req), req);
				if (null != rsp)
					_udp.send(new DatagramPacket(rsp.buffer(), rsp.len(), p.getSocketAddress()));
			} catch (IOException e) {
				if (_running)
					System.out.println("stand-in udp: " + e.getMessage());
			}
		}
	}

	private synchronized message_encoder answer(message_decoder req, byte[] raw) {
		int cmd = req.cmd() & 0xFFFF, sub_cmd = req.sub_cmd() & 0xFFFF;
		if (cmd == 0) { // monitor router: one record per tag 0, nothing answered
			List<byte[]> records = req.GetByteArrayArray(0);
			_batches.add(null == records ? new ArrayList<byte[]>() : records);
			System.out.println("stand-in monitor: batch of " + _batches.get(_batches.size() - 1).size() + " records");
			return null;
		}
		message_encoder rsp = new message_encoder();
		rsp.set_uid(req.uid());
		rsp.set_seq(req.seq());
		rsp.set_cmd(req.cmd());
		rsp.set_sub_cmd(req.sub_cmd());
		rsp.set_app_id(req.app_id());
		if (cmd == 1) {
			String[] value = config_value(req);
			if (null == value) {
				rsp.set_status((byte) 1);
				rsp.AddInt32(2, 11);
				rsp.AddString(1, "no such config");
			} else if (sub_cmd == 21) {
				rsp.AddString(1, value[0]);
			} else {
				for (int i = 0; i < value.length; ++i)
					for (String v : value[i].split("\\|"))
						if (!v.isEmpty())
							rsp.AddString(i + 1, v);
			}
			return rsp;
		}
		int[] call = kCalls.get(cmd << 16 | sub_cmd);
		if (null == call) {
			error(rsp, 1, "unknown command");
			return rsp;
		}
		_requests.put(cmd << 16 | sub_cmd, raw);
		String kind = kKinds.get(cmd << 16 | sub_cmd);
		byte[] ticket = req.GetByteArray(call[0]);
		String key = null == ticket ? null : find(kind, ticket);
		String pin = null == key ? null : _tickets.get(key);
		String req_pin = req.GetString(16);
		if (call[1] == REQ_JUMP && null != pin && !pin.equals(req_pin))
			pin = null;
		if (call[1] == VERIFY_JUMP) {
			String[] jump = null == ticket ? null : _jumps.remove(hex(ticket));
			pin = null != jump && jump[0].equals(req_pin) ? jump[0] : null;
			if (null != pin)
				return verified_jump(rsp, pin, jump[1]);
		}
		if (null == pin) {
			error(rsp, call[2], kind + " not exists");
			if (call[1] == OPEN_AT)
				rsp.set_status((byte) 0);
			return rsp;
		}
		switch (call[1]) {
		case USER:
			rsp.AddString(16, "1".equals(field(pin, "masked")) ? "******" : pin);
			user_fields(rsp, pin);
			break;
		case ACCOUNT:
			rsp.AddString(16, pin);
			rsp.AddString(24, field(pin, "account"));
			break;
		case MODE:
			tlv_0x50 t50 = new tlv_0x50();
			t50.Encode(Integer.parseInt(field(pin, "login_type")));
			rsp.AddByteArray(80, t50.value(), t50.len());
			tlv_0x1d t1d = new tlv_0x1d();
			t1d.Encode(field(pin, "access_token"), 7200, field(pin, "refresh_token"), field(pin, "openid"), "all",
					Integer.parseInt(field(pin, "login_type")));
			rsp.AddByteArray(29, t1d.getValueBuf(), t1d.getValueLen());
			rsp.AddString(89, field(pin, "unionid"));
			rsp.AddString(148, field(pin, "user_info"));
			break;
		case WQ:
			rsp.AddString(16, pin);
			rsp.AddInt32(121, Integer.parseInt(field(pin, "default_pin")));
			user_fields(rsp, pin);
			break;
		case REQ_JUMP:
			byte[] token = new byte[16];
			_rand.nextBytes(token);
			_jumps.put(hex(token), new String[] { pin, req.GetString(23) });
			rsp.AddByteArray(17, token);
			rsp.AddString(23, _data.getProperty("jump.url", ""));
			break;
		case QR:
			rsp.AddString(16, pin);
			tlv_0x2f t2f = new tlv_0x2f();
			t2f.Encode(util.string_to_ip(field(pin, "login_ip")));
			rsp.AddByteArray(47, t2f.value(), t2f.len());
			tlv_0x30 t30 = new tlv_0x30();
			t30.Encode(Integer.parseInt(field(pin, "login_time")));
			rsp.AddByteArray(48, t30.value(), t30.len());
			break;
		case LOGOUT:
			_tickets.remove(key);
			break;
		case SID:
			rsp.AddString(53, field(pin, "json"));
			break;
		case PIN:
			rsp.AddString(16, pin);
			break;
		case KPL:
			rsp.AddString(16, pin);
			if (null != field(pin, "vender_id"))
				rsp.AddInt64(1, Long.parseLong(field(pin, "vender_id")));
			break;
		case OPEN_AT:
			tlv_0x3 t3 = new tlv_0x3();
			t3.Encode(1, 0, "", "");
			rsp.AddByteArray(3, t3.value(), t3.len());
			rsp.AddString(16, pin);
			break;
		}
		return rsp;
	}

	// a new tgt for the pin, held as a wskey of its own
	private message_encoder verified_jump(message_encoder rsp, String pin, String jump_value) {
		byte[] tgt = new byte[18];
		_rand.nextBytes(tgt);
		_tickets.put("wskey." + Base64.getUrlEncoder().withoutPadding().encodeToString(tgt), pin);
		rsp.AddByteArray(10, tgt);
		int now = (int) (System.currentTimeMillis() / 1000);
		tlv_0xe te = new tlv_0xe();
		te.Encode(now + 3600, now + 30 * 86400);
		rsp.AddByteArray(14, te.value(), te.len());
		rsp.AddString(16, pin);
		rsp.AddString(23, jump_value);
		return rsp;
	}

	private void user_fields(message_encoder rsp, String pin) {
		if (null != field(pin, "user_level"))
			rsp.AddInt32(97, Integer.parseInt(field(pin, "user_level")));
		if (null != field(pin, "plus"))
			rsp.AddString(98, field(pin, "plus"));
		if (null != field(pin, "risk_level"))
			rsp.AddInt32(99, Integer.parseInt(field(pin, "risk_level")));
		if (null != field(pin, "json"))
			rsp.AddString(53, field(pin, "json"));
	}

	private String field(String pin, String name) {
		return _data.getProperty("account." + pin + "." + name);
	}

	private void error(message_encoder rsp, int status, String msg) {
		rsp.set_status((byte) status);
		tlv_0x3 t3 = new tlv_0x3();
		t3.Encode(1, status, msg, msg);
		rsp.AddByteArray(3, t3.value(), t3.len());
	}

	// the ticket as sent, or its URL-safe-base64-decoded bytes
	private String find(String kind, byte[] ticket) {
		for (String key : _tickets.keySet()) {
			if (!key.startsWith(kind + "."))
				continue;
			String t = key.substring(kind.length() + 1);
			if (Arrays.equals(ticket, t.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
				return key;
			try {
				if (Arrays.equals(ticket, Base64.getUrlDecoder().decode(t)))
					return key;
			} catch (IllegalArgumentException e) {
				// not base64
			}
		}
		return null;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	// sub 32: { masters, slaves } joined by '|'; sub 21: { value }; null when the file holds none
	private String[] config_value(message_decoder req) {
		String service = req.GetString(1);
		if ((req.sub_cmd() & 0xFFFF) == 32) {
			_asked.add(service);
			String masters = _data.getProperty("addr." + service);
			String slaves = _data.getProperty("slave." + service);
			if (null == masters && null == slaves)
				return null;
			return new String[] { null == masters ? "" : masters, null == slaves ? "" : slaves };
		}
		String value = _data.getProperty("attr." + service + "." + req.GetString(2) + "." + req.GetString(3));
		return null == value ? null : new String[] { value };
	}

	private synchronized String config_text(byte[] channel) {
		String[] value = config_value(new message_decoder(channel));
		return null == value ? null : String.join("&&", value);
	}

	// publish service: heartbeats (cmd 2 sub 2) and subscriptions (cmd 2 sub 4), pushes (cmd 2 sub 3)
	private void serve_tcp() {
		while (_running) {
			try {
				Socket s = _tcp.accept();
				thread(() -> serve_subscriber(s));
			} catch (IOException e) {
				if (_running)
					System.out.println("stand-in tcp: " + e.getMessage());
			}
		}
	}

	private void serve_subscriber(Socket s) {
		Object[] sub = new Object[] { s, new HashMap<String, String>() };
		synchronized (_subscribers) {
			_subscribers.add(sub);
		}
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[31];
			while (_running) {
				in.readFully(head);
				byte[] msg = Arrays.copyOf(head, util.buf_to_int16(head, 0));
				in.readFully(msg, 31, msg.length - 31);
				message_decoder req = new message_decoder(msg);
				if (req.cmd() == 2 && req.sub_cmd() == 4) {
					String channel = util.buf_to_string(req.GetByteArray(2), req.GetByteArray(2).length);
					synchronized (_subscribers) {
						subscribed(sub).put(channel, String.valueOf(config_text(util.string_to_buf(channel))));
					}
				}
				message_encoder rsp = new message_encoder();
				rsp.set_seq(req.seq());
				rsp.set_cmd(req.cmd());
				rsp.set_sub_cmd(req.sub_cmd());
				rsp.AddString(1, "ok");
				send(s, rsp);
			}
		} catch (IOException e) {
			synchronized (_subscribers) {
				_subscribers.remove(sub);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> subscribed(Object[] sub) {
		return (Map<String, String>) sub[1];
	}

	private static void send(Socket s, message_encoder msg) throws IOException {
		synchronized (s) {
			s.getOutputStream().write(msg.buffer(), 0, msg.len());
			s.getOutputStream().flush();
		}
	}

	// reads the data file again when it changes, and pushes each subscribed channel whose value changed
	private void watch() {
		while (_running) {
			try {
				Thread.sleep(200);
				if (_file.lastModified() == _mtime)
					continue;
				load();
				synchronized (_subscribers) {
					for (Object[] sub : _subscribers) {
						for (Map.Entry<String, String> e : subscribed(sub).entrySet()) {
							String now = String.valueOf(config_text(util.string_to_buf(e.getKey())));
							if (now.equals(e.getValue()))
								continue;
							e.setValue(now);
							message_encoder push = new message_encoder();
							push.set_cmd((short) 2);
							push.set_sub_cmd((short) 3);
							push.AddByteArray(2, util.string_to_buf(e.getKey()));
							push.AddString(3, "changed");
							send((Socket) sub[0], push);
						}
					}
				}
			} catch (Exception e) {
				if (_running)
					System.out.println("stand-in watch: " + e.getMessage());
			}
		}
	}
}
