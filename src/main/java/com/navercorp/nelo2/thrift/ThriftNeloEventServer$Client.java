package com.navercorp.nelo2.thrift;

import java.util.List;

import org.apache.a.a.c_2;

/**
 * Blocking client. Each call first writes the request, then waits for and reads its reply.
 */
public class ThriftNeloEventServer$Client
      extends org.apache.a.a.k
      implements ThriftNeloEventServer$Iface
    {
      public ThriftNeloEventServer$Client(org.apache.a.a.b.g prot)
      {
        super(prot, prot);
      }
      
      public ThriftNeloEventServer$Client(org.apache.a.a.b.g iprot, org.apache.a.a.b.g oprot) {
        super(iprot, oprot);
      }
      
      /**
       * The order matters: the reply is read only after the whole request has been sent.
       */
      public EventStatus ackedAppend(ThriftNeloEvent evt) throws org.apache.a.a.i
      {
        send_ackedAppend(evt);
        return recv_ackedAppend();
      }
      
      public void send_ackedAppend(ThriftNeloEvent evt) throws org.apache.a.a.i
      {
        ThriftNeloEventServer$ackedAppend_args args = new ThriftNeloEventServer$ackedAppend_args();
        args.setEvt(evt);
        // This name must match the key under which the Processor registers this call, or the
        // server cannot dispatch it.
        sendBase("ackedAppend", args);
      }
      
      public EventStatus recv_ackedAppend() throws org.apache.a.a.i
      {
        ThriftNeloEventServer$ackedAppend_result result = new ThriftNeloEventServer$ackedAppend_result();
        receiveBase(result, "ackedAppend");
        // isSetSuccess only tests for null, so a reply with no success value falls through to the
        // exception below.
        if (result.isSetSuccess()) {
          return result.success;
        }
        // A missing result is never returned to the caller as null; it is raised instead.
        throw new c_2(5, "ackedAppend failed: unknown result");
      }
      
      public EventStatus ackedAppendList(List<ThriftNeloEvent> evt) throws org.apache.a.a.i
      {
        send_ackedAppendList(evt);
        return recv_ackedAppendList();
      }
      
      public void send_ackedAppendList(List<ThriftNeloEvent> evt) throws org.apache.a.a.i
      {
        ThriftNeloEventServer$ackedAppendList_args args = new ThriftNeloEventServer$ackedAppendList_args();
        args.setEvt(evt);
        // The name must match the Processor's "ackedAppendList" key.
        sendBase("ackedAppendList", args);
      }
      
      public EventStatus recv_ackedAppendList() throws org.apache.a.a.i
      {
        ThriftNeloEventServer$ackedAppendList_result result = new ThriftNeloEventServer$ackedAppendList_result();
        receiveBase(result, "ackedAppendList");
        // As in recv_ackedAppend, a null success is raised as an exception, never returned.
        if (result.isSetSuccess()) {
          return result.success;
        }
        throw new c_2(5, "ackedAppendList failed: unknown result");
      }
    }
