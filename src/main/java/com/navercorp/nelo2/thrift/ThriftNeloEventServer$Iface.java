/*
 * Contract for the service's two calls, implemented by the client stub and by the handler objects
 * that the server-side processor dispatches to.
 */
package com.navercorp.nelo2.thrift;

import java.util.List;

public interface ThriftNeloEventServer$Iface
  {
    public abstract EventStatus ackedAppend(ThriftNeloEvent event)
      throws org.apache.thrift.TException;
    
    public abstract EventStatus ackedAppendList(List<ThriftNeloEvent> events)
      throws org.apache.thrift.TException;
  }
