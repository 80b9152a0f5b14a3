/*
 * Field-id table for the ackedAppend result struct, with one constant, SUCCESS, at wire id 0 under
 * the name "success". Id 0 is where the call's return value travels. The result struct's
 * fieldForId and metadata map depend on this table to translate wire ids and names into the typed
 * field.
 */
package com.navercorp.nelo2.thrift;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ThriftNeloEventServer$ackedAppend_result$_Fields
    implements org.apache.thrift.TFieldIdEnum
  {
    SUCCESS((short)0, "success");
    
    /**
     * Filled by the next static block, which runs after the enum constants exist, so every name is
     * already set when it is read.
     */
    private static final Map<String, ThriftNeloEventServer$ackedAppend_result$_Fields> byName = new HashMap<>();
    
    static {
      for (ThriftNeloEventServer$ackedAppend_result$_Fields field : EnumSet.allOf(ThriftNeloEventServer$ackedAppend_result$_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
    
    public static ThriftNeloEventServer$ackedAppend_result$_Fields findByThriftId(int fieldId)
    {
      // Only 0 is known; an id such as 5 returns null.
      switch (fieldId) {
      case 0: 
        return SUCCESS;
      }
      
      return null;
    }
    
    public static ThriftNeloEventServer$ackedAppend_result$_Fields findByThriftIdOrThrow(int fieldId)
    {
      // For id 9 this throws IllegalArgumentException with the message "Field 9 doesn't exist!".
      ThriftNeloEventServer$ackedAppend_result$_Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!"); 
      return fields;
    }
    
    public static ThriftNeloEventServer$ackedAppend_result$_Fields findByName(String name)
    {
      // Only the exact string "success" matches; null or other case returns null.
      return byName.get(name);
    }
    
    private final short _thriftId;
    private final String _fieldName;
    
    private ThriftNeloEventServer$ackedAppend_result$_Fields(short thriftId, String fieldName) {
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
