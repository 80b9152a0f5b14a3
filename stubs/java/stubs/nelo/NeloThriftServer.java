package stubs.nelo;

import com.navercorp.nelo2.thrift.EventStatus;
import com.navercorp.nelo2.thrift.ThriftNeloEvent;
import com.navercorp.nelo2.thrift.ThriftNeloEventServer$Iface;
import com.navercorp.nelo2.thrift.ThriftNeloEventServer$Processor;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.layered.TFramedTransport;

import java.util.List;

import stubs.StandIn;

/**
 * A stand-in for the old reporter's Thrift collector, for tests only: a Thrift server on 127.0.0.1
 * (a free port; framed transport, binary protocol, as ThriftConnector speaks) that implements
 * ThriftNeloEventServer's Iface. It keeps every event it is given and answers OK. The reporter reaches it through the collector address given to
 * NeloLog.init (127.0.0.1) and ThriftFactory.serverPort (port()).
 */
public final class NeloThriftServer implements ThriftNeloEventServer$Iface {
    private final TServerSocket socket;
    private final TServer server;
    private final StandIn.Received<ThriftNeloEvent> received = new StandIn.Received<>();

    public NeloThriftServer() throws Exception {
        socket = new TServerSocket(StandIn.loopback());
        server = new TSimpleServer(new TServer.Args(socket)
                .processor(new ThriftNeloEventServer$Processor<>(this))
                .transportFactory(new TFramedTransport.Factory())
                .protocolFactory(new TBinaryProtocol.Factory()));
    }

    public NeloThriftServer start() {
        Thread thread = new Thread(server::serve, "nelo-thrift-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        server.stop();
        socket.close();
    }

    public int port() {
        return socket.getServerSocket().getLocalPort();
    }

    @Override
    public EventStatus ackedAppend(ThriftNeloEvent event) {
        received.add(event);
        return EventStatus.OK;
    }

    @Override
    public EventStatus ackedAppendList(List<ThriftNeloEvent> events) {
        for (ThriftNeloEvent event : events) {
            ackedAppend(event);
        }
        return EventStatus.OK;
    }

    /** Waits until at least count events have arrived or timeoutMillis has passed; returns what arrived. */
    public List<ThriftNeloEvent> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        return received.await(count, timeoutMillis);
    }
}
