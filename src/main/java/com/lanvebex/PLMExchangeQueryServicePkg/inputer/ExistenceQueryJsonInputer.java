package com.lanvebex.PLMExchangeQueryServicePkg.inputer;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryLiterals;
import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.ExistenceQueryMemoryView;
import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.ExistenceQueryObjectSet;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>Class provide methods to:</b>
 * <br>
 * - interpret JSON stream in HTTP request
 * <br>
 * - and retrieve the value of each supported key
 * 
 */
public class ExistenceQueryJsonInputer
{
  private final static XLogger LOGGER = XLoggerFactory
      .getXLogger(ExistenceQueryJsonInputer.class.getName());
  // Status values returned by the methods
  private static final int OK = 0;
  /**
   * Every method here returns one of these two codes. read() hands the same int back to its
   * caller, so the values 0 and 1 are part of its contract.
   */
  private static final int KO = 1;
  /**
   * Set by read() and checked by processJsonObjectSetObject, so read() must run before any object
   * set is processed. Both fields keep the last request after read() returns.
   */
  HttpServletRequest _RestRequest = null;
  ExistenceQueryMemoryView _WebServiceMemory = null;

  /**
   * This contructor is used to create default object
   */
  public ExistenceQueryJsonInputer()
  {
  }

  /**
   * Method used to retrieve a string array from a JsonObject file
   * 
   * @param iParentObject : JsonObject to read
   * @param iKeyName : key name in the JsonObject
   * @param oListOfString : list of string retrieved in the JsonObject
   * @return int value reflecting the status of the method, either OK (0) or KO
   *         (1)
   */
  private int getJsonArrayOfObjects(JsonObject iParentObject,
      String iKeyName, Set<String> oListOfString)
  {
    // Copies the string elements of the array under iKeyName into oListOfString. Returns KO when
    // the key is absent or an element is not a string. Duplicates only log a warning.
    LOGGER.entry(
        "GetJsonArrayOfObjects called for array : " + iKeyName);
    int oStatus = OK;
    // Check that the key is included in the JSON object and not null
    if (iParentObject.containsKey(iKeyName))
    {
      JsonArray jsonArray = iParentObject.getJsonArray(iKeyName);
      if (null != jsonArray)
      {
        // The output set is emptied first so it holds only this array's elements. On the
        // absent-key path it is left untouched.
        oListOfString.clear();

        int elementIndex = 0;
        // Stops at the first non-string element. Strings read before it stay in the set even
        // though KO is returned.
        for (JsonValue jsonElement : jsonArray)
        {
          elementIndex++;
          LOGGER.trace("Processing array element #{}", elementIndex);
          if (jsonElement.getValueType() == JsonValue.ValueType.STRING)
          {
            // getString() gives the decoded value, without the quotes and escapes of its JSON
            // text.
            String iValue = ((JsonString) jsonElement).getString();
            // Set.add returns false for a repeated value. A repetition is tolerated and only
            // logged.
            if (oListOfString.add(iValue))
            {
              LOGGER.trace("{} is well added to the list", iValue);
            }
            else
            {
              LOGGER
                  .warn("[WARNING] {} already exists in the list", iValue);
            }
          }
          else
          {
            // Error: incorrect Json structure in the input file
            oStatus = KO;
            LOGGER.error(
                "[ERROR] the type of the element[{}] is NOT a STRING",
                elementIndex);
            break;
          }
        }

        LOGGER.info("GetJsonArrayOfObjects returns a list {} of size {} ",
            iKeyName, oListOfString.size());
      }
      else
      {
        // Input arrayName is listed in the JSON but contains a NULL array
        oStatus = KO;
        LOGGER.error("[ERROR] The array {} is null in JsonObject set",
            iKeyName);
      }
    }
    else
    {
      // Error: key is not retrieved in the JSON object
      oStatus = KO;
      LOGGER.warn("[WARNING] The array {} is not found in JsonObject set",
          iKeyName);
    }
    LOGGER.exit("GetJsonArrayOfObjects exit with status =" + oStatus);
    return oStatus;
  }

