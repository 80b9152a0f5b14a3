/*
 * Maps each field of the event struct to its Thrift wire id and name, and looks fields up by
 * either key. A static block fills the name table once from all constants. Id lookup is a switch
 * over ids 1 to 8. Unknown ids give null, or an exception through findByThriftIdOrThrow.
 */
package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum ThriftNeloEvent$_Fields implements Serializable, org.apache.thrift.TFieldIdEnum
{
  PROJECT_NAME((short) 1, "projectName"), 
  PROJECT_VERSION((short) 2, "projectVersion"), 
  LOG_TYPE((short) 3, "logType"), 
  LOG_SOURCE((short) 4, "logSource"), 
  BODY((short) 5, "body"), 
  SEND_TIME((short) 6, "sendTime"), 
  HOST((short) 7, "host"), 
  FIELDS((short) 8, "fields");

  /**
   * Name-to-constant table, filled once by the static block. findByName matches names
   * case-sensitively and gives null for an unknown name.
   */
  private static final Map<String, ThriftNeloEvent$_Fields> byName = new HashMap();
  private final short _thriftId;
  private final String _fieldName;

  static
  {
    Iterator iterator = EnumSet.allOf(ThriftNeloEvent$_Fields.class).iterator();
    while (iterator.hasNext())
    {
      ThriftNeloEvent$_Fields field = ((ThriftNeloEvent$_Fields)iterator.next());
      byName.put(field.getFieldName(), field);
    }
  }

  
  ThriftNeloEvent$_Fields(short thriftId, String fieldName)
  {
    this._thriftId = thriftId;
    this._fieldName = fieldName;
  }

  public static ThriftNeloEvent$_Fields findByName(String name)
  { return byName.get(name); }

  /**
   * Maps wire ids 1 to 8 to their constants; any other id, such as 0 or 9, gives null.
   */
  public static ThriftNeloEvent$_Fields findByThriftId(int fieldId)
  {
    switch (fieldId) {
    case 1:
      return PROJECT_NAME;
    case 2:
      return PROJECT_VERSION;
    case 3:
      return LOG_TYPE;
    case 4:
      return LOG_SOURCE;
    case 5:
      return BODY;
    case 6:
      return SEND_TIME;
    case 7:
      return HOST;
    case 8:
      return FIELDS;
    }
    return null;
  }

  /**
   * Turns the null case into an exception; for example, id 9 throws IllegalArgumentException with
   * the message "Field 9 doesn't exist!".
   */
  public static ThriftNeloEvent$_Fields findByThriftIdOrThrow(int fieldId)
  {
    ThriftNeloEvent$_Fields fields = findByThriftId(fieldId);
    if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    return fields;
  }

  public final short getThriftFieldId()
  { return this._thriftId; }

  public final String getFieldName()
  {
    return this._fieldName;
  }
}
