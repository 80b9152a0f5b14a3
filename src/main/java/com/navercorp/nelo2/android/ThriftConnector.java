/*
 * Sends NeloEvents to a collector over Thrift, using a TSocket wrapped in a framed transport and a
 * binary protocol and driven by a generated client whose ackedAppend returns a status. The
 * constructor opens the connection at once. sendMessage converts each event into a ThriftNeloEvent
 * with every field as bytes; any failure closes the transport and drops the client, so the
 * instance can no longer send. close only schedules a CloseTask2 on a daemon timer after a delay,
 * while dispose closes the transport and stops the timer at once.
 */
package com.navercorp.nelo2.android;

import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.thrift.EventStatus;
import com.navercorp.nelo2.thrift.ThriftNeloEvent;
import com.navercorp.nelo2.thrift.ThriftNeloEventServer$Client;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is thrift connector class to deliver log to NELO2 Collector.
 *
 */
public class ThriftConnector implements Nelo2Connector {

    private static final String                  TAG = "[NELO2] ThriftConnector";

    org.apache.thrift.transport.TSocket socket = null;
    org.apache.thrift.transport.TTransport transport = null;
    org.apache.thrift.protocol.TBinaryProtocol protocol = null;
    ThriftNeloEventServer$Client           client = null;

    /**
     * close skips scheduling once this is true.
     */
    AtomicBoolean                          closed = new AtomicBoolean( false );
    boolean                                debug = false;

    private Timer                          timer = null;
    private TimerTask                      closer = null;
    /**
     * Delay before the scheduled close; the constructor always replaces the 30000 with the
     * timeout, capped at maxTimeOut (180000 ms).
     */
    private int                            waitClosedTime = 30000;
    private int                            maxTimeOut = 180000;

    public ThriftConnector( String url, int port, Charset charSet, int timeout ) throws org.apache.thrift.transport.TTransportException {
        // Delegates with debug output off.
        this( url, port, charSet, timeout, "tcp", false );
    }

    public ThriftConnector( String url, int port, Charset charSet, int timeout, String projectName, boolean debug ) throws org.apache.thrift.transport.TTransportException {
        this.debug = debug;
        LogUtil.printDebugLog( debug, TAG, "[ThriftConnector] host : " + url + " / port : " + port );
        // timeout is the socket timeout in milliseconds, and it also sets waitClosedTime below.
        socket = new org.apache.thrift.transport.TSocket( new org.apache.thrift.TConfiguration(), url, port, timeout );
        transport = new org.apache.thrift.transport.layered.TFramedTransport( socket );
        protocol = new org.apache.thrift.protocol.TBinaryProtocol( transport );
        client = new ThriftNeloEventServer$Client( protocol );

        // The connection opens before the timer exists, so a failed connect throws
        // TTransportException out of the constructor without ever starting a timer thread.
        transport.open();
        // Daemon timer, so a pending close does not keep the process alive.
        timer = new Timer( true );

        closed.set( false );

        // Example: a timeout of 5000 gives a 5000 ms close delay, while 300000 is cut to 180000.
        if( timeout > maxTimeOut ) {
            this.waitClosedTime = maxTimeOut;
        } else {
            this.waitClosedTime = timeout;
        }
    }

    private ThriftNeloEvent neloEventToThriftNeloEvent( NeloEvent event ) {
        ThriftNeloEvent thriftNeloEvent = new ThriftNeloEvent();

        // Goes through the NeloEvent getters, so their fallbacks apply, and getSendTime stamps the
        // event if it had no send time yet.
        thriftNeloEvent.setProjectName( event.getProjectName() );
        thriftNeloEvent.setProjectVersion( event.getProjectVersion() );
        thriftNeloEvent.setHost( event.getHost() );
        thriftNeloEvent.setLogSource( event.getLogSource() );
        thriftNeloEvent.setLogType( event.getLogType() );
        // String.getBytes() without a charset uses the platform default, which on Android is
        // UTF-8.
        thriftNeloEvent.setBody( event.getBody().getBytes() );
        thriftNeloEvent.setSendTime( event.getSendTime() );

        Set<Map.Entry<String, String>> fieldSEntry = event.getFields().entrySet();
        for( Map.Entry<String, String> tmpEntry : fieldSEntry ) {
            setCustomMessage( thriftNeloEvent, tmpEntry.getKey(), tmpEntry.getValue() );
        }
        // Added after the loop, so the dump overwrites any string field that is also keyed
        // DmpData.
        if( event.getNdkDump() != null ) {
            thriftNeloEvent.putToFields( Nelo2Constants.NELO_FIELD_DMPDATA, ByteBuffer.wrap( event.getNdkDump() ) );
        }

        return thriftNeloEvent;
    }

    private void setCustomMessage( ThriftNeloEvent thriftNeloEvent, String key, String value ) {
        // An empty key means the entry is skipped. An empty value is replaced by "-", which keeps
        // toMessage from returning null here.
        if( TextUtils.isEmpty( key ) ) {
            return;
        }
        value = TextUtils.isEmpty( value ) ? Nelo2Constants.NULL : value;
        thriftNeloEvent.putToFields( key, toByteBuffer( toMessage( value ) ) );
    }

