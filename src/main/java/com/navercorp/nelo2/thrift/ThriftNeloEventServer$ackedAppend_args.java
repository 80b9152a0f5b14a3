package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.a.a.d_2;

/**
 * Request message for ackedAppend, carrying one event. A null evt means unset.
 */
public class ThriftNeloEventServer$ackedAppend_args
  implements Serializable, Cloneable, d_2<ThriftNeloEventServer$ackedAppend_args, ThriftNeloEventServer$ackedAppend_args$_Fields>
{
  static final org.apache.a.a.b.k STRUCT_DESC = new org.apache.a.a.b.k("ackedAppend_args");
  
  /**
   * Field id 1 here must equal EVT's id in the _Fields enum.
   */
  static final org.apache.a.a.b.c EVT_FIELD_DESC = new org.apache.a.a.b.c("evt", (byte)12, (short)1);
  
  /**
   * Only this one scheme is registered, and read and write fetch it with the same key.
   */
  private static final Map<Class<? extends org.apache.a.a.c.a>, org.apache.a.a.c.b> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.a.a.c.c.class, new j((byte)0));
  }
  
  public ThriftNeloEvent evt;
  public static final Map<ThriftNeloEventServer$ackedAppend_args$_Fields, org.apache.a.a.a.b> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppend_args() {}
  
  public ThriftNeloEventServer$ackedAppend_args(ThriftNeloEvent evt)
  {
    this();
    this.evt = evt;
  }
  
  public ThriftNeloEventServer$ackedAppend_args(ThriftNeloEventServer$ackedAppend_args other)
  {
    if (other.isSetEvt()) {
      // The event is copied through ThriftNeloEvent's copy constructor. An unset source stays
      // null.
      this.evt = new ThriftNeloEvent(other.evt);
    }
  }
  
  public ThriftNeloEventServer$ackedAppend_args deepCopy() {
    return new ThriftNeloEventServer$ackedAppend_args(this);
  }
  
  public d_2 deepCopy_2() {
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
   * Only false has an effect; passing true leaves evt unchanged.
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
      // A null value unsets the field rather than storing null.
      if (value == null) {
        unsetEvt();
      } else {
        setEvt((ThriftNeloEvent)value);
      }
      break;
    }
  }
  
  public void setFieldValue(org.apache.a.a.j field, Object value) {
    setFieldValue((ThriftNeloEventServer$ackedAppend_args$_Fields)field, value);
  }
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppend_args$_Fields field)
  {
    switch (field) {
    case EVT: 
      return getEvt();
    }
    
    // Reached only if the enum gains a constant without a case here. A null field throws
    // NullPointerException at the switch.
    throw new IllegalStateException();
  }
  
  public Object getFieldValue(org.apache.a.a.j field) {
    return getFieldValue((ThriftNeloEventServer$ackedAppend_args$_Fields)field);
  }
  
  public boolean isSet(ThriftNeloEventServer$ackedAppend_args$_Fields field)
  {
    // Null is rejected with IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case EVT: 
      return isSetEvt();
    }
    throw new IllegalStateException();
  }
  
  public boolean isSet(org.apache.a.a.j field) {
    return isSet((ThriftNeloEventServer$ackedAppend_args$_Fields)field);
  }
  
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof ThriftNeloEventServer$ackedAppend_args))
      return equals((ThriftNeloEventServer$ackedAppend_args)that);
    return false;
  }
  
  public boolean equals(ThriftNeloEventServer$ackedAppend_args that)
  {
    if (that == null)
      return false;
    boolean this_present_evt = isSetEvt();
    boolean that_present_evt = that.isSetEvt();
    // Two unset instances are equal, but a set instance never equals an unset one.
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
    // Constant, so it stays consistent with equals for any event.
    return 0;
  }
  
  public int compareTo(ThriftNeloEventServer$ackedAppend_args other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    // An unset evt sorts before a set one. Different classes were already ordered by name above.
    int lastComparison = Boolean.valueOf(isSetEvt()).compareTo(Boolean.valueOf(other.isSetEvt()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEvt()) {
      lastComparison = org.apache.a.a.e.a(this.evt, other.evt);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  public ThriftNeloEventServer$ackedAppend_args$_Fields fieldForId(int fieldId)
  {
    return ThriftNeloEventServer$ackedAppend_args$_Fields.findByThriftId(fieldId);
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
    // Checks the nested event only when present, so an unset evt passes.
    if (this.evt != null) {
      this.evt.validate();
    }
  }
  
  /**
   * Runs at class load: the metadata map is built, made unmodifiable, then registered for this
   * class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppend_args$_Fields, org.apache.a.a.a.b> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppend_args$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppend_args$_Fields.EVT, new org.apache.a.a.a.b("evt", (byte)3, new org.apache.a.a.a.f(ThriftNeloEvent.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.a.a.a.b.a(ThriftNeloEventServer$ackedAppend_args.class, metaDataMap);
  }
}
