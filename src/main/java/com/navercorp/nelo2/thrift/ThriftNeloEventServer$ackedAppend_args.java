/*
 * Argument struct for the ackedAppend call, holding the single event a client sends. A null event
 * is the unset state, and the copy constructor, equals, compareTo and toString all depend on that.
 * validate passes through to the nested event when one is present. Reading and writing delegate to
 * the StandardScheme entry, and the field's metadata is registered with the library when the class
 * loads.
 */
package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class ThriftNeloEventServer$ackedAppend_args
  implements Serializable, Cloneable, TBase<ThriftNeloEventServer$ackedAppend_args, ThriftNeloEventServer$ackedAppend_args$_Fields>
{
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ackedAppend_args");
  
  /**
   * The wire name "evt" and id 1 line up with EVT in the _Fields enum.
   */
  static final org.apache.thrift.protocol.TField EVT_FIELD_DESC = new org.apache.thrift.protocol.TField("evt", (byte)12, (short)1);
  
  /**
   * StandardScheme is the sole key, so read and write always resolve to it.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new j((byte)0));
  }
  
  /**
   * Public and nullable; null means the event is unset.
   */
  public ThriftNeloEvent evt;
  public static final Map<ThriftNeloEventServer$ackedAppend_args$_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppend_args() {}
  
  public ThriftNeloEventServer$ackedAppend_args(ThriftNeloEvent evt)
  {
    this();
    this.evt = evt;
  }
  
  /**
   * Builds a new ThriftNeloEvent from other's event through its copy constructor, so the two
   * structs do not hold the same event object. An unset source stays unset.
   */
  public ThriftNeloEventServer$ackedAppend_args(ThriftNeloEventServer$ackedAppend_args other)
  {
    if (other.isSetEvt()) {
      this.evt = new ThriftNeloEvent(other.evt);
    }
  }
  
  public ThriftNeloEventServer$ackedAppend_args deepCopy() {
    return new ThriftNeloEventServer$ackedAppend_args(this);
  }
  
  public TBase deepCopy_2() {
    return deepCopy();
  }
  
  public void clear()
  {
    this.evt = null;
  }
  
  public ThriftNeloEvent getEvt()
  {
    return this.evt;
  }
  
  /**
   * Stores the caller's event by reference; no copy is made.
   */
  public ThriftNeloEventServer$ackedAppend_args setEvt(ThriftNeloEvent evt) {
    this.evt = evt;
    return this;
  }
  
  public void unsetEvt() {
    this.evt = null;
  }
  
  public boolean isSetEvt()
  {
    return this.evt != null;
  }
  
  /**
   * Passing true has no effect, since only a non-null event marks the field as set.
   */
  public void setEvtIsSet(boolean value) {
    if (!value) {
      this.evt = null;
    }
  }
  
  public void setFieldValue(ThriftNeloEventServer$ackedAppend_args$_Fields field, Object value)
  {
    switch (field) {
    case EVT: 
      // A null value unsets the field, and any other value must be a ThriftNeloEvent or the cast
      // throws ClassCastException.
      if (value == null) {
        unsetEvt();
      } else {
        setEvt((ThriftNeloEvent)value);
      }
      break;
    }
  }
  
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppend_args$_Fields field)
  {
    // A null field makes the enum switch throw NullPointerException.
    switch (field) {
    case EVT: 
      return getEvt();
    }
    
    throw new IllegalStateException();
  }
  
  
  public boolean isSet(ThriftNeloEventServer$ackedAppend_args$_Fields field)
  {
    // A null field is rejected here with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case EVT: 
      return isSetEvt();
    }
    throw new IllegalStateException();
  }
  
  
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof ThriftNeloEventServer$ackedAppend_args))
      return equals((ThriftNeloEventServer$ackedAppend_args)that);
    return false;
  }
  
  /**
   * Equal when both events are unset, or when both are set and the events compare equal; one set
   * and one unset gives false.
   */
  public boolean equals(ThriftNeloEventServer$ackedAppend_args that)
  {
    if (that == null)
      return false;
    boolean this_present_evt = isSetEvt();
    boolean that_present_evt = that.isSetEvt();
    if ((this_present_evt) || (that_present_evt)) {
      if (!this_present_evt)
        return false;
      if (!that_present_evt)
        return false;
      if (!this.evt.equals(that.evt))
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
   * An unset event sorts first: an unset this against a set other is false compared to true,
   * giving -1. Two set events are ordered by TBaseHelper.compareTo.
   */
  public int compareTo(ThriftNeloEventServer$ackedAppend_args other) {
    // Class names decide only when other is a different class, such as a subclass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    int lastComparison = Boolean.valueOf(isSetEvt()).compareTo(Boolean.valueOf(other.isSetEvt()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEvt()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.evt, other.evt);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  public ThriftNeloEventServer$ackedAppend_args$_Fields fieldForId(int fieldId)
  {
    // Any id but 1 yields null.
    return ThriftNeloEventServer$ackedAppend_args$_Fields.findByThriftId(fieldId);
  }
  
  public org.apache.thrift.TFieldIdEnum fieldForId_2(int fieldId) {
    return fieldForId(fieldId);
  }
  
  /**
   * Reading and writing both use the StandardScheme entry registered above.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().read(iprot, this);
  }
  
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().write(oprot, this);
  }
  
  /**
   * An unset event prints as "ackedAppend_args(evt:null)"; otherwise the event's own toString is
   * used.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("ackedAppend_args(");
    
    sb.append("evt:");
    if (this.evt == null) {
      sb.append("null");
    } else {
      sb.append(this.evt);
    }
    sb.append(")");
    return sb.toString();
  }
  
  public void validate()
  {
    // An unset event passes; a set event is checked by its own validate, whose failures propagate.
    if (this.evt != null) {
      this.evt.validate();
    }
  }
  
  /**
   * Runs after the schemes block. It describes evt as a ThriftNeloEvent struct, makes the map
   * unmodifiable and registers it with the library under this class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppend_args$_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppend_args$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppend_args$_Fields.EVT, new org.apache.thrift.meta_data.FieldMetaData("evt", (byte)3, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, ThriftNeloEvent.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ThriftNeloEventServer$ackedAppend_args.class, metaDataMap);
  }
}
