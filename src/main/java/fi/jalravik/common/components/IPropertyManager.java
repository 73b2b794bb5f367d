package fi.jalravik.common.components;

import fi.jalravik.common.exception.PropertyException;

/**
 * Gives the values of a properties file.
 */
public interface IPropertyManager {

    /**
     * @return the value of the key
     * @throws PropertyException
     *             the key is missing or has a blank value, error code 2004
     */
    String getValue(String logId, String key) throws PropertyException;
}
