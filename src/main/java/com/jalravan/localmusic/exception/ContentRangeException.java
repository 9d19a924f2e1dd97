package com.jalravan.localmusic.exception;

public class ContentRangeException extends Exception
{
    private static final long serialVersionUID = 8474473693806119113L;

    /**
     * Parameterized constructor Failed to process the request.
     *
     * @param detailMessage
     *            the error message
     */
    public ContentRangeException(String detailMessage)
    {
        super(detailMessage);
    }
}
