/*
 * Same plain lite builder: it only passes the given message to GeneratedMessageLite.Builder.
 */
package google.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageB extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
  public ProtoMessageB(GeneratedMessageLite parent) {
    super(parent);
  }
}
