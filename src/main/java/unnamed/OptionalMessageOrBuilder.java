package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members of its own beyond those of MessageLiteOrBuilder.
 */
public interface OptionalMessageOrBuilder extends MessageLiteOrBuilder {
}