  /**
   * Method used to fill/augment the data pool for a defined type
   * 
   * @param iJsonObjectSet : input JSON object to process
   * @param iObjectSetType : object set type
   * @param iObjectSetPool : pool of objects
   * @return integer value reflecting the status of the method, either OK (0) or
   *         KO (1)
   */
  private int FillObjectPoolByType(JsonObject iJsonObjectSet,
      String iObjectSetType, ExistenceQueryObjectSet iObjectSetPool)
  {
    // Reads AttributeList (optional) and ObjectIdList (required) from one object set into the
    // pool.
    LOGGER.entry("FillObjectPoolByType called for type : " + iObjectSetType);
    int oStatus = OK;

    if (null == iObjectSetPool)
    {
      oStatus = KO;
      LOGGER.error("{ERROR] Invalid arguments to fill objects pool for type {}",
          iObjectSetType);
    }

    Set<String> setOfArrayElements = new HashSet<String>();
    // Retrieve Attributes list
    final String attributeListKey = "AttributeList";
    // The same buffer serves both arrays. AddAttributeList copies it with addAll, so clearing it
    // afterwards does not empty the pool's attributes.
    if (OK == getJsonArrayOfObjects(iJsonObjectSet, attributeListKey,
        setOfArrayElements))
    {
      LOGGER.info("{} attribute list size : {}", iObjectSetType,
          setOfArrayElements.size());
      iObjectSetPool.AddAttributeList(setOfArrayElements);
      setOfArrayElements.clear();
    }
    else
    {
      // In case of failure to retrieve the list of attributes, this is a
      // WARNING and not an ERROR
      oStatus = OK;
      LOGGER.warn("[WARNING] No {} rerieved for {}", attributeListKey,
          iObjectSetType);
    }

    final String objectIDsListKey = "ObjectIdList";
    // The returned status is taken from this read alone, so a missing AttributeList never makes
    // the object set fail.
    oStatus = getJsonArrayOfObjects(iJsonObjectSet, objectIDsListKey,
        setOfArrayElements);
    if (OK == oStatus)
    {
      LOGGER.info("{} Object IDs list size : {}", iObjectSetType,
          setOfArrayElements.size());
      // An empty ObjectIdList still gives OK, although AddObjectIDsSet ignores an empty set.
      iObjectSetPool.AddObjectIDsSet(setOfArrayElements);
    }
    else
    {
      // Failed to retrieve Object IDs List ==> ERROR status is returned
      LOGGER.error("[ERROR] No {} rerieved for {}", objectIDsListKey,
          iObjectSetType);
    }
    LOGGER.exit("FillObjectPoolByType exit with status =" + oStatus);
    return oStatus;
  }

  /**
   * Method used to process each Json Object in the ObjectSet. It is a non static
   * private method to access member attributes.
   * 
   * @param iJsonObject : JSON Object containing information to be analyzed
   * @return int value reflecting the status of the method, either OK (0) or KO
   *         (1)
   */
  private int processJsonObjectSetObject(JsonObject iJsonObject)
  {
    // Handles one element of ObjectSetList: maps its Type to a pool of the memory view and fills
    // that pool. read() must have stored the request and memory view first.
    LOGGER.entry("processJsonObjectSetObject called for ObjectSet : " + iJsonObject);
    int oStatus = OK;

    // This may occur in case of major issue
    if ((null == _RestRequest) || (null == _WebServiceMemory)
        || (null == iJsonObject))
    {
      oStatus = KO;
      LOGGER.error("[ERROR] Invalid argument for JSON ObjectSet element");
    }

    if (oStatus == OK)
    {
      // Analyze Request Type
      String objectType;

      // Retrieve ObjectSet Type
      if (iJsonObject.containsKey("Type"))
      {
        // A Type that is not a string reads as "", an unknown type.
        objectType = iJsonObject.getString("Type", "");
        LOGGER.info( "Processing ObjectSet type : {}" , objectType ) ;

        // getObjectType gives null for a Type text it does not recognise, and that makes this
        // object set fail.
        ExistenceQueryLiterals.ObjectType aJsonObjectType = ExistenceQueryLiterals
            .getObjectType(objectType);
        if (null != aJsonObjectType)
        {
          // Pools are created on first request. The first object set of a type creates its pool,
          // and later sets of the same type add into it.
          ExistenceQueryObjectSet aDataPool = _WebServiceMemory
              .getDataPoolByType(aJsonObjectType);
          if (null != aDataPool)
          {
            oStatus = this.FillObjectPoolByType(iJsonObject, objectType, aDataPool);
          }
          else
          {
            LOGGER.error(
                "[Error] an error is raised while retrieving the data pool for object type {}",
                aJsonObjectType);
          }
        }
        else
        {
          oStatus = KO;
          LOGGER.error( "[ERROR] Unkown type [{}] for object set" , objectType ) ;
        }

        if (oStatus == OK)
        {
          LOGGER.info( "Fill objects pool by type is successful" );
        }
        else
        {
          LOGGER.error( "[ERROR] Failure during the fill of objects pool by type" ) ;
        }
      }
      else
      {
        oStatus = KO;
        LOGGER.error( "[ERROR] Error in Json input file: ObjectSet type is not defined!!!" ) ;
      }
    }
    LOGGER.exit("processJsonObjectSetObject exit with status =" + oStatus);
    return oStatus;
  }

