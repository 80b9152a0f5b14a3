/*
 * Server-side entry for ackedAppend. The library asks for an empty args struct, fills it from the
 * wire, then calls getResult, which passes the decoded event to the handler and wraps the returned
 * status for the reply.
 */
package com.navercorp.nelo2.thrift;

import org.apache.thrift.ProcessFunction;

public class ThriftNeloEventServer$Processor$ackedAppend<I extends ThriftNeloEventServer$Iface>
      extends ProcessFunction<I, ThriftNeloEventServer$ackedAppend_args>
    {
      public ThriftNeloEventServer$Processor$ackedAppend()
      {
        // This name must match the method name the client passes to sendBase.
        super("ackedAppend");
      }
      
      public ThriftNeloEventServer$ackedAppend_args getEmptyArgsInstance() {
        return new ThriftNeloEventServer$ackedAppend_args();
      }
      
      /**
       * Returning false means the call is not one-way: the caller receives a reply built from
       * getResult.
       */
      protected boolean isOneway()
      {
        return false;
      }
      
      public ThriftNeloEventServer$ackedAppend_result getResult(I iface, ThriftNeloEventServer$ackedAppend_args args) throws org.apache.thrift.TException {
        ThriftNeloEventServer$ackedAppend_result result = new ThriftNeloEventServer$ackedAppend_result();
        // Exceptions thrown by the handler are not caught here, so they propagate out of
        // getResult.
        result.success = iface.ackedAppend(args.evt);
        return result;
      }
    }
