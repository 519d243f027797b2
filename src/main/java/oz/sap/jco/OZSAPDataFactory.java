package oz.sap.jco;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.JCO;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oz.dm.meta.OZAbstractField;
import oz.dm.meta.OZBasicDataField;
import oz.dm.meta.OZDataModule;
import oz.dm.meta.OZDataStore;
import oz.dm.meta.OZSAPDataStore;
import oz.framework.sap.SAPDataFactory;
import oz.util.OZAttributeList;

/**
 * <p>Description: OZ SAP SDK manually input data process class</p>
 */

public class OZSAPDataFactory extends SAPDataFactory {
	
	/**
	 * Get all function template names defined in the ABAP repository
	 * @param dm OZDataModule data module object
	 * @param dsName the data store name
	 * @param functionPattern filter 
	 * @return the function names
	 * @throws Exception
	 */
	public List getFunctions(OZDataModule dm, String dsName, String functionPattern) throws Exception {
		// Only an OZSAPDataStore can supply the JCO client used below.
		OZDataStore ds = dm.getDataStore(dsName);
		List lstFunctions = null;
		if (!(ds instanceof OZSAPDataStore))
			throw new Exception("Illegal data store. It's not an SAP store");

		try {
			OZSAPDataStore sapDS = (OZSAPDataStore) ds;
			sapDS.init();
			JCO.Client aClient = ((OZSAPConnection) sapDS.getConnection()).getConnection();

			// RFC_FUNCTION_SEARCH is looked up in the repository like any other function module.
			JCO.Function function =	createFunction("RFC_FUNCTION_SEARCH", aClient);

			JCO.ParameterList importParams = function.getImportParameterList();
			// An empty or null pattern becomes "*", so every function name is requested.
			importParams.setValue( OZStringUtil.isNullOrEmpty(functionPattern)? "*" : functionPattern, "FUNCNAME");
			aClient.execute(function);

			lstFunctions = new Vector();
			// Reads the first table parameter of the result without knowing its name, and takes
			// column 0 of each row as the function name.
			JCO.Table outputTable = function.getTableParameterList().getTable( (function.getTableParameterList().getField(0)).getName());
			for (int i = 0, n = outputTable.getNumRows(); i < n; i++) {
				outputTable.setRow(i);
				lstFunctions.add(outputTable.getString(0));
			}

			return lstFunctions;
		}
		finally{
			((OZSAPDataStore)ds).free();
		}
	}