  /**
   * Method to read the InputStream of the JSON file and pick the data needed by
   * the Web Service
   * 
   * @param iRequest : Input standard HTTP Rest request
   * @param iWSMemoryView : web service memory view
   * @return int value reflecting the status of the method, either OK (0) or KO
   *         (1)
   */
  public int read(HttpServletRequest iRequest,
      ExistenceQueryMemoryView iWSMemoryView)
  {
    // Parses the request body as one JSON object. The optional Id and Type go to the memory view,
    // and each ObjectSetList element fills the pool for its type. Any failure returns KO, and data
    // already stored is not rolled back.
    LOGGER.entry("read called...");

    int oStatus = OK;
    if ((null != iRequest) && (null != iWSMemoryView))
    {
      // Kept in fields because processJsonObjectSetObject reads them instead of taking them as
      // arguments.
      _RestRequest = iRequest;
      _WebServiceMemory = iWSMemoryView;
    }
    else
    {
      // This may occur in case of major issue
      oStatus = KO;
      LOGGER.error("[ERROR] Invalid argument for JSON input reader");
    }

    if (oStatus == OK)
    {
      // Open Input Stream
      JsonReader jsonReader = null;
      JsonObject jsonObject = null;
      try
      {
        jsonReader = Json.createReader(iRequest.getInputStream());
      }
      catch (IOException exception)
      {
        oStatus = KO;
        LOGGER.error(
            "[Exception] an IOException is thrown during InputStream of HTTP request :{}",
            exception.getMessage());
      }

      if ((oStatus == OK) && (null != jsonReader))
      {
        // Read JSON input over the Stream
        try
        {
          // readObject throws JsonException when the body is not a valid JSON object, and
          // IllegalStateException if this reader was already used. Both are caught below and give
          // KO.
          jsonObject = jsonReader.readObject();
          if (null != jsonObject)
          {
            LOGGER.trace("Json Object is well loaded. Start decoding Json content");    
            // Read Json Data
            try
            {
              // Id and Type are optional. When absent, the memory view keeps the value it held
              // before, which in a shared instance may come from an earlier request.
              // Retrieve RequestID
              if (jsonObject.containsKey("Id"))
              {
                iWSMemoryView._RequestID = jsonObject.getString("Id");
                LOGGER.trace("RequestID : {}", iWSMemoryView._RequestID);
              }
              if (jsonObject.containsKey("Type"))
              {
                iWSMemoryView._RequestType = jsonObject.getString("Type");
                LOGGER.trace("RequestType : {}",
                    iWSMemoryView._RequestType);
              }
              // Retrieve and decode ObjectSetList
              if (jsonObject.containsKey("ObjectSetList"))
              {
                // A body without ObjectSetList still reads with OK, and no pool is filled.
                JsonArray objectsetList = null;
                if (jsonObject.get("ObjectSetList").getValueType() == JsonValue.ValueType.ARRAY)
                  objectsetList = jsonObject.getJsonArray("ObjectSetList");

                if (null != objectsetList)
                {
                  // Object sets are processed in array order and the loop stops at the first
                  // failure. Pools already filled by earlier sets keep their data.
                  final int objectSetListSize = objectsetList.size();
                  LOGGER.info( "{} key is well retrieved and it contains {} elements" , "ObjectSetList", objectSetListSize ) ;
                  
                  JsonValue jsonObjectSet = null;
                  // Process ObjectSet Set
                  for (int i = 0; i < objectSetListSize; ++i)
                  {
                    jsonObjectSet = objectsetList.get(i);
                    // Check JSON element format in ObjectSet list
                    if (jsonObjectSet
                        .getValueType() == JsonValue.ValueType.OBJECT)
                    {
                      LOGGER.trace( "the type of the element[{}] is OBJECT" , i ) ;
                      oStatus = processJsonObjectSetObject(jsonObjectSet.asJsonObject());
                      if (oStatus != OK)
                      {
                        LOGGER.error(
                            "[ERROR] an error is raised during the process of ObjectSet[{}]",
                            i);
                        break;
                      }
                    }
                    else
                    {
                      // Error: incorrect Json structure in the input file
                      oStatus = KO;
                      LOGGER.error(
                          "[ERROR] the type of the element[{}] is NOT an OBJECT",
                          i);
                      break;
                    }
                  }
                }
                else
                {
                  // This is an error: the KeyName is listed in the JSON but
                  // contains a NULL object or a value that is not an array
                  oStatus = KO;
                  LOGGER.error(
                      "[ERROR] ObjectSetList is not retrieved in the JSON input");
                }
              }
            }
            catch (JsonException exception)
            {
              oStatus = KO;
              LOGGER.error(
                  "[Exception] a JsonException is thrown during the read of Json content : {}",
                  exception.getMessage());
            }
          }
          else
          {
            oStatus = KO;
            LOGGER.error("[ERROR] the JsonObject read is null!");
          }
        }
        catch (JsonException exception)
        {
          oStatus = KO;
          LOGGER.error(
              "[Exception] a JsonException is thrown during Json read :{}",
              exception.getMessage());
        }
        catch (IllegalStateException exception)
        {
          oStatus = KO;
          LOGGER.error(
              "[Exception] an IllegalStateException is thrown during Json read :{}",
              exception.getMessage());
        }
        finally
        {
          jsonReader.close();
        }
      }
      else
      {
        oStatus = KO;
        LOGGER.error("[ERROR] an error is raised during creation of Json reader!");
      }
    }

    LOGGER.exit("read exit with status =" + oStatus);
    return oStatus;
  }
}
