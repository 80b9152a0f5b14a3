package google.protobuf;

import com.google.protobuf.d5_2;
import com.google.protobuf.n3_2;
import com.google.protobuf.u3_2;

/**
 * Adds no state. Construction is delegated entirely to the superclass.
 */
public final class ProtoMessageB extends n3_2 implements d5_2 {
  public ProtoMessageB(u3_2 parent) {
    super(parent);
  }
}
