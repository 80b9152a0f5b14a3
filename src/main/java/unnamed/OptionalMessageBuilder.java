/*
 * Wraps the message default instance passed by the caller; all building behaviour comes from
 * GeneratedMessageLite.Builder.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class OptionalMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public OptionalMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
