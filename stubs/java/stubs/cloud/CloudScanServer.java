package stubs.cloud;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.StandIn;

import unnamed.ApiScanRequestV2OuterClass$ApiScanRequestV2;
import unnamed.ApiScanResponseV3OuterClass$ApiScanResponseV3;

/**
 * A stand-in for the cloud scan server, for tests only: it is not the real service and knows only
 * the hashes a test gives it. It listens on 127.0.0.1 on a free port, parses each POSTed
 * ApiScanRequestV2 and answers an ApiScanResponseV3 (success = true) with one Detect for each
 * Hash of the request whose dexhash or apksign is in its list. A body that is not a request gets
 * 400.
 */
public final class CloudScanServer {
	private final HttpServer server;
	/** hash -> {virus name, grade} */
	private final Map<String, String[]> list = new HashMap<>();
	/** Registration time of the list entries, sent as rgsttimestamp. */
	private final long registered = System.currentTimeMillis();
	/** Every request parsed, in order of arrival. */
	public final List<ApiScanRequestV2OuterClass$ApiScanRequestV2> requests = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Each entry is {hash, virus name, grade}; the hash is a dex hash (Base64 SHA-256) or a
	 * certificate hash (hex SHA-256), as the SDK sends them.
	 */
	public static CloudScanServer start(String[]... entries) throws IOException {
		return new CloudScanServer(entries);
	}

	private CloudScanServer(String[][] entries) throws IOException {
		for (String[] entry : entries) {
			list.put(entry[0], new String[] {entry[1], entry[2]});
		}
		server = StandIn.server(this::handle);
		server.start();
	}

	/** The address to set as CloudVaccine.serverUrl. */
	public String url() {
		return StandIn.url(server, "/");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = StandIn.body(exchange);
		ApiScanRequestV2OuterClass$ApiScanRequestV2 request;
		try {
			request = ApiScanRequestV2OuterClass$ApiScanRequestV2.parseFrom(body);
		} catch (InvalidProtocolBufferException e) {
			StandIn.answer(exchange, 400, null, new byte[0]);
			return;
		}
		requests.add(request);
		byte[] answer = answer(request);
		StandIn.answer(exchange, 200, "application/x-protobuf", answer);
	}

	/**
	 * The message classes keep their setters private, so the answer is written field by field in
	 * the ApiScanResponseV3 wire format, with the field numbers the classes declare.
	 */
	private byte[] answer(ApiScanRequestV2OuterClass$ApiScanRequestV2 request) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		for (ApiScanRequestV2OuterClass$ApiScanRequestV2.Hash hash : request.getHashlistList()) {
			String matched = list.containsKey(hash.getDexhash()) ? hash.getDexhash()
					: list.containsKey(hash.getApksign()) ? hash.getApksign() : null;
			if (matched == null) continue;
			String[] entry = list.get(matched);
			ByteArrayOutputStream detectBytes = new ByteArrayOutputStream();
			CodedOutputStream detect = CodedOutputStream.newInstance(detectBytes);
			detect.writeString(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.FILESHA256_FIELD_NUMBER, matched);
			detect.writeString(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.VIRUSNAME_FIELD_NUMBER, entry[0]);
			detect.writeString(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.SOURCE_FIELD_NUMBER, hash.getSource());
			detect.writeString(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.GRADE_FIELD_NUMBER, entry[1]);
			detect.writeInt64(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.RGSTTIMESTAMP_FIELD_NUMBER, registered);
			detect.flush();
			out.writeByteArray(ApiScanResponseV3OuterClass$ApiScanResponseV3.DETECTLIST_FIELD_NUMBER, detectBytes.toByteArray());
		}
		out.writeBool(ApiScanResponseV3OuterClass$ApiScanResponseV3.SUCCESS_FIELD_NUMBER, true);
		out.flush();
		return bytes.toByteArray();
	}
}
