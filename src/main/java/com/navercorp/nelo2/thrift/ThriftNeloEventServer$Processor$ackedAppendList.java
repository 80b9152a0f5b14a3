/*
 * Server-side entry for ackedAppendList. The decoded args supply the event list, which is handed
 * unchanged to the handler's ackedAppendList. The returned status is wrapped in a result struct so
 * it can be sent back as the reply.
 */
package com.navercorp.nelo2.thrift;

import org.apache.thrift.ProcessFunction;

public class ThriftNeloEventServer$Processor$ackedAppendList<I extends ThriftNeloEventServer$Iface>
      extends ProcessFunction<I, ThriftNeloEventServer$ackedAppendList_args>
    {
      public ThriftNeloEventServer$Processor$ackedAppendList()
      {
        // Must equal the name used by send_ackedAppendList, or requests will not reach this
        // handler.
        super("ackedAppendList");
      }
      
      public ThriftNeloEventServer$ackedAppendList_args getEmptyArgsInstance() {
        return new ThriftNeloEventServer$ackedAppendList_args();
      }
      
      protected boolean isOneway()
      {
        // A reply is always expected, because the client blocks in recv_ackedAppendList.
        return false;
      }
      
      public ThriftNeloEventServer$ackedAppendList_result getResult(I iface, ThriftNeloEventServer$ackedAppendList_args args) throws org.apache.thrift.TException {
        ThriftNeloEventServer$ackedAppendList_result result = new ThriftNeloEventServer$ackedAppendList_result();
        // The list may be null if the request omitted it; the handler receives it as is.
        result.success = iface.ackedAppendList(args.evt);
        return result;
      }
    }
