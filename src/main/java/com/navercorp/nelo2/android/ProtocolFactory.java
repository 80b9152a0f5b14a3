/*
 * Pairs a collector port with a builder for the matching Nelo2Connector.
 */
package com.navercorp.nelo2.android;

public interface ProtocolFactory {

  int getServerPort();

  Nelo2Connector connector(Nelo2ConnectorFactory connectorFactory) throws org.apache.thrift.transport.TTransportException;
}
