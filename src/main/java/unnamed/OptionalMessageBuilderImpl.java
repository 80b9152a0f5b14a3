package unnamed;

import com.google.protobuf.n3_2;
import com.google.protobuf.u3_2;

/**
 * Implements OptionalMessageOrBuilder, so it fits wherever that interface is expected.
 */
public final class OptionalMessageBuilderImpl extends n3_2 implements OptionalMessageOrBuilder {
   public OptionalMessageBuilderImpl(u3_2 defaultInstance) {
      super(defaultInstance);
   }
}
