/*
 * Builds ThriftNeloEventServer$Client instances over protocols the caller supplies, either one
 * protocol for both directions or separate input and output protocols. The getClient_2 and
 * getClient_3 variants return the same clients typed as the library's TServiceClient, for callers
 * that only know the base type.
 */
package com.navercorp.nelo2.thrift;

public class ThriftNeloEventServer$Client$Factory
    {
      public ThriftNeloEventServer$Client$Factory() {}
      
      /**
       * The one protocol is used both for writing calls and for reading replies.
       */
      public ThriftNeloEventServer$Client getClient(org.apache.thrift.protocol.TProtocol prot) {
        return new ThriftNeloEventServer$Client(prot);
      }
      
      public ThriftNeloEventServer$Client getClient(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
        return new ThriftNeloEventServer$Client(iprot, oprot);
      }
      
      public org.apache.thrift.TServiceClient getClient_2(org.apache.thrift.protocol.TProtocol prot) {
        return getClient(prot);
      }
      
      public org.apache.thrift.TServiceClient getClient_3(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
        return getClient(iprot, oprot);
      }
    }
