/*
 * Builds ThriftConnectors for the collector on the port held in the static serverPort, which every
 * instance shares.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

public final class ThriftFactory implements ProtocolFactory {

  private static final String TAG = "[NELO2]";

  /**
   * The collector's Thrift port; a setting, so that a run can point the connector at another
   * server.
   */
  public static int serverPort = Nelo2Constants.SERVER_PORT_THRIFT;

  @Override
  public final int getServerPort() {
    return serverPort;
  }

  @Override
  public final Nelo2Connector connector(Nelo2ConnectorFactory connectorFactory) throws org.apache.thrift.transport.TTransportException {
    LogUtil.printDebugLog( connectorFactory.debug, TAG, "[ThriftConnectorFactory] getConnector : create ThriftConnector" );
    // The server port comes from protocolFactory.getServerPort(), while connectorFactory.port
    // fills ThriftConnector's timeout parameter.
    return new ThriftConnector( connectorFactory.collectorHost, connectorFactory.protocolFactory.getServerPort(), connectorFactory.charset, connectorFactory.port, connectorFactory.projectName, connectorFactory.debug );
  }
}
