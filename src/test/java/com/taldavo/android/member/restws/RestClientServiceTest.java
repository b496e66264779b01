/*
 * Runs the REST service against an HTTP server on a free loopback port that records each request
 * as one line, "method URI | Content-Type | Authorization | body", and answers 201 with a small
 * JSON body. call builds the Intent with the verb code, any parameter bundle and a ResultReceiver
 * that copies the status and body into fields. send then runs onHandleWork directly on the test
 * thread and returns the recorded line. Since request is cleared first, a null line means the
 * server was never reached.
 */
package com.taldavo.android.member.restws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** The HTTP request made for each verb code of the responder fragments, its credentials, and the result sent back. */
@RunWith(RobolectricTestRunner.class)
public class RestClientServiceTest {

    private HttpServer http;
    /**
     * Set on the server's handler thread and read after onHandleWork returns; it holds only the
     * latest request.
     */
    private String request;
    private RestClientService service;
    private int status;
    private byte[] result;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes any free port, so url asks the running server for the port it got.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before the line is built so form, JSON and multipart
                // bodies can be compared as text.
                in.transferTo(body);
            }
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " | " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " | " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " | " + body.toString(StandardCharsets.UTF_8);
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        // The service is created through Robolectric so onHandleWork can be called on it without
        // starting it by Intent.
        service = Robolectric.buildService(RestClientService.class).create().get();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + http.getAddress().getPort() + path;
    }

    private Intent call(int verb, String path, Bundle params) {
        Intent intent = new Intent().setData(Uri.parse(url(path)));
        intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_VERB", verb);
        if (params != null) {
            intent.putExtra("com.taldavo.android.restws.EXTRA_PARAMS", params);
        }
        // A ResultReceiver with a null Handler calls onReceiveResult on the thread that sends, so
        // status and result are set by the time onHandleWork returns.
        intent.putExtra("com.taldavo.android.restws.RESULT_RECEIVER", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                status = resultCode;
                result = resultData.getByteArray("com.taldavo.android.restws.REST_RESULT");
            }
        });
        return intent;
    }

    private String send(Intent intent) {
        // Cleared so a call that never reaches the server returns null instead of the previous
        // request.
        request = null;
        service.onHandleWork(intent);
        return request;
    }

    private static Bundle params() {
        Bundle params = new Bundle();
        // Two values under one key check that an array becomes a repeated key, and the @ checks
        // that it is encoded as %40.
        params.putStringArray("to", new String[] {"mia@example.com", "b"});
        return params;
    }

    @Test
    public void eachVerbSendsItsParametersWhereTheServerReadsThem() {
        // Codes 1 and 4 (GET, DELETE) put the parameters in the query string with no body; codes 2
        // and 3 (POST, PUT) send them as a form body.
        assertEquals("GET /restws/x?to=mia%40example.com&to=b | null | null | ", send(call(1, "/restws/x", params())));
        assertEquals("POST /restws/x | application/x-www-form-urlencoded | null | to=mia%40example.com&to=b",
                send(call(2, "/restws/x", params())));
        assertEquals("PUT /restws/x | application/x-www-form-urlencoded | null | to=mia%40example.com&to=b",
                send(call(3, "/restws/x", params())));
        assertEquals("DELETE /restws/x/7?to=mia%40example.com&to=b | null | null | ",
                send(call(4, "/restws/x/7", params())));

        // Code 8 sends the JSON extra as a PUT body with a UTF-8 JSON content type; no parameter
        // bundle is needed.
        Intent json = call(8, "/restws/api/member/7", null);
        json.putExtra("com.taldavo.android.restws.EXTRA_JSON_PARAM", "{\"phone\":\"6175550100\"}");
        assertEquals("PUT /restws/api/member/7 | application/json; charset=utf-8 | null | {\"phone\":\"6175550100\"}", send(json));
    }

    @Test
    public void aMultipartCallSendsTheFileUnderTheNameGiven() throws IOException {
        File file = File.createTempFile("card", ".txt");
        Files.write(file.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        Bundle params = new Bundle();
        params.putString("subject", "Rash");
        params.putString("media", Uri.fromFile(file).toString());
        // Code 5 is a multipart POST; the filename extra names which parameter holds a file URI,
        // so media goes as the file while subject stays a plain part of 4 bytes.
        Intent intent = call(5, "/restws/doc", params);
        intent.putExtra("com.taldavo.android.restws.EXTRA_FILENAME_PARAM", "media");

        String sent = send(intent);
        assertTrue(sent, sent.startsWith("POST /restws/doc | multipart/form-data; boundary="));
        assertTrue(sent, sent.contains("name=\"subject\"\r\nContent-Length: 4\r\n\r\nRash"));
        assertTrue(sent, sent.contains("name=\"media\"; filename=\"" + file.getName() + "\""));
        assertTrue(sent, sent.contains("\r\n\r\npicture\r\n"));
    }

    @Test
    public void theCredentialsAreTheTokenOrTheAccountKeyAndNoneForAnOutsideAddress() {
        Intent bearer = call(1, "/restws/x", null);
        bearer.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BEARERAUTH_TOKEN", "tok");
        bearer.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER", "key");
        // With both a token and a basic user set, only the Bearer header is sent.
        assertTrue(send(bearer).contains("| Bearer tok |"));

        Intent basic = call(1, "/restws/x", null);
        basic.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER", "key");
        basic.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD", "device");
        // Basic credentials are "user:password" in Base64.
        assertTrue(send(basic).contains("| Basic "
                + Base64.getEncoder().encodeToString("key:device".getBytes(StandardCharsets.ISO_8859_1)) + " |"));

        Intent outside = call(9, "/status", null);
        outside.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BEARERAUTH_TOKEN", "tok");
        // Code 9 sends a plain GET with no Authorization header even though a token is given.
        assertEquals("GET /status | null | null | ", send(outside));
    }

    @Test
    public void theStatusAndBodyComeBackAndNoAnswerIsStatusZero() {
        send(call(1, "/restws/x", null));
        assertEquals(201, status);
        assertEquals("{\"ok\":true}", new String(result, StandardCharsets.UTF_8));

        // With the server stopped, the request fails and the receiver gets status 0 and no body.
        http.stop(0);
        send(call(1, "/restws/x", null));
        assertEquals(0, status);
        assertNull(result);
    }
}
