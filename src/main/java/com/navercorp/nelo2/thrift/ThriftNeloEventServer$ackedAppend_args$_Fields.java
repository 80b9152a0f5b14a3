/*
 * Field-id table for the ackedAppend argument struct, with one constant, EVT, bound to wire id 1
 * and the name "evt". The args struct uses it in fieldForId, setFieldValue and its metadata map to
 * move between wire ids, names and the typed field.
 */
package com.navercorp.nelo2.thrift;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ThriftNeloEventServer$ackedAppend_args$_Fields
    implements org.apache.thrift.TFieldIdEnum
  {
    EVT((short)1, "evt");
    
    /**
     * Enum constants are built before this static block runs, so the loop sees every name already
     * set.
     */
    private static final Map<String, ThriftNeloEventServer$ackedAppend_args$_Fields> byName = new HashMap<>();
    
    static {
      for (ThriftNeloEventServer$ackedAppend_args$_Fields field : EnumSet.allOf(ThriftNeloEventServer$ackedAppend_args$_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
    
    public static ThriftNeloEventServer$ackedAppend_args$_Fields findByThriftId(int fieldId)
    {
      // Id 1 gives EVT; every other id, for example 2, gives null.
      switch (fieldId) {
      case 1: 
        return EVT;
      }
      
      return null;
    }
    
    public static ThriftNeloEventServer$ackedAppend_args$_Fields findByThriftIdOrThrow(int fieldId)
    {
      // For id 4 this throws IllegalArgumentException with the message "Field 4 doesn't exist!".
      ThriftNeloEventServer$ackedAppend_args$_Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!"); 
      return fields;
    }
    
    public static ThriftNeloEventServer$ackedAppend_args$_Fields findByName(String name)
    {
      // Exact, case-sensitive match: "evt" yields EVT, and anything else, including null, yields
      // null.
      return byName.get(name);
    }
    
    private final short _thriftId;
    private final String _fieldName;
    
    private ThriftNeloEventServer$ackedAppend_args$_Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }
    
    public final short getThriftFieldId() {
      return this._thriftId;
    }
    
    public final String getFieldName() {
      return this._fieldName;
    }
  }
