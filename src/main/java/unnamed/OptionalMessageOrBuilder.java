package unnamed;

import com.google.protobuf.d5_2;

/**
 * Declares no members of its own beyond those of d5_2.
 */
public interface OptionalMessageOrBuilder extends d5_2 {
}
