package com.velrerel.call.data.bean;

/**
 * Answer of the delete requests for favourites and uploads. Callers read only the answer code.
 */
public class DeleteCollectVideoBean {

}
