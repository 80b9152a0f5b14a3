/*
 * Argument struct for the ackedAppendList call, holding the list of events a client sends. A null
 * list is the unset state, and the setters, copy constructor, equals, compareTo and toString all
 * work from that. Reading and writing go through the scheme registered for StandardScheme. Java
 * serialization reuses the same path over a compact-protocol stream. The field's metadata is built
 * and registered with the library when the class loads.
 */
package com.navercorp.nelo2.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;

public class ThriftNeloEventServer$ackedAppendList_args
  implements Serializable, Cloneable, TBase<ThriftNeloEventServer$ackedAppendList_args, ThriftNeloEventServer$ackedAppendList_args$_Fields>
{
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ackedAppendList_args");
  
  /**
   * The wire name "evt" and field id 1 here match the EVT constant of the _Fields enum.
   */
  static final org.apache.thrift.protocol.TField EVT_FIELD_DESC = new org.apache.thrift.protocol.TField("evt", (byte)15, (short)1);
  
  /**
   * Only StandardScheme is registered, so read and write always use that entry.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new f((byte)0));
  }
  
  /**
   * Public and nullable; null means the field is unset.
   */
  public List<ThriftNeloEvent> evt;
  public static final Map<ThriftNeloEventServer$ackedAppendList_args$_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  
  public ThriftNeloEventServer$ackedAppendList_args() {}
  
  public ThriftNeloEventServer$ackedAppendList_args(List<ThriftNeloEvent> evt)
  {
    this();
    this.evt = evt;
  }
  
  /**
   * Builds a new ArrayList and copies each event through ThriftNeloEvent's copy constructor, so
   * the copy does not share a list with other. An unset source leaves this copy unset as well.
   */
  public ThriftNeloEventServer$ackedAppendList_args(ThriftNeloEventServer$ackedAppendList_args other)
  {
    if (other.isSetEvt()) {
      List<ThriftNeloEvent> __this__evt = new ArrayList<>();
      for (ThriftNeloEvent other_element : other.evt) {
        __this__evt.add(new ThriftNeloEvent(other_element));
      }
      this.evt = __this__evt;
    }
  }
  
  public ThriftNeloEventServer$ackedAppendList_args deepCopy()
  {
    return new ThriftNeloEventServer$ackedAppendList_args(this);
  }
  
  public TBase deepCopy_2() {
    return deepCopy();
  }
  
  public void clear()
  {
    this.evt = null;
  }
  
  public int getEvtSize()
  {
    // An unset list counts as size 0, as does an empty one, so callers need no null check.
    return this.evt == null ? 0 : this.evt.size();
  }
  
  public Iterator<ThriftNeloEvent> getEvtIterator() {
    // Unlike getEvtSize, this returns null when the field is unset.
    return this.evt == null ? null : this.evt.iterator();
  }
  
  public void addToEvt(ThriftNeloEvent elem) {
    // Adding to an unset field creates the list first, so after one addToEvt call the field is set
    // with size 1.
    if (this.evt == null) {
      this.evt = new ArrayList<>();
    }
    this.evt.add(elem);
  }
  
  public List<ThriftNeloEvent> getEvt() {
    return this.evt;
  }
  
  /**
   * Stores the caller's list itself, so later changes to that list show through in this struct.
   */
  public ThriftNeloEventServer$ackedAppendList_args setEvt(List<ThriftNeloEvent> evt) {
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
   * Passing true has no effect, because only a non-null list marks the field as set.
   */
  public void setEvtIsSet(boolean value) {
    if (!value) {
      this.evt = null;
    }
  }
  
  public void setFieldValue(ThriftNeloEventServer$ackedAppendList_args$_Fields field, Object value)
  {
    switch (field) {
    case EVT: 
      // A null value unsets the field; any other value is cast to List without checking its
      // element types.
      if (value == null) {
        unsetEvt();
      } else {
        setEvt((List)value);
      }
      break;
    }
  }
  
  
  public Object getFieldValue(ThriftNeloEventServer$ackedAppendList_args$_Fields field)
  {
    // A null field makes this enum switch throw NullPointerException.
    switch (field) {
    case EVT: 
      return getEvt();
    }
    
    throw new IllegalStateException();
  }
  
  
  public boolean isSet(ThriftNeloEventServer$ackedAppendList_args$_Fields field)
  {
    // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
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
    if ((that instanceof ThriftNeloEventServer$ackedAppendList_args))
      return equals((ThriftNeloEventServer$ackedAppendList_args)that);
    return false;
  }
  
  /**
   * Two unset lists count as equal, and one set with one unset does not; otherwise List.equals
   * compares the lists element by element.
   */
  public boolean equals(ThriftNeloEventServer$ackedAppendList_args that)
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
    // A constant keeps hashCode consistent with equals, since equal instances always share it.
    return 0;
  }
  
  /**
   * Unset sorts before set: Boolean false precedes true, so an unset this against a set other
   * gives -1. When both are set, TBaseHelper.compareTo orders the two lists.
   */
  public int compareTo(ThriftNeloEventServer$ackedAppendList_args other) {
    // Class names are compared only when other is a different class, such as a subclass.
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
  
  public ThriftNeloEventServer$ackedAppendList_args$_Fields fieldForId(int fieldId)
  {
    // Returns null for every id other than 1.
    return ThriftNeloEventServer$ackedAppendList_args$_Fields.findByThriftId(fieldId);
  }
  
  public org.apache.thrift.TFieldIdEnum fieldForId_2(int fieldId) {
    return fieldForId(fieldId);
  }
  
  /**
   * Both read and write go through the single StandardScheme entry registered above.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().read(iprot, this);
  }
  
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme().write(oprot, this);
  }
  
  /**
   * An unset field prints as "ackedAppendList_args(evt:null)"; otherwise the list's own toString
   * is appended.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("ackedAppendList_args(");
    
    sb.append("evt:");
    if (this.evt == null) {
      sb.append("null");
    } else {
      sb.append(this.evt);
    }
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * No field is required, so validation never throws.
   */
  public void validate()
  {}
  
  /**
   * Java serialization writes the struct with Thrift's compact protocol over the object stream,
   * instead of default field serialization, and wraps any TException in an IOException.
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
   * Mirror of writeObject, so the stream must hold bytes that writeObject produced.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }
  
  /**
   * Runs after the schemes block. It describes evt as a list of ThriftNeloEvent structs, makes the
   * map unmodifiable and registers it under this class.
   */
  static
  {
    Map<ThriftNeloEventServer$ackedAppendList_args$_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(ThriftNeloEventServer$ackedAppendList_args$_Fields.class);
    tmpMap.put(ThriftNeloEventServer$ackedAppendList_args$_Fields.EVT, new org.apache.thrift.meta_data.FieldMetaData("evt", (byte)3, new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, ThriftNeloEvent.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ThriftNeloEventServer$ackedAppendList_args.class, metaDataMap);
  }
}
