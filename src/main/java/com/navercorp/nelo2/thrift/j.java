/*
 * Reads and writes the argument struct of ackedAppend, whose one field, id 1, holds a single
 * ThriftNeloEvent. read decodes that struct and skips every other field before validating; write
 * validates first and omits the event when it is null.
 */
package com.navercorp.nelo2.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Scheme of ackedAppend_args: field 1 is the event.
 */
class j implements SchemeFactory
{
  j(byte unused) {}

  @SuppressWarnings("unchecked")
  public Scheme getScheme() {
    return new Scheme();
  }

  static class Scheme extends StandardScheme<ThriftNeloEventServer$ackedAppend_args>
  {
    public void read(TProtocol iprot, ThriftNeloEventServer$ackedAppend_args struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        org.apache.thrift.protocol.TField field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        // A new event is made for each field 1 struct and fills itself from the stream, so a
        // repeated field 1 replaces the earlier event.
        if (field.id == 1 && field.type == TType.STRUCT) {
          struct.evt = new ThriftNeloEvent();
          struct.evt.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftNeloEventServer$ackedAppend_args struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(ThriftNeloEventServer$ackedAppend_args.STRUCT_DESC);
      // A null evt is left out of the output entirely rather than written as an empty struct.
      if (struct.evt != null) {
        oprot.writeFieldBegin(ThriftNeloEventServer$ackedAppend_args.EVT_FIELD_DESC);
        struct.evt.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
