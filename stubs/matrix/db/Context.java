/*
 * Stand-in for the PLM platform's matrix.db.Context, which the platform provides at run time: a
 * session on the stand-in database, a JSON data file named by the system property
 * plm.stub.database. Only the members this project calls are written, with the lookups that the
 * other stand-in classes of matrix.db share.
 */
package matrix.db;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A session on the stand-in database. The data file holds "businessObjects" and "relationships",
 * two arrays of records with physicalid, name, cestamp, current, policy, originated (an ISO date
 * and time), attributes (name to value) and interfaces (names).
 */
public class Context {

	/** The system property that names the data file. */
	public static final String DATABASE_PROPERTY = "plm.stub.database";

	private JsonObject _Database = null;

	private boolean _TransactionActive = false;

	public boolean isTransactionActive() throws MatrixException {
		return _TransactionActive;
	}

	public void start(boolean write) throws MatrixException {
		if (_TransactionActive) {
			throw new MatrixException("A transaction is already active");
		}
		_TransactionActive = true;
	}

	public void commit() throws MatrixException {
		end();
	}

	public void abort() throws MatrixException {
		end();
	}

	private void end() throws MatrixException {
		if (!_TransactionActive) {
			throw new MatrixException("No transaction is active");
		}
		_TransactionActive = false;
	}

	/**
	 * The record of the given kind ("businessObjects" or "relationships") with this physical id, or
	 * null when there is none. A database without that kind cannot be queried for it.
	 */
	JsonObject find(String kind, String physicalId) throws MatrixException {
		JsonArray records = database().getJsonArray(kind);
		if (records == null) {
			throw new MatrixException("The database has no " + kind);
		}
		for (JsonValue record : records) {
			if (((JsonObject) record).getString("physicalid").equals(physicalId)) {
				return (JsonObject) record;
			}
		}
		return null;
	}

	/**
	 * The value of each select on a record; a null record is one that was not found.
	 */
	Map<String, String> select(JsonObject record, StringList selects) {
		Map<String, String> values = new HashMap<>();
		for (String select : selects) {
			values.put(select, evaluate(record, select));
		}
		return values;
	}

	private static String evaluate(JsonObject record, String select) {
		if (select.equals("exists")) {
			return (record != null) ? "TRUE" : "FALSE";
		}
		if (record == null) {
			return "";
		}
		if (select.equals("originated")) {
			Date originated = Date.from(LocalDateTime.parse(record.getString("originated"))
					.atZone(ZoneId.systemDefault()).toInstant());
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault())
					.format(originated);
		}
		if (select.startsWith("attribute[") && select.endsWith("]")) {
			String name = select.substring("attribute[".length(), select.length() - 1);
			return record.getJsonObject("attributes").getString(name, "");
		}
		if (select.startsWith("interface[") && select.endsWith("]")) {
			String name = select.substring("interface[".length(), select.length() - 1);
			return record.getJsonArray("interfaces").contains(Json.createValue(name)) ? "TRUE" : "FALSE";
		}
		switch (select) {
			case "physicalid":
			case "name":
			case "cestamp":
			case "current":
			case "policy":
				return record.getString(select, "");
			default:
				return "";
		}
	}

	private JsonObject database() throws MatrixException {
		if (_Database == null) {
			String file = System.getProperty(DATABASE_PROPERTY);
			if (file == null) {
				throw new MatrixException("The system property " + DATABASE_PROPERTY + " names no database file");
			}
			try (JsonReader reader = Json.createReader(Files.newBufferedReader(Path.of(file)))) {
				_Database = reader.readObject();
			} catch (IOException | JsonException exception) {
				throw new MatrixException("The database file " + file + " cannot be read: " + exception.getMessage());
			}
		}
		return _Database;
	}
}
