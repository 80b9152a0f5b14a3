/*
 * Matches OptionalMessageBuilder but is typed as OptionalMessageOrBuilder; behaviour comes
 * entirely from GeneratedMessageLite.Builder.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class OptionalMessageBuilderImpl extends GeneratedMessageLite.Builder implements OptionalMessageOrBuilder {
   public OptionalMessageBuilderImpl(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
