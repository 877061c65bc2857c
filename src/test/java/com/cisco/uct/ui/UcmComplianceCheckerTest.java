/*
 * Runs UcmComplianceChecker.main on a daemon thread with System.in and System.out swapped for
 * Keyboard and a byte buffer. The test types two runs of name,required,available lines, each ended
 * by done, and checks the verdict printed after each Run: marker.
 */
package com.cisco.uct.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uct.Gui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

class UcmComplianceCheckerTest {

    /** Standard input that a person types into: it waits for the next line and never ends. */
    private static class Keyboard extends InputStream {
        private final BlockingQueue<Integer> keys = new LinkedBlockingQueue<Integer>();

        void type(String lines) {
            for (byte key : lines.getBytes(StandardCharsets.UTF_8)) {
                // Masking keeps each byte in 0 to 255, so a byte such as 0xff is not read as -1,
                // the end of input.
                keys.add(key & 0xff);
            }
        }

        @Override
        public int read() throws InterruptedIOException {
            try {
                return keys.take();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws InterruptedIOException {
            int count = 0;
            do {
                buffer[offset + count++] = (byte) read();
            } while (count < length && !keys.isEmpty());
            return count;
        }
    }

    @Test
    void commandLinePrintsPassedOrEachViolation() {
        Keyboard keyboard = new Keyboard();
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        System.setIn(keyboard);
        System.setOut(new PrintStream(screen, true));
        try {
            // The thread is a daemon because the checker keeps waiting on input that never ends.
            Thread checker = new Thread(() -> UcmComplianceChecker.main(new String[0]));
            checker.setDaemon(true);
            checker.start();
            keyboard.type("UCM_Basic,5,3\nUCM_Enhanced,0,2\ndone\n");
            // Waiting for each next Run: marker makes sure the typed run was read before more
            // lines go in. split then leaves the runs in runs[1] and runs[2].
            Gui.waitFor(() -> screen.toString().contains("Run: 2") ? true : null);
            keyboard.type("UCM_Basic,5,3\nUCM_TelepresenceRoom,2,1\ndone\n");
            Gui.waitFor(() -> screen.toString().contains("Run: 3") ? true : null);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        String[] runs = screen.toString().split("Run: ");
        // A higher tier lends its surplus: 2 Enhanced cover the 2 Basic short.
        assertTrue(runs[1].contains("Compliance check - Passed"), runs[1]);
        assertTrue(runs[2].contains("Compliance check - Failed"), runs[2]);
        assertTrue(runs[2].contains("You require 5 UCM_Basic licenses, but only have 3 available."), runs[2]);
        assertTrue(runs[2].contains("You require 2 UCM_TelepresenceRoom licenses, but only have 1 available."), runs[2]);
    }
}
