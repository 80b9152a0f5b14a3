/*
 * Builder returned for Detect entries by Detect's dynamicMethod, adding nothing beyond
 * GeneratedMessageLite.Builder.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class DetectBuilder extends GeneratedMessageLite.Builder implements DetectOrBuilder {
   public DetectBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
