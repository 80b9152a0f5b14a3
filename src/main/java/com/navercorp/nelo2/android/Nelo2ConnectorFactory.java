/*
 * Keeps one Nelo2Connector and hands it out, asking the ProtocolFactory for a new one when none
 * exists or the current one is not open. The ProtocolFactory receives this factory, whose fields
 * carry the host, port, charset and project name. getConnector is synchronized, so concurrent
 * callers get the same connector, while dispose does not take the lock.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

import java.nio.charset.Charset;

/**
 * @module Nelo2ConnectorFactory
 *
 * Protocol을 적용 할 수 있게 한다.
 *
 */
public class Nelo2ConnectorFactory {

    private static final String TAG = "[NELO2]";
    private Nelo2Connector connector = null;

    String collectorHost;
    ProtocolFactory protocolFactory;
    Charset charset;
    int port;
    String projectName;
    boolean debug = false;
    public Nelo2ConnectorFactory(String collectorHost, ProtocolFactory protocolFactory, Charset charset, int port, String projectName){
        this.collectorHost = collectorHost;
        this.protocolFactory = protocolFactory;

        this.charset = charset;
        this.port = port;
        this.projectName = projectName;
    }

    /**
     * Transport객체가 null or Close일 경우 생성한다.
     *
     * @return transport 객체
     *
     * @throws org.apache.thrift.transport.TTransportException
     */
    final synchronized Nelo2Connector getConnector() throws org.apache.thrift.transport.TTransportException {

        // An open connector is reused as is.
        if (connector != null && connector.isOpen()) {
            LogUtil.printDebugLog(debug, TAG, "[Nelo2ConnectorFactory] getConnector : connector is not null");
            return connector;
        }

        // A connector that is not open is disposed before it is replaced, so its resources are
        // released.
        if (connector != null) {
            LogUtil.printDebugLog(debug, TAG, "[Nelo2ConnectorFactory] getConnector : connector is null or closed" + " > try to dispose");
            connector.dispose();
        }

        connector = protocolFactory.connector(this);
        return connector;
    }

    public void dispose() {

        // Disposes only an open connector and keeps the reference.
        if (connector != null && connector.isOpen()) {
            connector.dispose();
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
