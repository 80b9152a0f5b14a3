/*
 * Implemented by both Detect and DetectBuilder; declares no members itself.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DetectOrBuilder extends MessageLiteOrBuilder {
}
