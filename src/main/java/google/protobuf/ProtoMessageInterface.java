package google.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members of its own beyond those of MessageLiteOrBuilder.
 */
public interface ProtoMessageInterface extends MessageLiteOrBuilder {
}
