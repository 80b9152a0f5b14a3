/*
 * Reads and writes the argument struct of ackedAppendList, whose one field is a list of
 * ThriftNeloEvent. read takes field 1 when it arrives as a list, decodes each element in turn and
 * skips anything else; write sends the list only when it is non-null.
 */
package com.navercorp.nelo2.thrift;

import java.util.ArrayList;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Scheme of ackedAppendList_args: field 1 is the list of events.
 */
class f implements SchemeFactory
{
  f(byte unused) {}

  @SuppressWarnings("unchecked")
  public Scheme getScheme() {
    return new Scheme();
  }

  static class Scheme extends StandardScheme<ThriftNeloEventServer$ackedAppendList_args>
  {
    public void read(TProtocol iprot, ThriftNeloEventServer$ackedAppendList_args struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        org.apache.thrift.protocol.TField field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        // Only field 1 with LIST type is decoded; other ids, and field 1 with any other type, are
        // skipped.
        if (field.id == 1 && field.type == TType.LIST) {
          TList list = iprot.readListBegin();
          // The list is presized to the declared count, so a zero-length list still gives an
          // empty, non-null evt.
          struct.evt = new ArrayList<>(list.size);
          for (int i = 0; i < list.size; i++) {
            ThriftNeloEvent elem = new ThriftNeloEvent();
            // Each element reads one nested struct from the same protocol before the next begins.
            elem.read(iprot);
            struct.evt.add(elem);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftNeloEventServer$ackedAppendList_args struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(ThriftNeloEventServer$ackedAppendList_args.STRUCT_DESC);
      if (struct.evt != null) {
        oprot.writeFieldBegin(ThriftNeloEventServer$ackedAppendList_args.EVT_FIELD_DESC);
        // The header carries the element type and count, which tells the reader how many events
        // follow.
        oprot.writeListBegin(new TList(TType.STRUCT, struct.evt.size()));
        for (ThriftNeloEvent elem : struct.evt) {
          elem.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
