/*
 * Server-side dispatcher that maps incoming method names to their handler objects. The library's
 * TBaseProcessor uses that map to route each request to the given Iface implementation.
 */
package com.navercorp.nelo2.thrift;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TBase;

public class ThriftNeloEventServer$Processor<I extends ThriftNeloEventServer$Iface>
      extends org.apache.thrift.TBaseProcessor<I>
    {
      public ThriftNeloEventServer$Processor(I iface)
      {
        super(iface, getProcessMap(new HashMap<>()));
      }
      
      /**
       * Lets subclasses pass a map that already holds extra handlers; the two entries below are
       * added to it.
       */
      protected ThriftNeloEventServer$Processor(I iface, Map<String,  ProcessFunction<I, ? extends TBase>> processMap) {
        super(iface, getProcessMap(processMap));
      }
      
      /**
       * Mutates the given map and returns that same map. Because put replaces an existing entry,
       * any handler already stored under ackedAppend or ackedAppendList is overwritten by these
       * two.
       */
      private static <I extends ThriftNeloEventServer$Iface> Map<String,  ProcessFunction<I, ? extends TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends TBase>> processMap)
      {
        processMap.put("ackedAppend", new ThriftNeloEventServer$Processor$ackedAppend<>());
        processMap.put("ackedAppendList", new ThriftNeloEventServer$Processor$ackedAppendList<>());
        return processMap;
      }
    }
