/*
 * Loads a properties file once, in the constructor, and answers key lookups from that in-memory
 * Properties. A missing file or a read failure makes construction throw PropertyException with
 * code 2003 and the cause kept, so no instance exists without loaded properties. getValue treats a
 * key whose value is absent, empty or only whitespace as missing and throws code 2004 naming the
 * key. The input stream is closed in finally, and a close failure is only logged.
 */
package fi.jalravik.common.components;

import fi.jalravik.common.exception.PropertyException;
import fi.jalravik.common.util.InternalServiceError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Property manager helper class. Initializes properties file for use.
 */
public class PropertyManager implements IPropertyManager {

    Logger log = LoggerFactory.getLogger(PropertyManager.class);
    private LogHelper logHelper;
    
    /**
     * Properties.
     */
    private Properties properties;
 
   /**
    * Constructor. Reads whole properties file into memory.
    * 
    * @throws PropertyException
    */
   public PropertyManager(String logId, String file)
       throws PropertyException {
       // Set input stream
       InputStream fis = null;

       try {
           logHelper = new LogHelper();
           log.debug(logHelper.formatMsgBgn(logId));
           // Created before the file is opened, so getValue never sees a null map on a
           // successfully built instance.
           properties = new Properties();
           log.debug(logHelper.formatMsg(logId, "Reading file", file));
           fis = new FileInputStream(file);
           if (fis == null) {
               InternalServiceError error = new InternalServiceError();
               error.setErrorCode("2003");
               error.setErrorDescription(new StringBuffer("Tiedostoa '")
                       .append(file)
                       .append("' ei löytynyt"));
               error.setCommonError(true);
               throw new PropertyException(error);
           }
           // Properties.load reads the stream as ISO 8859-1, and when a key appears more than once
           // the later entry replaces the earlier one.
           properties.load(fis);
           log.debug(logHelper.formatMsgEnd(logId));
       } catch (FileNotFoundException ex) {
           InternalServiceError error = new InternalServiceError();
           error.setErrorCode("2003");
           error.setCommonError(true);
           throw new PropertyException(error, ex);
       } catch (IOException ex) {
           InternalServiceError error = new InternalServiceError();
           error.setErrorCode("2003");
           error.setCommonError(true);
           throw new PropertyException(error, ex);
       } finally {
           if (fis != null) {
               try {
                   fis.close();
               } catch (IOException ex) {
                   // A close failure is logged only, so construction still succeeds with the
                   // properties already loaded.
                   log.error(logHelper.formatMsg(logId), ex);
               }
           }
       }
   }
   
    /**
     * Method to get the value of the specified key in the property file.
     * 
     * @param key
     * @return String
     * @throws PropertyException
     */
    @Override
    public String getValue(String logId, String key) throws PropertyException {
        String retStr = null;

        retStr = properties.getProperty(key);
        // The trim is only for this test; a value such as "x " is returned as stored, with its
        // trailing space.
        if (retStr == null || retStr.trim().equals("")) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2004");
            error.setErrorDescription(new StringBuffer("Parametria '")
                    .append(key)
                    .append("' ei löytynyt"));
            error.setCommonError(true);
            throw new PropertyException(error);
        }
        return retStr;
    }
}
