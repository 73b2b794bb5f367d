/*
 * Reads a whole file into a String for a caller that passes a log id and a path. The bytes are
 * copied in chunks from a FileInputStream into an in-memory buffer and then decoded. A missing
 * file, an I/O failure or any other exception becomes a FileManagerException with error code 2002
 * and the original cause attached. The stream is always closed in the finally block, and a failure
 * to close is only logged.
 */
package fi.jalravik.common.components;

import fi.jalravik.common.exception.FileManagerException;
import fi.jalravik.common.util.InternalServiceError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class to maintain file reading.
 */
public class FileManager implements IFileManager {
    
    Logger log = LoggerFactory.getLogger(FileManager.class);
    private LogHelper logHelper = new LogHelper();

    /**
     * Method to read a file and return it as a string, decoded with the
     * platform default charset.
     * 
     * @param strFileName
     * @param logId
     * @return String
     * @throws FileManagerException
     */
    @Override
    public String getFileAsString(String logId, String strFileName) throws FileManagerException {
        String retString = null;
        FileInputStream fis = null;
        try {
            // Set input stream
            log.debug(logHelper.formatMsgBgn(logId));
            log.debug(logHelper.formatMsg(logId, "reading file", strFileName));
            fis = new FileInputStream(strFileName);
            // available() is only an estimate of the readable bytes, so it sizes the buffers but
            // does not limit the read; the buffer is at least 8192 bytes even when the estimate is
            // 0.
            int imax = fis.available();
            byte[] inBuf = new byte[Math.max(imax, 8192)];
            ByteArrayOutputStream content = new ByteArrayOutputStream(imax);
            int count;
            // Reads until end of stream (-1), so the whole file is read even if available()
            // reported fewer bytes; the output buffer grows as needed.
            while ((count = fis.read(inBuf)) != -1) {
                content.write(inBuf, 0, count);
            }
            retString = new String(content.toByteArray());
            log.debug(logHelper.formatMsgEnd(logId));
        } catch (FileNotFoundException ex) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2002");
            error.setCommonError(true);
            throw new FileManagerException(error, ex);
        } catch (IOException ex) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2002");
            error.setCommonError(true);
            throw new FileManagerException(error, ex);
        } catch (Exception e) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2002");
            error.setCommonError(true);
            throw new FileManagerException(error, e);
        } finally {
            // fis stays null if opening failed, so there is nothing to close; a close failure does
            // not stop retString from being returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    log.error(logHelper.formatMsg(logId), ex);
                }
            }
        }
        return retString;
    }
}
