package com.ixvetec.wedding.frame.webservice;

/**
 * Receives the reply of a WebRequest on the main thread.
 */
public interface WebResponseListener {

    /**
     * response is the reply body as a String; type is the one the request was made with.
     */
    void onResponse(Object response, WebCallType type);

    void onError(String error);
}
