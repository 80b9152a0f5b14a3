/*
 * Holds one log event as a Thrift struct. Seven reference fields count as set when they are
 * non-null, while the primitive sendTime keeps its set flag in bit 0 of __isset_bitfield. Static
 * setup builds the field descriptors and the metadata map, registers the map with Thrift, and
 * stores the scheme factory that read and write fetch by the StandardScheme key. Each field has
 * set, unset, isSet and setIsSet accessors, and the generic getFieldValue, setFieldValue and isSet
 * dispatch on the field enum to them. The copy constructor backs deepCopy, while compareTo and
 * equals walk the fields in id order.
 */
package com.navercorp.nelo2.thrift;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class ThriftNeloEvent implements Serializable, Cloneable, TBase<ThriftNeloEvent, ThriftNeloEvent$_Fields> {
	/**
	 * Bit index of sendTime in __isset_bitfield; the accessors below use the matching mask 1
	 * directly, which is bit 0.
	 */
	private static final int __SENDTIME_ISSET_ID = 0;
	static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct(
			"ThriftNeloEvent");
	/**
	 * Wire descriptors pair each name with a Thrift type code and a field id. Code 11 is
	 * TType.STRING (also used for binary), 10 is TType.I64 and 13 is TType.MAP, and the ids match
	 * those in ThriftNeloEvent$_Fields.
	 */
	static final org.apache.thrift.protocol.TField PROJECT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"projectName", (byte) 11, (short) 1);
	static final org.apache.thrift.protocol.TField PROJECT_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"projectVersion", (byte) 11, (short) 2);
	static final org.apache.thrift.protocol.TField LOG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"logType", (byte) 11, (short) 3);
	static final org.apache.thrift.protocol.TField LOG_SOURCE_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"logSource", (byte) 11, (short) 4);
	static final org.apache.thrift.protocol.TField BODY_FIELD_DESC = new org.apache.thrift.protocol.TField("body",
			(byte) 11, (short) 5);
	static final org.apache.thrift.protocol.TField SEND_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"sendTime", (byte) 10, (short) 6);
	static final org.apache.thrift.protocol.TField HOST_FIELD_DESC = new org.apache.thrift.protocol.TField("host",
			(byte) 11, (short) 7);
	static final org.apache.thrift.protocol.TField FIELDS_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"fields", (byte) 13, (short) 8);
	/**
	 * Scheme factories keyed by scheme class. read and write fetch only the StandardScheme entry.
	 */
	private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes;
	public String projectName;
	public String projectVersion;
	public String logType;
	public String logSource;
	/**
	 * Binary payload; equals compares only the bytes between position and limit, so buffers over
	 * different arrays with the same remaining bytes are equal.
	 */
	public ByteBuffer body;
	/**
	 * A primitive cannot be null, so whether it is set lives in __isset_bitfield instead; a value
	 * of 0 may still count as set.
	 */
	public long sendTime;
	public String host;
	/**
	 * Map values are binary; putToFields creates the map on first use.
	 */
	public Map<String, ByteBuffer> fields;

	/**
	 * Only bit 0 (mask 1) is ever changed, for sendTime; every path starts from 0 or copies
	 * another event's byte, so the other bits stay clear.
	 */
	private byte __isset_bitfield;

	/**
	 * Lists logSource as the one optional field, matching its OPTIONAL requirement code in
	 * metaDataMap.
	 */
	private ThriftNeloEvent$_Fields[] optionals;
	public static final Map<ThriftNeloEvent$_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;

	/**
	 * Renders a map value for toString. It reads the bytes from position to limit, and decodes
	 * them with the platform default charset. Values over 100 bytes are cut: a 250-byte value
	 * prints only its first 100 bytes. A null buffer gives an empty string.
	 */
	private String byteBufferToString(ByteBuffer byteBuffer) {
		if (byteBuffer == null)
			return "";
		byte[] versApi = byteBuffer.array();
		if (versApi == null)
			return "";
		// Reading starts at the buffer's offset into the backing array plus its position. Example:
		// a slice starting at array index 10 with position 4 is read from index 14 for remaining()
		// bytes.
		int start = byteBuffer.arrayOffset() + byteBuffer.position();
		int length = byteBuffer.remaining();
		if (length > 100)
			return (new String(Arrays.copyOfRange(versApi, start, start + 100)));
		return new String(versApi, start, length);
	}

	static {
		schemes = new HashMap();

		// Registers the factory that read and write fetch; the static initializer runs before any
		// instance can call either.
		schemes.put(org.apache.thrift.scheme.StandardScheme.class, new c((byte) 0));

		Map tmpMap = new EnumMap(ThriftNeloEvent$_Fields.class);
		// Requirement code 3 is TFieldRequirementType.DEFAULT; only logSource below uses 2, which
		// is OPTIONAL.
		tmpMap.put(ThriftNeloEvent$_Fields.PROJECT_NAME, new org.apache.thrift.meta_data.FieldMetaData(
				"projectName", (byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));

		tmpMap.put(ThriftNeloEvent$_Fields.PROJECT_VERSION, new org.apache.thrift.meta_data.FieldMetaData(
				"projectVersion", (byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));

		tmpMap.put(ThriftNeloEvent$_Fields.LOG_TYPE, new org.apache.thrift.meta_data.FieldMetaData("logType",
				(byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));

		tmpMap.put(ThriftNeloEvent$_Fields.LOG_SOURCE, new org.apache.thrift.meta_data.FieldMetaData(
				"logSource", (byte) 2, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));

		// The true flag marks this string type as binary, so the value is raw bytes rather than
		// text.
		tmpMap.put(ThriftNeloEvent$_Fields.BODY, new org.apache.thrift.meta_data.FieldMetaData("body",
				(byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData(
				(byte) 11, true)));

		tmpMap.put(ThriftNeloEvent$_Fields.SEND_TIME, new org.apache.thrift.meta_data.FieldMetaData(
				"sendTime", (byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 10)));

		tmpMap.put(ThriftNeloEvent$_Fields.HOST, new org.apache.thrift.meta_data.FieldMetaData("host",
				(byte) 3, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));

		// String keys and binary values, matching the key and value types of the fields member.
		tmpMap.put(ThriftNeloEvent$_Fields.FIELDS, new org.apache.thrift.meta_data.FieldMetaData(
				"fields", (byte) 3, new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, new org.apache.thrift.meta_data.FieldValueMetaData(
				(byte) 11), new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11, true))));

		// The map is wrapped read-only before it is published, then registered in Thrift's
		// metadata table under this class.
		metaDataMap = Collections.unmodifiableMap(tmpMap);

		org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ThriftNeloEvent.class, metaDataMap);
	}

	/**
	 * A new event starts with every field unset: references are null and the sendTime bit is
	 * clear.
	 */
	public ThriftNeloEvent() {
		this.__isset_bitfield = 0;

		this.optionals = new ThriftNeloEvent$_Fields[]{ThriftNeloEvent$_Fields.LOG_SOURCE};
	}

	/**
	 * Sets every field but logSource and marks sendTime as set, so isSetSendTime is true even for
	 * a sendTime of 0. The map and the buffer are stored as given, not copied.
	 */
	public ThriftNeloEvent(String projectName, String projectVersion,
						   String logType, ByteBuffer body, long sendTime, String host,
						   Map<String, ByteBuffer> fields) {
		this();
		this.projectName = projectName;
		this.projectVersion = projectVersion;
		this.logType = logType;
		this.body = body;
		this.sendTime = sendTime;
		setSendTimeIsSet(true);
		this.host = host;
		this.fields = fields;
	}

	/**
	 * Strings and map keys are shared with other. The body and each map value are passed through
	 * TBaseHelper.copyBinary, and the map itself is a new HashMap, so adding or removing keys on
	 * one event leaves the other unchanged.
	 */
	public ThriftNeloEvent(ThriftNeloEvent other) {
		this.__isset_bitfield = 0;

		this.optionals = new ThriftNeloEvent$_Fields[]{ThriftNeloEvent$_Fields.LOG_SOURCE};

		// Copying the whole byte carries over whether sendTime is set; sendTime itself is copied
		// below whether or not that bit is on.
		this.__isset_bitfield = other.__isset_bitfield;
		if (other.isSetProjectName()) {
			this.projectName = other.projectName;
		}
		if (other.isSetProjectVersion()) {
			this.projectVersion = other.projectVersion;
		}
		if (other.isSetLogType()) {
			this.logType = other.logType;
		}
		if (other.isSetLogSource()) {
			this.logSource = other.logSource;
		}
		if (other.isSetBody()) {
			this.body = org.apache.thrift.TBaseHelper.copyBinary(other.body);
		}

		this.sendTime = other.sendTime;
		if (other.isSetHost()) {
			this.host = other.host;
		}
		if (other.isSetFields()) {
			Map __this__fields = new HashMap();
			for (Map.Entry other_element : other.fields.entrySet()) {
				String other_element_key = (String) other_element.getKey();
				ByteBuffer other_element_value = (ByteBuffer) other_element
						.getValue();

				ByteBuffer __this__fields_copy_value = org.apache.thrift.TBaseHelper.copyBinary(
						other_element_value);

				__this__fields.put(other_element_key, __this__fields_copy_value);
			}
			this.fields = __this__fields;
		}
	}

	/**
	 * Returns the stored buffer as is, without the reassignment getBody performs.
	 */
	public ByteBuffer bufferForBody() {
		return this.body;
	}

	/**
	 * Returns the event to its just-constructed state: references null, the sendTime bit cleared
	 * and sendTime reset to 0.
	 */
	public void clear() {
		this.projectName = null;
		this.projectVersion = null;
		this.logType = null;
		this.logSource = null;
		this.body = null;
		setSendTimeIsSet(false);
		this.sendTime = 0L;
		this.host = null;
		this.fields = null;
	}

	/**
	 * Orders by class name when the classes differ, otherwise field by field in id order. For each
	 * field an unset value sorts before a set one, since false compares below true, and two set
	 * values are compared by value. Example: an event without projectName against one with it
	 * returns a negative number before any later field is examined.
	 */
	public int compareTo(ThriftNeloEvent other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		lastComparison = Boolean.valueOf(isSetProjectName()).compareTo(
				Boolean.valueOf(other.isSetProjectName()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetProjectName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(
					this.projectName, other.projectName);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetProjectVersion())
				.compareTo(Boolean.valueOf(other.isSetProjectVersion()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetProjectVersion()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(
					this.projectVersion, other.projectVersion);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetLogType()).compareTo(
				Boolean.valueOf(other.isSetLogType()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLogType()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.logType,
					other.logType);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetLogSource()).compareTo(
				Boolean.valueOf(other.isSetLogSource()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLogSource()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(
					this.logSource, other.logSource);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetBody()).compareTo(
				Boolean.valueOf(other.isSetBody()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBody()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.body,
					other.body);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetSendTime()).compareTo(
				Boolean.valueOf(other.isSetSendTime()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are compared only when both bits are set, so two events with unset sendTime tie
		// here even if the raw values differ.
		if (isSetSendTime()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(
					this.sendTime, other.sendTime);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetHost()).compareTo(
				Boolean.valueOf(other.isSetHost()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetHost()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(
					this.host, other.host);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = Boolean.valueOf(isSetFields()).compareTo(
				Boolean.valueOf(other.isSetFields()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFields()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fields,
					other.fields);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	public ThriftNeloEvent deepCopy() {
		return new ThriftNeloEvent(this);
	}

	/**
	 * Two events are equal when each field is either unset on both or set on both with equal
	 * values; a field set on only one side makes them unequal.
	 */
	public boolean equals(ThriftNeloEvent that) {
		if (that == null) {
			return false;
		}

		boolean this_present_projectName = isSetProjectName();
		boolean that_present_projectName = that.isSetProjectName();

		if ((this_present_projectName) || (that_present_projectName)) {
			if (!(this_present_projectName)) {
				return false;
			}
			if (!(that_present_projectName)) {
				return false;
			}
			if (!this.projectName.equals(that.projectName)) {
				return false;
			}
		}

		boolean this_present_projectVersion = isSetProjectVersion();
		boolean that_present_projectVersion = that
				.isSetProjectVersion();

		if ((this_present_projectVersion)
				|| (that_present_projectVersion)) {
			if (!(this_present_projectVersion)) {
				return false;
			}
			if (!(that_present_projectVersion)) {
				return false;
			}
			if (!this.projectVersion.equals(that.projectVersion)) {
				return false;
			}
		}

		boolean this_present_logType = isSetLogType();
		boolean that_present_logType = that.isSetLogType();

		if ((this_present_logType) || (that_present_logType)) {
			if (!(this_present_logType)) {
				return false;
			}
			if (!(that_present_logType)) {
				return false;
			}
			if (!this.logType.equals(that.logType)) {
				return false;
			}
		}

		boolean this_present_logSource = isSetLogSource();
		boolean that_present_logSource = that.isSetLogSource();

		if ((this_present_logSource) || (that_present_logSource)) {
			if (!(this_present_logSource)) {
				return false;
			}
			if (!(that_present_logSource)) {
				return false;
			}
			if (!this.logSource.equals(that.logSource)) {
				return false;
			}
		}

		boolean this_present_body = isSetBody();
		boolean that_present_body = that.isSetBody();

		if ((this_present_body) || (that_present_body)) {
			if (!(this_present_body)) {
				return false;
			}
			if (!(that_present_body)) {
				return false;
			}
			if (!this.body.equals(that.body)) {
				return false;
			}
		}

		// Unlike the other fields, sendTime is compared by raw value without its set bit, so an
		// unset sendTime of 0 equals a set sendTime of 0.
		if (this.sendTime != that.sendTime) {
			return false;
		}

		boolean this_present_host = isSetHost();
		boolean that_present_host = that.isSetHost();

		if ((this_present_host) || (that_present_host)) {
			if (!(this_present_host)) {
				return false;
			}
			if (!(that_present_host)) {
				return false;
			}
			if (!this.host.equals(that.host)) {
				return false;
			}
		}

		boolean this_present_fields = isSetFields();
		boolean that_present_fields = that.isSetFields();

		if ((this_present_fields) || (that_present_fields)) {
			if (!(this_present_fields)) {
				return false;
			}
			if (!(that_present_fields)) {
				return false;
			}
			// Map equality compares each value with ByteBuffer.equals, that is, by remaining
			// bytes.
			if (!this.fields.equals(that.fields)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Anything that is not a ThriftNeloEvent, including null, is unequal.
	 */
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		if (that instanceof ThriftNeloEvent) {
			return equals((ThriftNeloEvent) that);
		}
		return false;
	}

	/**
	 * Returns null for ids outside 1 to 8.
	 */
	public ThriftNeloEvent$_Fields fieldForId(
			int fieldId) {
		return ThriftNeloEvent$_Fields.findByThriftId(fieldId);
	}

	/**
	 * The field is reassigned to the result of TBaseHelper.rightSize before its backing array is
	 * returned. Writing into the returned array changes this event's body.
	 */
	public byte[] getBody() {
		setBody(org.apache.thrift.TBaseHelper.rightSize(this.body));

		return this.body == null ? null : this.body.array();
	}

	/**
	 * Dispatches to the typed getters. BODY comes back as a byte[] through getBody, so this call
	 * can replace the stored buffer, and SEND_TIME is boxed to Long. A null field throws
	 * NullPointerException at the switch.
	 */
	public Object getFieldValue(ThriftNeloEvent$_Fields field) {
		switch (field) {
			case PROJECT_NAME:
				return getProjectName();

			case PROJECT_VERSION:
				return getProjectVersion();

			case LOG_TYPE:
				return getLogType();

			case LOG_SOURCE:
				return getLogSource();

			case BODY:
				return getBody();

			case SEND_TIME:
				return Long.valueOf(getSendTime());

			case HOST:
				return getHost();

			case FIELDS:
				return getFields();
		}

		// Reached only by a constant that has no case above.
		throw new IllegalStateException();
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter this event.
	 */
	public Map<String, ByteBuffer> getFields() {
		return this.fields;
	}

	/**
	 * An unset map counts as empty and gives 0.
	 */
	public int getFieldsSize() {
		return this.fields == null ? 0 : this.fields.size();
	}

	public String getHost() {
		return this.host;
	}

	public String getLogSource() {
		return this.logSource;
	}

	public String getLogType() {
		return this.logType;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public String getProjectVersion() {
		return this.projectVersion;
	}

	public long getSendTime() {
		return this.sendTime;
	}

	/**
	 * Every event hashes to 0, which keeps hashCode consistent with equals, since equal events
	 * always share the hash.
	 */
	public int hashCode() {
		return 0;
	}

	/**
	 * Unlike getFieldValue, this rejects a null field with IllegalArgumentException before the
	 * switch.
	 */
	public boolean isSet(ThriftNeloEvent$_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
			case PROJECT_NAME:
				return isSetProjectName();

			case PROJECT_VERSION:
				return isSetProjectVersion();

			case LOG_TYPE:
				return isSetLogType();

			case LOG_SOURCE:
				return isSetLogSource();

			case BODY:
				return isSetBody();

			case SEND_TIME:
				return isSetSendTime();

			case HOST:
				return isSetHost();

			case FIELDS:
				return isSetFields();
		}

		throw new IllegalStateException();
	}

	/**
	 * Reference fields count as set exactly when they are non-null, so setting one to null is the
	 * same as unsetting it.
	 */
	public boolean isSetBody() {
		return this.body != null;
	}

	public boolean isSetFields() {
		return this.fields != null;
	}

	public boolean isSetHost() {
		return this.host != null;
	}

	public boolean isSetLogSource() {
		return this.logSource != null;
	}

	public boolean isSetLogType() {
		return this.logType != null;
	}

	public boolean isSetProjectName() {
		return this.projectName != null;
	}

	public boolean isSetProjectVersion() {
		return this.projectVersion != null;
	}

	/**
	 * Tests bit 0, the sendTime flag.
	 */
	public boolean isSetSendTime() {
		return (this.__isset_bitfield & 1) != 0;
	}

	/**
	 * Adds one entry, creating a HashMap first if the map is unset; a duplicate key replaces its
	 * earlier value.
	 */
	public void putToFields(String key, ByteBuffer val) {
		if (this.fields == null) {
			this.fields = new HashMap();
		}
		this.fields.put(key, val);
	}

	/**
	 * Fills this event from iprot through the factory stored under StandardScheme in schemes.
	 */
	public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
		schemes.get(org.apache.thrift.scheme.StandardScheme.class)
				.getScheme().read(iprot, this);
	}

	/**
	 * Stores the buffer itself, not a copy; passing null unsets the body.
	 */
	public ThriftNeloEvent setBody(ByteBuffer body) {
		this.body = body;
		return this;
	}

	/**
	 * ByteBuffer.wrap does not copy, so later writes to the array show up in the body.
	 */
	public ThriftNeloEvent setBody(byte[] body) {
		setBody(body == null ? (ByteBuffer) null : ByteBuffer.wrap(body));

		return this;
	}

	/**
	 * Only false has an effect, dropping the body; true does nothing, because presence follows
	 * from a non-null body.
	 */
	public void setBodyIsSet(boolean value) {
		if (!(value))
			this.body = null;
	}

	/**
	 * Null unsets the field. Any other value is cast to the field's type, so BODY needs a
	 * ByteBuffer (not the byte[] that getFieldValue returns), SEND_TIME needs a Long and FIELDS a
	 * Map. A value of another type fails with ClassCastException.
	 */
	public void setFieldValue(ThriftNeloEvent$_Fields field, Object value) {
		switch (field) {
			case PROJECT_NAME:
				if (value == null) {
					unsetProjectName();
				} else {
					setProjectName((String) value);
				}
				break;

			case PROJECT_VERSION:
				if (value == null) {
					unsetProjectVersion();
				} else {
					setProjectVersion((String) value);
				}
				break;

			case LOG_TYPE:
				if (value == null) {
					unsetLogType();
				} else {
					setLogType((String) value);
				}
				break;

			case LOG_SOURCE:
				if (value == null) {
					unsetLogSource();
				} else {
					setLogSource((String) value);
				}
				break;

			case BODY:
				if (value == null) {
					unsetBody();
				} else {
					setBody((ByteBuffer) value);
				}
				break;

			case SEND_TIME:
				if (value == null) {
					unsetSendTime();
				} else {
					setSendTime(((Long) value).longValue());
				}
				break;

			case HOST:
				if (value == null) {
					unsetHost();
				} else {
					setHost((String) value);
				}
				break;

			case FIELDS:
				if (value == null) {
					unsetFields();
				} else
					setFields((Map) value);
		}
	}

	/**
	 * Stores the caller's map itself, so later changes to it show up in this event.
	 */
	public ThriftNeloEvent setFields(Map<String, ByteBuffer> fields) {
		this.fields = fields;
		return this;
	}

	/**
	 * Same rule as setBodyIsSet: false drops the map and true does nothing.
	 */
	public void setFieldsIsSet(boolean value) {
		if (!(value))
			this.fields = null;
	}

	public ThriftNeloEvent setHost(String host) {
		this.host = host;
		return this;
	}

	public void setHostIsSet(boolean value) {
		if (!(value))
			this.host = null;
	}

	public ThriftNeloEvent setLogSource(String logSource) {
		this.logSource = logSource;
		return this;
	}

	public void setLogSourceIsSet(boolean value) {
		if (!(value))
			this.logSource = null;
	}

	public ThriftNeloEvent setLogType(String logType) {
		this.logType = logType;
		return this;
	}

	public void setLogTypeIsSet(boolean value) {
		if (!(value))
			this.logType = null;
	}

	public ThriftNeloEvent setProjectName(String projectName) {
		this.projectName = projectName;
		return this;
	}

	public void setProjectNameIsSet(boolean value) {
		if (!(value))
			this.projectName = null;
	}

	public ThriftNeloEvent setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
		return this;
	}

	public void setProjectVersionIsSet(boolean value) {
		if (!(value))
			this.projectVersion = null;
	}

	/**
	 * Setting a value also marks it set, so setSendTime(0) can be told apart from never setting
	 * sendTime.
	 */
	public ThriftNeloEvent setSendTime(long sendTime) {
		this.sendTime = sendTime;
		setSendTimeIsSet(true);
		return this;
	}

	/**
	 * Sets or clears bit 0 only, leaving sendTime and the other bits alone; for example, bitfield
	 * 1 with false becomes 0.
	 */
	public void setSendTimeIsSet(boolean value) {
		this.__isset_bitfield = (byte) (value
				? this.__isset_bitfield | 1
				: this.__isset_bitfield & ~1);
	}

	/**
	 * Prints one field per line in id order. logSource appears only when set, the other reference
	 * fields print null when unset, and sendTime prints its raw value whether or not it is set.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("ThriftNeloEvent(\n  ");
		sb.append("projectName:");
		if (this.projectName == null)
			sb.append("null");
		else {
			sb.append(this.projectName);
		}

		sb.append(",\n  ");
		sb.append("projectVersion:");
		if (this.projectVersion == null)
			sb.append("null");
		else {
			sb.append(this.projectVersion);
		}

		sb.append(",\n  ");
		sb.append("logType:");
		if (this.logType == null)
			sb.append("null");
		else {
			sb.append(this.logType);
		}

		if (isSetLogSource()) {
			sb.append(",\n  ");
			sb.append("logSource:");
			if (this.logSource == null)
				sb.append("null");
			else {
				sb.append(this.logSource);
			}
		}

		sb.append(",\n  ");
		sb.append("body:");
		if (this.body == null)
			sb.append("null");
		else {
			org.apache.thrift.TBaseHelper.toString(this.body, sb);
		}

		sb.append(",\n  ");
		sb.append("sendTime:");
		sb.append(this.sendTime);

		sb.append(",\n  ");
		sb.append("host:");
		if (this.host == null)
			sb.append("null");
		else {
			sb.append(this.host);
		}

		sb.append(",\n  ");
		sb.append("fields:");
		if (this.fields == null) {
			sb.append("null");
		} else {
			sb.append("\n");
			// Prints one line per entry in the map's own iteration order, showing each value
			// through byteBufferToString.
			for (String key : this.fields.keySet()) {
				sb.append("Key : " + key);
				sb.append(" / Value : "
						+ byteBufferToString(this.fields
						.get(key)));
				sb.append("\n");
			}
		}
		sb.append("\n)");
		return sb.toString();
	}

	public void unsetBody() {
		this.body = null;
	}

	public void unsetFields() {
		this.fields = null;
	}

	public void unsetHost() {
		this.host = null;
	}

	public void unsetLogSource() {
		this.logSource = null;
	}

	public void unsetLogType() {
		this.logType = null;
	}

	public void unsetProjectName() {
		this.projectName = null;
	}

	public void unsetProjectVersion() {
		this.projectVersion = null;
	}

	/**
	 * Clears only the flag; the old sendTime value stays in the field, and equals still compares
	 * it.
	 */
	public void unsetSendTime() {
		this.__isset_bitfield &= ~1;
	}

	public void validate() {
	}

	/**
	 * Writes this event to oprot through the same StandardScheme factory that read uses.
	 */
	public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
		schemes.get(org.apache.thrift.scheme.StandardScheme.class).getScheme()
				.write(oprot, this);
	}
}
