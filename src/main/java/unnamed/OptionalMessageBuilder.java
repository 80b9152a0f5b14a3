package unnamed;

import com.google.protobuf.d5_2;
import com.google.protobuf.n3_2;
import com.google.protobuf.u3_2;

/**
 * The message type built is set by whichever default instance the caller passes in.
 */
public final class OptionalMessageBuilder extends n3_2 implements d5_2 {
   public OptionalMessageBuilder(u3_2 defaultInstance) {
      super(defaultInstance);
   }
}