    private java.nio.ByteBuffer toByteBuffer( String value ) {
        try{
            // A null value throws inside the try, so the method logs a warning and returns null.
            return java.nio.ByteBuffer.wrap( value.getBytes() );
        }catch( Exception e ) {
            Log.w(TAG, "[toByteBuffer] error occur : " + e);
            return null;
        }
    }

    private String toMessage( String value ) {
        return toMessage( value, false );
    }

    /**
     * With enc false the value passes through unchanged; with enc true it is URL-encoded as UTF-8,
     * and if that fails the raw value is returned. Empty input gives null either way.
     */
    private String toMessage( String value, boolean enc ) {
        if( TextUtils.isEmpty( value ) ) {
            return null;
        }
        if( enc ) {
            try {
                return java.net.URLEncoder.encode( value, "UTF-8" );
            } catch( java.io.UnsupportedEncodingException e ) {
                Log.e( TAG, "[toMessage] error occur : " + e.getMessage() );
            }
        }
        return value;
    }

    @Override
    public synchronized void close() {
        try {
            // Each call while open cancels any pending CloseTask2 and schedules a new one, so the
            // delay restarts: with 30000 ms, calls at 0 s and 10 s close at 40 s. After dispose
            // the timer is null, and the call only logs.
            if( !closed.get() && timer != null ) {
                LogUtil.printDebugLog( debug, TAG, "[ThriftConnector] close (" + System.currentTimeMillis() +  ") called close" );
                if( closer != null ) {
                    closer.cancel();
                    closer = null;
                }
                closer = new CloseTask2( this );
                timer.schedule( closer, waitClosedTime );
            } else {
                LogUtil.printDebugLog( debug, TAG, "[ThriftConnector] close (" + System.currentTimeMillis() +  ") called close  : already Closed" );
            }
        }catch( Exception e ) {
            Log.e( TAG, "[ThriftConnector] close occur error : " + e.toString() + " / " + e.getMessage() );
            Log.e( TAG, "[ThriftConnector] force close transport" );
            // If scheduling throws, the connection is closed at once instead.
            dispose();
        }
    }

    @Override
    public synchronized void dispose() {
        // Both references are cleared, so a second call does nothing, and isOpen and isValid then
        // report false.
        if( transport != null ) {
            transport.close();
            transport = null;
        }
        if( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized boolean isOpen() {
        return (transport != null ) ? transport.isOpen() : false;
    }

    @Override
    public boolean isValid() {
        // Same check as isOpen, but without taking the lock.
        return transport != null ? transport.isOpen() : false;
    }

    @Override
    public void sendMessage( NeloEvent evt, boolean usePool ) throws org.apache.thrift.transport.TTransportException {
        try {
            LogUtil.printDebugLog( debug, TAG, "[ThriftConnector] sendMessage start" );
            ThriftNeloEvent thriftEvt = neloEventToThriftNeloEvent( evt );
            // Blocks until the collector answers with a status or the socket timeout expires.
            EventStatus status = client.ackedAppend( thriftEvt );

            if( status == EventStatus.OK ) {
                LogUtil.printDebugLog( debug, TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send succeed.."  );
            } else if( status == EventStatus.DENY ) {
                // DENY and any other non-OK status throw here. That exception is caught by the
                // TTransportException handler below, which tears the connection down.
                if(!usePool) Log.e( TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Deny message : " + status.toString() );
                throw new org.apache.thrift.transport.TTransportException( "[ThriftConnector] sendMessage Send failed..   throw TTransportException : Deny Message " );
            } else {
                if(!usePool) Log.e( TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + status.toString() );
                throw new org.apache.thrift.transport.TTransportException( "[ThriftConnector] sendMessage Send failed..   throw TTransportException : Error occur" );
            }

        } catch( org.apache.thrift.transport.TTransportException e ) {
            // usePool only silences these error logs; the failure is still rethrown.
            if(!usePool) Log.e( TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   TTransportException : " + e.getMessage() );
            // With client, protocol and transport dropped, a later sendMessage fails at
            // client.ackedAppend with a NullPointerException, which the generic handler turns into
            // a TTransportException; the connector never reconnects.
            if( client != null ) {
                client = null;
            }
            if( protocol != null ) {
                protocol =  null;
            }

            if( transport != null ) {
                transport.close();
                transport = null;
            }
            // The new exception carries the caught message appended, so a DENY ends up with its
            // own message nested inside this one.
            throw new org.apache.thrift.transport.TTransportException( "[ThriftConnector] sendMessage Send failed..   throw TTransportException : " + e.getMessage()  );
        } catch( Exception e ) {
            // Logged whatever usePool is, and the original exception is kept as the cause.
            Log.e(TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + e.toString() + " / message : " + e.getMessage());
            client = null;
            protocol = null;
            if( transport != null ) {
                transport.close();
                transport = null;
            }
            throw new org.apache.thrift.transport.TTransportException( "[ThriftConnector] sendMessage Send failed..   throw TTransportException : " + e.toString(), e );
        }
    }

    /**
     * Sets the key only for a non-empty value, stored as plain bytes without URL encoding; the key
     * itself is not checked.
     */
    public void setField( ThriftNeloEvent event, String key, String value ) {
        if( !TextUtils.isEmpty( value ) ) {
            String urlString = toMessage( value );
            ByteBuffer bb = toByteBuffer(urlString);
            event.putToFields(key, bb);
        }
    }
}
