/*
 * Reads and writes the result struct of ackedAppendList, whose one field, id 0, carries an
 * EventStatus as an i32. read skips anything but that field and validates at the end; write
 * validates first and leaves the field out when success is null.
 */
package com.navercorp.nelo2.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Scheme of ackedAppendList_result: field 0 is the EventStatus, sent as an i32.
 */
class h implements SchemeFactory
{
  h(byte unused) {}

  @SuppressWarnings("unchecked")
  public Scheme getScheme() {
    return new Scheme();
  }

  static class Scheme extends StandardScheme<ThriftNeloEventServer$ackedAppendList_result>
  {
    public void read(TProtocol iprot, ThriftNeloEventServer$ackedAppendList_result struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        org.apache.thrift.protocol.TField field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        // findByValue turns 0 into OK and 1 into DENY; any other i32 yields null, so an unknown
        // status leaves success null, the same as when the field is absent.
        if (field.id == 0 && field.type == TType.I32) {
          struct.success = EventStatus.findByValue(iprot.readI32());
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftNeloEventServer$ackedAppendList_result struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(ThriftNeloEventServer$ackedAppendList_result.STRUCT_DESC);
      // With success null no field is written, and the reader ends up with a null status.
      if (struct.success != null) {
        oprot.writeFieldBegin(ThriftNeloEventServer$ackedAppendList_result.SUCCESS_FIELD_DESC);
        oprot.writeI32(struct.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
