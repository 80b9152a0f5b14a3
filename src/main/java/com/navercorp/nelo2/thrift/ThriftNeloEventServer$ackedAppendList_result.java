/*
 * Reply struct for ackedAppendList, carrying the EventStatus the server handler returned. A null
 * status is the unset state: recv_ackedAppendList throws when it finds success unset. The
 * processor fills the field from the handler's return value before the reply is written. Reading,
 * writing and Java serialization all funnel through the StandardScheme entry, and the field's
 * metadata is registered when the class loads.
 */
package com.navercorp.nelo2.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class ThriftNeloEventServer$ackedAppendList_result
  implements Serializable, Cloneable, TBase<ThriftNeloEventServer$ackedAppendList_result, ThriftNeloEventServer$ackedAppendList_result$_Fields>
{
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ackedAppendList_result");
  
  /**
   * The field uses id 0 with the name "success", matching SUCCESS in the _Fields enum.
   */
  static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", (byte)8, (short)0);
  
  /**
   * StandardScheme is the only key, so read and write always use that entry.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new h((byte)0));
  }
  
  /**
   * Public and nullable; null means no status was set or received.
   */
  public EventStatus success;
  public static final Map<ThriftNeloEventServer$ackedAppendList_result$_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppendList_result() {}
  
  public ThriftNeloEventServer$ackedAppendList_result(EventStatus success)
  {
    this();
    this.success = success;
  }
  
  /**
   * The status reference itself is copied; an unset source leaves this copy unset.
   */
  public ThriftNeloEventServer$ackedAppendList_result(ThriftNeloEventServer$ackedAppendList_result other)
  {
    if (other.isSetSuccess()) {
      this.success = other.success;
    }
  }
  
  public ThriftNeloEventServer$ackedAppendList_result deepCopy() {
    return new ThriftNeloEventServer$ackedAppendList_result(this);
  }
  
  public TBase deepCopy_2() {
    return deepCopy();
  }
  
  public void clear()
  {
    this.success = null;
  }
  
  public EventStatus getSuccess()
  {
    return this.success;
  }
  
  public ThriftNeloEventServer$ackedAppendList_result setSuccess(EventStatus success) {
    this.success = success;
    return this;
  }
  
  public void unsetSuccess() {
    this.success = null;
  }
  
  public boolean isSetSuccess()
  {
    // recv_ackedAppendList uses this check to decide between returning the status and throwing.
    return this.success != null;
  }
  
  /**
   * Passing true does nothing; only assigning a non-null status marks the field as set.
   */
  public void setSuccessIsSet(boolean value) {
    if (!value) {
      this.success = null;
    }
  }
  
  public void setFieldValue(ThriftNeloEventServer$ackedAppendList_result$_Fields field, Object value) {
    switch (field) {
    case SUCCESS: 
      // A null value unsets the field, and any other value must be an EventStatus or the cast
      // throws ClassCastException.
      if (value == null) {
        unsetSuccess();
      } else {
        setSuccess((EventStatus)value);
      }
      break;
    }
  }
  
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppendList_result$_Fields field)
  {
    // Passing a null field makes the switch throw NullPointerException.
    switch (field) {
    case SUCCESS: 
      return getSuccess();
    }
    
    throw new IllegalStateException();
  }
  
  
  public boolean isSet(ThriftNeloEventServer$ackedAppendList_result$_Fields field)
  {
    // A null field is rejected explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case SUCCESS: 
      return isSetSuccess();
    }
    throw new IllegalStateException();
  }
  
  
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof ThriftNeloEventServer$ackedAppendList_result))
      return equals((ThriftNeloEventServer$ackedAppendList_result)that);
    return false;
  }
  
  /**
   * Two unset statuses count as equal; one unset and one set do not; otherwise the statuses' own
   * equals decides.
   */
  public boolean equals(ThriftNeloEventServer$ackedAppendList_result that)
  {
    if (that == null)
      return false;
    boolean this_present_success = isSetSuccess();
    boolean that_present_success = that.isSetSuccess();
    if ((this_present_success) || (that_present_success)) {
      if (!this_present_success)
        return false;
      if (!that_present_success)
        return false;
      if (!this.success.equals(that.success))
        return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // A constant keeps hashCode consistent with equals, because equal instances share it.
    return 0;
  }
  
  /**
   * An unset status sorts first: comparing an unset this to a set other gives Boolean false
   * against true, which is -1. Two set statuses are ordered by TBaseHelper.compareTo.
   */
  public int compareTo(ThriftNeloEventServer$ackedAppendList_result other) {
    // Only a different class, such as a subclass, is ordered by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    int lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(Boolean.valueOf(other.isSetSuccess()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuccess()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, other.success);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  public ThriftNeloEventServer$ackedAppendList_result$_Fields fieldForId(int fieldId)
  {
    // Returns null for any id but 0.
    return ThriftNeloEventServer$ackedAppendList_result$_Fields.findByThriftId(fieldId);
  }
  
  public org.apache.thrift.TFieldIdEnum fieldForId_2(int fieldId) {
    return fieldForId(fieldId);
  }
  
  /**
   * Both directions use the StandardScheme entry; no other scheme is registered.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().read(iprot, this);
  }
  
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().write(oprot, this);
  }
  
  /**
   * An unset status prints as "ackedAppendList_result(success:null)".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("ackedAppendList_result(");
    
    sb.append("success:");
    if (this.success == null) {
      sb.append("null");
    } else {
      sb.append(this.success);
    }
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Nothing is validated, so a result with no status passes.
   */
  public void validate()
  {}
  
  /**
   * Java serialization writes the struct with Thrift's compact protocol rather than default field
   * serialization, converting TException into IOException.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }
  
  /**
   * Reads back what writeObject wrote, using the same compact protocol.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }
  
  /**
   * Runs after the schemes block. It records success as an EventStatus enum field, makes the map
   * unmodifiable and registers it with the library under this class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppendList_result$_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppendList_result$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppendList_result$_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", (byte)3, new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, EventStatus.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ThriftNeloEventServer$ackedAppendList_result.class, metaDataMap);
  }
}