	/**
	 * Retrieve the parameters of a function template; table parameters are
	 * registered as data sets.
	 * 
	 * @param dm OZDataModule data module object
	 * @param dsName the data store name
	 * @param functionName the function name
	 * @param orderParams the element 0 receives the parameter names and their types
	 * @param structureList the element 0 receives the field definitions of each table/structure
	 * @exception Exception An exception occurred
	 */	
	public void getFunctionParameters(OZDataModule dm, String dsName, String functionName, OZAttributeList[] orderParams, 
			Hashtable[] structureList) throws Exception {
		// Table parameters are tagged "OZSAPDATASET" here; the Ex variant tags them
		// "OZSAPTABLESET".
		getFunctionParameters(dm,dsName,functionName,orderParams,structureList,false);
	}
	public void getFunctionParametersEx(OZDataModule dm, String dsName, String functionName, OZAttributeList[] orderParams, 
			Hashtable[] structureList) throws Exception {
		getFunctionParameters(dm,dsName,functionName,orderParams,structureList,true);
	}
	/**
	 * Retrieve the parameters of a function template.
	 * Import parameters are stored with their type names, table parameters and export structures
	 * as data sets, and simple export fields are collected in the "SimpleFieldSet" data set.
	 * 
	 * @param dm OZDataModule data module object
	 * @param dsName the data store name
	 * @param functionName the function name
	 * @param orderParams the element 0 receives the parameter names and their types
	 * @param structureList the element 0 receives the field definitions of each table/structure
	 * @param extended whether table parameters are registered as table sets
	 * @exception Exception An exception occurred
	 */	
	public void getFunctionParameters(OZDataModule dm, String dsName, String functionName, OZAttributeList[] orderParams, 
			Hashtable[] structureList, boolean extended) throws Exception {
		OZDataStore ds = dm.getDataStore(dsName);

		if (!(ds instanceof OZSAPDataStore))
			throw new Exception("Illegal data store. It's not SAP store");

		// Callers pass one-element arrays; the new list and map are returned through element 0,
		// replacing whatever was there.
		orderParams[0] = new OZAttributeList();
		// simple field set
		Vector simpleFields = new Vector(); // OZBasicFields to store simple field
		structureList[0] = new Hashtable(); // maps table/structure names to their OZBasicDataField arrays
		
		OZSAPDataStore sapDS = (OZSAPDataStore) ds;
		try{
			sapDS.init();
			JCO.Function function =	createFunction(functionName,
					((OZSAPConnection) sapDS.getConnection()).getConnection());

			JCO.ParameterList importParams = function.getImportParameterList();
			
			System.out.println("function name="+functionName);
			String result[][];
			// A function with no import parameters adds nothing here; table and export parameters
			// are still read.
			if (importParams != null) {
				result = new String[importParams.getFieldCount()][2];
				for (int j = 0; j < importParams.getFieldCount(); j++) {
					result[j][0] = importParams.getField(j).getName();
					result[j][1] = importParams.getField(j).getTypeAsString();
					System.out.println("function param name="+result[j][0]+", type="+result[j][1]);
				}
				// Names and types are all collected first, then stored in field order.
				for (int j = 0; j < importParams.getFieldCount(); j++) {
					orderParams[0].put(result[j][0],result[j][1]);
				}
			}

			JCO.ParameterList tableParams = function.getTableParameterList();
			JCO.ParameterList exportParams = function.getExportParameterList();
			for (int i = 0; null != tableParams && i < tableParams.getFieldCount(); i++) {
				String tableName = "";
				// A table parameter named "RETURN" is never exposed as a data set.
				if (! tableParams.getField(i).getName().equals("RETURN")) { // Do not handle return data
					tableName = tableParams.getField(i).getName();
					if(extended){
						orderParams[0].put(tableName,"OZSAPTABLESET");
					}else{
						orderParams[0].put(tableName,"OZSAPDATASET");
					}
					structureList[0].put(tableName, extract(tableParams.getField(i).getTable().getMetaData())); // save the parameters of mapping current structure
				}
			}

			boolean hasSimpleField = false;
			for (int i = 0; null != exportParams && i < exportParams.getFieldCount(); i++) {
				String structureName = null;
				// Export structures become their own data sets; plain export fields are gathered
				// into one shared "SimpleFieldSet".
				if (exportParams.isStructure(i)) { // Not simple field
					if ( !(exportParams.getField(i).getName().equals("RETURN")) ) {
						structureName = exportParams.getField(i).getName();
						orderParams[0].put(structureName,"OZSAPDATASET");
						structureList[0].put(structureName, extract(exportParams.getField(i).getStructure().getMetaData())); // save the parameters mapping current structure
					}
				} else { // simple field
					OZAbstractField dataField = new OZBasicDataField();
					// The "SimpleFieldSet" entry is added once, at the first simple field, so it
					// sits where that field occurs among the export parameters.
					if(!hasSimpleField) orderParams[0].put("SimpleFieldSet","OZSAPDATASET");
					hasSimpleField = true;
					dataField.setFieldName( exportParams.getField(i).getName() );
					dataField.setFieldType( convertToSqlType( exportParams.getField(i).getType() ) );
					simpleFields.add(dataField);
				}
			}

			// With no simple export fields, "SimpleFieldSet" appears in neither the list nor the
			// map.
			if(hasSimpleField) structureList[0].put("SimpleFieldSet", simpleFields.toArray(new OZBasicDataField[0]));
		}
		finally{
			// Frees the store on success and on any exception thrown above.
			sapDS.free();
		}
	}

