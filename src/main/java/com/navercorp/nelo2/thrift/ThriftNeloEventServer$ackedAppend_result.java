package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.a.a.d_2;

/**
 * Reply message for ackedAppend. A null success means no value came back.
 */
public class ThriftNeloEventServer$ackedAppend_result
  implements Serializable, Cloneable, d_2<ThriftNeloEventServer$ackedAppend_result, ThriftNeloEventServer$ackedAppend_result$_Fields>
{
  static final org.apache.a.a.b.k STRUCT_DESC = new org.apache.a.a.b.k("ackedAppend_result");
  
  /**
   * Id 0 here must equal SUCCESS's id in the _Fields enum.
   */
  static final org.apache.a.a.b.c SUCCESS_FIELD_DESC = new org.apache.a.a.b.c("success", (byte)8, (short)0);
  
  /**
   * Only this one scheme is registered, and read and write fetch it with the same key.
   */
  private static final Map<Class<? extends org.apache.a.a.c.a>, org.apache.a.a.c.b> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.a.a.c.c.class, new l((byte)0));
  }
  
  public EventStatus success;
  public static final Map<ThriftNeloEventServer$ackedAppend_result$_Fields, org.apache.a.a.a.b> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppend_result() {}
  
  public ThriftNeloEventServer$ackedAppend_result(EventStatus success)
  {
    this();
    this.success = success;
  }
  
  /**
   * The success reference is shared with other, not copied.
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
  
  public d_2 deepCopy_2() {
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
  
  public boolean isSetSuccess()
  {
    return this.success != null;
  }
  
  /**
   * Only false has an effect; passing true leaves success unchanged.
   */
  public void setSuccessIsSet(boolean value) {
    if (!value) {
      this.success = null;
    }
  }
  
  public void setFieldValue(ThriftNeloEventServer$ackedAppend_result$_Fields field, Object value) {
    switch (field) {
    case SUCCESS: 
      // A null value unsets the field rather than storing null.
      if (value == null) {
        unsetSuccess();
      } else {
        setSuccess((EventStatus)value);
      }
      break;
    }
  }
  
  public void setFieldValue(org.apache.a.a.j field, Object value) {
    setFieldValue((ThriftNeloEventServer$ackedAppend_result$_Fields)field, value);
  }
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppend_result$_Fields field)
  {
    switch (field) {
    case SUCCESS: 
      return getSuccess();
    }
    
    // Reached only if the enum gains a constant without a case here. A null field throws
    // NullPointerException at the switch.
    throw new IllegalStateException();
  }
  
  public Object getFieldValue(org.apache.a.a.j field) {
    return getFieldValue((ThriftNeloEventServer$ackedAppend_result$_Fields)field);
  }
  
  public boolean isSet(ThriftNeloEventServer$ackedAppend_result$_Fields field)
  {
    // Null is rejected with IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case SUCCESS: 
      return isSetSuccess();
    }
    throw new IllegalStateException();
  }
  
  public boolean isSet(org.apache.a.a.j field) {
    return isSet((ThriftNeloEventServer$ackedAppend_result$_Fields)field);
  }
  
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof ThriftNeloEventServer$ackedAppend_result))
      return equals((ThriftNeloEventServer$ackedAppend_result)that);
    return false;
  }
  
  public boolean equals(ThriftNeloEventServer$ackedAppend_result that)
  {
    if (that == null)
      return false;
    boolean this_present_success = isSetSuccess();
    boolean that_present_success = that.isSetSuccess();
    // Two unset instances are equal, but a set instance never equals an unset one.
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
    // Constant, so it stays consistent with equals for any success value.
    return 0;
  }
  
  public int compareTo(ThriftNeloEventServer$ackedAppend_result other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    // An unset success sorts before a set one. Different classes were already ordered by name
    // above.
    int lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(Boolean.valueOf(other.isSetSuccess()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuccess()) {
      lastComparison = org.apache.a.a.e.a(this.success, other.success);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  public ThriftNeloEventServer$ackedAppend_result$_Fields fieldForId(int fieldId)
  {
    return ThriftNeloEventServer$ackedAppend_result$_Fields.findByThriftId(fieldId);
  }
  
  public org.apache.a.a.j fieldForId_2(int fieldId) {
    return fieldForId(fieldId);
  }
  
  public void read(org.apache.a.a.b.g iprot) throws org.apache.a.a.i {
    schemes.get(org.apache.a.a.c.c.class).a().b(iprot, this);
  }
  
  public void write(org.apache.a.a.b.g oprot) throws org.apache.a.a.i {
    schemes.get(org.apache.a.a.c.c.class).a().a(oprot, this);
  }
  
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
  
  public void validate()
  {}
  
  /**
   * Runs at class load: the metadata map is built, made unmodifiable, then registered for this
   * class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppend_result$_Fields, org.apache.a.a.a.b> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppend_result$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppend_result$_Fields.SUCCESS, new org.apache.a.a.a.b("success", (byte)3, new org.apache.a.a.a.a(EventStatus.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.a.a.a.b.a(ThriftNeloEventServer$ackedAppend_result.class, metaDataMap);
  }
}
