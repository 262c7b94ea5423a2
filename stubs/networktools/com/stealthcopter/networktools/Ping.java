// Stand-in for AndroidNetworkTools' Ping: pings one host, with the system ping command when there
// is one, else with InetAddress.isReachable, and reports reachability, time and the text output.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping {
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)");

    private final String address;
    private int timeOutMillis = 1000;
    private volatile boolean cancelled;
    private volatile Process process;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        if (timeOutMillis < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /** Stops a ping of this instance that is still running. */
    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /** Pings the host once and waits for the answer or the time-out. */
    public PingResult doPing() throws UnknownHostException {
        cancelled = false;
        InetAddress ia = InetAddress.getByName(address);
        PingResult result = new PingResult(ia);
        try {
            if (!systemPing(ia, result)) {
                javaPing(ia, result);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.isReachable = false;
            result.error = "interrupted";
        }
        // The library's blocking doPing does not look at the cancel flag, and its cancel does not
        // kill a running ping command; this stub does both, so a cancel during the run gives an
        // unreachable result with the error "cancelled".
        if (cancelled) {
            result.isReachable = false;
            result.error = "cancelled";
        }
        return result;
    }

    /** Runs the ping command; false when the machine has none. */
    private boolean systemPing(InetAddress ia, PingResult result) throws InterruptedException {
        int seconds = Math.max(1, (int) Math.ceil(timeOutMillis / 1000.0));
        Process p;
        try {
            p = new ProcessBuilder("ping", "-c", "1", "-w", String.valueOf(seconds), ia.getHostAddress())
                    .redirectErrorStream(true).start();
        } catch (Exception e) {
            return false;
        }
        process = p;
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } catch (Exception e) {
            result.error = e.getMessage();
        }
        if (!p.waitFor(timeOutMillis + 2000L, TimeUnit.MILLISECONDS)) {
            p.destroyForcibly();
        }
        process = null;
        String text = out.toString();
        result.fullString = text;
        result.isReachable = p.exitValue() == 0;
        Matcher m = TIME.matcher(text);
        if (m.find()) {
            result.timeTaken = Float.parseFloat(m.group(1));
        }
        if (!result.isReachable && result.error == null) {
            result.error = text.trim().isEmpty() ? "failed, exit = " + p.exitValue() : text.trim();
        }
        return true;
    }

    /** Reachability through InetAddress, written out in the same shape as the ping command's. */
    private void javaPing(InetAddress ia, PingResult result) {
        long start = System.nanoTime();
        try {
            result.isReachable = ia.isReachable(timeOutMillis);
        } catch (Exception e) {
            result.isReachable = false;
            result.error = e.getMessage();
        }
        result.timeTaken = (System.nanoTime() - start) / 1_000_000f;
        String host = ia.getHostAddress();
        if (result.isReachable) {
            result.fullString = String.format(Locale.US, "PING %s (%s)\nreply from %s: time=%.2f ms\n\n--- %s ping statistics ---\n1 packets transmitted, 1 received\n",
                    address, host, host, result.timeTaken, address);
        } else {
            if (result.error == null) {
                result.error = "timeout";
            }
            result.fullString = String.format(Locale.US, "PING %s (%s)\nno reply from %s\n\n--- %s ping statistics ---\n1 packets transmitted, 0 received\n",
                    address, host, host, address);
        }
    }
}
