package unnamed;

import com.google.protobuf.n3_2;
import com.google.protobuf.u3_2;

/**
 * Detect.dynamicMethod case 4 builds this, and Detect.newBuilder casts createBuilder's result to
 * it.
 */
public final class DetectBuilder extends n3_2 implements DetectOrBuilder {
   public DetectBuilder(u3_2 defaultInstance) {
      super(defaultInstance);
   }
}
