// Stand-in for AndroidNetworkTools' PingResult: the outcome of one ping of an address.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress ia;
    public boolean isReachable;
    public String error = null;
    public float timeTaken;
    /** The ping's text output: a header line, one reply line, a blank line, a summary. */
    public String fullString;

    public PingResult(InetAddress ia) {
        this.ia = ia;
    }

    public boolean isReachable() {
        return isReachable;
    }
}
