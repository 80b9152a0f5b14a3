package com.navercorp.nelo2.thrift;

import java.util.HashMap;
import java.util.Map;

import org.apache.a.a.a_2;
import org.apache.a.a.d_2;

/**
 * Dispatches incoming calls by method name to the entries in the process map.
 */
public class ThriftNeloEventServer$Processor<I extends ThriftNeloEventServer$Iface>
      extends org.apache.a.a.g<I>
    {
      public ThriftNeloEventServer$Processor(I iface)
      {
        super(iface, getProcessMap(new HashMap<>()));
      }
      
      /**
       * A subclass may pass a pre-filled map, and getProcessMap then adds this service's two calls
       * to it.
       */
      protected ThriftNeloEventServer$Processor(I iface, Map<String,  a_2<I, ? extends d_2>> processMap) {
        super(iface, getProcessMap(processMap));
      }
      
      private static <I extends ThriftNeloEventServer$Iface> Map<String,  a_2<I, ? extends d_2>> getProcessMap(Map<String,  a_2<I, ? extends d_2>> processMap)
      {
        // put replaces any entry already under the same name, so these two handlers always win.
        processMap.put("ackedAppend", new ThriftNeloEventServer$Processor$ackedAppend<>());
        processMap.put("ackedAppendList", new ThriftNeloEventServer$Processor$ackedAppendList<>());
        return processMap;
      }
    }
