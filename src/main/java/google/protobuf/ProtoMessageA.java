/*
 * Lite protobuf builder that adds nothing and hands the given message to
 * GeneratedMessageLite.Builder.
 */
package google.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageA extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
  public ProtoMessageA(GeneratedMessageLite parent) {
    super(parent);
  }
}
