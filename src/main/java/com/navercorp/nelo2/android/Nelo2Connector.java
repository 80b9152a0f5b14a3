package com.navercorp.nelo2.android;

/**
 * @module Nelo2Connector
 * <p/>
 * 전송 Protocol 객체 Interface
 */
public interface Nelo2Connector {

    void close();

    void dispose();

    boolean isOpen();

    boolean isValid();

    /**
     * HttpsConnector reads innerSend only to skip one failure log.
     */
    void sendMessage(NeloEvent e, boolean innerSend) throws org.apache.thrift.transport.TTransportException;
}
