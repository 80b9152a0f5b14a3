/*
 * Builder that the scan response message's dynamicMethod creates; all building behaviour comes
 * from GeneratedMessageLite.Builder.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ApiScanResponseV3Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ApiScanResponseV3Builder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