	/**
	 * Get the table parameters
	 * 
	 * @param dm OZDataModule data module object
	 * @param dsName the data store name
	 * @param functionName the function name
	 * @param tablename the table/structure name
	 * @exception Exception An exception occurred
	 */
	public OZAttributeList getTableParameters(OZDataModule dm, String dsName,
			String functionName, String tablename) throws Exception {
		OZAttributeList result = new OZAttributeList();
		
		OZDataStore ds = dm.getDataStore(dsName);

		if (!(ds instanceof OZSAPDataStore))
			throw new Exception("Illegal data store. It's not SAP store");

		OZSAPDataStore sapDS = (OZSAPDataStore) ds;
		try{
			sapDS.init();
			JCO.Function function =
				createFunction(
					functionName,
					((OZSAPConnection) sapDS.getConnection()).getConnection());
	
			boolean isTable = false;
			boolean isStructure = false;
			
			// Lookup order is import table, then import structure, then table parameter. A probe
			// that throws counts as "not found" so the next kind is tried.
			try{
				isTable = function.getImportParameterList().isTable(tablename);
			}
			catch(Exception e){}
			
			if(isTable){
				JCO.Record jcotable = function.getImportParameterList().getTable(tablename);
				// An import table that cannot be got yields an empty list, not an error.
				if (jcotable == null)
					return result;
	
				for (JCO.FieldIterator iterator = jcotable.fields(); iterator.hasNextFields();) {
					JCO.Field field = iterator.nextField();
					result.put(field.getName(),field.getTypeAsString());
				}
			}
			else{
				try{
					isStructure = function.getImportParameterList().isStructure(tablename);
				}
				catch(Exception e){}
	
				if(isStructure){
					JCO.Record jcotable = function.getImportParameterList().getStructure(tablename);
					if (jcotable == null)
						return result;
					for (JCO.FieldIterator iterator = jcotable.fields(); iterator.hasNextFields();) {
						JCO.Field field = iterator.nextField();
						result.put(field.getName(),field.getTypeAsString());
					}
				}
			}
			// Runs only when the name is neither an import table nor an import structure.
			if(!isTable && !isStructure){
				  
				String RETURN_NAME = "RETURN";
				JCO.ParameterList tableParams = function.getTableParameterList();
				
				for (int i = 0; null != tableParams && i < tableParams.getFieldCount(); i++) {
				    // Table parameters match case-insensitively, unlike the import lookups above.
				    // "RETURN" is skipped, and only the first match is used.
				    if ( !(tableParams.getField(i).getName().equals(RETURN_NAME)) && (tableParams.getField(i).getName().equalsIgnoreCase(tablename))) {
					  	IMetaData jcoTableMetaData = tableParams.getField(i).getTable().getMetaData();	
	
						for (int j = 0; j < jcoTableMetaData.getFieldCount(); j++) {
							result.put(jcoTableMetaData.getName(j),jcoTableMetaData.getTypeAsString(j));
						}
						break;
					}
				}
			}	

		}
		finally{
			sapDS.free();
		}			
		// An empty list means no import table, import structure or table parameter with that name
		// was found.
		return result;
	}

	// FUNCTION BUILDERS

	private JCO.Function createFunction(String fnName, JCO.Client aClient)
		throws Exception {
		try {
			// A new repository is built on every call, so no templates are cached between
			// requests.
			JCO.Repository aRepository = new JCO.Repository("FORCS", aClient);
			// Names are upper-cased before lookup, so callers may pass lower case.
			IFunctionTemplate ft = aRepository.getFunctionTemplate(fnName.toUpperCase());
			// An unknown function is an error, so no caller gets a null function.
			if (ft == null)
				throw new Exception("Function " + fnName + " not found in the repository");
			return ft.getFunction();
		} catch (Exception e) {
			// Any lookup failure is rewrapped. Only the message text survives; the original
			// exception and its stack are not chained.
			throw new Exception(
				"Problem retrieving JCO.Function object. " + e.getMessage());
		}
	}

	//	Extract the OZBasicDataField meta data properties for the passed in structure like JCO.Record

	private OZBasicDataField[] extract(IMetaData metaData) {

		// Array length and field order follow the metadata, so index i here is field i of the
		// record.
		OZBasicDataField[] fields = new OZBasicDataField[metaData.getFieldCount()];

		for (int i = 0; i < fields.length; i++) {
			
			fields[i] = new OZBasicDataField();
			fields[i].setFieldName(metaData.getName(i));
			fields[i].setFieldType(convertToSqlType(metaData.getType(i)));
		}
		return fields;
	}

	// Maps a JCO field type code to a java.sql.Types value

	private int convertToSqlType(int type) {

		int sqlType;

		// Codes not listed, such as 5 and 11 to 28, fall through to VARCHAR together with 29.
		switch (type) {

			case 0 :
				sqlType = Types.CHAR;
				break;
			case 1 :
				sqlType = Types.DATE;
				break;
			case 2 :
				sqlType = Types.DECIMAL;
				break;
			case 3 :
				sqlType = Types.TIME;
				break;
			case 4 :
				sqlType = Types.BINARY;
				break;
			case 6 :
				sqlType = Types.NUMERIC;
				break;
			case 7 :
				sqlType = Types.FLOAT;
				break;
			case 8 :
				sqlType = Types.INTEGER;
				break;
			case 9 :
				sqlType = Types.SMALLINT;
				break;
			case 10 :
				sqlType = Types.TINYINT;
				break;
			case 29 :
				sqlType = Types.VARCHAR;
				break;
			case 30 :
				sqlType = Types.VARBINARY;
				break;
			default:
				sqlType = Types.VARCHAR;
				break;
		}
		return sqlType;
	}
}
