// Stand-in for the reader module SDK's RXTXListener: told of raw bytes sent and received and of a lost link.
package com.module.interaction;

public interface RXTXListener {
    void reciveData(byte[] data);

    void sendData(byte[] data);

    void onLostConnect();
}
