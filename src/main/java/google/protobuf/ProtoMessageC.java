/*
 * Same lite builder shape, typed through ProtoMessageInterface rather than MessageLiteOrBuilder.
 */
package google.protobuf;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageC extends GeneratedMessageLite.Builder implements ProtoMessageInterface {
  public ProtoMessageC(GeneratedMessageLite parent) {
    super(parent);
  }
}
