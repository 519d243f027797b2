/*
 * Stand-in for SAP JCo 2 and an SAP system, which can't be had here. The system is the plain text
 * file named by the system property "sap.system" (stubs/sap-system.txt explains its form): its
 * function modules and their parameters. The connection settings are taken but not checked.
 */
package com.sap.mw.jco;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class JCO {

	/** The type names, each at the index of its code in TYPE_CODES. */
	private static final List<String> TYPE_NAMES = Arrays.asList("CHAR", "DATE", "BCD", "TIME", "BYTE",
			"NUM", "FLOAT", "INT", "INT2", "INT1", "STRING", "XSTRING", "STRUCTURE", "TABLE");
	private static final int[] TYPE_CODES = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 29, 30, 17, 99};

	/**
	 * @param properties the jco.client.* settings
	 * @return a client, not yet connected
	 */
	public static Client createClient(Properties properties) {
		return new Client();
	}

	/**
	 * A connection to the system.
	 */
	public static class Client {

		/** The parameter lines of each function module, read by connect. */
		private Map<String, List<String[]>> functions;

		/**
		 * Reads the system file.
		 * @throws UncheckedIOException when it can't be read
		 */
		public void connect() {
			String file = System.getProperty("sap.system", "");
			Map<String, List<String[]>> read = new LinkedHashMap<String, List<String[]>>();
			try {
				for (String line : Files.readAllLines(Paths.get(file))) {
					String[] words = line.trim().split("\\s+");
					if (!words[0].isEmpty() && !words[0].startsWith("#"))
						read.computeIfAbsent(words[0], name -> new ArrayList<String[]>()).add(words);
				}
			} catch (IOException e) {
				// JCo itself fails with a JCO.Exception. The unreachable-system test relies on
				// this UncheckedIOException as the kept cause.
				throw new UncheckedIOException("Can't read the SAP system " + file, e);
			}
			functions = read;
		}

		public void disconnect() {
			functions = null;
		}

		/**
		 * Runs RFC_FUNCTION_SEARCH, the one function module this system runs: its first table
		 * receives the names of the functions that match FUNCNAME, where '*' matches any run of
		 * characters.
		 */
		public void execute(Function function) {
			if (!"RFC_FUNCTION_SEARCH".equals(function.name))
				throw new UnsupportedOperationException(function.name + " does not run on the stand-in system");
			Record imports = function.imports;
			String regex = Arrays.stream(imports.getString(imports.names.indexOf("FUNCNAME")).split("\\*", -1))
					.map(Pattern::quote).collect(Collectors.joining(".*"));
			Table table = function.tables.getField(0).getTable();
			for (String name : functions.keySet()) {
				if (name.matches(regex)) {
					table.values = new Object[table.getFieldCount()];
					table.rows.add(table.values);
					table.values[0] = name;
				}
			}
		}
	}

	/**
	 * The function modules of the system that a client is connected to.
	 */
	public static class Repository {

		private final Client client;

		/**
		 * The name is ignored in this stub. In JCo it names the repository, whose templates come
		 * from the SAP system through the client.
		 */
		public Repository(String name, Client client) {
			this.client = client;
		}

		/**
		 * @return the function module's template, or null when the system has none of that name
		 */
		public IFunctionTemplate getFunctionTemplate(String name) {
			List<String[]> lines = client.functions.get(name);
			return lines == null ? null : () -> new Function(name, lines);
		}
	}

	/**
	 * One call of a function module, with its parameter lists.
	 */
	public static class Function {

		private final String name;
		private final ParameterList imports;
		private final ParameterList exports;
		private final ParameterList tables;

		Function(String name, List<String[]> lines) {
			this.name = name;
			imports = parameters(lines, "IMPORT");
			exports = parameters(lines, "EXPORT");
			tables = parameters(lines, "TABLES");
		}

		/**
		 * @return the parameters of that kind, in the order of the lines, or null when it has none
		 */
		private static ParameterList parameters(List<String[]> lines, String kind) {
			MetaData metaData = new MetaData();
			for (String[] line : lines)
				if (line[1].equals(kind))
					metaData.addField(line[2], line[3], Arrays.copyOfRange(line, 4, line.length));
			return metaData.getFieldCount() == 0 ? null : new ParameterList(metaData);
		}

		public ParameterList getImportParameterList() {
			return imports;
		}

		public ParameterList getExportParameterList() {
			return exports;
		}

		public ParameterList getTableParameterList() {
			return tables;
		}
	}

	/**
	 * The names and types of fields; a structure or table field has the fields of its own.
	 */
	public static class MetaData implements IMetaData {

		final List<String> names;
		final List<String> types;
		final List<MetaData> parts;

		MetaData() {
			names = new ArrayList<String>();
			types = new ArrayList<String>();
			parts = new ArrayList<MetaData>();
		}

		MetaData(MetaData metaData) {
			names = metaData.names;
			types = metaData.types;
			parts = metaData.parts;
		}

		/**
		 * @param fields the fields of a structure or table, each as NAME:TYPE
		 */
		void addField(String name, String type, String[] fields) {
			if (!TYPE_NAMES.contains(type))
				throw new IllegalArgumentException("Unknown type " + type + " of " + name);
			MetaData part = new MetaData();
			for (String field : fields) {
				String[] nameType = field.split(":");
				part.addField(nameType[0], nameType[1], new String[0]);
			}
			names.add(name);
			types.add(type);
			parts.add(part);
		}

		public int getFieldCount() {
			return names.size();
		}

		public String getName(int index) {
			return names.get(index);
		}

		public int getType(int index) {
			return TYPE_CODES[TYPE_NAMES.indexOf(types.get(index))];
		}

		public String getTypeAsString(int index) {
			return types.get(index);
		}

		public boolean isStructure(int index) {
			return "STRUCTURE".equals(types.get(index));
		}

		/**
		 * @throws IndexOutOfBoundsException when there is no field of that name
		 */
		public boolean isTable(String name) {
			return "TABLE".equals(types.get(names.indexOf(name)));
		}

		/**
		 * @throws IndexOutOfBoundsException when there is no field of that name
		 */
		public boolean isStructure(String name) {
			return isStructure(names.indexOf(name));
		}
	}

	/**
	 * Fields with their values; a structure or table field holds a Structure or Table.
	 */
	public static class Record extends MetaData {

		Object[] values;

		Record(MetaData metaData) {
			super(metaData);
			values = new Object[getFieldCount()];
			for (int i = 0; i < values.length; i++) {
				if (isStructure(i))
					values[i] = new Structure(metaData.parts.get(i));
				else if ("TABLE".equals(getTypeAsString(i)))
					values[i] = new Table(metaData.parts.get(i));
			}
		}

		public Field getField(int index) {
			return new Field(this, index);
		}

		public FieldIterator fields() {
			return new FieldIterator(this);
		}

		public IMetaData getMetaData() {
			return this;
		}

		public String getString(int index) {
			return Objects.toString(values[index], "");
		}

		public void setValue(String value, String name) {
			values[names.indexOf(name)] = value;
		}

		public Table getTable(String name) {
			return (Table) values[names.indexOf(name)];
		}

		public Structure getStructure(String name) {
			return (Structure) values[names.indexOf(name)];
		}
	}

	public static class ParameterList extends Record {

		ParameterList(MetaData metaData) {
			super(metaData);
		}
	}

	public static class Structure extends Record {

		Structure(MetaData metaData) {
			super(metaData);
		}
	}

	/**
	 * Rows of fields; the field values are those of the current row.
	 */
	public static class Table extends Record {

		private final List<Object[]> rows = new ArrayList<Object[]>();

		Table(MetaData metaData) {
			super(metaData);
		}

		public int getNumRows() {
			return rows.size();
		}

		public void setRow(int row) {
			values = rows.get(row);
		}
	}

	/**
	 * One field of a record.
	 */
	public static class Field {

		private final Record record;
		private final int index;

		Field(Record record, int index) {
			this.record = record;
			this.index = index;
		}

		public String getName() {
			return record.getName(index);
		}

		public int getType() {
			return record.getType(index);
		}

		public String getTypeAsString() {
			return record.getTypeAsString(index);
		}

		public Table getTable() {
			return (Table) record.values[index];
		}

		public Structure getStructure() {
			return (Structure) record.values[index];
		}
	}

	public static class FieldIterator {

		private final Record record;
		private int next;

		FieldIterator(Record record) {
			this.record = record;
		}

		public boolean hasNextFields() {
			return next < record.getFieldCount();
		}

		public Field nextField() {
			return record.getField(next++);
		}
	}
}
