package fi.jalravik.common.components;

import fi.jalravik.common.exception.FileManagerException;

/**
 * Reads files.
 */
public interface IFileManager {

    /**
     * @return the content of the file as a String
     * @throws FileManagerException
     *             the file can't be read, error code 2002
     */
    String getFileAsString(String logId, String strFileName) throws FileManagerException;
}
