/*
 * Starts an embedded Jetty server on a free port with a Jersey servlet built from
 * PLMExchangeWSModeler, then drives the ExistenceQuery endpoints over real HTTP. Requests go out
 * through post and send, answers are parsed by json and, for status 200, indexed by physicalid in
 * objects. The static server and baseUri are set once in startServer before the tests run and are
 * shared by all of them until stopServer. Each test checks EnabledOperations numbers, attribute
 * values or the errorCode of a failure.
 */
package com.lanvebex.PLMExchangeQueryServicePkg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The endpoints over HTTP, as PLMExchangeWSModeler registers them, on the stand-in database of
 * stubs/database.json (BO0001..BO0003 are business objects, REL0001 and REL0002 relationships).
 */
class PLMExchangeExistenceQueryServerTest {

	private static final String CREDENTIALS = "Basic "
			+ Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8));

	private static Server server;

	private static String baseUri;

	/**
	 * One client is reused for every request of every test.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so parallel builds do not clash; the chosen
		// port is read back below only after start, once the connector is bound.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		// This servlet path plus the ExistenceQuery segment must match baseUri, or every request
		// is answered 404 by Jetty.
		context.addServlet(new ServletHolder(new ServletContainer(ResourceConfig.forApplication(new PLMExchangeWSModeler()))),
				"/resources/PLMExchangeWSAPI/*");
		server.setHandler(context);
		server.start();
		baseUri = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/resources/PLMExchangeWSAPI/ExistenceQuery/";
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
	}

	private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> post(String endpoint, String body) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(baseUri + endpoint)).header("Authorization", CREDENTIALS)
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	private static JsonObject json(HttpResponse<String> response) {
		return Json.createReader(new StringReader(response.body())).readObject();
	}

	/** The objects of a 200 response, by physicalid. */
	private static Map<String, JsonObject> objects(HttpResponse<String> response) {
		// The body is the assertion message, so a failing status shows the server's error text.
		assertEquals(200, response.statusCode(), response.body());
		Map<String, JsonObject> objects = new HashMap<>();
		for (JsonValue object : json(response).getJsonArray("ObjectList")) {
			// Keyed by physicalid, a duplicate id overwrites the earlier object, so size checks
			// count distinct ids.
			objects.put(object.asJsonObject().getString("physicalid"), object.asJsonObject());
		}
		return objects;
	}

	private static final String ENTITY_REQUEST = "{\"Id\":\"R1\",\"Type\":\"request\",\"ObjectSetList\":[{\"Type\":\"entity\","
			+ "\"AttributeList\":[\"physicalid\",\"name\"],\"ObjectIdList\":[\"BO0001\",\"XX0404\"]}]}";

	@Test
	void testserviceAnswersOnlyASignedInUser() throws Exception {
		HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(baseUri + "testservice"))
				.header("Authorization", CREDENTIALS));
		assertEquals(200, response.statusCode());
		assertEquals("Connection to ExistenceQuery server Succeeded!!!", json(response).getString("message"));
		assertEquals("no-cache", response.headers().firstValue("Cache-Control").orElse(""));

		// No Authorization header, so getAuthenticatedContext throws the 401 before the service
		// runs.
		response = send(HttpRequest.newBuilder(URI.create(baseUri + "testservice")));
		assertEquals(401, response.statusCode());
		assertEquals("Failure at service initialization", response.body());
	}

	@Test
	void testservicesecureAnswers() throws Exception {
		HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(baseUri + "testservicesecure"))
				.header("Authorization", CREDENTIALS));
		assertEquals(200, response.statusCode());
		assertEquals("Secure Connection to ExistenceQuery server Succeeded!!!", json(response).getString("message"));
	}

	@Test
	void exportEnablesExportWhenFoundAndDeleteWhenNot() throws Exception {
		HttpResponse<String> response = post("Export", ENTITY_REQUEST);
		assertEquals("response", json(response).getString("Type"));
		assertEquals("R1", json(response).getString("RequestId"));
		Map<String, JsonObject> objects = objects(response);
		assertEquals(2, objects.size());
		assertEquals("Bracket", objects.get("BO0001").getString("name"));
		assertEquals(4, objects.get("BO0001").getInt("EnabledOperations"));
		// An object found nowhere keeps its physicalid, even when it is asked for, and gets blank attributes.
		assertEquals("", objects.get("XX0404").getString("name"));
		assertEquals(1, objects.get("XX0404").getInt("EnabledOperations"));
	}

	@Test
	void importEnablesUpdateAndDeleteWhenFoundAndImportWhenNot() throws Exception {
		Map<String, JsonObject> objects = objects(post("Import", ENTITY_REQUEST));
		assertEquals(3, objects.get("BO0001").getInt("EnabledOperations"));
		assertEquals(8, objects.get("XX0404").getInt("EnabledOperations"));
	}

	@Test
	void attributesAreReadFromTheEntityOrTheInstance() throws Exception {
		String attributes = "\"AttributeList\":[\"originated\",\"PLM_ExternalID\",\"reidentified\"]";
		// One request holds two object sets, an entity set and a relation set, asking the same
		// three attributes, so REL0002 is read through the relationship lookup rather than the
		// business object one.
		Map<String, JsonObject> objects = objects(post("Export", "{\"Id\":\"R2\",\"ObjectSetList\":["
				+ "{\"Type\":\"entity\"," + attributes + ",\"ObjectIdList\":[\"BO0001\",\"BO0002\"]},"
				+ "{\"Type\":\"relation\"," + attributes + ",\"ObjectIdList\":[\"REL0002\"]}]}"));
		assertEquals("2024-03-05 10:15:30", objects.get("BO0001").getString("originated"));
		assertEquals("Bracket-A", objects.get("BO0001").getString("PLM_ExternalID"));
		assertEquals("TRUE", objects.get("BO0001").getString("reidentified"));
		assertEquals("FALSE", objects.get("BO0002").getString("reidentified"));
		assertEquals("2025-11-21 14:30:45", objects.get("REL0002").getString("originated"));
		assertEquals("Housing.1", objects.get("REL0002").getString("PLM_ExternalID"));
		assertEquals("TRUE", objects.get("REL0002").getString("reidentified"));
	}

	@Test
	void unspecifiedIdsAreClassifiedBeforeTheyAreRead() throws Exception {
		// With type unspecified the service has to sort the ids itself: BO0003 is found as a
		// business object, REL0001 as a relationship, XX0404 as neither, and each is then read
		// with the lookup of its kind.
		Map<String, JsonObject> objects = objects(post("Export", "{\"Id\":\"R3\",\"ObjectSetList\":[{\"Type\":\"unspecified\","
				+ "\"AttributeList\":[\"name\",\"PLM_ExternalID\"],\"ObjectIdList\":[\"BO0003\",\"REL0001\",\"XX0404\"]}]}"));
		assertEquals(3, objects.size());
		assertEquals("Assembly-C", objects.get("BO0003").getString("PLM_ExternalID"));
		assertEquals(4, objects.get("BO0003").getInt("EnabledOperations"));
		assertEquals("Bracket.1", objects.get("REL0001").getString("PLM_ExternalID"));
		assertEquals(4, objects.get("REL0001").getInt("EnabledOperations"));
		assertEquals("", objects.get("XX0404").getString("PLM_ExternalID"));
		assertEquals(1, objects.get("XX0404").getInt("EnabledOperations"));
	}

	@Test
	void aFailingRelationshipQueryIsAClassifyResultError(@TempDir Path folder) throws Exception {
		// On a database without relationships, the relationship query of the classification throws.
		Path database = Files.writeString(folder.resolve("database.json"), "{\"businessObjects\":[]}");
		String shipped = System.setProperty(Context.DATABASE_PROPERTY, database.toString());
		try {
			// This file has no relationships array, so the relationship lookup throws
			// MatrixException; the test expects that to surface as status 500 with errorCode 31.
			HttpResponse<String> response = post("Export", "{\"ObjectSetList\":[{\"Type\":\"unspecified\","
					+ "\"ObjectIdList\":[\"REL0001\"]}]}");
			assertEquals(500, response.statusCode(), response.body());
			assertEquals(31, json(response).getInt("errorCode"), response.body());
		} finally {
			System.setProperty(Context.DATABASE_PROPERTY, shipped);
		}
	}

	@Test
	void aRequestTheReaderRefusesIsAnInputError() throws Exception {
		// In order: not JSON at all, a set that is a string instead of an object, an unknown set
		// Type, a set without ObjectIdList, and a non-string id; each must yield 500 with
		// errorCode 12.
		String[] refused = {
				"not json",
				"{\"ObjectSetList\":[\"entity\"]}",
				"{\"ObjectSetList\":[{\"Type\":\"assembly\",\"ObjectIdList\":[\"BO0001\"]}]}",
				"{\"ObjectSetList\":[{\"Type\":\"entity\",\"AttributeList\":[\"name\"]}]}",
				"{\"ObjectSetList\":[{\"Type\":\"entity\",\"ObjectIdList\":[\"BO0001\",42]}]}" };
		for (String body : refused) {
			HttpResponse<String> response = post("Export", body);
			assertEquals(500, response.statusCode(), body);
			assertEquals(12, json(response).getInt("errorCode"), body);
		}
	}

	@Test
	void anObjectWithoutPhysicalIdStopsTheOutput() throws Exception {
		HttpResponse<String> response = post("Export", "{\"ObjectSetList\":[{\"Type\":\"entity\","
				+ "\"AttributeList\":[\"name\"],\"ObjectIdList\":[\"\"]}]}");
		assertEquals(500, response.statusCode(), response.body());
		assertEquals(50, json(response).getInt("errorCode"));
	}

	@Test
	void anAttributeOutsideTheAcceptedListIsRefused() throws Exception {
		// color is not one of the attributes the service accepts, so the request is expected to be
		// refused before anything is read, with the attribute named in the error text.
		HttpResponse<String> response = post("Import", "{\"ObjectSetList\":[{\"Type\":\"entity\","
				+ "\"AttributeList\":[\"color\"],\"ObjectIdList\":[\"BO0001\"]}]}");
		assertEquals(500, response.statusCode());
		assertTrue(json(response).getString("error").contains("the attribute color is not allowed"), response.body());
	}
}
