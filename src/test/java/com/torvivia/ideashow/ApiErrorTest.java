/*
 * Checks how ApiManager.checkUpdate reports failures. A local HTTP server's status and body are
 * set for each case, and its request count is read afterwards. The cases are no server at all, a
 * 500 status, a non-JSON body, a non-zero reply status, and status 1000, each with the number of
 * requests it makes.
 */
package com.torvivia.ideashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torvivia.ideashow.api.ApiManager;
import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {
	/**
	 * Incremented by the server handler and reset before each case.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * volatile because the server's handler thread reads what the test thread sets.
	 */
	private volatile int status;
	private volatile String body;

	/** Checks for an update while the server answers every request with this status and body. */
	private ErrorResponse checkUpdateWhileServerAnswers(int status, String body) {
		this.status = status;
		this.body = body;
		requests.set(0);
		ApiResponse response = ApiManager.getInstance().checkUpdate();
		assertTrue(response instanceof ErrorResponse);
		return (ErrorResponse) response;
	}

	@Test
	public void failedRequestsAreRetriedThenGiveAnErrorWithTheirMessage() throws Exception {
		// The server is not started yet, so the connection fails and the reply keeps statusCode
		// -1000.
		ApiResponse down = ApiManager.getInstance().checkUpdate();
		assertTrue(down instanceof ErrorResponse);
		assertEquals(-1000, ((ErrorResponse) down).statusCode);
		assertNotNull(((ErrorResponse) down).message);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
		server.createContext("/", exchange -> {
			// past 20 requests the answer changes, so a retry loop that never ends fails instead of hanging
			byte[] bytes = (requests.incrementAndGet() > 20 ? "{\"status\":7}" : body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try {
			ErrorResponse failed = checkUpdateWhileServerAnswers(500, "{\"status\":0}");
			assertEquals(-1000, failed.statusCode);
			assertEquals("HTTP 500", failed.message);
			// Three requests, because a -1000 failure is retried.
			assertEquals(3, requests.get());

			ErrorResponse notJson = checkUpdateWhileServerAnswers(200, "<html>busy</html>");
			assertEquals(-1000, notJson.statusCode);
			assertNotNull(notJson.message);
			// A parse failure is also -1000 and is retried just as often.
			assertEquals(3, requests.get());

			ErrorResponse refused = checkUpdateWhileServerAnswers(200, "{\"status\":7,\"message\":\"no such app\"}");
			assertEquals(7, refused.statusCode);
			assertEquals("no such app", refused.message);
			// Status 7 is returned after a single request.
			assertEquals(1, requests.get());

			// an expired token, also for the user info that renews it: three tries, each renewing once
			ErrorResponse expired = checkUpdateWhileServerAnswers(200, "{\"status\":1000}");
			assertEquals(1000, expired.statusCode);
			// Six requests: three tries, each followed by one user-info request.
			assertEquals(6, requests.get());
		} finally {
			server.stop(0);
		}
	}
}
