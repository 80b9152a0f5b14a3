/*
 * Client stub for the two acknowledged append calls. Each public call writes a request with its
 * send_ method, then blocks in the matching recv_ method for the reply on the same protocols.
 * Sends and receives must therefore be paired in that order: issuing two sends before reading
 * would leave the next receive looking at the first reply. A reply that carries no success value
 * is turned into a TApplicationException.
 */
package com.navercorp.nelo2.thrift;

import java.util.List;

import org.apache.thrift.TApplicationException;

public class ThriftNeloEventServer$Client
      extends org.apache.thrift.TServiceClient
      implements ThriftNeloEventServer$Iface
    {
      /**
       * Passing one protocol as both input and output makes requests and replies share a single
       * transport.
       */
      public ThriftNeloEventServer$Client(org.apache.thrift.protocol.TProtocol prot)
      {
        super(prot, prot);
      }
      
      public ThriftNeloEventServer$Client(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
        super(iprot, oprot);
      }
      
      /**
       * The returned status is whatever the server placed in the result's success field.
       */
      public EventStatus ackedAppend(ThriftNeloEvent evt) throws org.apache.thrift.TException
      {
        send_ackedAppend(evt);
        return recv_ackedAppend();
      }
      
      public void send_ackedAppend(ThriftNeloEvent evt) throws org.apache.thrift.TException
      {
        // The event is stored by reference in the args struct, then serialized by sendBase under
        // the name ackedAppend, which is the key the server's processor map uses to pick the
        // handler.
        ThriftNeloEventServer$ackedAppend_args args = new ThriftNeloEventServer$ackedAppend_args();
        args.setEvt(evt);
        sendBase("ackedAppend", args);
      }
      
      public EventStatus recv_ackedAppend() throws org.apache.thrift.TException
      {
        ThriftNeloEventServer$ackedAppend_result result = new ThriftNeloEventServer$ackedAppend_result();
        // receiveBase decodes the reply into result, and throws instead if the server answered
        // with an exception message.
        receiveBase(result, "ackedAppend");
        // If the decoded reply has no status, nothing can be returned, so the call falls through
        // to the exception.
        if (result.isSetSuccess()) {
          return result.success;
        }
        throw new TApplicationException(5, "ackedAppend failed: unknown result");
      }
      
      public EventStatus ackedAppendList(List<ThriftNeloEvent> evt) throws org.apache.thrift.TException
      {
        send_ackedAppendList(evt);
        return recv_ackedAppendList();
      }
      
      public void send_ackedAppendList(List<ThriftNeloEvent> evt) throws org.apache.thrift.TException
      {
        ThriftNeloEventServer$ackedAppendList_args args = new ThriftNeloEventServer$ackedAppendList_args();
        // A null list leaves evt unset rather than sending an empty list.
        args.setEvt(evt);
        sendBase("ackedAppendList", args);
      }
      
      public EventStatus recv_ackedAppendList() throws org.apache.thrift.TException
      {
        ThriftNeloEventServer$ackedAppendList_result result = new ThriftNeloEventServer$ackedAppendList_result();
        receiveBase(result, "ackedAppendList");
        // Same rule as recv_ackedAppend: a missing success value becomes an exception, never a
        // null return.
        if (result.isSetSuccess()) {
          return result.success;
        }
        throw new TApplicationException(5, "ackedAppendList failed: unknown result");
      }
    }
