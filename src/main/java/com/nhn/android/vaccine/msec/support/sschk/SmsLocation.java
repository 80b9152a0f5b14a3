/*
 * Describes one place where SMS messages are stored and how to match a message there: a content
 * URI, a where string, flags for which of address, body and date take part, and a mode flag that
 * picks a selection query over a full row scan. The address, body and date are filled in for each
 * message before it is checked.
 */
package com.nhn.android.vaccine.msec.support.sschk;

import java.util.ArrayList;
import java.util.List;

public class SmsLocation {

	private String uri;
	private String where;
	private String address;
	private String body;
	private long date;

	private boolean baddr;
	private boolean bboby;
	private boolean bdate;
	private boolean mode;


	public SmsLocation() {

	}
	/**
	 * Only the URI and where string are kept as given. Each flag string goes through
	 * Boolean.valueOf, so only "true" in any letter case gives true, and null or any other text
	 * gives false.
	 */
	public SmsLocation(String urii, String wheree, String addr, String bodyy, String dat, String moede) {
		this.uri = urii;
		this.where = wheree;
		this.address = null;
		this.body = null;
		this.date = 0;
		this.baddr = Boolean.valueOf(addr);
		this.bboby = Boolean.valueOf(bodyy);
		this.bdate = Boolean.valueOf(dat);
		this.mode =  Boolean.valueOf(moede);
	}


	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	/**
	 * The where string doubles as a comma-separated column list, so "address,body" gives two
	 * names.
	 */
	public String[] getColumns() {
		return this.where.split(",");
	}

	public long getDate() {
		return date;
	}

	/**
	 * Builds selection arguments in address, body, date order, skipping a field whose flag is off
	 * or whose value is null, empty or not positive. With all flags on and an empty body, the
	 * result is address and then date.
	 */
	public String[] getParameters() {

		List<String> params = new ArrayList<String>();

		if( true == this.baddr && this.address != null && 0 < this.address.length() ) {
			params.add(this.address);
		}

		if( true == this.bboby && this.body != null && 0 < this.body.length() ) {
			params.add(this.body);
		}

		if( true == this.bdate && 0 < this.date) {
			params.add(new Long(this.date).toString());
		}

		return params.toArray(new String[params.size()]);

	}

	public String getUri() {
		return uri;
	}

	public String getWhere() {
		return this.where;
	}
	
	public boolean isBaddr() {
		return baddr;
	}

	public boolean isBboby() {
		return bboby;
	}

	public boolean isBdate() {
		return bdate;
	}

	public boolean isMode() {
		return mode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setWhere(String where) {
		this.where = where;

	}
}
