package com.jalravan.localmusic.exception;

/**
 * Exception to be thrown whenever a request can't be processed.
 */
public class ContentProviderException extends Exception
{
    private static final long serialVersionUID = 8474473693806119113L;

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_SD_CARD_UNAVAILABLE = 1;
    
    private int code = -1;

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param errorCode
     *            Possible error codes are :
     *            {@link ContentProviderException#ERROR_UNKNOWN}
     *            {@link ContentProviderException#ERROR_SD_CARD_UNAVAILABLE}
     * @param detailMessage
     *            the error message
     */
    public ContentProviderException(int errorCode, String detailMessage)
    {
        super(detailMessage);
        this.code = errorCode;
    }

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param errorCode
     *            Possible error codes are :
     *            {@link ContentProviderException#ERROR_UNKNOWN}
     *            {@link ContentProviderException#ERROR_SD_CARD_UNAVAILABLE}
     * @param detailMessage
     *            the error message
     * @param throwable
     *            information about the underlying cause of the exception
     */
    public ContentProviderException(int errorCode, String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
        this.code = errorCode;
    }

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param errorCode
     *            Possible error codes are :
     *            {@link ContentProviderException#ERROR_UNKNOWN}
     *            {@link ContentProviderException#ERROR_SD_CARD_UNAVAILABLE}
     * @param throwable
     *            information about the underlying cause of the exception
     */
    public ContentProviderException(int errorCode, Throwable throwable)
    {
        super(throwable);
        this.code = errorCode;
    }

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param detailMessage
     *            the error message
     */
    public ContentProviderException(String detailMessage)
    {
        super(detailMessage);
    }

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param detailMessage
     *            the error message
     * @param throwable
     *            information about the underlying cause of the exception
     */
    public ContentProviderException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    /**
     * Parameterized constructor Failed to process the request.
     * 
     * @param throwable
     *            information about the underlying cause of the exception
     */
    public ContentProviderException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * Get the error code for this exception.
     * 
     * @return error code.
     */
    public int getCode()
    {
        return code;
    }
}
