package com.navercorp.nelo2.thrift;

/**
 * The collector's answer to ackedAppend / ackedAppendList: the event was taken (OK) or refused
 * (DENY). Sent as an i32; an unknown value reads back as null.
 */
public enum EventStatus implements org.apache.thrift.TEnum
{
  OK(0),
  DENY(1);

  private final int value;

  EventStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static EventStatus findByValue(int value) {
    switch (value) {
    case 0:
      return OK;
    case 1:
      return DENY;
    }
    return null;
  }
}
