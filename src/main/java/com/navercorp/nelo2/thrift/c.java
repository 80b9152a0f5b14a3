/*
 * Reads and writes ThriftNeloEvent with Thrift's field-tagged standard scheme. read walks field
 * headers until STOP, dispatches on ids 1 to 8, skips any field whose id is unknown or whose wire
 * type does not match, and validates only at the end. write validates first, then emits each
 * non-null field in id order, sendTime on every call, and the fields map as string-to-binary
 * pairs, closing with a stop marker. getScheme hands out a new Scheme on each call.
 */
package com.navercorp.nelo2.thrift;

import java.util.HashMap;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Field-by-field scheme of ThriftNeloEvent. logSource is optional and written only when set.
 */
class c implements SchemeFactory
{
  c(byte unused) {}

  @SuppressWarnings("unchecked")
  public Scheme getScheme() {
    return new Scheme();
  }

  static class Scheme extends StandardScheme<ThriftNeloEvent>
  {
    public void read(TProtocol iprot, ThriftNeloEvent struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        // Each field starts with a header of wire type and id; a STOP type marks the struct's end
        // and is the only way out of the loop.
        org.apache.thrift.protocol.TField field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          // A known id with a different wire type is skipped rather than read, so that field keeps
          // whatever value it already had.
          if (field.type == TType.STRING) struct.projectName = iprot.readString(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 2:
          if (field.type == TType.STRING) struct.projectVersion = iprot.readString(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 3:
          if (field.type == TType.STRING) struct.logType = iprot.readString(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 4:
          if (field.type == TType.STRING) struct.logSource = iprot.readString(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 5:
          // body is tagged STRING on the wire but read as raw bytes; Thrift encodes strings and
          // binary the same way.
          if (field.type == TType.STRING) struct.body = iprot.readBinary(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 6:
          // Unlike the other fields, sendTime is stored through setSendTime instead of by plain
          // assignment.
          if (field.type == TType.I64) struct.setSendTime(iprot.readI64()); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 7:
          if (field.type == TType.STRING) struct.host = iprot.readString(); else TProtocolUtil.skip(iprot, field.type);
          break;
        case 8:
          if (field.type == TType.MAP) {
            TMap map = iprot.readMapBegin();
            // The map is sized at twice the entry count so it need not grow while filling: for 3
            // entries, capacity 6 rounds up to a table of 8 with threshold 6 at HashMap's 0.75
            // load factor.
            struct.fields = new HashMap<>(2 * map.size);
            for (int i = 0; i < map.size; i++) {
              String key = iprot.readString();
              struct.fields.put(key, iprot.readBinary());
            }
            iprot.readMapEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs only after every field has been consumed, so it sees the fully assembled
      // struct.
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftNeloEvent struct) throws TException {
      // If validate throws, it does so before any byte is written.
      struct.validate();
      oprot.writeStructBegin(ThriftNeloEvent.STRUCT_DESC);
      if (struct.projectName != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.PROJECT_NAME_FIELD_DESC);
        oprot.writeString(struct.projectName);
        oprot.writeFieldEnd();
      }
      if (struct.projectVersion != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.PROJECT_VERSION_FIELD_DESC);
        oprot.writeString(struct.projectVersion);
        oprot.writeFieldEnd();
      }
      if (struct.logType != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.LOG_TYPE_FIELD_DESC);
        oprot.writeString(struct.logType);
        oprot.writeFieldEnd();
      }
      // logSource needs both a non-null value and isSetLogSource to report it set; the other
      // string fields need only be non-null.
      if (struct.logSource != null && struct.isSetLogSource()) {
        oprot.writeFieldBegin(ThriftNeloEvent.LOG_SOURCE_FIELD_DESC);
        oprot.writeString(struct.logSource);
        oprot.writeFieldEnd();
      }
      if (struct.body != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.BODY_FIELD_DESC);
        oprot.writeBinary(struct.body);
        oprot.writeFieldEnd();
      }
      // sendTime is a primitive, so it is written on every call, even when it holds 0.
      oprot.writeFieldBegin(ThriftNeloEvent.SEND_TIME_FIELD_DESC);
      oprot.writeI64(struct.sendTime);
      oprot.writeFieldEnd();
      if (struct.host != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.HOST_FIELD_DESC);
        oprot.writeString(struct.host);
        oprot.writeFieldEnd();
      }
      if (struct.fields != null) {
        oprot.writeFieldBegin(ThriftNeloEvent.FIELDS_FIELD_DESC);
        // The header declares STRING for both key and value; the ByteBuffer values go out through
        // writeBinary, which shares that wire type.
        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.fields.size()));
        for (java.util.Map.Entry<String, java.nio.ByteBuffer> entry : struct.fields.entrySet()) {
          oprot.writeString(entry.getKey());
          oprot.writeBinary(entry.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      // The stop marker ends the struct and is what read's loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
