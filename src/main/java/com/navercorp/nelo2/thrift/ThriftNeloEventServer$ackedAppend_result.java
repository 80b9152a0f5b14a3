/*
 * Reply struct for ackedAppend, carrying the EventStatus the server handler returned. A null
 * status is the unset state, which recv_ackedAppend turns into a TApplicationException. The
 * processor sets success from the handler's return value before the reply is written. Reading and
 * writing delegate to the StandardScheme entry, and the field's metadata is registered when the
 * class loads.
 */
package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class ThriftNeloEventServer$ackedAppend_result
  implements Serializable, Cloneable, TBase<ThriftNeloEventServer$ackedAppend_result, ThriftNeloEventServer$ackedAppend_result$_Fields>
{
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ackedAppend_result");
  
  /**
   * Field id 0 and the name "success" match SUCCESS in the _Fields enum.
   */
  static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", (byte)8, (short)0);
  
  /**
   * Only StandardScheme is registered, so both read and write always use it.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new l((byte)0));
  }
  
  /**
   * Public and nullable; null means no status is present.
   */
  public EventStatus success;
  public static final Map<ThriftNeloEventServer$ackedAppend_result$_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppend_result() {}
  
  public ThriftNeloEventServer$ackedAppend_result(EventStatus success)
  {
    this();
    this.success = success;
  }
  
  /**
   * Copies the status reference; if other has no status, this copy stays unset.
   */
  public ThriftNeloEventServer$ackedAppend_result(ThriftNeloEventServer$ackedAppend_result other)
  {
    if (other.isSetSuccess()) {
      this.success = other.success;
    }
  }
  
  public ThriftNeloEventServer$ackedAppend_result deepCopy() {
    return new ThriftNeloEventServer$ackedAppend_result(this);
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
  
  public ThriftNeloEventServer$ackedAppend_result setSuccess(EventStatus success) {
    this.success = success;
    return this;
  }
  
  public void unsetSuccess() {
    this.success = null;
  }
  
  /**
   * recv_ackedAppend relies on this check to decide between returning the status and throwing.
   */
  public boolean isSetSuccess()
  {
    return this.success != null;
  }
  
  /**
   * Passing true is a no-op; only a non-null status sets the field.
   */
  public void setSuccessIsSet(boolean value) {
    if (!value) {
      this.success = null;
    }
  }
  
  public void setFieldValue(ThriftNeloEventServer$ackedAppend_result$_Fields field, Object value) {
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
  
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppend_result$_Fields field)
  {
    // A null field makes the switch throw NullPointerException.
    switch (field) {
    case SUCCESS: 
      return getSuccess();
    }
    
    throw new IllegalStateException();
  }
  
  
  public boolean isSet(ThriftNeloEventServer$ackedAppend_result$_Fields field)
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
    if ((that instanceof ThriftNeloEventServer$ackedAppend_result))
      return equals((ThriftNeloEventServer$ackedAppend_result)that);
    return false;
  }
  
  /**
   * Two unset statuses count as equal; exactly one unset gives false; otherwise the statuses' own
   * equals decides.
   */
  public boolean equals(ThriftNeloEventServer$ackedAppend_result that)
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
    // A constant keeps hashCode consistent with equals, since equal instances share it.
    return 0;
  }
  
  /**
   * Unset sorts before set: an unset this against a set other compares false to true and gives -1.
   * When both are set, TBaseHelper.compareTo orders the statuses.
   */
  public int compareTo(ThriftNeloEventServer$ackedAppend_result other) {
    // Only when other is a different class, such as a subclass, are class names compared.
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
  
  public ThriftNeloEventServer$ackedAppend_result$_Fields fieldForId(int fieldId)
  {
    // Every id other than 0 returns null.
    return ThriftNeloEventServer$ackedAppend_result$_Fields.findByThriftId(fieldId);
  }
  
  public org.apache.thrift.TFieldIdEnum fieldForId_2(int fieldId) {
    return fieldForId(fieldId);
  }
  
  /**
   * Both directions resolve the StandardScheme entry, the only one registered.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().read(iprot, this);
  }
  
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().write(oprot, this);
  }
  
  /**
   * An unset status prints as "ackedAppend_result(success:null)".
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("ackedAppend_result(");
    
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
   * Nothing is checked, so a result without a status still validates.
   */
  public void validate()
  {}
  
  /**
   * Runs after the schemes block. It records success as an EventStatus enum field, makes the map
   * unmodifiable and registers it with the library under this class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppend_result$_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppend_result$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppend_result$_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", (byte)3, new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, EventStatus.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ThriftNeloEventServer$ackedAppend_result.class, metaDataMap);
  }
}
