package com.taldavo.android.member;

import com.taldavo.android.member.host.AppHost;
import com.taldavo.server.TaldavoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app in its host as Android does (the application, then the launcher's activity), prints
 * each screen, and carries out a person's actions, one per line, from the file named by
 * {@code -Dactions=FILE} and/or from {@code -Dsteps="action; action; ..."}. With {@code -Dserver} the
 * backend's replacement runs on this machine too, and {@code ${server}} in an action stands for its
 * address. Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        String file = System.getProperty("actions");
        String steps = System.getProperty("steps");
        TaldavoServer server = null;
        // Only the property's presence is tested, so even an empty -Dserver starts the server.
        if (System.getProperty("server") != null) {
            server = new TaldavoServer().start();
            System.out.println("(the backend's replacement runs at " + server.url() + ")");
        }
        try {
            AppHost host = new AppHost(System.out);
            host.setServer(server);
            host.launch();
            if (file != null && !file.isEmpty()) {
                // read as the app goes: the file may be a pipe that a person writes into, an action at a time
                try (BufferedReader reader = Files.newBufferedReader(Paths.get(file))) {
                    for (String action = reader.readLine(); action != null; action = reader.readLine()) {
                        perform(host, server, action);
                    }
                }
            }
            // Actions from the file run before those of -Dsteps. Steps are split on ';', so one
            // step cannot contain a semicolon.
            if (steps != null && !steps.isEmpty()) {
                for (String action : steps.split(";")) {
                    perform(host, server, action);
                }
            }
        } finally {
            // Runs even when an action throws, so the server does not outlive the test.
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void perform(AppHost host, TaldavoServer server, String action) {
        // Blank lines and lines starting with '#' after leading spaces are skipped. Other actions
        // are passed untrimmed. Without a server, ${server} is left as written.
        if (!action.trim().isEmpty() && !action.trim().startsWith("#")) {
            host.perform(server == null ? action : action.replace("${server}", server.url()));
        }
    }
}
