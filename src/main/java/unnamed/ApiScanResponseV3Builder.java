package unnamed;

import com.google.protobuf.d5_2;
import com.google.protobuf.n3_2;
import com.google.protobuf.u3_2;

/**
 * ApiScanResponseV3.dynamicMethod case 4 builds this, and newBuilder casts createBuilder's result
 * to it.
 */
public final class ApiScanResponseV3Builder extends n3_2 implements d5_2 {
   public ApiScanResponseV3Builder(u3_2 defaultInstance) {
      super(defaultInstance);
   }
}
