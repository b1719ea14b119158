package com.jd.wlogin.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jd.wlogin.api.ClientInfo;
import com.jd.wlogin.api.ReqJumpTokenResult;
import com.jd.wlogin.api.WLoginHelper;
import com.jd.wlogin.request.tcp_request;
import com.jd.wlogin.request.udp_request;
import com.jd.wlogin.server.server_set;
import com.jd.wlogin.server.server_set_util;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WLoginStandIn;

// Pushed updates, monitor reports and failover, against the stand-in with a data file of its own:
// the Access master and Access.DefaultConfig.LoginServiceAddr are closed ports on 127.0.0.1.
// The TCP request goes to an echo socket of the test's own.
public class ConfigCenterTest {
	/**
	 * Port 1 on the loopback address. A master set to it fails to connect, so a request can only
	 * succeed through a slave or a backup.
	 */
	private static final String kDead = "127.0.0.1:1";
	private static File data;
	private static WLoginStandIn standIn;
	private static WLoginHelper helper;

	@BeforeClass
	public static void start() throws Exception {
		// Three edits to the shipped data. The Access master becomes kDead, and the old address is
		// kept as slave.Access. LoginServiceAddr moves to port 2. The Jdopen_LoginServiceAddr key
		// is replaced by '#', which turns that line into a comment that Properties skips. Then two
		// services are appended: FailoverA with a dead master and a live slave, and FailoverB with
		// a dead master only.
		String text = new String(Files.readAllBytes(new File("stubs/standin.properties").toPath()), StandardCharsets.UTF_8)
				.replace("addr.Access=127.0.0.1:14000", "addr.Access=" + kDead + "\nslave.Access=127.0.0.1:14000")
				.replace("LoginServiceAddr=127.0.0.1:14000", "LoginServiceAddr=127.0.0.1:2")
				.replace("attr.Access.DefaultConfig.Jdopen_LoginServiceAddr=", "#")
				+ "addr.FailoverA=" + kDead + "\nslave.FailoverA=127.0.0.1:14000\naddr.FailoverB=" + kDead + "\n";
		// A temporary copy, so the edits here and in pushedUpdateReachesTheCache never touch
		// stubs/standin.properties. It is deleted when the JVM exits.
		data = File.createTempFile("standin", ".properties");
		data.deleteOnExit();
		Files.write(data.toPath(), text.getBytes(StandardCharsets.UTF_8));
		standIn = WLoginStandIn.start(data.getPath());
		helper = new WLoginHelper("http://127.0.0.1:18080/dev_index");
		Thread.sleep(2000); // lets config_agent make its start-up lookups
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), then asserts one more call, so a condition
	 * that is still false fails the test. The condition is called at least twice, so it must not
	 * change state.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); ++i)
			Thread.sleep(50);
		assertTrue(condition.call());
	}

	private static message_encoder attrRequest() {
		message_encoder encoder = new message_encoder();
		encoder.set_cmd((short) 1);
		encoder.set_sub_cmd((short) 21);
		encoder.AddString(1, "VerifyService");
		encoder.AddString(2, "VerifyA4");
		encoder.AddString(3, "ClientList");
		return encoder;
	}

	@Test
	public void pushedUpdateReachesTheCache() throws Exception {
		final config_request cc = config_request.getInstance();
		assertEquals("wxapp|h5shop", cc.CC_GetAttr("VerifyService", "VerifyA4", "ClientList"));
		waitFor(() -> standIn.subscribed_to("ClientList"));

		String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
		Files.write(data.toPath(), text.replace("ClientList=wxapp|h5shop", "ClientList=wxapp|h5shop|newapp")
				.getBytes(StandardCharsets.UTF_8));
		data.setLastModified(System.currentTimeMillis() + 2000);
		// read from the cache: the test asks the config service nothing
		waitFor(() -> "wxapp|h5shop|newapp".equals(cc.CC_GetAttr("VerifyService", "VerifyA4", "ClientList")));
	}

	@Test
	public void elevenCallsMakeOneMonitorBatch() throws Exception {
		ClientInfo client = new ClientInfo("android", "", "", "", "", "", "", "", "127.0.0.1");
		// Six verifyAppLogin calls (even i) and five reqJumpToken calls (odd i); each is expected
		// to add one monitor record.
		for (int i = 0; i < 11; ++i) {
			if (i % 2 == 0)
				assertNotNull(helper.verifyAppLogin(100, "AAJhbGljZTAx", client));
			else
				helper.reqJumpToken("jd_alice", 100, "AAJhbGljZTAx", "v", client, new ReqJumpTokenResult());
		}
		waitFor(() -> standIn.batches().size() == 1);
		List<byte[]> batch = standIn.batches().get(0);
		assertEquals(11, batch.size());
		for (int i = 0; i < 11; ++i) {
			message_decoder record = new message_decoder(batch.get(i));
			assertEquals(2, record.cmd());
			assertEquals(i % 2 == 0 ? 0x00030001 : 0x00020009, record.GetInt32(1).intValue());
			assertEquals(0, record.GetInt8(7).intValue());
		}
	}

	@Test
	public void serverSetFailover() {
		udp_request req = new udp_request(16384, 100);
		// a master is dropped at its fourth failure, then the slave serves
		server_set a = new server_set("FailoverA", 1);
		for (int i = 0; i < 4; ++i)
			assertEquals(server_set_util.kErrorConnection, a.request(attrRequest(), req, 100));
		// The fifth request is answered by FailoverA's slave, which is a live address.
		assertEquals(server_set_util.kSuccess, a.request(attrRequest(), req, 100));

		// no slave: Access.DefaultConfig.LoginServiceAddr (closed too) comes before the setting's backup
		server_set b = new server_set("FailoverB", 1);
		// Eight failures in a row: neither the dead master nor port 2 answers.
		for (int i = 0; i < 8; ++i)
			assertEquals(server_set_util.kErrorConnection, b.request(attrRequest(), req, 100));

		// nothing in the config center: the setting's backup list
		server_set c = new server_set("Jdopen_FailoverC", 1);
		// The data file has no addr. or slave. entry for Jdopen_FailoverC, so success here depends
		// on the backup list reaching a live server.
		assertEquals(server_set_util.kSuccess, c.request(attrRequest(), req, 100));
	}

	@Test
	public void configRequestTriesAnotherNode() {
		// the Access master is closed, so the request goes on to the slave
		RequestConfig rc = new RequestConfig();
		message_decoder decoder = rc.RequestConfigWithRetry(attrRequest());
		// exception_msg() is the assertion message, so a failed lookup shows its reason.
		assertNotNull(rc.exception_msg(), decoder);
		// Only the prefix is checked, because pushedUpdateReachesTheCache may already have
		// appended |newapp to the shared value.
		assertTrue(decoder.GetString(1).startsWith("wxapp|h5shop"));
	}

	@Test
	public void tcpRequestWithNoTimeLimit() throws Exception {
		// An ephemeral port on the loopback address with a backlog of 1. The thread accepts one
		// connection, reads exactly 31 bytes and writes them back.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket peer = server.accept()) {
				byte[] header = new byte[31];
				new DataInputStream(peer.getInputStream()).readFully(header);
				peer.getOutputStream().write(header);
			} catch (Exception e) {
				// the request reports it
			}
		}).start();
		// The test relies on an empty message_encoder sending 31 bytes, which the echo returns
		// unchanged, so recv_buf_len is 31. The peer thread swallows its exceptions, so a broken
		// exchange shows up as a result other than kSuccess.
		tcp_request req = new tcp_request(1024, -1);
		assertEquals(tcp_request.kSuccess, req.Request(new message_encoder(), "127.0.0.1", server.getLocalPort()));
		assertEquals(31, req.recv_buf_len());
		server.close();
	}
}
