/*
 * Protocol factory that builds an HttpsConnector for the connector factory's collector host and
 * reports port 443 for it.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

public final class HTTPSFactory implements ProtocolFactory {

  private static final String TAG = "[NELO2]";

  @Override
  public final Nelo2Connector connector(final Nelo2ConnectorFactory connectorFactory) {
    // Debug printing is fixed off here, whatever the instance's debug setting.
    LogUtil.printDebugLog(false, TAG, "[Nelo2ConnectorFactory] getConnector : create HttpsConnector");
    return new HttpsConnector(connectorFactory.collectorHost);
  }

  @Override
  public final int getServerPort() {
    return 443;
  }

}
