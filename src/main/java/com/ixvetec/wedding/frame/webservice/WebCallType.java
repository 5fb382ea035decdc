package com.ixvetec.wedding.frame.webservice;

/**
 * Tells a WebResponseListener which request a reply belongs to.
 */
public enum WebCallType {
    GET_FRAME,
    GET_STICKER_LIST
}
